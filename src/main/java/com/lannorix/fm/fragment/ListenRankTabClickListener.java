/*
 * Reloads a rank tab on click: it shows the progress bar, hides the list while keeping its layout
 * space, then calls the tab's loadData.
 */
package com.lannorix.fm.fragment;

import android.view.View;

final class ListenRankTabClickListener implements View.OnClickListener {
    final ListenRankFragment.RankTab holder;

    ListenRankTabClickListener(ListenRankFragment.RankTab holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        this.holder.progressBar.setVisibility(View.VISIBLE);
        this.holder.listView.setVisibility(View.INVISIBLE);
        this.holder.loadData();
    }
}
