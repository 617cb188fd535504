/*
 * Robolectric tests for the mini player shown in MainActivity's fl_player container, using the
 * playback host from PlaybackTesting. Each test starts playback, builds MainActivity, waits until
 * the activity is bound and the mini player has its track view, then checks the texts, the
 * play/pause icon resource and the progress bar. It also checks that the player's buttons reach
 * the service binder.
 */
package com.lannorix.fm.playback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.business.player.PlayState;
import com.lannorix.fm.modules.player.PlayerActivity;
import com.lannorix.fm.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiniPlayerTest extends PlaybackTesting {

	/**
	 * Plays row 1 of album 1009 before MainActivity is built, then waits until the activity holds
	 * its player binder and the mini player has inflated its track view.
	 */
	private View miniPlayer() {
		playFromAlbum(1009, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View mini = main.findViewById(R.id.fl_player);
		TestServer.waitFor(() -> main.playerBinder != null && mini.findViewById(R.id.tv_track) != null);
		return mini;
	}

	private static int icon(View mini) {
		// The resource id the play/pause drawable was created from, which tells the playing icon
		// apart from the paused one.
		return shadowOf(((ImageView) mini.findViewById(R.id.btn_pause_or_play)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheAlbumTrackCoverAndProgressOfWhatPlays() {
		View mini = miniPlayer();
		String track = binder().getCurrentTrack().getTitle();
		assertEquals(track, ((TextView) mini.findViewById(R.id.tv_track)).getText().toString());
		assertEquals("街头小吃地图", ((TextView) mini.findViewById(R.id.tv_album)).getText().toString());
		assertEquals(R.drawable.btn_player_playing, icon(mini));
		String cover = binder().getCurrentTrack().getImageUrl();
		TestServer.waitFor(() -> app.getCachedAvatar(cover) != null);
		// A quarter of TRACK_MS is 15000 ms, so the bar should be near 100 * 15000 / 60000 = 25
		// percent. The check uses the real position, with a tolerance of 2.
		idle(TRACK_MS / 4);
		int progress = ((ProgressBar) mini.findViewById(R.id.pb_player_progress)).getProgress();
		assertEquals(100 * binder().getPosition() / TRACK_MS, progress, 2);
	}

	@Test
	public void playPauseNextAndUnfoldControlThePlayer() {
		View mini = miniPlayer();
		mini.findViewById(R.id.btn_pause_or_play).performClick();
		idle(0);
		assertEquals(PlayState.PAUSED, binder().getPlayState());
		assertEquals(R.drawable.btn_player_pause, icon(mini));
		mini.findViewById(R.id.btn_pause_or_play).performClick();
		TestServer.waitFor(() -> binder().getPlayState() == PlayState.PLAYING);
		String before = binder().getCurrentTrack().getTitle();
		mini.findViewById(R.id.btn_next).performClick();
		TestServer.waitFor(() -> playing() != null && !before.equals(playing()));
		assertEquals(playing(), ((TextView) mini.findViewById(R.id.tv_track)).getText().toString());
		// Clicking the root of the mini player must start PlayerActivity from the application
		// context.
		mini.findViewById(R.id.root).performClick();
		assertEquals(PlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTrackPushWithItsAlbumPlaysTheTrackAndTheMiniPlayerShowsIt() {
		// A push intent that names a track and its album. deliver() then hands the service intents
		// that MainActivity started to the running service.
		Intent push = new Intent(app, MainActivity.class).putExtra("fromPush", true).putExtra("pushType", "track")
				.putExtra("track_id", 20030).putExtra("album_id", 1006);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
		deliver();
		TestServer.waitFor(() -> binder().getCurrentTrack() != null && binder().getCurrentTrack().getId() == 20030);
		assertEquals("卡农", binder().getCurrentTrack().getTitle());
		TestServer.waitFor(() -> playing() != null);
		View mini = main.findViewById(R.id.fl_player);
		TestServer.waitFor(() -> mini.findViewById(R.id.tv_track) != null);
		assertEquals("卡农", ((TextView) mini.findViewById(R.id.tv_track)).getText().toString());
	}
}
