/*
 * Base for listed programs with an int id, a title and an image address; Track extends it and
 * bases its equality on this id.
 */
package com.lannorix.lib.api2.model;

import android.view.View;
import java.io.Serializable;

public class Program implements Serializable {
    /**
     * An int, which Track.hashCode returns as it is.
     */
    private int id;
    private String title;
    private String imageUrl;

    /** Click on a program (an album or a track) in a category list. */
    public interface OnProgramItemClickListener {
        void onItemClickListener(View view, Program program, int position, int column);
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
}
