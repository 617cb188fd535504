/*
 * One home-page column. It holds an id, a string type and item type, a title, nav text, a link, an
 * image with its size, a column count and redirect words. Its entries come either as a plain list
 * or inside a ResultList. The two entry holders are independent fields, and nothing here copies
 * one into the other, so callers read whichever one the data filled.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.List;

public class Column implements Serializable {
    private long id;
    private String type;
    private String itemType;
    private String title;
    private String nav;
    private String href;
    private String imageUrl;
    private int imageWidth;
    private int imageHeight;
    private int column;
    private String redirectWords;
    /**
     * Settable, unlike resultList, so callers can replace or build the entries themselves.
     */
    private List<HomeRecommend> dataList;
    private ResultList<HomeRecommend> resultList;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getItemType() { return itemType; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getNav() { return nav; }
    public String getHref() { return href; }
    public void setHref(String href) { this.href = href; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public int getImageWidth() { return imageWidth; }
    public int getImageHeight() { return imageHeight; }
    public int getColumn() { return column; }
    public void setColumn(int column) { this.column = column; }
    public String getRedirectWords() { return redirectWords; }
    public List<HomeRecommend> getDataList() { return dataList; }
    public void setDataList(List<HomeRecommend> dataList) { this.dataList = dataList; }
    public ResultList<HomeRecommend> getResultList() { return resultList; }
}
