// Stand-in for Gson's TypeToken in the app's obfuscated Gson copy. Gson 2.10.1 refuses indirect
// TypeToken subclasses, so the type is taken from getGenericSuperclass() here and given to Gson as a Type.
package com.a.a.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class a_2<T> {
    private final Type type;

    protected a_2() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("type parameter missing");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    /** getType */
    public final Type b() {
        return type;
    }
}
