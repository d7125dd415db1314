/*
 * Builds the fields shared by requests: a fresh map with source, the current time in seconds, and
 * an MD5 key over that time joined with a fixed secret.
 */
package com.ixrorix.akxx.publics;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class NetParams {
    private static final String APP_SECRET = "akxx-2017-reader";

    /**
     * The time in seconds that is sent as "verify".
     */
    public static long getProofReadingTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * MD5 of verify and the app secret, in hex.
     */
    public static String getKey(String verify) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((verify + APP_SECRET).getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zeros that BigInteger drops, so the key is always 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Map<String, String> getMap() {
        // A new map on each call, so callers can add their own keys.
        Map<String, String> map = new HashMap<>();
        map.put("source", "10001");
        return map;
    }
}
