package com.lannorix.fm.business.player;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

/**
 * Rebuilds the notification's content views and hands the inflated tree to applyTextColors.
 */
final class NotificationViewTask implements Runnable {
    final Context applicationContext;
    final Notification notification;
    final NewPlayerService service;
    final RemoteViews views;

    NotificationViewTask(NewPlayerService newPlayerService, Notification notification, Context context, RemoteViews remoteViews) {
        this.service = newPlayerService;
        this.notification = notification;
        this.applicationContext = context;
        this.views = remoteViews;
    }

    @Override
    public final void run() {
        // RemoteViews.apply inflates a new view tree. The FrameLayout is only the parent needed
        // for inflation and is not kept. From API 24 a built notification has no content view.
        if (this.notification.contentView == null) {
            return;
        }
        View applyLayout = this.notification.contentView.apply(this.applicationContext, new FrameLayout(this.applicationContext));
        this.service.applyTextColors((ViewGroup) applyLayout, this.views);
    }
}
