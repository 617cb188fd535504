package com.baidu.alliance.audio.logic.api.model;

import com.a.a.a.b_2;

import java.io.Serializable;

/**
 * Nested classes are Serializable too, so the whole object can be serialized.
 */
public class AdInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int DISPLAY_TYPE_PURE_AUDIO = 0;
    public static final int DISPLAY_TYPE_WEB = 2;
    public static final int DISPLAY_TYPE_TEL = 4;
    public static final int DISPLAY_TYPE_SMS = 5;

    public static final int ACTION_CLICK = 1;
    public static final int ACTION_PURE_AUDIO = 2;

    @b_2(a = "id")
    public int id;

    @b_2(a = "type")
    public String type;

    @b_2(a = "info")
    public String info;

    @b_2(a = "audio_type")
    public String audioType;

    @b_2(a = "audio_url")
    public String audioUrl;

    @b_2(a = "audio_picture")
    public String audioPicture;

    @b_2(a = "audio_size")
    public long audioSize;

    @b_2(a = "audio_duration")
    public int audioDuration;

    @b_2(a = "audio_bitrate")
    public int audioBitrate;

    @b_2(a = "link_url")
    public String linkUrl;

    /**
     * Stays -1 unless set, and showDisplayer treats -1 as having no displayer.
     */
    @b_2(a = "display_type")
    public int displayType = -1;

    @b_2(a = "display_content")
    public DisplayContent displayContent;

    public String stats_ps = "2";

    public int stats_pt = 0;


    /**
     * True for every set type except 0, DISPLAY_TYPE_PURE_AUDIO. For example, 2 gives true and 0
     * or -1 gives false. Values outside the constants, such as 3, also give true.
     */
    public boolean showDisplayer() {
        boolean hasDisplayType = -1 != displayType;
        boolean isDisplayAudio = (displayType != 0);

        return hasDisplayType && isDisplayAudio;
    }

    public static class DisplayContent implements Serializable {

        private static final long serialVersionUID = -1707505980289880766L;

        @b_2(a = "weburl")
        public String webUrl;

        @b_2(a = "phone")
        public String phone;

        @b_2(a = "thumb_pic")
        public String attachment;

        @b_2(a = "message")
        public String message;

        @b_2(a = "pic_width")
        public int picWidth;

        @b_2(a = "pic_height")
        public int picHeight;

        /**
         * AdvertisementManager sets this to 0 for every ad but the last when a result holds more
         * than one ad.
         */
        @b_2(a = "duration")
        public int duration;

        @b_2(a = "picture")
        public String picture;

        @b_2(a = "jump_message")
        public JumpMessage jumpMessage;

        public static class JumpMessage implements Serializable {

            private static final long serialVersionUID = -3632741093465891154L;

            @b_2(a = "jump_type")
            public int tpye;

            @b_2(a = "weburl")
            public String webUrl;

            @b_2(a = "song_id")
            public String songId;

            @b_2(a = "album_id")
            public String albumId;

            @b_2(a = "artist_id")
            public String artistId;

        }
    }
}
