/*
 * Record of an app entry: an id, a title, a type code and an install address, each with a plain
 * getter and setter and no checks or derived values. It is Serializable, so it can be written with
 * Java object streams.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class App implements Serializable {
    private long id;
    private String title;
    private int appType;
    private String installAddress;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getAppType() { return appType; }
    public void setAppType(int appType) { this.appType = appType; }
    public String getInstallAddress() { return installAddress; }
    public void setInstallAddress(String installAddress) { this.installAddress = installAddress; }
}
