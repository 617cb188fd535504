/*
 * Holds the title of one search suggestion, with a getter and a setter.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class SearchSuggest implements Serializable {
    private String title;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
