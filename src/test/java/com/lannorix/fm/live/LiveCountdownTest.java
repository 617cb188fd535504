/*
 * Sets up a live channel in a programme gap before the class runs. It removes the 09:00 programme
 * from the third live entry of the stubbed catalogue and writes the result to a temporary file
 * named by stubserver.catalogue. It then shifts the JVM's default zone so the local clock reads
 * 10:05 and enables real service binding. The first test opens channel 3 and checks that its
 * countdown drops by exactly one second per second of looper time. The second test switches from
 * channel 1 back to channel 3 and counts stop commands across two polled details, expecting
 * exactly one. localTimeOfDay is also used by LivePlayerTest.
 */
package com.lannorix.fm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.LiveActivity;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.module.Play.LivePlayerActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model2.LiveChannel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A real live channel whose next programme has not started yet counts down to it, one tick a second. */
@RunWith(RobolectricTestRunner.class)
public class LiveCountdownTest {
	/**
	 * The served catalogue, except that the real live channel (3) has no programme from 09:00 to 17:00, and the
	 * local clock of this JVM (server and app alike) reads 10:05, inside that gap.
	 */
	@BeforeClass
	public static void realLiveChannelInAScheduleGap() throws Exception {
		// The path is relative to the working directory.
		JsonObject cat = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/catalogue.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		// Index 2 is the third live entry, the channel with id 3.
		JsonArray programmes = cat.getAsJsonArray("live").get(2).getAsJsonObject().getAsJsonArray("programmes");
		// The assertion makes a reordered catalogue fail here rather than later with a confusing
		// countdown.
		assertEquals("09:00", programmes.remove(2).getAsJsonObject().get("start").getAsString());
		File file = File.createTempFile("catalogue", ".json");
		// The file is removed only when the JVM exits, so it outlives this class's tests.
		file.deleteOnExit();
		Files.write(file.toPath(), cat.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("stubserver.catalogue", file.getPath());
		// 10 × 3,600,000 + 300,000 = 36,300,000 ms, which is 10:05. The previous zone returned
		// here is not restored.
		localTimeOfDay(10 * 3_600_000L + 300_000, "gap");
		System.setProperty("robolectric.bindRealServices", "true");
	}

	/** Sets this JVM's zone so that its local clock (server and app alike) now reads that time of day; answers the zone before. */
	static TimeZone localTimeOfDay(long millis, String name) {
		// The old zone is returned so a caller can restore it, as LivePlayerTest does in a finally
		// block.
		TimeZone before = TimeZone.getDefault();
		// currentTimeMillis counts from midnight UTC, so sinceMidnight is the UTC time of day.
		long day = 86_400_000L, sinceMidnight = System.currentTimeMillis() % day;
		// Adding a day before % keeps the offset in [0, day). At UTC 03:00 (10,800,000), aiming
		// for 10:05 gives +25,500,000 (+7:05). At UTC 20:00 the offset is +50,700,000 (+14:05),
		// which reads 10:05 on the next date.
		TimeZone.setDefault(new SimpleTimeZone((int) ((millis - sinceMidnight + day) % day), name));
		return before;
	}

	static int secondsLeft(TextView time) {
		// The pattern requires the hours to be exactly 6 (10:05 to 17:00 is 6h55m), and the dots
		// match any character. Only minutes and seconds are returned, so "54分59秒" gives 54×60+59 =
		// 3299.
		Matcher m = Pattern.compile("还有6小时(\\d+)分(\\d+)秒,发布马上开始...").matcher(time.getText());
		// The actual text is used as the failure message when the pattern does not match.
		assertTrue(time.getText().toString(), m.matches());
		return Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
	}

	@Test
	public void aRealLiveChannelBeforeItsNextProgrammeCountsDownToIt() {
		// The server is started inside the test, after the catalogue property has been set.
		TestServer.start();
		LiveActivity list = Robolectric.buildActivity(LiveActivity.class).setup().get();
		ListView channels = ((PullToRefreshListView) list.findViewById(R.id.pullListView)).getRefreshableView();
		// Four rows are needed because positions run one ahead of channels, so position 3 is
		// channel 3.
		TestServer.waitFor(() -> channels.getAdapter().getCount() >= 4);
		channels.performItemClick(null, 3, 0);
		// Robolectric only records the started activity, so the test builds the player from that
		// intent itself.
		Intent started = shadowOf(list).getNextStartedActivity();
		LivePlayerActivity live = Robolectric.buildActivity(LivePlayerActivity.class, started).setup().get();
		TextView time = (TextView) live.findViewById(R.id.tvTime);
		TestServer.waitFor(() -> time.getText().length() > 0);
		int left = secondsLeft(time);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The comparison uses total seconds, so crossing a minute boundary, such as 54:00 to 53:59
		// (3240 to 3239), still counts as a drop of exactly one.
		TestServer.waitFor(() -> secondsLeft(time) != left);
		assertEquals(left - 1, secondsLeft(time));
	}

	@Test
	public void aRealLiveChannelBeforeItsProgrammeStopsTheOldPlayerOnce() {
		TestServer.start();
		// Every data source reports a 60,000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		LannoRixApplication app = LannoRixApplication.getInstance();
		// The wait holds until the Application has bound the player service and holds its binder.
		TestServer.waitFor(() -> app.getPlayerBinder() != null);
		LiveActivity list = Robolectric.buildActivity(LiveActivity.class).setup().get();
		ListView channels = ((PullToRefreshListView) list.findViewById(R.id.pullListView)).getRefreshableView();
		TestServer.waitFor(() -> channels.getAdapter().getCount() >= 4);
		channels.performItemClick(null, 1, 0);
		LivePlayerActivity live = Robolectric.buildActivity(LivePlayerActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// channel 1 plays; the previous channel (3, the last) has not started its programme yet
		TestServer.waitFor(() -> {
			// Started-service intents are forwarded to the bound service until channel 1's album
			// is the one loaded.
			for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
				if (NewPlayerService.class.getName().equals(i.getComponent().getClassName())) {
					app.getPlayerBinder().getService().onStartCommand(i, 0, 0);
				}
			}
			return app.getPlayerBinder().getAlbum() != null && app.getPlayerBinder().getAlbum().getId() == 1;
		});
		// Previous from channel 1 wraps around to channel 3, the last in the list. The assertion
		// that follows confirms that index 2 holds it.
		live.findViewById(R.id.last_btn).performClick();
		assertEquals(3, app.liveChannels.get(2).getId());
		// A one-element array lets the lambdas add to the count, since captured locals must be
		// effectively final.
		int[] stops = new int[1];
		TextView time = (TextView) live.findViewById(R.id.tvTime);
		TestServer.waitFor(() -> {
			// From here on, intents are only counted and are not delivered. Any intent with action
			// "action_stop" counts, whatever component it names.
			for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
				stops[0] += "action_stop".equals(i.getAction()) ? 1 : 0;
			}
			return time.getText().length() > 0;
		});
		// the next poll (3 s on) brings a new detail of the channel; the player stopped for the first one stays stopped
		LiveChannel channel = app.liveChannels.get(2);
		// The detail object is remembered so the later wait can tell, by reference, when a new
		// detail replaces it.
		Object detail = channel.getRealLiveDetail();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The wait holds until a different, non-null detail object arrives, that is, until a later
		// poll has landed.
		TestServer.waitFor(() -> channel.getRealLiveDetail() != null && channel.getRealLiveDetail() != detail);
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			stops[0] += "action_stop".equals(i.getAction()) ? 1 : 0;
		}
		// Exactly one stop across the first detail and the later one.
		assertEquals(1, stops[0]);
	}
}
