/*
 * Holds one tag as an int id and a name; Podcaster keeps a list of these.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class Tag implements Serializable {
    private int id;
    private String name;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
