// Stand-in for Gson's @SerializedName in the app's obfuscated Gson copy; read by com.a.a.k through a FieldNamingStrategy.
package com.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface b_2 {
    /** the JSON name */
    String a();
}
