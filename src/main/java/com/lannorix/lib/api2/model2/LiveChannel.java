/*
 * Describes a live channel: its id, title, type and picture, plus two separate detail objects.
 * LiveDetail carries the program list, and RealLiveDetail is a second detail type from the model
 * package. Both are set independently, so either one may be null.
 */
package com.lannorix.lib.api2.model2;

import com.lannorix.lib.api2.model.RealLiveDetail;
import java.io.Serializable;

public class LiveChannel implements Serializable {
    private int id;
    private String title;
    private String type;
    private String image_url;
    /**
     * Carries the program schedule and the current position within it.
     */
    private LiveDetail liveDetail;
    /**
     * Set independently of liveDetail; nothing here keeps the two in step.
     */
    private RealLiveDetail realLiveDetail;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getImage_url() { return image_url; }
    public LiveDetail getLiveDetail() { return liveDetail; }
    public void setLiveDetail(LiveDetail liveDetail) { this.liveDetail = liveDetail; }
    public RealLiveDetail getRealLiveDetail() { return realLiveDetail; }
    public void setRealLiveDetail(RealLiveDetail realLiveDetail) { this.realLiveDetail = realLiveDetail; }
}
