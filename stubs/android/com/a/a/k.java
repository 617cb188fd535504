// Stand-in for the app's obfuscated copy of Gson (com.a.a.k = Gson), handing on to com.google.gson 2.10.1.
package com.a.a;

import com.a.a.a.b_2;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public final class k {
    /** Fields marked @b_2(a = "name") are read and written under that name, as @SerializedName. */
    private static final FieldNamingStrategy NAMES = new FieldNamingStrategy() {
        @Override
        public String translateName(Field f) {
            b_2 name = f.getAnnotation(b_2.class);
            return name != null ? name.a() : FieldNamingPolicy.IDENTITY.translateName(f);
        }
    };

    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(NAMES).create();

    /** toJson */
    public String a(Object src) {
        return gson.toJson(src);
    }

    /** fromJson to a class */
    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /** fromJson to a generic type */
    public <T> T a(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
