/*
 * One category entry with id, title, image, link, subcategory, system flag, ordering and type
 * fields, plus an optional paged list of its programs. getProgramList hands the stored album list
 * out as a list of Program through a raw cast. No copy is made, so the caller gets the same
 * object.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class Category implements Serializable {
    private int id;
    private String title;
    private String imageUrl;
    private String href;
    private int subcategoryId;
    private boolean sysCategory;
    /** A category's programs come as albums. */
    private ResultList<Album> programList;
    private int dataOrder;
    private int type;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getHref() { return href; }
    public void setHref(String href) { this.href = href; }
    public int getSubcategoryId() { return subcategoryId; }
    public void setSubcategoryId(int subcategoryId) { this.subcategoryId = subcategoryId; }
    public boolean isSysCategory() { return sysCategory; }
    /**
     * Reads work because each Album is a Program. Since the returned list is the same object,
     * anything added through it lands in the album list.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ResultList<Program> getProgramList() { return (ResultList) programList; }
    public int getDataOrder() { return dataOrder; }
    public void setDataOrder(int dataOrder) { this.dataOrder = dataOrder; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
