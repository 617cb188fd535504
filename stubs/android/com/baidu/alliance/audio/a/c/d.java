// Stand-in for the missing parts of the Baidu audio-ad SDK (com.baidu.alliance.audio, no registry serves it), so the in-tree classes compile and run: no ad service here; the HTTP timeouts (seconds) are only held, as no request is made.
package com.baidu.alliance.audio.a.c;

public class d {
    static int connTimeout = 30, soTimeout = 30;

    public static void a(int seconds) { connTimeout = seconds; }
    public static void b(int seconds) { soTimeout = seconds; }
}
