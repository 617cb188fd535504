package com.lannorix.fm.business.services;

import android.graphics.Bitmap;

import com.lannorix.fm.R;

final class PlayerNotificationImageTarget extends com.e.a.b.e.c
{

    PlayerNotificationImageTarget(PlayerService playerservice, String s, com.e.a.b.a.e e, int i)
    {
        super(s, e, i);
        service = playerservice;
    }

    @Override
    public final boolean a(Bitmap bitmap)
    {
        // Any exception from setting the notification image is ignored, and true is returned in
        // every case.
        try
        {
            service.notificationViews.setImageViewBitmap(R.id.album_image, bitmap);
        }
        catch (Exception exception) { }
        return true;
    }

    final PlayerService service;
}
