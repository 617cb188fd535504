/*
 * Click listener that BottomAdView attaches to its ad container, holding a reference back to that
 * view.
 */
package com.lannorix.fm.business.newad;

import android.view.View;

final class BottomAdClickListener implements View.OnClickListener {

    final BottomAdView adView;

    BottomAdClickListener(BottomAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View v) {
    }
}
