/*
 * A search hot word: its title and a highlight flag, which has a getter but no setter here.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class HotWord implements Serializable {
    private String title;
    private boolean highlight;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public boolean isHighlight() { return highlight; }
}
