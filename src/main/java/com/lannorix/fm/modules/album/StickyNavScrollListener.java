/*
 * Fades between the transparent header bar and the solid action bar as the sticky header scrolls.
 * The scroll fraction sets the alpha of both bars and tints the back and share icons from white
 * toward black. On KitKat or later it also fades in the status bar background.
 */
package com.lannorix.fm.modules.album;

import android.graphics.Color;
import android.support.v4.view.ViewCompat;

import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.common.widget.StickyNavLayout;

final class StickyNavScrollListener implements StickyNavLayout.OnScrollListener {
    final AlbumFragment fragment;

    StickyNavScrollListener(AlbumFragment albumFragment) {
        this.fragment = albumFragment;
    }

    @Override
    public final void onScroll(int currentScrollY, int topScrollY) {
        // Only offsets within 0..topScrollY are handled, and topScrollY > 0 keeps the division
        // below from dividing by zero.
        if (currentScrollY >= 0 && topScrollY > 0 && topScrollY >= currentScrollY) {
            float percent = ((float) currentScrollY) * 1.0f / ((float) topScrollY);
            ViewCompat.setAlpha(this.fragment.actionLayout, percent);
            ViewCompat.setAlpha(this.fragment.fakeActionLayout, 1.0f - percent);
            // -1 and -16777216 unpack to ARGB (255,255,255,255) and (255,0,0,0).
            int startColorAlpha = Color.alpha(-1);
            int startColorRed = Color.red(-1);
            int startColorGreen = Color.green(-1);
            int startColorBlue = Color.blue(-1);
            int endColorAlpha = Color.alpha(-16777216);
            int endColorRed = Color.red(-16777216);
            int endColorGreen = Color.green(-16777216);
            int endColorBlue = Color.blue(-16777216);
            // Each channel is blended in a straight line; at percent 0.5, red gives 255*0.5 +
            // 0*0.5 = 127 after truncation, while alpha stays 255.
            int currentColorAlpha = (int) ((((float) startColorAlpha) * (1.0f - percent)) + (((float) endColorAlpha) * percent));
            int currentColorRed = (int) ((((float) startColorRed) * (1.0f - percent)) + (((float) endColorRed) * percent));
            int currentColorGreen = (int) ((((float) startColorGreen) * (1.0f - percent)) + (((float) endColorGreen) * percent));
            int currentColorBlue = (int) ((((float) startColorBlue) * (1.0f - percent)) + (((float) endColorBlue) * percent));
            int currentColor = Color.argb(currentColorAlpha, currentColorRed, currentColorGreen, currentColorBlue);
            this.fragment.fakeNaviBack.setColorFilter(currentColor);
            this.fragment.fakeShare.setColorFilter(currentColor);
            if (DisplayUtil.isKitKatOrLater()) {
                // Cubing delays the fade: halfway, percent 0.5 gives an alpha of 0.125.
                percent *= percent * percent;
                ViewCompat.setAlpha(this.fragment.statusBarBackground, percent);
            }
        }
    }
}
