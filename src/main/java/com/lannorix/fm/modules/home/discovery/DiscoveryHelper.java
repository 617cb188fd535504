package com.lannorix.fm.modules.home.discovery;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.lannorix.fm.R;

/**
 * Gives a screen's status bar the action bar colour. Screens call it under several names once
 * their window is set up; every name does the same and may run more than once.
 */
public final class DiscoveryHelper {

    public static void setup(Activity activity) {
        // Below KitKat the status bar cannot be coloured.
        if (activity == null || Build.VERSION.SDK_INT < 19) {
            return;
        }
        Window window = activity.getWindow();
        int color = activity.getResources().getColor(R.color.action_bar_bg);
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else {
            // KitKat only draws the bar translucent; the screen's root keeps its space with
            // fitsSystemWindows and shows its own background under it.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void attach(Activity activity) {
        setup(activity);
    }

    public static void init(Activity activity) {
        setup(activity);
    }

    public static void setupActivity(Activity activity) {
        setup(activity);
    }

    public static void onActivityCreated(Activity activity) {
        setup(activity);
    }

    public static void register(Activity activity) {
        setup(activity);
    }

    public static void adjustStatusBar(Activity activity) {
        setup(activity);
    }
}
