/*
 * Boots a plain Application under Robolectric and checks two things the app's tests rely on. The
 * merged manifest must resolve the package's launch intent to the splash activity. The app theme,
 * once applied, must supply the AppCompat colorPrimary attribute.
 */
package com.lannorix.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.res.TypedArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The manifest and the resources that aapt made are the ones Robolectric runs the app with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildPipelineTest {

	@Test
	public void manifestLauncherAndAppCompatThemeAreLoaded() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.lannorix.fm");
		assertEquals("com.lannorix.fm.activity.SplashActivity", launch.getComponent().getClassName());

		app.setTheme(R.style.AppTheme);
		// hasValue is false when the theme leaves the attribute unresolved, so a theme without
		// AppCompat's colorPrimary fails here.
		TypedArray values = app.obtainStyledAttributes(new int[] {android.support.v7.appcompat.R.attr.colorPrimary});
		assertTrue(values.hasValue(0));
		values.recycle();
	}
}
