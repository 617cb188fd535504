/*
 * Receives a page of subscription-rank albums and passes a non-empty result to the holder's
 * appendAlbums. The page is dropped when the fragment or activity is gone or finishing, or when
 * the code is non-zero. A failure does nothing beyond onFinish.
 */
package com.lannorix.fm.fragment;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;

final class SubscribeRankCallback extends ApiCallback {
    final SubscribeRankFragment.RankListHolder owner;

    SubscribeRankCallback(SubscribeRankFragment.RankListHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if(this.owner.fragment != null && this.owner.fragment.getActivity() != null && !this.owner.fragment.getActivity().isFinishing()) {
            if(response.getCode() == 0) {
                ResultList albums = (ResultList)response.getData();
                // A null or empty page adds nothing.
                if(albums != null && albums.size() > 0) {
                    this.owner.appendAlbums(albums);
                }
            }
        }

    }

    @Override
    public final void onFailure(ApiResponse response) {
    }

    /**
     * After every answer the list is shown and the progress bar hidden.
     */
    @Override
    public final void onFinish(ApiResponse response) {
        this.owner.showList();
    }
}
