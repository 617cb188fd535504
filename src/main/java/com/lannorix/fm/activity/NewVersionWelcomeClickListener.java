/*
 * Closes the new-version welcome screen on click. It first stores a true flag in the preferences
 * so the welcome is recorded as seen, then sets the zoom exit animation and finishes the activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.business.cache.AppSettings;

final class NewVersionWelcomeClickListener implements View.OnClickListener {
	final NewVersionWelcomeActivity activity;

    NewVersionWelcomeClickListener(NewVersionWelcomeActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View view) {
		AppSettings.getPreferences("welcom").putBoolean("3.0.0_new_version_welcome", true).applyChanges();
		activity.overridePendingTransition(R.anim.welcome_translucent_zoom_in, R.anim.welcome_translucent_zoom_exit);
		activity.finish();
	}
}
