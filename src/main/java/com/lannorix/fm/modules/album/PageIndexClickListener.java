/*
 * Handles taps on a page-range item: it loads that page's tracks, highlights the item and hides
 * the page strip.
 */
package com.lannorix.fm.modules.album;

import android.view.View;

final class PageIndexClickListener implements View.OnClickListener {
    final DownloadTracksFragment fragment;
    PageIndexClickListener (DownloadTracksFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View v) {
        // 加载对应页的节目
        if (v.getTag() instanceof Integer) {
            // The tag is the zero-based item index while pages are one-based, so tag 2 requests
            // page 3.
            int position = (int) v.getTag();
            DownloadTracksFragment.loadTrackPage(fragment, position + 1);
            // 标记选项下标
            fragment.pageIndexAdapter.setSelectedIndex(position);
            fragment.pageIndexList.setVisibility(View.GONE);
        }
    }
}
