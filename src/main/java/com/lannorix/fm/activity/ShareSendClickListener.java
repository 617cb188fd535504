package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.modules.click.LoginChecker;

/**
 * The share button: authorizes with Sina Weibo if needed and shares; a repeated tap within a
 * second is ignored.
 */
final class ShareSendClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareSendClickListener(ShareActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        if (!LoginChecker.isFastClick()) {
            ShareActivity.authorizeAndShare(activity);
        }
    }
}
