/*
 * Groups banners, a paged hot album list, a plain list of new albums and the hot ranks into one
 * object with getters only.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PodcastRecomment implements Serializable {
    private List<Banner> podcastBanner;
    /**
     * Unlike the lists beside it, this one also carries paging state.
     */
    private ResultList<Album> podcastHot;
    private ArrayList<Album> podcastNew;
    private List<PodcastRecommend> hotRanks;

    public List<Banner> getPodcastBanner() { return podcastBanner; }
    public ResultList<Album> getPodcastHot() { return podcastHot; }
    public ArrayList<Album> getPodcastNew() { return podcastNew; }
    public List<PodcastRecommend> getHotRanks() { return hotRanks; }
}
