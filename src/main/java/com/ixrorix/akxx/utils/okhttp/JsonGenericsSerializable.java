/*
 * Converts JSON text into an object of any reflected Type, generic types included, through one
 * Gson instance.
 */
package com.ixrorix.akxx.utils.okhttp;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonGenericsSerializable {
    private final Gson gson = new Gson();

    public <T> T transform(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
