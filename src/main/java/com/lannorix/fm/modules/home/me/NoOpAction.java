/*
 * Confirm callback that returns at once, for dialogs whose confirm button needs no follow-up
 * action.
 */
package com.lannorix.fm.modules.home.me;

import com.lannorix.fm.common.util.dialog.ConfirmCallback;

final class NoOpAction implements ConfirmCallback {
    final MySettingActivity activity;

    NoOpAction(MySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        return;
    }
}
