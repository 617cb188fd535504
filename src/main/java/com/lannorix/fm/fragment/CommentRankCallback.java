/*
 * Receives one page of comment-rank tracks for a RankTab and merges it into the tab's track list.
 * It advances the tab's page counter and sets the loaded flag once no more pages should be
 * fetched. Results that arrive after the activity is gone or finishing are dropped, and a failure
 * changes nothing beyond what onFinish does.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;

final class CommentRankCallback extends ApiCallback {
    final CommentRankFragment.RankTab owner;

    CommentRankCallback(CommentRankFragment.RankTab owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if(this.owner.rankFragment.getActivity() != null && !this.owner.rankFragment.getActivity().isFinishing()) {
            if(response.getCode() == 0) {
                ResultList tracks = (ResultList)response.getData();
                if(tracks != null && tracks.size() > 0) {
                    // Page 1 replaces the list instead of appending, so a fresh load does not
                    // repeat old rows.
                    if(this.owner.page == 1) {
                        this.owner.tracks.clear();
                    }

                    this.owner.tracks.addAll(tracks);
                    this.owner.adapter.notifyDataSetChanged();
                    if(tracks.hasNext()) {
                        ++this.owner.page;
                        // Paging stops after five pages even if the server reports more. Once page
                        // 5 succeeds, page becomes 6 and loaded is set, so later pull-ups only
                        // show the bottom label.
                        if(this.owner.page > 5) {
                            this.owner.listView.onRefreshComplete();
                            this.owner.loaded = true;
                        }
                    } else {
                        this.owner.loaded = true;
                    }
                }
            }

        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
    }

    @Override
    public final void onFinish(ApiResponse response) {
        // After every answer the list is shown again and the progress bar hidden, undoing what the
        // switch click did.
        this.owner.listView.onRefreshComplete();
        this.owner.listView.setVisibility(View.VISIBLE);
        this.owner.progressBar.setVisibility(View.INVISIBLE);
    }
}
