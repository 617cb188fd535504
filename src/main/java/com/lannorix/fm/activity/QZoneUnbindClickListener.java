/*
 * Unbind button for QZone: it records a QZoneUnBinding event on the settings page, logs out of QQ
 * and then refreshes the binding state after the logout.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class QZoneUnbindClickListener implements View.OnClickListener {
    final BindingActivity activity;

    QZoneUnbindClickListener(BindingActivity bindingActivity) {
        this.activity = bindingActivity;
    }

    @Override
    public final void onClick(View view) {
        StatHelper
                .recordEvent(activity, StatHelper.PageEvent.SettingPage, "QZoneUnBinding");
        activity.logoutQQ();
        activity.refreshBindingState();
    }
}
