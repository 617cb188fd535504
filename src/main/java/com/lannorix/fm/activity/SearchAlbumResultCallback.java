/*
 * Handles one page of album search results for SearchAlbumResultActivity. A successful page is
 * appended to the album list. The pull list then either allows pulling from the end for the next
 * page or shows a no-more notice. Finish handling clears the loading and refresh indicators and
 * swaps the empty view for the list.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.SearchList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class SearchAlbumResultCallback extends ApiCallback {
    final SearchAlbumResultActivity activity;

    SearchAlbumResultCallback(SearchAlbumResultActivity act) {
        activity = act;
    }

    @Override
    public final void onFinish(ApiResponse response) {
        super.onFinish(response);
        activity.hideLoading();
        if (activity.albumPullList != null) {
            activity.albumPullList.onRefreshComplete();
        }
        // This reverses what SearchAlbumRetryClickListener sets before a reload: the empty view is
        // hidden and the list is shown.
        activity.emptyView.setVisibility(View.INVISIBLE);
        activity.albumPullList.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (!activity.isFinishing()) {
            SearchList list = (SearchList) response.getData();
            if (list != null && list.getAlbumList() != null) {
                // Pages are appended rather than replaced, so earlier results stay above the new
                // ones.
                activity.albums.addAll(list.getAlbumList());
                activity.albumAdapter.notifyDataSetChanged();
                if (list.getAlbumList().hasNext()) {
                    activity.albumPullList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    return;
                } else {
                    activity.showNoMore();
                    return;
                }
            }
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
    }
}
