package com.lannorix.fm.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for the discovery columns. The columns sit in the feed's list at their full
 * height, so they never scroll vertically themselves: a vertical drag is left to the outer list,
 * and only a horizontal column scrolls.
 */
public class SyLayoutManager extends LinearLayoutManager {

    public SyLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
