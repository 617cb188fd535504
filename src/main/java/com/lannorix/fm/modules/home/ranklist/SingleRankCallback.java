/*
 * Maps the outcome of a rank list load onto the activity's empty-state view. A successful load
 * hides the view, an empty response shows the empty state, and any error shows the no-network
 * state whatever its code. loadingView is read at call time, so results must arrive after onCreate
 * has attached it.
 */
package com.lannorix.fm.modules.home.ranklist;

import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.lib.api2.reconstruct.ApiCallback;
import com.lannorix.lib.api2.reconstruct.ApiResponse;
import com.umeng.message.proguard.q;

import java.util.List;

final class SingleRankCallback extends ApiCallback<q> {
    final SingleRankListActivity activity;

    /**
     * Initializes a new instance of SingleRankCallback.
     */
    SingleRankCallback(SingleRankListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(List<q> qs) {
        activity.loadingView.setState(EmptyStateView.ViewState.gone);
    }

    @Override
    public final void onEmpty(ApiResponse<List<q>> response) {
        activity.loadingView.setState(EmptyStateView.ViewState.empty);
    }

    @Override
    public final void onError(int code, String message) {
        activity.loadingView.setState(EmptyStateView.ViewState.noNet);
    }

}
