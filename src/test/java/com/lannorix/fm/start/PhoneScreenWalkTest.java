/*
 * Walks the app from its launcher intent through the welcome guide, the update dialog and the four
 * main tabs on a 360 x 740 dp screen. It checks that each view with a click listener or non-empty
 * text, outside skipped containers, lies whole inside the visible area, and that a synthetic touch
 * at its centre acts. touch sends a down and up pair through the root view, frames lets the
 * pager's scroll finish, and assertControlsOnScreen walks the view tree. Each step needs the
 * activity or dialog the step before it produced.
 */
package com.lannorix.fm.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.NewVersionWelcomeActivity;
import com.lannorix.fm.activity.SplashActivity;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.discovery.DiscoveryTest;
import com.lannorix.fm.modules.search.SearchActivity;
import com.lannorix.fm.testing.TestServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The way in from the start on a phone of 360 x 740 dp, by touch: each control shows whole on the screen and takes a touch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenWalkTest {

	@BeforeClass
	public static void server() {
		// The stub server must run and the client's host property point at it before the splash
		// sends its first request.
		TestServer.start();
	}

	@Test
	public void theGuideTheUpdateDialogAndEachTabShowTheirControlsAndTakeTouches() throws Exception {
		// Marks the guide as not yet seen, so the splash starts the guide for a result instead of
		// going straight to the main screen.
		AppSettings.getPreferences("welcom").putBoolean("3.0.0_new_version_welcome", false).applyChanges();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// The splash starts the guide only after its own timers run, so the clock is advanced
		// until a for-result intent is queued.
		SplashTest.advanceUntil(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult welcome = shadowOf(splash).getNextStartedActivityForResult();
		Activity guide = Robolectric.buildActivity(NewVersionWelcomeActivity.class, welcome.intent).setup().get();
		assertControlsOnScreen(guide.getWindow().getDecorView());
		touch(guide.findViewById(R.id.guide_1_skip));
		assertTrue(guide.isFinishing());
		// Drops the head of the application's started queue so that the next read yields the
		// activity the splash starts once it gets the guide's result.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Hands the guide's own result code back to the splash, as the system does when the guide
		// finishes.
		shadowOf(splash).receiveResult(welcome.intent, shadowOf(guide).getResultCode(), null);
		Intent toMain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();

		// The update dialog appears some time after MainActivity starts, so the clock runs until
		// one is showing.
		SplashTest.advanceUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog update = ShadowDialog.getLatestDialog();
		assertControlsOnScreen(update.getWindow().getDecorView());
		touch(update.findViewById(R.id.cancel_special));
		assertTrue(!update.isShowing());

		ViewPager pages = (ViewPager) main.findViewById(R.id.vp_view);
		// Index i must equal the page the tab selects: the third label must leave the pager on
		// page 2.
		String[] tabs = {"发现", "频道", "榜单", "我的"};
		for (int i = 0; i < tabs.length; i++) {
			touch(DiscoveryTest.text(main.findViewById(R.id.tabs), tabs[i]));
			assertEquals(tabs[i], i, pages.getCurrentItem());
			// A tab's page loads content from the stub server; settle waits for the client's
			// executor to empty and the looper to idle before layout is checked.
			TestServer.settle();
			// The page check in assertControlsOnScreen compares child left edges with the pager's
			// scroll offset, which is right only once the smooth scroll has ended.
			frames(main.getWindow().getDecorView());
			assertControlsOnScreen(main.getWindow().getDecorView());
		}
		touch(main.findViewById(R.id.login_button));
		assertNotNull("the login button opens a screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		touch(main.findViewById(R.id.iv_search));
		assertEquals(SearchActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/** A finger on the middle of the view, as the screen hands it on from its window. */
	private static void touch(View view) {
		// Checking first keeps a touch from going to a hidden or clipped control, where it would
		// land on whatever covers that point.
		assertOnScreen(view);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Window coordinates of the centre: a 100 x 40 view at 20,300 gets x 70, y 320.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Dispatching from the root lets parents hit-test and intercept as for a real finger, so a
		// view lying over the control would take the touch instead.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A View posts its click on ACTION_UP rather than running it at once, so the looper is
		// idled to run the listener.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws frames as a screen does, so the pager's smooth scroll runs to its end. */
	private static void frames(View root) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// Sixty frames of 16 ms advance the clock by 960 ms in all, each followed by a draw on the
		// one reused bitmap.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			root.draw(canvas);
		}
	}

	private static void assertOnScreen(View view) {
		assertNotNull(view);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		Rect shown = new Rect();
		String where = name(view) + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
		assertTrue(where + " is not shown", view.isShown());
		assertTrue(where + " has 0 px", view.getWidth() > 0 && view.getHeight() > 0);
		// The visible rect must match the full size: a view 40 px tall with 10 px cut off by the
		// screen or a parent gives a 30 px rect and fails.
		assertTrue(where + " is off the screen", view.getGlobalVisibleRect(shown)
				&& shown.width() == view.getWidth() && shown.height() == view.getHeight());
	}

	/** Each control and text outside scrolling and pulled views, and on the pager's page in view, lies whole on the screen. */
	private static void assertControlsOnScreen(View view) {
		// Lists, scroll views and pull-to-refresh containers are skipped with all their children,
		// since those children can lie beyond the visible area and are reached by scrolling.
		if (view.getVisibility() != View.VISIBLE || view instanceof AdapterView || view instanceof ScrollView
				|| view instanceof HorizontalScrollView || view instanceof RecyclerView || view instanceof PullToRefreshBase) {
			return;
		}
		// && binds tighter than ||, so a view is checked if it has a click listener, or if it is a
		// TextView with non-empty text.
		if (view.hasOnClickListeners() || view instanceof TextView && ((TextView) view).getText().length() > 0) {
			assertOnScreen(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				// Inside a ViewPager only the page in view is walked: with 360 px pages and
				// scrollX 720, only the child laid out at left 720 passes.
				if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
					assertControlsOnScreen(child);
				}
			}
		}
	}

	private static String name(View view) {
		// Gives failure messages the view's resource entry name, or its class's simple name when
		// it has no id.
		return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
				: view.getResources().getResourceEntryName(view.getId());
	}
}
