/*
 * Describes one live program by title, href, state, current and start times, main, background and
 * mini player images, a share address, and a third title and address. Times and state are strings,
 * so any parsing or comparison falls to callers.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class RealLiveProgram implements Serializable {
    private String title;
    private String href;
    private String state;
    /**
     * cur_time has only a getter, unlike start_time, so callers cannot change it through this
     * class.
     */
    private String cur_time;
    private String start_time;
    /**
     * image_url, share_url, third_title and third_url likewise have getters only.
     */
    private String image_url;
    private String background_image;
    private String mini_player_image;
    private String share_url;
    private String third_title;
    private String third_url;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getHref() { return href; }
    public void setHref(String href) { this.href = href; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getCur_time() { return cur_time; }
    public String getStart_time() { return start_time; }
    public void setStart_time(String start_time) { this.start_time = start_time; }
    public String getImage_url() { return image_url; }
    public String getBackground_image() { return background_image; }
    public void setBackground_image(String background_image) { this.background_image = background_image; }
    public String getMini_player_image() { return mini_player_image; }
    public void setMini_player_image(String mini_player_image) { this.mini_player_image = mini_player_image; }
    public String getShare_url() { return share_url; }
    public String getThird_title() { return third_title; }
    public String getThird_url() { return third_url; }
}
