/*
 * Shows the player's current play queue as a tappable list, with an album header holding the
 * cover, title, source, a download-all button and a subscribe toggle. onCreate copies the queue's
 * tracks and album into fields once, and the adapter, the download buttons and the subscribe
 * button all read those fields. Tapping a row moves the queue to that position, resumes playback
 * and closes the screen with RESULT_OK. Subscribing needs a user with a token; without one, a
 * dialog leads to the login screen, and a successful login (request code 123) refreshes the user
 * and reloads the album, as onResume also does.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.PlaylistAdapter;
import com.lannorix.fm.business.playback.PlayQueue;
import com.lannorix.fm.business.playback.UserProfile;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.util.DialogUtils;
import com.lannorix.fm.util.ImageLoader;
import com.lannorix.fm.util.StringUtils;
import com.lannorix.fm.util.TitleBar;
import com.lannorix.fm.util.TitleBarStyle;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerEngine;

import java.util.ArrayList;

public class PlayListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;
	Album currentAlbum;
	PlayQueue playQueue;
	private ImageView coverView;
	private TextView albumTitleView;
	private TextView separatorView;
	TextView sourceView;
	Button concernButton;
	private Button downloadButton;
	/**
	 * Filled once from the play queue in onCreate and handed to the adapter as its backing list;
	 * downloadAllTracks walks the same list, casting each entry to Track.
	 */
	ArrayList tracks = new ArrayList();
	/**
	 * onCreate overwrites this with the queue's start index, so the default 1 holds only when
	 * there is no queue; any value other than 0 or 1 leaves the header as the album check set it.
	 */
	private int viewMode = 1; // 0:列表+专辑; 1:列表
	PlayerEngine playerManager;
	PlaylistAdapter trackAdapter;
	private TitleBar titleBar;
	LannoRixApplication app;
	private ImageLoader imageLoader;
	/**
	 * 当前用户
	 */
	UserProfile currentUser;
	/**
	 * Given to the adapter as its download click listener, so per-row downloads bypass onClick and
	 * its network check.
	 */
	private View.OnClickListener trackClickListener = new TrackClickListener(this);

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_download:
			// Network type 2 or 3 is treated as mobile, matching the dialog's strings; on such a
			// network without mobile-data permission the user must confirm before
			// DownloadConfirmListener starts anything, otherwise downloads start at once.
			if ((app.getNetworkType() == 3
					|| app.getNetworkType() == 2) && !app.isMobileDataAllowed()) {
				DialogUtils.showDialog(this,
						getString(R.string.now_is_mobile_network_title),
						getString(R.string.now_is_mobile_network_message),
						getString(R.string.btn_keep_downloading),
						getString(R.string.now_is_mobile_network_hint),
						new DownloadConfirmListener(this));
			} else {
				downloadAllTracks();
			}
			break;
		case R.id.btn_concern:
			// A profile with an empty token counts the same as no profile: both lead to the login
			// prompt instead of a server call.
			if(currentUser == null||StringUtils.isEmpty(currentUser.getToken())){
				DialogUtils.showDialog(this,
						getString(R.string.concern_login_title),
						getString(R.string.concern_login_message),
						getString(R.string.concern_login_button),
						getString(R.string.concern_login_hint),
						new ConcernLoginListener(this));
			}else{
				// When a queue exists, its album replaces the field before the toggle, so the
				// subscribe state is read from the queue's album.
				if(playQueue!=null){
					// 重新获取当前专辑
					currentAlbum = playQueue.getAlbum();
				}
				if(currentAlbum!=null){
					// The call follows the album's current flag: a subscribed album is
					// unsubscribed and vice versa, and the boolean handed to ConcernCallback is
					// true only for the subscribe call.
					if(currentAlbum.isSubscribed()){
						ApiClientProvider.getClient().unsubscribeAlbum(this, currentAlbum.getId(), new ConcernCallback(this, false));
					}else{
						ApiClientProvider.getClient().subscribeAlbum(this, currentAlbum.getId(), new ConcernCallback(this, true));
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The download service takes one track per add request (type 6), so each listed track goes in
	 * its own intent. With an empty track list nothing is sent and no toast shows.
	 */
	final void downloadAllTracks() {
		if (tracks != null && tracks.size() > 0) {
			for (Object track : tracks) {
				startService(downloadIntent(this, (Track) track, currentAlbum));
			}
			Toast.makeText(this, getString(R.string.toast_will_start_download), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Builds the add request used by both single and bulk downloads: a fixed action, type 6, and
	 * the track and album as extras; album is null when the queue had none.
	 */
	static Intent downloadIntent(PlayListActivity activity, Track track, Album album) {
		Intent intent = new Intent(activity, DownloadService.class);
		intent.setAction("duotinfm.download.service.action");
		intent.putExtra("type", 6);
		intent.putExtra("data_track", track);
		intent.putExtra("data_album", album);
		return intent;
	}

	/**
	 * 下载单个节目
	 */
	static void downloadTrack(PlayListActivity activity, Track track) {
		// Uses the activity's current album for the intent, and the toast shows before the service
		// is started.
		Intent intent = downloadIntent(activity, track, activity.currentAlbum);
		Toast.makeText(activity, activity.getString(R.string.toast_will_start_download_track), Toast.LENGTH_SHORT)
				.show();
		activity.startService(intent);
	}

	/**
	 * 跳转到登录界面,结果在onActivityResult中处理
	 */
	static void startLoginForConcern(PlayListActivity activity) {
		// Request code 123 is the one onActivityResult checks to reload the album after login.
		activity.startActivityForResult(new Intent(activity, UnionLoginActivity.class), 123);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app = LannoRixApplication.getInstance();
		Bitmap errBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.album_bg);
		imageLoader = new ImageLoader(errBitmap);
		
		// The queue is read once here; later changes to the player's queue are not copied into
		// tracks or currentAlbum.
		playerManager = LannoRixApplication.getInstance().getPlayerControl();
		playQueue = playerManager.getPlaylist();
		if (playQueue != null) {
			tracks.addAll(playQueue.getTracks());
			currentAlbum = playQueue.getAlbum();
			viewMode = playQueue.getStartIndex();
		}
		View root = findViewById(android.R.id.content);
		root.setBackgroundResource(R.color.bg_color);
		setContentView(R.layout.activity_playlist);
		titleBar = new TitleBar(this, TitleBarStyle.Back_Title, getTitle(), 0, 0);
		listView = (ListView) findViewById(R.id.listView);
		// The adapter shares the tracks list, so it shows exactly what was copied from the queue
		// above.
		trackAdapter = new PlaylistAdapter(this, tracks);
		trackAdapter.setDownloadClickListener(trackClickListener);
		listView.setAdapter(trackAdapter);
		listView.setOnItemClickListener(this);
		coverView = (ImageView) findViewById(R.id.iv_cover);
		albumTitleView = (TextView) findViewById(R.id.tv_album_title);
		separatorView = (TextView) findViewById(R.id.tv_separator);
		sourceView = (TextView) findViewById(R.id.tv_album_source);
		downloadButton = (Button) findViewById(R.id.btn_download);
		concernButton = (Button) findViewById(R.id.btn_concern);
		
		downloadButton.setOnClickListener(this);
		concernButton.setOnClickListener(this);
		
		if (currentAlbum != null) {
			albumTitleView.setText(currentAlbum.getTitle());
			separatorView.setText(" ："); 
			// A missing podcaster or real name leaves the source label as just the prefix with an
			// empty name.
			String source = currentAlbum.getPodcaster() == null ? null : currentAlbum.getPodcaster().getRealName();
			sourceView.setText("来源："+(source==null?"":source));
			// The button label is set from the album's subscribed flag at creation; later changes
			// depend on the callbacks started from onClick and loadAlbum.
			concernButton.setText(currentAlbum.isSubscribed()?"取消关注":"关    注");
			String imageUrl = currentAlbum.getImageUrl();
			// An empty image URL gets the system info icon; otherwise the loader fetches the
			// cover, with the album_bg bitmap from above as its error image.
			if(StringUtils.isEmpty(imageUrl)){
				coverView.setImageResource(android.R.drawable.ic_dialog_info);
			}else{
				imageLoader.displayImage(imageUrl,coverView);
			}
			findViewById(R.id.layout_album_info).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_album_actions).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layout_album_info).setVisibility(View.GONE);
			findViewById(R.id.layout_album_actions).setVisibility(View.GONE);
		}
		
		// Runs after the album check, so for modes 0 and 1 it decides the final visibility: mode 1
		// hides the header even when an album exists, mode 0 shows it even when none does.
		if (viewMode == 1) {
			findViewById(R.id.layout_album_info).setVisibility(View.GONE);
			findViewById(R.id.layout_album_actions).setVisibility(View.GONE);
		} else if (viewMode == 0) {
			findViewById(R.id.layout_album_info).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_album_actions).setVisibility(View.VISIBLE);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Setting the index before resume makes playback continue at the tapped row; without a
		// player the screen still closes with RESULT_OK.
		if (playerManager != null) {
			if (playQueue != null) {
				playQueue.setCurrentIndex(position);
			}
			playerManager.resume();
		}
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the login started by startLoginForConcern uses 123; a cancelled or failed login
		// leaves the user and album untouched.
		if(requestCode==123){
			switch(resultCode){
				case android.app.Activity.RESULT_OK:
					currentUser = app.getUserProfile();
					loadAlbum();
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		// Refreshing the user on each resume keeps the token check in onClick current after the
		// user logs in or out elsewhere.
		if(app!=null){
			currentUser = app.getUserProfile();
		}
		if(currentAlbum!=null){
			loadAlbum();
		}
		super.onResume();
	}

	/** Asks the server for the album again; the answer refreshes its concern state and the button. */
	final void loadAlbum() {
		// Requests page 1 of the album's tracks in the album's own sort order;
		// AlbumConcernStateCallback receives the answer.
		if (currentAlbum != null) ApiClientProvider.getClient().loadAlbumTracks(this, currentAlbum.getId(), 1, currentAlbum.getSortType(), null,
				new AlbumConcernStateCallback(this));
	}
}
