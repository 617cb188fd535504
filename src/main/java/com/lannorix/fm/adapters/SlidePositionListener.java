/*
 * Copies each page a HomeBanner selects into ColumnAdapter.slidePosition, which getView uses as
 * the start page when it builds a new row-0 banner.
 */
package com.lannorix.fm.adapters;

import com.lannorix.fm.business.recommend.HomeBanner;

final class SlidePositionListener implements HomeBanner.PageSelectListener {

    final ColumnAdapter adapter;

    @Override
    public final void onPageSelected(int i) {
        adapter.slidePosition = i;
    }

    SlidePositionListener(ColumnAdapter adapter) {
        this.adapter = adapter;
    }
}
