/*
 * Switches the more popup from its main menu to the exit-time panel. The menu slides out while the
 * panel becomes visible and slides in, and the row for the scheduler's selected index is drawn in
 * the highlight colour. currentView then points at the panel, so a later hide() slides out the
 * panel and not the menu.
 */
package com.lannorix.fm.modules.player;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lannorix.fm.R;

final class ExitTimeMenuClickListener implements View.OnClickListener {
    final MorePopupView popup;

    ExitTimeMenuClickListener(MorePopupView popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        Animation hideSelfAnimation = AnimationUtils.loadAnimation(popup.activity, R.anim.slide_out_to_bottom);
        hideSelfAnimation.setAnimationListener(new HideMoreSelectAnimationListener(popup));

        // Highlight the currently scheduled exit option
        int option = popup.exitScheduler.getSelectedIndex();
        // Index 0 to 6 picks exitTimeView1 to exitTimeView7; for example, 2 picks exitTimeView3.
        // Any other index leaves this null, and no row is highlighted.
        TextView oldTextView = null;
        if (option == 0) {
            oldTextView = popup.exitTimeView1;
        } else if (option == 1) {
            oldTextView = popup.exitTimeView2;
        }
        if (option == 2) {
            oldTextView = popup.exitTimeView3;
        }
        if (option == 3) {
            oldTextView = popup.exitTimeView4;
        }
        if (option == 4) {
            oldTextView = popup.exitTimeView5;
        }
        if (option == 5) {
            oldTextView = popup.exitTimeView6;
        }
        if (option == 6) {
            oldTextView = popup.exitTimeView7;
        }

        TextView prevSelectTextView = popup.selectedTextView;
        popup.selectedTextView = oldTextView;
        // The previous highlight goes back to black only when a new row was found and it differs
        // from that row. A null result keeps the old colour but still clears selectedTextView.
        if (oldTextView != null) {
            oldTextView.setTextColor(popup.activity.getResources().getColor(R.color.brightOrange));
            if (prevSelectTextView != null && prevSelectTextView != oldTextView) {
                prevSelectTextView.setTextColor(Color.BLACK);
            }
        }

        popup.moreSelectView.startAnimation(hideSelfAnimation);

        Animation showSelfAnimation = AnimationUtils.loadAnimation(popup.activity, R.anim.slide_in_from_bottom);
        hideSelfAnimation.setAnimationListener(new HideMoreSelectOnEndListener(popup));
        popup.exitTimeView.setVisibility(View.VISIBLE);
        popup.exitTimeView.startAnimation(showSelfAnimation);

        popup.currentView = popup.exitTimeView;
    }
}
