/*
 * Starts cache cleaning from the settings screen. It records the event, shows an in-progress label
 * in cacheTotal and runs ClearCacheRunnable on a new thread, which later posts
 * ClearCacheDoneRunnable to refresh the size.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;

final class ClearCacheClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    ClearCacheClickListener(final SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        StatHelper.recordEvent(fragment.getActivity(), StatHelper.PageEvent.SettingPage, "CleanCaches");
        fragment.cacheTotal.setText(R.string.set_doing_clean_cache);
        new Thread(new ClearCacheRunnable(this)).start();
    }
}
