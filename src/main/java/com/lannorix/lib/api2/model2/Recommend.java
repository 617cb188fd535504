/*
 * Describes one recommendation slot: its id, a numeric type, a link and an image.
 */
package com.lannorix.lib.api2.model2;

import java.io.Serializable;

public class Recommend implements Serializable {
    private long id;
    /**
     * An int code whose meaning this class does not define.
     */
    private int type;
    private String href;
    private String image_url;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getHref() { return href; }
    public void setHref(String href) { this.href = href; }
    public String getImage_url() { return image_url; }
}
