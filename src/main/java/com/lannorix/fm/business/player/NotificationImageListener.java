/*
 * Image loader target that is not bound to a view: when the loader delivers the album art bitmap,
 * it is set on the album_image view of the service's notification RemoteViews.
 */
package com.lannorix.fm.business.player;

import android.graphics.Bitmap;

import com.lannorix.fm.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

final class NotificationImageListener extends NonViewAware {
    final NewPlayerService service;

    NotificationImageListener(NewPlayerService newPlayerService, String str, ImageSize size, ViewScaleType scaleType) {
        super(str, size, scaleType);
        this.service = newPlayerService;
    }

    @Override
    public final boolean setImageBitmap(Bitmap bitmap) {
        try {
            this.service.remoteViews.setImageViewBitmap(R.id.album_image, bitmap);
        } catch (Exception e) {
            StringBuilder stringBuilder = new StringBuilder("updateNotificationContent ");
            stringBuilder.append(e);
        }
        return true;
    }
}
