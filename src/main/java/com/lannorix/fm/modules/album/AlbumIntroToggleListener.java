/*
 * Toggles the album introduction between its default line limit and 1000 lines, rotates the expand
 * arrow to match, and records an analytics event for each direction.
 */
package com.lannorix.fm.modules.album;

import android.support.v4.view.ViewCompat;
import android.support.v4.widget.TextViewCompat;
import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class AlbumIntroToggleListener implements View.OnClickListener {
    final AlbumDetailInfoFragment fragment;
    AlbumIntroToggleListener(AlbumDetailInfoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The expanded state is read from the current max lines, so any value other than
        // introDefaultLines counts as expanded and collapses on the next click.
        if (TextViewCompat.getMaxLines(fragment.introView) == fragment.introDefaultLines) {
            fragment.introView.setMaxLines(1000);
            StatHelper.recordEvent(fragment.getContext(), StatHelper.PageEvent.AlbumTrackListPage, "AlbumTrackListPage_Expand_Introduction");
            ViewCompat.setRotation(fragment.expandIntroToggle, 180f);
        } else {
            fragment.introView.setMaxLines(fragment.introDefaultLines);
            ViewCompat.setRotation(fragment.expandIntroToggle, 0f);
            StatHelper.recordEvent(fragment.getContext(), StatHelper.PageEvent.AlbumTrackListPage, "AlbumTrackListPage_Retract_Introduction");
        }
    }
}
