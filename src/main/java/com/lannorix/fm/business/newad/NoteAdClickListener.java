/*
 * Click handler for a note ad: it opens the ad's href through DeepLinkRouter with the ad's title,
 * then reports the click to AdUtils as event type 2.
 */
package com.lannorix.fm.business.newad;

import android.view.View;

import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.util.DeepLinkRouter;

final class NoteAdClickListener implements View.OnClickListener {

    final NoteAdView noteView;
    final AdInfo adInfo;

    NoteAdClickListener(NoteAdView noteView, AdInfo adInfo) {
        this.noteView = noteView;
        this.adInfo = adInfo;
    }

    @Override
    public final void onClick(View v) {
        DeepLinkRouter.getInstance();
        DeepLinkRouter.handleDeepLink(
                noteView.getContext(),
                adInfo.getHref(),
                adInfo.getTitle());
        AdUtils.reportAdEvent(noteView.getContext(), adInfo, 2);
    }
}
