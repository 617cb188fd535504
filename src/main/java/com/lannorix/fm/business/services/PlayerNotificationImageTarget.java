/*
 * Gives Universal Image Loader a target with no view, so a bitmap loaded for the given URI and
 * size is placed in the album_image view of the service's notificationViews.
 */
package com.lannorix.fm.business.services;

import android.graphics.Bitmap;

import com.lannorix.fm.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

final class PlayerNotificationImageTarget extends NonViewAware
{

    PlayerNotificationImageTarget(PlayerService playerservice, String s, ImageSize size, ViewScaleType scaleType)
    {
        super(s, size, scaleType);
        service = playerservice;
    }

    @Override
    public final boolean setImageBitmap(Bitmap bitmap)
    {
        try
        {
            service.notificationViews.setImageViewBitmap(R.id.album_image, bitmap);
        }
        catch (Exception exception) { }
        // Returns true even when setting the bitmap threw, since the exception is swallowed above.
        return true;
    }

    final PlayerService service;
}
