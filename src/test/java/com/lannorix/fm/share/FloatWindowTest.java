/*
 * Creates the desktop float window service and checks that it adds exactly one overlay view, one
 * containing the percent view, to the window manager. It then taps the overlay to start
 * MainActivity, destroys the service and checks that the overlay is removed. overlays reads the
 * view list from the Robolectric shadow of the application's window manager, so each call sees
 * what the service has added or removed so far. The service class is loaded by name through
 * reflection and cast unchecked, hence the suppressed warning.
 */
package com.lannorix.fm.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.DTFloatWindowActivity;
import com.lannorix.fm.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The desktop float window service as the app starts it (by its intent). */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

	private static List<View> overlays() {
		Application app = RuntimeEnvironment.getApplication();
		return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void floatWindowShowsOverTheDesktopAndATapOpensTheApp() throws Exception {
		// the class name, so this compiles while the service is still left out of the build
		Class<? extends Service> type = (Class<? extends Service>) Class.forName("com.lannorix.fm.business.services.FloatWindowService");
		ServiceController<? extends Service> service = Robolectric.buildService(type).create();
		// Runs any work the service posted during onCreate before the overlay count is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, overlays().size());
		View overlay = overlays().get(0);
		assertNotNull(overlay.findViewById(R.id.percent));

		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap; the started activity is
		// read from the application's shadow because the service has no activity of its own.
		overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

		service.destroy();
		assertTrue(overlays().isEmpty());
		// The activity is only set up and nothing about it is asserted, so this step passes as
		// long as its creation does not throw.
		Robolectric.buildActivity(DTFloatWindowActivity.class).setup();
	}
}
