// Stand-in for the missing parts of the Baidu audio-ad SDK (com.baidu.alliance.audio, no registry serves it), so the in-tree classes compile and run: no ad service here; the empty-string check.
package com.baidu.alliance.audio.a.h;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
