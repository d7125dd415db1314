/*
 * Turns an OkHttp response body into an object of the callback's type argument through a given
 * JSON serializer.
 */
package com.ixrorix.akxx.utils.okhttp;

import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Parses the answer into T, the type argument given by the subclass.
 */
public abstract class EntityCallback<T> extends Callback<T> {
    private final JsonGenericsSerializable serializable;

    public EntityCallback(JsonGenericsSerializable serializable) {
        this.serializable = serializable;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // The cast only works when the runtime class's direct superclass is a parameterized
        // EntityCallback, as in new EntityCallback<Foo>(serializer) {}.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // string() reads the whole body at once; it cannot be read a second time.
        return serializable.transform(response.body().string(), type);
    }
}
