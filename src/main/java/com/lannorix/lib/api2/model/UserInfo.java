/*
 * Holds a user's key, display name, avatar image and open platform as plain text.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * Read-only from outside; there is no setter, so only the class itself or a reflective tool
     * can fill it.
     */
    private String user_key;
    private String real_name;
    private String image_url;
    private String open_platform;

    public String getUser_key() { return user_key; }
    public String getReal_name() { return real_name; }
    public void setReal_name(String real_name) { this.real_name = real_name; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getOpen_platform() { return open_platform; }
}
