/*
 * A live program's title, description and background image URL. The title and background image are
 * settable, while the description is only readable. background_image keeps its snake_case name in
 * the field and in the accessors.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class LiveProgram implements Serializable {
    private String title;
    private String describe;
    private String background_image;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescribe() { return describe; }
    public String getBackground_image() { return background_image; }
    public void setBackground_image(String background_image) { this.background_image = background_image; }
}
