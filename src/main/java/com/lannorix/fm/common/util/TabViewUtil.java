/*
 * Helpers for tab text views: they place a left compound drawable sized to the text and give each
 * TabLayout tab a custom TextView title. On API 11 and above, the drawable sizing is deferred to a
 * CompoundDrawablesListener that runs on the view's next layout change.
 */
package com.lannorix.fm.common.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lannorix.fm.R;

public final class TabViewUtil {

	public static void setCompoundDrawable(TextView textView, Drawable drawable) {
		// Calculate the bounds only when the view layout changes.
		if (Build.VERSION.SDK_INT >= 11) {
			textView.addOnLayoutChangeListener(new CompoundDrawablesListener(drawable, textView));
		} else {
			// Below API 11, the drawable is applied here without its bounds being set.
			textView.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * An id of 0 passes null, which clears the left drawable.
	 */
	public static void setCompoundDrawableRes(TextView view, int id) {
		setCompoundDrawable(view, (id != 0)
				? view.getResources().getDrawable(id)
				: null);
	}

	/**
	 * Sets up a custom tab view for each of the given titles.
	 */
	public static void setupTabs(TabLayout tabLayout, String[] title) {
		boolean noTitle = (title.length == 0);
		if (noTitle) {
			return;
		}

		// tabLayout must already have a tab at every index of title, because getTabAt's result is
		// used without a null check.
		for (int i = 0; i < title.length; i++) {
			// The layout's root must be a TextView, or the cast on the next line fails.
			View tabRoot = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.default_tab_layout, null);
			TextView t = (TextView) tabRoot;
			t.setText(title[i]);
			tabLayout.getTabAt(i).setCustomView(t);
			// The tag holds the same TextView, so code that has only the Tab can reach its title
			// view.
			tabLayout.getTabAt(i).setTag(t);
			if (i == 0) {
				t.setSelected(true);
			}
		}
	}
}
