/*
 * A home-page region: its name, its page type and an active flag. Only the active flag has a
 * setter.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class HomePageRegion implements Serializable {
    private String regionName;
    private String homePageType;
    private boolean active;

    public String getRegionName() { return regionName; }
    public String getHomePageType() { return homePageType; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
}
