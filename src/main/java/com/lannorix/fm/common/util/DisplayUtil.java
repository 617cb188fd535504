/*
 * Screen-measurement helpers plus small null-or-empty checks. Both getStatusBarHeight overloads
 * share one static cache, so whichever overload first finds a positive height fixes it for all
 * later calls. Until then, each call measures again and returns a 16dp fallback.
 */
package com.lannorix.fm.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;

import java.lang.ref.WeakReference;
import java.util.List;

public final class DisplayUtil {
	
	/**
	 * A value of -1 means not yet measured; any value of 0 or below is treated as unknown.
	 */
	private static int statusBarHeight = -1;
	
	/**
	 * Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example,
	 * 3dp at density 1.5 is 4.5, plus 0.5 gives 5.0, which casts to 5.
	 */
	public static int dpToPx(Context context, float dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) ((dp * metrics.density) + 0.5f);
	}
	
	public static int dimenToPx(Resources res, int dimenId) {
		return (int) (res.getDimension(dimenId) + 0.5);
	}
	
	/**
	 * Reads the top of the decor view's visible frame. That value is 0 before the window is laid
	 * out, so early calls return the 16dp fallback without caching it.
	 */
	public static int getStatusBarHeight(Activity activity) {
		if (statusBarHeight <= 0) {
			Rect frame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			statusBarHeight = frame.top;
		}
		return statusBarHeight > 0
				? statusBarHeight
				: dpToPx(activity, 16);
	}
	
	/**
	 * Looks up the platform's internal status_bar_height dimen id by reflection and converts it to
	 * pixels. Any failure is printed and leaves the cache unset.
	 */
	public static int getStatusBarHeight(Context context) {
		if (statusBarHeight <= 0) {
			try {
				Class<?> clazz = Class.forName("com.android.internal.R$dimen");
				Object object = clazz.newInstance();
				int x = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight > 0
				? statusBarHeight
				: dpToPx(context, 16);
	}

	public static boolean isKitKatOrLater() {
		return Build.VERSION.SDK_INT >= 19;
	}
	
	
	public static boolean isListEmpty(List<? extends Object> list) {
		return (list == null) || list.isEmpty();
	}
	
	/**
	 * Returns true both for a null reference and for one whose referent has been cleared.
	 */
	public static boolean isReferenceEmpty(WeakReference<? extends Object> ref) {
		return (ref == null) || (ref.get() == null);
	}
}
