package com.lannorix.lib.api2.model;

import java.util.ArrayList;

/** One page of items and whether more follow. */
public class PageList<T> extends ArrayList<T> {
    private boolean hasMore;

    public boolean hasMore() { return hasMore; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
}
