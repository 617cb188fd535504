/*
 * Saves the vertical rank list's first attached child, as its adapter position and left edge, into
 * LannoRixApplication statics on each scroll state change, for ColumnSectionView.createView to
 * restore.
 */
package com.lannorix.fm.business.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.common.widget.SyLayoutManager;

final class DiscoveryScrollListener extends RecyclerView.OnScrollListener {

    final ColumnSectionView owner;
    final SyLayoutManager layoutManager;
    DiscoveryScrollListener(ColumnSectionView columnSectionView, SyLayoutManager manager) {
        owner = columnSectionView;
        layoutManager = manager;
    }

    /**
     * Stores the left edge of layoutManager.getChildAt(0) in slideScrollOffset and layoutManager.getPosition of it in
     * slideScrollPosition. createView reads these process-wide statics back.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // getChildAt(0) is the first view currently attached to the layout manager, which may be
        // partly off-screen, and getPosition maps it back to its adapter index.
        View view = layoutManager.getChildAt(0);
        LannoRixApplication.slideScrollOffset = view.getLeft();
        LannoRixApplication.slideScrollPosition = layoutManager
                .getPosition(view);
    }
}
