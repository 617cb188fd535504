/*
 * Retry action for the message center's empty view: it switches the view to its loading state,
 * then calls registerMessageListener on the activity.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.common.util.dialog.ActionCallback;

final class MessageCenterReloadListener implements ActionCallback {
    final MessageCenterActivity activity;

    MessageCenterReloadListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        this.activity.emptyView.showLoading();
        this.activity.registerMessageListener();
    }
}
