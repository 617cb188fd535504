/*
 * Handler for the "look" button of the empty downloaded page. It logs the click, then opens the
 * album rank list if a network is present, or shows a no-network toast.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.modules.home.ranklist.RankPageAdapter;
import com.lannorix.lib.util.ToastUtils;

final class EmptyLookClickListener implements View.OnClickListener
{
    final /* synthetic */ MyDownloadedEmptyFragment fragment;

    EmptyLookClickListener(MyDownloadedEmptyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public void onClick(View view)
    {
        StatHelper.recordEventParam(fragment.getContext(),
                StatHelper.PageEvent.MyDownLoad,
                "LookCilck",
                "LookCilck",
                "LookCilck");
        // Network type 0 takes the no-network branch. Any other value opens the list and passes
        // the fragment's index converted to a string.
        if (LannoRixApplication.getInstance().getNetworkType() != 0)
        {
            RankPageAdapter.openRankList(fragment.getActivity(), "专辑精品榜", "albumExcellent", fragment.index + "", 1);
        }
        else
        {
            ToastUtils.showToast(fragment.getContext(), "没有连接网络");
        }
    }
}
