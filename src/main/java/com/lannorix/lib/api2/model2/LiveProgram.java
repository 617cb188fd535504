/*
 * Describes one scheduled program: its id, title, description, link, start and end times, and two
 * images.
 */
package com.lannorix.lib.api2.model2;

import java.io.Serializable;

public class LiveProgram implements Serializable {
    private int id;
    private String title;
    /**
     * Getter only, so only the class itself or a reflective tool can fill the description.
     */
    private String describe;
    private String href;
    /**
     * Kept as text and not as a time value, so comparing or ordering programs needs parsing first;
     * string order only matches time order when every value has the same format.
     */
    private String start_time;
    private String end_time;
    /**
     * Two separate pictures, one for the full view and one for the mini player, set independently;
     * either may be null.
     */
    private String background_image;
    private String mini_player_image;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescribe() { return describe; }
    public String getHref() { return href; }
    public void setHref(String href) { this.href = href; }
    public String getStart_time() { return start_time; }
    public void setStart_time(String start_time) { this.start_time = start_time; }
    public String getEnd_time() { return end_time; }
    public void setEnd_time(String end_time) { this.end_time = end_time; }
    public String getBackground_image() { return background_image; }
    public void setBackground_image(String background_image) { this.background_image = background_image; }
    public String getMini_player_image() { return mini_player_image; }
    public void setMini_player_image(String mini_player_image) { this.mini_player_image = mini_player_image; }
}
