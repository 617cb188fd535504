// Stand-in for the missing parts of the Baidu audio-ad SDK (com.baidu.alliance.audio, no registry serves it), so the in-tree classes compile and run: no ad service here; every ad request answers through onError.
package com.baidu.alliance.audio.logic.api;

public class b_2 {
    public interface a_2<T> {
        void onDateGet(T data);

        void onError(int errCode, String msg);
    }

    /** Requests ads with the access token; ps "0" normal, "1" audio only. */
    public static <T> void a(String accessToken, String ps, a_2<T> callback) {
        if (callback != null) {
            callback.onError(-1, "no ad service");
        }
    }
}
