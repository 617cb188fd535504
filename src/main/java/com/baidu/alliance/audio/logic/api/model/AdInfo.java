/*
 * One advertisement parsed from JSON through Gson's SerializedName mapping: the audio to play, an
 * optional link, and a nested DisplayContent describing what to show and for how long. Fields
 * missing from the JSON keep their Java defaults, including displayType -1, stats_ps "2" and
 * stats_pt 0.
 */
package com.baidu.alliance.audio.logic.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int DISPLAY_TYPE_PURE_AUDIO = 0;
    public static final int DISPLAY_TYPE_WEB = 2;
    public static final int DISPLAY_TYPE_TEL = 4;
    public static final int DISPLAY_TYPE_SMS = 5;

    public static final int ACTION_CLICK = 1;
    public static final int ACTION_PURE_AUDIO = 2;

    @SerializedName("id")
    public int id;

    @SerializedName("type")
    public String type;

    @SerializedName("info")
    public String info;

    @SerializedName("audio_type")
    public String audioType;

    @SerializedName("audio_url")
    public String audioUrl;

    @SerializedName("audio_picture")
    public String audioPicture;

    @SerializedName("audio_size")
    public long audioSize;

    @SerializedName("audio_duration")
    public int audioDuration;

    @SerializedName("audio_bitrate")
    public int audioBitrate;

    @SerializedName("link_url")
    public String linkUrl;

    /**
     * -1 means the JSON had no display_type, which showDisplayer treats as nothing to show.
     */
    @SerializedName("display_type")
    public int displayType = -1;

    @SerializedName("display_content")
    public DisplayContent displayContent;

    /**
     * stats_ps and stats_pt carry no SerializedName, so Gson matches them by their field names.
     */
    public String stats_ps = "2";

    public int stats_pt = 0;


    /**
     * True only when displayType is set and not 0 (DISPLAY_TYPE_PURE_AUDIO). For example, 2, 4 and
     * 5 return true, while -1 and 0 return false.
     */
    public boolean showDisplayer() {
        boolean hasDisplayType = -1 != displayType;
        boolean isDisplayAudio = (displayType != 0);

        return hasDisplayType && isDisplayAudio;
    }

    public static class DisplayContent implements Serializable {

        private static final long serialVersionUID = -1707505980289880766L;

        @SerializedName("weburl")
        public String webUrl;

        @SerializedName("phone")
        public String phone;

        @SerializedName("thumb_pic")
        public String attachment;

        @SerializedName("message")
        public String message;

        @SerializedName("pic_width")
        public int picWidth;

        @SerializedName("pic_height")
        public int picHeight;

        /**
         * AdvertisementManager sets this to 0 for every ad except the last when a result holds
         * more than one ad.
         */
        @SerializedName("duration")
        public int duration;

        @SerializedName("picture")
        public String picture;

        @SerializedName("jump_message")
        public JumpMessage jumpMessage;

        public static class JumpMessage implements Serializable {

            private static final long serialVersionUID = -3632741093465891154L;

            @SerializedName("jump_type")
            public int tpye;

            @SerializedName("weburl")
            public String webUrl;

            @SerializedName("song_id")
            public String songId;

            @SerializedName("album_id")
            public String albumId;

            @SerializedName("artist_id")
            public String artistId;

        }
    }
}
