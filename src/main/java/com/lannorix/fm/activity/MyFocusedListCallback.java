/*
 * Loads the user's followed podcasters page by page into focusAdapter and switches between the
 * followed list and a recommendation layout. Cached data fills the adapter first. A successful
 * network result may trim already loaded pages, then clears on page 1, appends, and either
 * advances the activity's page or marks the end. An empty adapter triggers loading and showing
 * recommendations. A failure shows the state view's empty layout only when nothing is loaded, and
 * it always toasts a network notice.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表回调
 */
final class MyFocusedListCallback extends ApiCallback {

    /**
     * Activity that owns page, itemCount, focusAdapter and the views toggled here.
     */
    private final MyFocusedActivity activity;

    MyFocusedListCallback(MyFocusedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCacheLoaded(ApiResponse response) {
        super.onCacheLoaded(response);
        if (response != null && response.getCode() == 0) {
            ResultList<Podcaster> list = (ResultList<Podcaster>) response.getData();
            if (list != null && list.size() > 0) {
                // A page-1 cache result replaces the adapter contents, while later cached pages
                // are appended.
                if (this.activity.page == 1) {
                    this.activity.focusAdapter.clearPodcasters();
                }
                this.activity.focusAdapter.addPodcasters(list);
            }
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (this.activity.isFinishingOrDestroyed() || response.getCode() != 0) {
            return;
        }
        ResultList<Podcaster> list = (ResultList<Podcaster>) response.getData();
        if (!DisplayUtil.isListEmpty(list)) {
            // 从点击位置所在页起截断已加载的数据
            if (this.activity.itemCount > 0) {
                // Rounds itemCount down to a multiple of 20, the start of its page. An itemCount
                // of 47 gives index 40, so items from 40 onward are removed before the new data is
                // added.
                int index = (this.activity.itemCount / 20) * 20;
                List<Podcaster> podcasterList = this.activity.focusAdapter.getPodcasters();
                // The size check keeps subList in range. When it fails, itemCount stays set and
                // the trim is tried again on the next success.
                if (!podcasterList.isEmpty() && podcasterList.size() >= index) {
                    List<Podcaster> focusList = new ArrayList<Podcaster>();
                    focusList.addAll(podcasterList.subList(index, podcasterList.size()));
                    podcasterList.removeAll(focusList);
                    // Reset so the trim happens once per recorded tap.
                    this.activity.itemCount = 0;
                }
            }
            // The page number reported in the response, not the activity's page counter, decides
            // whether to clear.
            if (list.getCurrentPage() == 1 || list.size() == 0) {
                this.activity.focusAdapter.clearPodcasters();
            }
            this.activity.focusAdapter.addPodcasters(list);

            // page advances only after a non-empty result, so a failed or empty load asks for the
            // same page again.
            if (list.hasNext()) {
                this.activity.page++;
            } else {
                MyFocusedActivity.markReachedEnd(this.activity);
            }
        } else if (this.activity.page == 1) {
            // A null or empty first page clears the followed list, which leads to the empty layout
            // below.
            this.activity.focusAdapter.clearPodcasters();
        }
        // 是否显示空页面
        if (this.activity.focusAdapter.isEmpty()) {
            // The adapter is empty, so recommendations are requested and the empty and
            // recommendation views replace the followed list.
            this.activity.loadRecommend();
            this.activity.emptyView.setVisibility(View.VISIBLE);
            this.activity.focusLayout.setVisibility(View.VISIBLE);
            this.activity.focusList.setVisibility(View.INVISIBLE);
            this.activity.recommendList.setVisibility(View.VISIBLE);
        } else {
            this.activity.emptyView.setVisibility(View.GONE);
            this.activity.focusLayout.setVisibility(View.GONE);
            this.activity.recommendList.setVisibility(View.GONE);
            this.activity.focusList.setVisibility(View.VISIBLE);
        }
        // 设置状态页面参数
        this.activity.stateView.hideLayout();
        // The statistics value is the statics_none or statics_have string followed by a fixed
        // suffix.
        String status = this.activity.focusAdapter.isEmpty() ? this.activity.getString(R.string.statics_none) : this.activity
                .getString(R.string.statics_have);
        StatHelper.recordEventParam(this.activity, StatHelper.PageEvent.MyFocus, "visit", "AIM",
                status + "关注记录");
    }

    @Override
    public final void onFailure(ApiResponse arg0) {
        // Both branches keep the followed list visible and the recommendations hidden; only the
        // state view differs.
        if (this.activity.focusAdapter.isEmpty()) {
            this.activity.stateView.showEmpty();
            this.activity.emptyView.setVisibility(View.GONE);
            this.activity.focusLayout.setVisibility(View.GONE);
            this.activity.focusList.setVisibility(View.VISIBLE);
            this.activity.recommendList.setVisibility(View.GONE);
        } else {
            this.activity.stateView.hideLayout();
            this.activity.emptyView.setVisibility(View.GONE);
            this.activity.focusLayout.setVisibility(View.GONE);
            this.activity.focusList.setVisibility(View.VISIBLE);
            this.activity.recommendList.setVisibility(View.GONE);
        }
        // The network notice shows on every failure, even when loaded data stays on screen.
        ToastUtils.showToast(this.activity, this.activity.getString(R.string.common_network_problem_notice));
    }

    @Override
    public final void onFinish(ApiResponse response) {
        if (this.activity.isFinishing()) {
            return;
        }
        // Runs onRefreshComplete() on the followed list after each load unless the activity is
        // finishing.
        this.activity.focusList.onRefreshComplete();
    }
}
