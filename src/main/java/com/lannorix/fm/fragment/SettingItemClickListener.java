/*
 * Opens a server-supplied setting item in WebViewActivity with the item's URL and title and net
 * title enabled. It reaches the activity through the SettingListCallback that created it.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.activity.WebViewActivity;
import com.lannorix.lib.api2.model.SettingItem;

final class SettingItemClickListener implements View.OnClickListener {

    private final SettingListCallback outerCallback;
    private final SettingItem item;

    SettingItemClickListener(final SettingListCallback outerCallback, final SettingItem item) {
        this.outerCallback = outerCallback;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        WebViewActivity.WebViewParams params = new WebViewActivity.WebViewParams(item.getUrl(), item.getTitle());
        params.setNetTitleEnable(true);
        WebViewActivity.start(
                outerCallback.fragment.getActivity(),
                params);
    }
}
