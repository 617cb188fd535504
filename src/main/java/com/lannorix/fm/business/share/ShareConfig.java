package com.lannorix.fm.business.share;

/**
 * Keys of the sharing, statistics and WeChat services, and the media type codes of a category.
 */
public final class ShareConfig {
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String SHARE_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String BAIDU_STAT_APP_KEY = "YOUR_BAIDU_STAT_APP_KEY";

    public enum MediaType {
        AUDIO(1), MUSIC(2);

        private final int code;

        MediaType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
