package com.lannorix.lib.api2.json;

import com.google.gson.Gson;

/** JSON text of an object, as Gson writes it. */
public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
