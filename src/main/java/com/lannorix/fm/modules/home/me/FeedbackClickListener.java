/*
 * Click handler for one entry of the feedback dialog. It opens FeedBackActivity with a fixed topic
 * string and then dismisses the dialog.
 */
package com.lannorix.fm.modules.home.me;

import android.content.Intent;
import android.view.View;

import com.lannorix.fm.activity.FeedBackActivity;

final class FeedbackClickListener implements View.OnClickListener {
    final MySettingActivity activity;
    final View view;

    FeedbackClickListener(MySettingActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, FeedBackActivity.class);
        // The topic is chosen by comparing the stored view with the activity's option views by
        // reference. A view that matches none of them opens the feedback page with no content
        // extra.
        if (view == activity.cannotContentView) {
            intent.putExtra("content", "找不到内容");
        } else if (view == activity.noPlayerView) {
            intent.putExtra("content", "无法播放");
        } else if (view == activity.failDownloadView) {
            intent.putExtra("content", "下载失败");
        } else if (view == activity.functionAdviseView) {
            intent.putExtra("content", "功能建议");
        } else if (view == activity.reportView) {
            intent.putExtra("content", "举报");
        }

        // The page is started before the dialog is dismissed, and both steps happen for every
        // entry.
        activity.startActivity(intent);
        activity.dialog.dismiss();
    }
}
