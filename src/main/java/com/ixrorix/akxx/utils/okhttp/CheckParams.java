package com.ixrorix.akxx.utils.okhttp;

import java.util.HashMap;
import java.util.Map;

public class CheckParams {
    /**
     * A copy of the params in which null values are "".
     */
    public static Map<String, String> checkNull(Map<String, String> params) {
        Map<String, String> checked = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            checked.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return checked;
    }
}
