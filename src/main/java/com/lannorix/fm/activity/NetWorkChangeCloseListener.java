/*
 * Close button handler that finishes the network-change activity without changing any setting.
 */
package com.lannorix.fm.activity;

import android.view.View;

/**
 * 关闭监听
 *
 */
final class NetWorkChangeCloseListener implements View.OnClickListener {

    private final NetWorkChangeActivity activity;

    NetWorkChangeCloseListener(NetWorkChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
