package com.lannorix.lib.api2.b;

/** Legacy track type of the old player screen: the current track model plus like and paid state. */
public class Track extends com.lannorix.lib.api2.model.Track {
    private int flag;
    private long likeId;
    private boolean liked;

    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }
    public long getLikeId() { return likeId; }
    public void setLikeId(long likeId) { this.likeId = likeId; }
    public boolean isLiked() { return liked; }
    public void setLiked(boolean liked) { this.liked = liked; }
}
