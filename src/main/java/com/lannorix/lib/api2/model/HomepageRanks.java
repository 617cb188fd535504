/*
 * One rank name in a home recommendation's list, with a getter and setter.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class HomepageRanks implements Serializable {
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
