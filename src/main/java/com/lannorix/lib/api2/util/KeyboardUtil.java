/*
 * Hides the soft keyboard of an activity's currently focused view, and does nothing when there is
 * no activity, no focused view or no input manager.
 */
package com.lannorix.lib.api2.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Hides the soft keyboard of an activity's focused view. */
public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) return;
        // With no focused view there is no window token, so the method returns without action.
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard to be hidden unconditionally.
        if (focus != null && imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
