/*
 * Opens the podcaster and album screens through deep links and drives their share popup on each
 * platform. share waits out the popup's tap guard, clicks the screen's share button, then binds
 * cells straight from the popup grid's adapter, one position at a time, until a label matches, and
 * taps that cell. The popup must close after the tap, and the latest toast is returned as that
 * platform's outcome; copying a link is also checked on the clipboard. A TestServer is started
 * before each test.
 */
package com.lannorix.fm.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.business.share.SharePopup;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.util.DeepLinkRouter;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The share sheet as the podcaster and album screens open it, with each platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private Application app;

	@Before
	public void setUp() {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Routes the href from a bare host activity and returns the intent DeepLinkRouter started, so
	 * each screen opens with exactly the extras the router builds.
	 */
	private static Intent link(String href) {
		Activity host = Robolectric.setupActivity(Activity.class);
		DeepLinkRouter.handleDeepLink(host, href, "");
		return shadowOf(host).getNextStartedActivity();
	}

	/** Opens the sheet with the screen's share button and taps the platform with that label. */
	private String share(Activity screen, int button, String platform) {
		// the sheet ignores taps within a second (of real time) of the last one
		long last = System.currentTimeMillis();
		// Because the wait is in wall-clock time, each call to share takes just over a second.
		TestServer.waitFor(() -> System.currentTimeMillis() - last > 1000);
		screen.findViewById(button).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(SharePopup.getInstance().isShowing());
		// The grid is taken as the first child of the popup's content view.
		RecyclerView grid = (RecyclerView) ((ViewGroup) popup.getContentView()).getChildAt(0);
		RecyclerView.Adapter<RecyclerView.ViewHolder> cells = (RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter();
		for (int i = 0; i < cells.getItemCount(); i++) {
			// Each position gets a freshly created and bound holder of view type 0 rather than a
			// child read from a laid-out grid, and its item view is expected to be a TextView
			// holding the label.
			RecyclerView.ViewHolder cell = cells.createViewHolder(grid, 0);
			cells.bindViewHolder(cell, i);
			if (platform.equals(((TextView) cell.itemView).getText().toString())) {
				cell.itemView.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				// The popup closes after each platform tap, which lets the next call to share open
				// it again.
				assertFalse(SharePopup.getInstance().isShowing());
				return ShadowToast.getTextOfLatestToast();
			}
		}
		// Reached only when no bound cell carries the requested label.
		throw new AssertionError("no " + platform);
	}

	private static String clipboard() {
		return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Application.CLIPBOARD_SERVICE)).getText().toString();
	}

	@Test
	public void podcasterShareOnEachPlatform() {
		PodcastHomePageActivity page = Robolectric.buildActivity(PodcastHomePageActivity.class, link("lannorix://forward/podcast/101")).setup().get();
		// The share button becomes visible only once the podcaster data has loaded, so it is
		// awaited before sharing.
		TestServer.waitFor(() -> page.findViewById(R.id.share_btn).getVisibility() == View.VISIBLE);
		assertEquals("认证出错", share(page, R.id.share_btn, "新浪微博"));
		assertEquals("没有安装微信", share(page, R.id.share_btn, "微信好友"));
		assertEquals("没有安装微信", share(page, R.id.share_btn, "微信朋友圈"));
		assertEquals(app.getString(R.string.public_toast_share_fail), share(page, R.id.share_btn, "QQ好友"));
		assertEquals(app.getString(R.string.public_toast_share_fail), share(page, R.id.share_btn, "QQ空间"));
		assertEquals(app.getString(R.string.podcast_detail_copy_succeed), share(page, R.id.share_btn, "复制链接"));
		// The copied link must end with the podcaster id given in the deep link.
		assertTrue(clipboard().endsWith("/user_id/101"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void albumShareCopiesTheAlbumLink() {
		AlbumTrackListActivity album = Robolectric.buildActivity(AlbumTrackListActivity.class, link("lannorix://forward/album/1006")).setup().get();
		TestServer.waitFor(() -> album.findViewById(R.id.share) != null && album.findViewById(R.id.share).isShown());
		// the cover only in the disk cache: the share decodes it from its file
		String cover = TestServer.start().baseUrl() + "/media/image/a1006.png";
		TestServer.waitFor(() -> ImageLoader.getInstance().getDiskCache().get(cover) != null);
		ImageLoader.getInstance().clearMemoryCache();
		assertEquals(app.getString(R.string.podcast_detail_copy_succeed), share(album, R.id.share, "复制链接"));
		// The copied link must end with the album id given in the deep link.
		assertTrue(clipboard().endsWith("/album_id/1006"));
		assertEquals("没有安装微信", share(album, R.id.share, "微信好友"));
	}
}
