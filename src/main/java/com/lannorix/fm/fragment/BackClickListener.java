package com.lannorix.fm.fragment;

import android.view.View;

/**
 * Back item of the player's action bar: closes the player.
 */
final class BackClickListener implements View.OnClickListener {
    final PlayFragment fragment;

    BackClickListener(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
