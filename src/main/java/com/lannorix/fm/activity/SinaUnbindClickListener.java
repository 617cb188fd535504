/*
 * Unbind button for Sina Weibo: it records a SinaWeiboUnBinding event on the settings page, then
 * calls BindingActivity's static revokeWeiboAuthorization with the activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class SinaUnbindClickListener implements View.OnClickListener {
    final BindingActivity activity;

    SinaUnbindClickListener(BindingActivity bindingActivity) {
        this.activity = bindingActivity;
    }

    @Override
    public final void onClick(View view) {
        StatHelper
                .recordEvent(activity, StatHelper.PageEvent.SettingPage, "SinaWeiboUnBinding");
        BindingActivity.revokeWeiboAuthorization(activity);
    }
}
