/*
 * Decides whether the album intro needs an expand control. If the laid-out intro has more lines
 * than introDefaultLines, the toggle is shown, and both the toggle and the text get the fragment's
 * expand listener. Short intros get no click handling.
 */
package com.lannorix.fm.modules.album;

import android.view.View;

final class ExpandCollapseRunnable implements Runnable {
    final AlbumDetailInfoFragment fragment;

    ExpandCollapseRunnable(AlbumDetailInfoFragment albumDetailInfoFragment) {
        this.fragment = albumDetailInfoFragment;
    }

    @Override
    public final void run() {
        if (this.fragment.introView.getLineCount() > this.fragment.introDefaultLines) {
            this.fragment.expandIntroToggle.setVisibility(View.VISIBLE);
            this.fragment.expandIntroToggle.setOnClickListener(this.fragment.expandClickListener);
            this.fragment.introView.setOnClickListener(this.fragment.expandClickListener);
        }
    }
}
