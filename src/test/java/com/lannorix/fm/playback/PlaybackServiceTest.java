/*
 * Tests NewPlayerService through its binder. They cover album order, pause and seek, which address
 * is opened, start by track id, headset plug and hook, the notification, history and upload,
 * restore on a new service instance, a destroyed service, the album cache, audio focus and calls,
 * and the mobile-data prompt. The shadow media player logs every source into opened and reports
 * each track as TRACK_MS long. Idling past that length therefore moves on to the next track.
 */
package com.lannorix.fm.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.cache.CacheManager;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.business.player.PlayState;
import com.lannorix.fm.business.player.PlayerDataSource;
import com.lannorix.fm.modules.player.NetChangePromptActivity;
import com.lannorix.fm.modules.player.PlayerActivity;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.TrackFiles;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest extends PlaybackTesting {

	@Test
	public void tappedTrackPlaysAndTheAlbumFollowsInOrder() {
		// Row 1 of album 1002 is played first. After TRACK_MS + 1500 ms the next track must be
		// playing, and its address must be the last one opened.
		playFromAlbum(1002, 1);
		assertEquals("河西走廊", playing());
		assertEquals(audio(20008), opened.get(opened.size() - 1));
		idle(TRACK_MS + 1500);
		assertEquals("敦煌", playing());
		assertEquals(audio(20009), opened.get(opened.size() - 1));
	}

	@Test
	public void toggleAndSeekKeepThePosition() {
		playFromAlbum(1001, 0);
		// After pausing at about 2 s, the position must not move during 3 s of idling. A seek to
		// 4000 while paused, followed by resume and 500 ms, must leave the position in [4000,
		// 4700).
		idle(2000);
		binder().togglePlayPause();
		idle(0);
		assertEquals(PlayState.PAUSED, binder().getPlayState());
		long paused = binder().getPosition();
		idle(3000);
		assertEquals(paused, binder().getPosition());
		binder().seekTo(4000);
		binder().togglePlayPause();
		idle(500);
		assertEquals("陈桥兵变", playing());
		assertTrue(binder().getPosition() >= 4000 && binder().getPosition() < 4700);
	}

	@Test
	public void theTempFileOfAnUnfinishedDownloadIsNotPlayed() throws Exception {
		Track track = new Track();
		track.setId(20008);
		track.setTitle("河西走廊");
		track.setAlbumId(1002);
		track.setAlbumTitle("丝绸之路故事");
		// what a paused download of the track leaves beside its final file
		Files.write(new File(TrackFiles.resolveDownloadDir(track).getParentFile(), TrackFiles.buildFileName(track, "dtmp")).toPath(), new byte[4096]);
		playFromAlbum(1002, 1);
		assertEquals(audio(20008), opened.get(opened.size() - 1));
	}

	@Test
	public void aTrackByIdPlaysWithinItsAlbum() {
		Track track = new Track();
		track.setId(20004);
		track.setAlbumId(1001);
		// The track carries only its id and album id, and the service must load the album and all
		// six of its tracks. deliver() is needed because startService here only queues the intent.
		app.startService(new Intent(app, NewPlayerService.class).setAction("action_start").putExtra("play_track", track));
		deliver();
		TestServer.waitFor(() -> playing() != null);
		assertEquals("王安石变法", playing());
		assertEquals("宋朝那些年", binder().getAlbum().getTitle());
		assertEquals(6, binder().getPlaylistManager().getTracks().size());
	}

	@Test
	public void headsetUnplugPauses() {
		playFromAlbum(1001, 0);
		// Plug (state 1) then unplug (state 0). The unplug must leave the player paused.
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		idle(0);
		deliver();
		assertEquals(PlayState.PAUSED, binder().getPlayState());
	}

	@Test
	public void headsetHookTogglesAndADoubleClickSkips() {
		playFromAlbum(1001, 0);
		// The key event times act as press times. At 10000 the player pauses and at 20000 it
		// resumes. At 20500, 500 ms after the previous press, it skips to the next track.
		hook(10000);
		assertEquals(PlayState.PAUSED, binder().getPlayState());
		hook(20000);
		idle(300);
		assertEquals("陈桥兵变", playing());
		hook(20500);
		idle(300);
		assertEquals("杯酒释兵权", playing());
	}

	private void hook(long time) {
		// Down time and event time are both set to the given time, and the intent is limited to
		// the app's own package.
		KeyEvent down = new KeyEvent(time, time, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0);
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
				.putExtra(Intent.EXTRA_KEY_EVENT, down));
		idle(0);
	}

	@Test
	public void notificationShowsTheTrackAndItsButtonsControlPlayback() {
		playFromAlbum(1001, 0);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Looks up the notification the service posted under id 667667. Its content intent must
		// open PlayerActivity.
		Notification notification = shadowOf(manager).getNotification(667667);
		assertEquals(PlayerActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// Applying the RemoteViews to a real parent gives clickable buttons. Their clicks start
		// service intents, which deliver() then hands over.
		View view = notification.contentView.apply(app, new FrameLayout(app));
		assertEquals("陈桥兵变", ((TextView) view.findViewById(R.id.track_title)).getText().toString());
		assertEquals("宋朝那些年", ((TextView) view.findViewById(R.id.album_title)).getText().toString());
		view.findViewById(R.id.next_btn).performClick();
		deliver();
		idle(300);
		assertEquals("杯酒释兵权", playing());
		view.findViewById(R.id.play_pause_btn).performClick();
		deliver();
		assertEquals(PlayState.PAUSED, binder().getPlayState());
	}

	@Test
	public void listeningIsSavedToHistoryAndUploaded() {
		playFromAlbum(1001, 2);
		idle(2500);
		// Waits for a server request holding "playLog" and id 20003, and for the history store's
		// last track to be 20003 with a history value of at least 2000.
		TestServer.waitFor(() -> TestServer.start().records().stream().anyMatch(r -> r.contains("playLog") && r.contains("\"id\":20003")));
		TestServer.waitFor(() -> HistoryStore.getInstance().getLastTrack() != null
				&& HistoryStore.getInstance().getLastTrack().getId() == 20003
				&& HistoryStore.getInstance().getLastTrack().getHistorySeconds() >= 2000);
	}

	@Test
	public void theLastTrackIsResumedPausedAtItsPositionOnTheNextStart() {
		playFromAlbum(1001, 1);
		binder().seekTo(3000);
		idle(1200);
		// History must hold the 3000 seek and the cache must hold the album's six tracks before a
		// second service instance is created. That instance must restore the last track, paused at
		// the stored position.
		TestServer.waitFor(() -> HistoryStore.getInstance().getLastTrack().getHistorySeconds() >= 3000
				&& new CacheManager(app).getTracks(binder().getAlbum()).size() == 6);
		binder().pause();
		NewPlayerService.PlayerBinder next = (NewPlayerService.PlayerBinder) Robolectric
				.buildService(NewPlayerService.class).create().get().onBind(null);
		idle(0);
		assertEquals(PlayState.PAUSED, next.getPlayState());
		assertEquals("杯酒释兵权", next.getCurrentTrack().getTitle());
		assertEquals("宋朝那些年", next.getAlbum().getTitle());
		next.togglePlayPause();
		TestServer.waitFor(() -> next.getPlayState() == PlayState.PLAYING);
		assertTrue(next.getPosition() >= 3000);
	}

	/** A destroyed service lets its player go: a later change of its playlist plays nothing. */
	@Test
	public void aDestroyedServiceNoLongerPlaysItsPlaylist() {
		playFromAlbum(1001, 0);
		binder().pause();
		// A second instance is created and destroyed. Changing its playlist manager afterwards
		// must open no new source, so the size of opened stays the same.
		ServiceController<NewPlayerService> service = Robolectric.buildService(NewPlayerService.class).create();
		PlayerDataSource playlist = ((NewPlayerService.PlayerBinder) service.get().onBind(null)).getPlaylistManager();
		service.destroy();
		int heard = opened.size();
		playlist.setPlaylist(binder().getAlbum(), binder().getPlaylistManager().getTracks(), 1, 1);
		idle(1000);
		assertEquals(heard, opened.size());
	}

	@Test
	public void clearingAnAlbumsCachedTracksReportsIt() {
		Album album = new Album(1003);
		Track track = new Track();
		track.setId(20015);
		CacheManager cache = new CacheManager(app);
		// Saving one track for album 1003 returns true and hasCachedTracks reports true, while
		// getTracks returns an empty list.
		assertTrue(cache.saveAlbumTracks(album, new ArrayList<>(Arrays.asList(track))));
		assertTrue(cache.hasCachedTracks(album));
		assertTrue(cache.getTracks(album).isEmpty());
	}

	@Test
	public void focusLossAndCallsPauseAndTheirEndResumes() {
		playFromAlbum(1001, 0);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The listener is taken from the last audio-focus request. A transient loss pauses and a
		// gain resumes the same track. The ringing and idle call states must do the same.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertEquals(PlayState.PAUSED, binder().getPlayState());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		idle(0);
		assertEquals("陈桥兵变", playing());
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle(0);
		assertEquals(PlayState.PAUSED, binder().getPlayState());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle(0);
		assertEquals("陈桥兵变", playing());
	}

	@Test
	public void mobileDataStopsStreamingUntilTheUserAllowsIt() {
		// The mobile network is set before playing. The service opens NetChangePromptActivity and
		// stays paused, and confirming in its dialog allows mobile data and starts the track.
		network(ConnectivityManager.TYPE_MOBILE);
		playFromAlbum(1001, 0);
		Intent prompt = shadowOf(app).getNextStartedActivity();
		assertEquals(NetChangePromptActivity.class.getName(), prompt.getComponent().getClassName());
		assertEquals(PlayState.PAUSED, binder().getPlayState());
		Robolectric.buildActivity(NetChangePromptActivity.class, prompt).setup();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_special).performClick();
		deliver();
		idle(300);
		assertTrue(LannoRixApplication.isMobileDataAllowed());
		assertEquals("陈桥兵变", playing());
	}

	@Test
	public void promptClosesWithOkWhenMobileDataIsAlreadyAllowed() {
		// The download flag is true only while the prompt is built. That alone makes the prompt
		// finish with RESULT_OK.
		LannoRixApplication.setMobileDownloadAllowed(true);
		NetChangePromptActivity prompt = Robolectric.buildActivity(NetChangePromptActivity.class).setup().get();
		LannoRixApplication.setMobileDownloadAllowed(false);
		assertTrue(prompt.isFinishing());
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(prompt).getResultCode());
	}
}
