/*
 * Counterpart of the hide listener: both changes happen in onAnimationStart, because the grid must
 * be VISIBLE before it slides in or the slide would not be seen; the indicator switches to the
 * expanded icon at the same moment.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.lannorix.fm.R;

/**
 * The page grid slides in: it shows and the indicator switches at the start.
 */
final class PageSubContainerShowListener extends AnimatorListenerAdapter {
    private final AlbumTrackListActivity activity;

    PageSubContainerShowListener(AlbumTrackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        super.onAnimationStart(animation);
        activity.pageSubContainer.setVisibility(View.VISIBLE);
        activity.pageExpandIndicator.setImageResource(R.drawable.ic_player_page_expanded_nor);
    }
}
