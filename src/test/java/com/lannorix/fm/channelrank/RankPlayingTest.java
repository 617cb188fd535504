/*
 * Checks that the track rank list colours the playing track's row brightOrange and leaves the
 * other rows at their earlier colour. Robolectric is told to bind real services, so the
 * Application's player binder belongs to a running NewPlayerService. Services that the tap starts
 * are handed to that service by hand.
 */
package com.lannorix.fm.channelrank;

import static com.lannorix.fm.discovery.DeepLinkTest.link;
import static com.lannorix.fm.discovery.DiscoveryTest.tap;
import static com.lannorix.fm.discovery.DiscoveryTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A rank list marks the track that plays; the Application binds the real player service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class RankPlayingTest {

	@BeforeClass
	public static void bindRealServices() {
		// Set before any test in the class builds the application, so the Application's bind to
		// the player service is carried out.
		System.setProperty("robolectric.bindRealServices", "true");
	}

	@Test
	public void thePlayingTrackIsHighlighted() throws Exception {
		TestServer.start();
		// Every media source reports a 60000 ms duration and no preparation delay, so playback can
		// begin.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		LannoRixApplication app = LannoRixApplication.getInstance();
		// The Application binds the player service; the test waits until the binder is available.
		TestServer.waitFor(() -> app.getPlayerBinder() != null);
		Activity ranks = link("lannorix://forward/rank/content/day", "节目榜", "边城片段");
		TextView row = (TextView) text(ranks.getWindow().getDecorView(), "边城片段");
		// The row's colour before anything plays, compared later against another row.
		int black = row.getCurrentTextColor();
		tap(row);
		// Robolectric only records started services, so the loop drains the queue and passes each
		// NewPlayerService intent to the bound service's onStartCommand.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			if (NewPlayerService.class.getName().equals(i.getComponent().getClassName())) {
				app.getPlayerBinder().getService().onStartCommand(i, 0, 0);
			}
		}
		int orange = ranks.getResources().getColor(R.color.brightOrange);
		TestServer.waitFor(() -> ((TextView) text(ranks.getWindow().getDecorView(), "边城片段")).getCurrentTextColor() == orange);
		// The row that is not playing keeps the colour the playing row had before the tap.
		assertEquals(black, ((TextView) text(ranks.getWindow().getDecorView(), "撒马尔罕")).getCurrentTextColor());
	}
}
