/*
 * Sends every media button intent to a newly created MediaButtonRecevice, using the stored
 * context, and always returns true. Because super is never called, the base class's own media key
 * handling does not run.
 */
package com.lannorix.fm.business.player;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

final class MediaSessionCallback extends MediaSessionCompat.Callback {
    final Context context;
    final NewPlayerService service;

    MediaSessionCallback(NewPlayerService newPlayerService, Context context) {
        this.service = newPlayerService;
        this.context = context;
    }

    @Override
    public final boolean onMediaButtonEvent(Intent intent) {
        intent.getAction();
        new MediaButtonRecevice().onReceive(this.context, intent);
        return true;
    }
}
