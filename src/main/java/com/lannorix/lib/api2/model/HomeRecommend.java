/*
 * One recommended item on the home page. It holds an id, a type, a title and subtitle, an image
 * with its size, a link, a corner mark and a content object of any type. It also carries ad fields
 * (an ad marker, click and exposure URLs, each with a second one) and a list of rank names. Two
 * flags mark ads, isAdvertisement as an int and is_adInfo as a boolean, and they are set
 * separately with no link between them.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.List;

public class HomeRecommend implements Serializable {
    private long id;
    private int type;
    private String title;
    private String subTitle;
    private String imageUrl;
    private String href;
    private String cornerMark;
    /**
     * Untyped: setContent accepts any value and getContent returns it unchanged, so readers check
     * with instanceof before casting.
     */
    private Object content;
    /**
     * An int rather than a boolean, and no code here says which non-zero values mean an ad.
     */
    private int isAdvertisement;
    private int is_v;
    private int image_width;
    private int image_height;
    private String click_url;
    private String exposure_url;
    private String second_click_url;
    private String second_exposure_url;
    private List<HomepageRanks> homepage_ranks;
    /**
     * Changed only through setIs_adInfo or whatever fills the fields; it is independent of
     * isAdvertisement.
     */
    private boolean is_adInfo;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getHref() { return href; }
    public void setHref(String href) { this.href = href; }
    public String getCornerMark() { return cornerMark; }
    public Object getContent() { return content; }
    public void setContent(Object content) { this.content = content; }
    public int getIsAdvertisement() { return isAdvertisement; }
    public int getIs_v() { return is_v; }
    public void setIs_v(int is_v) { this.is_v = is_v; }
    public int getImage_width() { return image_width; }
    public void setImage_width(int image_width) { this.image_width = image_width; }
    public int getImage_height() { return image_height; }
    public void setImage_height(int image_height) { this.image_height = image_height; }
    public String getClick_url() { return click_url; }
    public void setClick_url(String click_url) { this.click_url = click_url; }
    public String getExposure_url() { return exposure_url; }
    public void setExposure_url(String exposure_url) { this.exposure_url = exposure_url; }
    public String getSecond_click_url() { return second_click_url; }
    public void setSecond_click_url(String second_click_url) { this.second_click_url = second_click_url; }
    public String getSecond_exposure_url() { return second_exposure_url; }
    public void setSecond_exposure_url(String second_exposure_url) { this.second_exposure_url = second_exposure_url; }
    public List<HomepageRanks> getHomepage_ranks() { return homepage_ranks; }
    public boolean is_adInfo() { return is_adInfo; }
    public void setIs_adInfo(boolean is_adInfo) { this.is_adInfo = is_adInfo; }
}
