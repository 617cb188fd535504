/*
 * Click handler that closes MessageCenterActivity by calling finish; it holds no state beyond the
 * activity reference.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class MessageCenterBackListener implements View.OnClickListener {
    final MessageCenterActivity activity;

    MessageCenterBackListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
