/*
 * Holds one ranking: its id and its ordered album-content entries.
 */
package com.lannorix.lib.api2.model2;

import java.io.Serializable;
import java.util.List;

public class FavoriteRecommendData implements Serializable {
    private int rank_id;
    /**
     * Null until filled; callers should check it before iterating.
     */
    private List<AlbumContentRankEntityList> albumContentRankEntityList;

    public int getRank_id() { return rank_id; }
    public List<AlbumContentRankEntityList> getAlbumContentRankEntityList() { return albumContentRankEntityList; }
}
