package com.lannorix.fm.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.MoreListActivity;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.discovery.DiscoveryTest;
import com.lannorix.fm.launcher.LaunchRun;
import com.lannorix.fm.testing.TestServer;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app as the start command (pom.xml, exec-maven-plugin) starts it: with the JVM flags it passes. */
@RunWith(RobolectricTestRunner.class)
public class StartCommandTest {

	/** Before the Application is created: the start command's own -D flags that have a fixed value. */
	@BeforeClass
	public static void startCommandFlags() throws Exception {
		TestServer.start();
		String pom = new String(Files.readAllBytes(new File("pom.xml").toPath()), "UTF-8");
		Matcher flag = Pattern.compile("<argument>-D([^=<]+)=([^<$]*)</argument>")
				.matcher(pom.substring(pom.indexOf("<artifactId>exec-maven-plugin</artifactId>")));
		while (flag.find()) {
			System.setProperty(flag.group(1), flag.group(2));
		}
	}

	/** Runs the start command's launcher on a screen with extras and taps; answers the screen it ends on. */
	private static Activity launch(String activity, String extras, String clicks, int seconds) throws Exception {
		System.setProperty("launch.activity", activity);
		System.setProperty("launch.extras", extras);
		System.setProperty("launch.clicks", clicks);
		System.setProperty("launch.seconds", String.valueOf(seconds));
		System.setProperty("launch.screenshot", File.createTempFile("launch", ".png").getPath());
		new LaunchRun().run();
		return (Activity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
	}

	@Test
	public void aTrackPlayedFromTheFeedLinkShowsInTheMiniPlayer() throws Exception {
		// 今日单曲 as a push opens it: the player, then back to the main screen
		Activity main = launch(MainActivity.class.getName(),
				"fromPush=boolean:true,pushType=forward,forwardHref=lannorix://forward/content/20002", "iv_swipe", 8);
		assertEquals(NewPlayerService.class, LannoRixApplication.getInstance().getPlayerBinder().getService().getClass());
		TestServer.waitFor(() -> "杯酒释兵权".equals(((TextView) main.findViewById(R.id.tv_track)).getText().toString()));
		assertEquals("宋朝那些年", ((TextView) main.findViewById(R.id.tv_album)).getText().toString());
	}

	@Test
	public void aNumberInTheExtrasReachesTheScreenAsANumber() throws Exception {
		Activity more = launch(MoreListActivity.class.getName(), "categoryId=int:4", "", 1);
		TestServer.waitFor(() -> DiscoveryTest.text(more.getWindow().getDecorView(), "古典音乐十分钟") != null);
	}
}
