/*
 * Checks under Robolectric that the app's outside libraries work against a test server started
 * once for the class. Gson reads back the splash ad the app cached in preferences. The image
 * loader's memory cache must hold the very bitmap shown in the channel tab. A FadeImageView's
 * alpha must rise from a mid value to full. A downward drag on the rank list must start a refresh
 * that later ends. Each test builds its own screen, and the TestServer.waitFor calls hold each
 * test until the asynchronous work shows up in the views.
 */
package com.lannorix.fm.libraries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.SplashActivity;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.common.widget.FadeImageView;
import com.lannorix.fm.modules.home.channel.ChannelFragment;
import com.lannorix.fm.testing.TestServer;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The outside libraries doing their work inside the app: JSON, image loading, animation, pull-to-refresh. */
@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {

	@BeforeClass
	public static void server() {
		// This runs once, before any test in the class, because it is a static @BeforeClass
		// method.
		TestServer.start();
	}

	@Test
	public void jsonCarriesTheSplashAdThroughItsCache() {
		// The flag is written before the activity is built, so the splash sees it during setup.
		AppSettings.getPreferences("welcom").putBoolean("3.0.0_new_version_welcome", true).applyChanges();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TextView skip = splash.findViewById(R.id.tv_splash_skip_ad);
		// the countdown starts from the ad read back out of the cache (its showDuration, its image)
		TestServer.waitFor(() -> skip.getText().toString().equals("跳过 3"));
		// This parses what the app itself stored under "splashAd", so the assertions below check
		// the cached copy rather than the server's reply.
		JsonObject cached = JsonParser.parseString(AppSettings.getPreferences("welcom").getString("splashAd", "")).getAsJsonObject();
		assertEquals(1, cached.get("id").getAsInt());
		assertEquals(3, cached.get("showDuration").getAsInt());
		assertEquals("lannorix://forward/album/1011", cached.get("href").getAsString());
		// The cached firstImageUrl must equal the first entry of image_paths.
		assertEquals(cached.getAsJsonArray("image_paths").get(0).getAsString(), cached.get("firstImageUrl").getAsString());
	}

	@Test
	public void imagesLoadThroughTheImageLoaderIntoTheChannelTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The get() throws, and the test fails, if no ChannelFragment is attached after setup.
		View channelTab = main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof ChannelFragment).findFirst().get().getView();
		TestServer.waitFor(() -> {
			ImageView icon = channelTab.findViewById(R.id.iv_ico);
			// iv_ico may not exist until the tab's rows are filled, so a missing view counts as
			// not loaded yet.
			Drawable shown = icon == null ? null : icon.getDrawable();
			if (!(shown instanceof BitmapDrawable)) {
				return false;
			}
			Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
			MemoryCache cache = ImageLoader.getInstance().getMemoryCache();
			// The == comparison requires the exact cached Bitmap object, not an equal copy. The
			// key filter keeps only images under the server's "/media/image/" path.
			return cache.keys().stream().anyMatch(key -> key.contains("/media/image/") && cache.get(key) == bitmap);
		});
	}

	@Test
	public void aFadeImageViewFadesItsNewPictureIn() {
		// No activity is needed; the application context is enough to build the view.
		FadeImageView view = new FadeImageView(RuntimeEnvironment.getApplication());
		view.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// After 500 ms the alpha must lie strictly between 0.2 and 0.8, mid-fade. After a further
		// 600 ms (1100 ms in all) it must be exactly 1.
		assertTrue(view.getAlpha() > 0.2f && view.getAlpha() < 0.8f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(1f, view.getAlpha(), 0f);
	}

	@Test
	public void pullingTheRankListDownReloadsIt() {
		// Touch mode is set before the activity is built, so the list starts out in touch mode.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PullToRefreshListView list = main.findViewById(R.id.pullListView);
		TestServer.waitFor(() -> list.getRefreshableView().getAdapter().getCount() > 1);
		// The extra 100 ms lets the main-thread work queued by the load run before the gesture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		// The gesture goes down at y=10, moves in 40 px steps from y=40 to y=400 at t+40 through
		// t+400 ms, and lifts at t+500. That is a 390 px downward drag.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 400; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
		// The list must be refreshing right after the lift. The following wait then requires the
		// reload to finish.
		assertTrue(list.isRefreshing());
		TestServer.waitFor(() -> !list.isRefreshing());
	}
}
