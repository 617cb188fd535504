// Stand-in for an obfuscated string helper (no registry serves it): the empty-string check.
package com.h.a.a.a;

public final class e {
    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
