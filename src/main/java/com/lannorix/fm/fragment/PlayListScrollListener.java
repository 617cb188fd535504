package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.common.widget.ScrollDirectionListener;

/**
 * Scrolling the track list folds the expanded page grid away, as a tap on its indicator does. A
 * grid still sliding (translated) is left to its running animation.
 */
final class PlayListScrollListener extends ScrollDirectionListener {
    private final PlayListFragment fragment;

    PlayListScrollListener(final PlayListFragment fragment) {
        this.fragment = fragment;
    }

    private void foldPages() {
        if (fragment.pageSubContainer1 != null && fragment.pageSubContainer1.getVisibility() == View.VISIBLE
                && fragment.pageSubContainer1.getTranslationY() == 0) {
            fragment.onClick(fragment.colExpIndicator);
        }
    }

    @Override
    public final void onScrollUp() {
        foldPages();
    }

    @Override
    public final void onScrollDown() {
        foldPages();
    }
}
