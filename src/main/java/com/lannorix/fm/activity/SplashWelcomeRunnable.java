/*
 * Runs the splash screen's welcome step. It marks the step as taken and hides the default image
 * and the partner logo. It then either opens the new-version welcome screen or moves on to the
 * next step.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.view.View;

import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.cache.PreferenceStore;

final class SplashWelcomeRunnable implements Runnable {
    final SplashActivity activity;

    SplashWelcomeRunnable(SplashActivity act) {
        activity = act;
    }

    @Override
    public final void run() {
        activity.stepTaken = true;
        activity.hideDefaultImage();
        if (activity.partnerLogo != null) {
            activity.partnerLogo.setVisibility(View.GONE);
        }
        // the welcome screen is shown only once after installing this version
        PreferenceStore welcomePrefs = AppSettings.getPreferences("welcom");
        boolean welcomeShown = welcomePrefs.getBoolean("3.0.0_new_version_welcome", false);
        // The flag is stored as true before it is checked, so every later run moves straight on,
        // even if the welcome screen is left early.
        welcomePrefs.putBoolean("3.0.0_new_version_welcome", true).applyChanges();
        if (!welcomeShown) {
            Intent intent = new Intent(activity, NewVersionWelcomeActivity.class);
            activity.startActivityForResult(intent, 20161014);
            return;
        }
        activity.goNext();
    }
}
