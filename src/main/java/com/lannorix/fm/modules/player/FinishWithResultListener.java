/*
 * On confirm, sets RESULT_OK and finishes the network-change prompt activity; the result is set
 * before finish so the caller receives it.
 */
package com.lannorix.fm.modules.player;

import android.app.Activity;

import com.lannorix.fm.common.util.dialog.ConfirmCallback;

/**
 * 点击确认后的处理类。
 */
final class FinishWithResultListener implements ConfirmCallback {

    // 持有外部类的引用。
    final NetChangePromptActivity activity;

    FinishWithResultListener(NetChangePromptActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
