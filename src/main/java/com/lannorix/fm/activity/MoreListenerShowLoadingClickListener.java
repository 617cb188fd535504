/*
 * Retry handler that swaps the list for the progress bar and starts loadListeners;
 * MoreListenerListCallback.onFinish later reverses this visibility.
 */
package com.lannorix.fm.activity;

import android.view.View;

/**
 * 加载按钮点击监听，显示进度条并开始加载
 *
 */
final class MoreListenerShowLoadingClickListener implements View.OnClickListener {

    private final MoreListenerActivity activity;

    MoreListenerShowLoadingClickListener(MoreListenerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.listView.setVisibility(View.INVISIBLE);
        activity.loadListeners();
    }
}
