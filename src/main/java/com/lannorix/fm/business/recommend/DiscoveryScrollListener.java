package com.lannorix.fm.business.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.common.widget.SyLayoutManager;

final class DiscoveryScrollListener extends RecyclerView.k {

    final ColumnSectionView owner;
    final SyLayoutManager layoutManager;
    DiscoveryScrollListener(ColumnSectionView columnSectionView, SyLayoutManager manager) {
        owner = columnSectionView;
        layoutManager = manager;
    }

    /**
     * Stores the left edge of layoutManager.e(0) in playCount and SyLayoutManager.e of it in
     * pauseCount. createView reads these process-wide statics back.
     */
    @Override
    public void a(RecyclerView recyclerView, int newState) {
        super.a(recyclerView, newState);
        View view = layoutManager.e(0);
        LannoRixApplication.playCount = view.getLeft();
        LannoRixApplication.pauseCount = SyLayoutManager
                .e(view);
    }
}
