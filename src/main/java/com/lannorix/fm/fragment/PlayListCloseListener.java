package com.lannorix.fm.fragment;

import android.view.View;

/**
 * Close item of the play list: leaves the list by popping its back-stack entry.
 */
final class PlayListCloseListener implements View.OnClickListener {
    private final PlayListFragment fragment;

    PlayListCloseListener(final PlayListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        if (fragment.playerActivity != null) {
            fragment.playerActivity.getSupportFragmentManager().popBackStack();
        }
    }
}
