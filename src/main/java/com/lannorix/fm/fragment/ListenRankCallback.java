/*
 * Merges one page of listen-rank tracks into a RankTab. A success with code 0 and a non-empty list
 * appends the tracks, clearing the old ones first on page 1, and advances the page counter.
 * onFinish ends the refresh and swaps the progress bar for the list.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;

/**
 * <pre>收听榜 callback</pre>
 */
final class ListenRankCallback extends ApiCallback {

    final ListenRankFragment.RankTab listener;

    ListenRankCallback(ListenRankFragment.RankTab rankTab) {
        listener = rankTab;
    }

    @Override
    public final void onSuccess(ApiResponse apiresponse) {
        if (listener.fragment.getActivity() == null || listener.fragment.getActivity().isFinishing() || apiresponse.getCode() != 0) {
            return;
        }
        ResultList list = (ResultList) apiresponse.getData();
        if (list != null && list.size() > 0) {
            // Page 1 replaces the list, so a reload from the start does not duplicate rows.
            if (listener.page == 1) {
                listener.tracks.clear();
            }
            listener.tracks.addAll(list);
            listener.adapter.notifyDataSetChanged();
            if (list.hasNext()) {
                listener.page++;
                // Paging stops after five pages: when the counter passes 5, for example moving
                // from 5 to 6, the tab is marked loaded even though the server reports more.
                if(listener.page > 5) {
                    listener.listView.onRefreshComplete();
                    listener.loaded = true;
                }
            } else {
                listener.loaded = true;
            }
        }
    }

    @Override
    public final void onFailure(ApiResponse apiresponse) {

    }

    /**
     * Shows the list and hides the progress bar.
     */
    @Override
    public final void onFinish(ApiResponse apiresponse) {
        listener.listView.onRefreshComplete();
        listener.listView.setVisibility(View.VISIBLE);
        listener.progressBar.setVisibility(View.INVISIBLE);
    }
}
