/*
 * Drives pull-up loading for a comment-rank tab; pull-down does nothing. Each pull-up checks the
 * tab's loaded flag first and the network second, which gives three states: all pages loaded,
 * online, or offline. The two warning states relabel the footer and end the refresh one second
 * later through a posted task. The online state restores the normal labels and asks the tab to
 * load the next page, and the page callback then ends the refresh.
 */
package com.lannorix.fm.fragment;

import android.widget.ListView;

import com.lannorix.fm.R;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class CommentRankRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CommentRankFragment.RankTab owner;

    CommentRankRefreshListener(CommentRankFragment.RankTab owner) {
        this.owner = owner;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The loaded flag is checked before the network, so a fully loaded list shows the bottom
        // label even when offline.
        if(this.owner.loaded) {
            refreshView.setLoadingDrawable(this.owner.rankFragment.getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            refreshView.setPullLabel(this.owner.rankFragment.getResources().getString(R.string.pull_to_refresh_bottom));
            refreshView.setRefreshingLabel(this.owner.rankFragment.getString(R.string.pull_to_refresh_bottom));
            refreshView.setReleaseLabel(this.owner.rankFragment.getString(R.string.pull_to_refresh_bottom));
            refreshView.postDelayed(new CommentRefreshCompleteTask(this, refreshView), 1000L);
        } else if(NetworkUtils.isNetworkAvailable(this.owner.rankFragment.getActivity())) {
            // The labels are reset here because an earlier warning pull may have changed them on
            // the same view.
            refreshView.setLoadingDrawable(this.owner.rankFragment.getResources().getDrawable(R.drawable.ic_loading));
            refreshView.setPullLabel(this.owner.rankFragment.getString(R.string.pull_to_refresh_pull_label));
            refreshView.setRefreshingLabel(this.owner.rankFragment.getString(R.string.pull_to_refresh_refreshing_label));
            refreshView.setReleaseLabel(this.owner.rankFragment.getString(R.string.pull_to_refresh_from_bottom_release_label));
            this.owner.loadData();
        } else {
            refreshView.setLoadingDrawable(this.owner.rankFragment.getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            refreshView.setPullLabel(this.owner.rankFragment.getResources().getString(R.string.pull_to_refresh_no_net));
            refreshView.setRefreshingLabel(this.owner.rankFragment.getString(R.string.pull_to_refresh_no_net));
            refreshView.setReleaseLabel(this.owner.rankFragment.getString(R.string.pull_to_refresh_no_net));
            refreshView.postDelayed(new CommentNoNetRefreshTask(this, refreshView), 1000L);
        }

    }
}
