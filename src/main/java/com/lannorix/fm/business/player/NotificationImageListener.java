package com.lannorix.fm.business.player;

import android.graphics.Bitmap;

import com.lannorix.fm.R;

final class NotificationImageListener extends com.e.a.b.e.c {
    final NewPlayerService service;

    NotificationImageListener(NewPlayerService newPlayerService, String str, com.e.a.b.a.e size, int i) {
        super(str, size, i);
        this.service = newPlayerService;
    }

    @Override
    public final boolean a(Bitmap bitmap) {
        // Any exception from setting the bitmap is caught, and the method returns true either way.
        try {
            this.service.remoteViews.setImageViewBitmap(R.id.album_image, bitmap);
        } catch (Exception e) {
            StringBuilder stringBuilder = new StringBuilder("updateNotificationContent ");
            stringBuilder.append(e);
        }
        return true;
    }
}
