package com.lannorix.fm.modules.home.me;

import com.lannorix.fm.common.util.dialog.OnConfirmListener;

/**
 * A confirm listener that does nothing, for dialogs whose confirmation needs no action.
 */
final class NoOpAction implements OnConfirmListener {
    final MySettingActivity activity;

    NoOpAction(MySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        return;
    }
}
