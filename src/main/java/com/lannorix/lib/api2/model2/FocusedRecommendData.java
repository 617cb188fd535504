/*
 * Holds one ranking of hot podcasters: its id and its entries.
 */
package com.lannorix.lib.api2.model2;

import java.io.Serializable;
import java.util.List;

public class FocusedRecommendData implements Serializable {
    private int rank_id;
    /**
     * No setter; null until filled.
     */
    private List<PodCastHotEntityList> podCastHotEntityList;

    public int getRank_id() { return rank_id; }
    public List<PodCastHotEntityList> getPodCastHotEntityList() { return podCastHotEntityList; }
}
