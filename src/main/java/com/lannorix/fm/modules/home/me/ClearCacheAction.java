/*
 * Confirm handler for clearing the cache. When settingsChanged is false, it shows the cleaning
 * text, clears the caches on a new thread and tells the activity that the clear has started.
 */
package com.lannorix.fm.modules.home.me;

import com.lannorix.fm.R;
import com.lannorix.fm.common.util.dialog.ConfirmCallback;
import com.lannorix.lib.util.ToastUtils;

final class ClearCacheAction implements ConfirmCallback {
    final MySettingActivity activity;

    ClearCacheAction(MySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        if (!activity.settingsChanged) {
            activity.cacheTotalText.setText(R.string.set_doing_clean_cache);
            new Thread(new ClearCacheTask(this)).start();
            MySettingActivity.onCacheClearStarted(activity);
        }
        // The success toast shows whether or not a clear started, and it does not wait for the
        // background thread.
        ToastUtils.showCenterToast(activity, activity.getString(R.string.set_clean_success));
    }
}
