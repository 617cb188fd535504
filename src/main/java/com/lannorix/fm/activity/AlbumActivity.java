/*
 * Shows an album passed in the launching intent: its details fill the header views, and its tracks
 * load page by page into a list through LoadAlbumTracksTask, which gets the album id and a page
 * number. Pulling from the start reloads page 1. Pulling from the end, or tapping the row past the
 * last track, asks for currentPage + 1, and onLastItemVisible compares currentPage with the
 * album's page total to set the pull mode and footer. The tracks list is shared with the adapter
 * and is handed to the player binder when a track is tapped. Playing, bulk downloading and
 * following are gated by network type, user settings or login, and can show a confirm dialog
 * instead.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapter.TrackListAdapter;
import com.lannorix.fm.business.playback.UserProfile;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.fm.util.DialogUtils;
import com.lannorix.fm.util.ImageLoader;
import com.lannorix.fm.util.StringUtils;
import com.lannorix.fm.util.TitleBar;
import com.lannorix.fm.util.TitleBarStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * Shows one album with its track list. Its onRefresh and onLastItemVisible below page the tracks
 * and switch the list's pull modes.
 */
public class AlbumActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
		PullToRefreshBase.OnLastItemVisibleListener,PullToRefreshBase.OnRefreshListener{


	/**
	 * Its refreshable view is a ListView, which the code casts to each time it needs header,
	 * footer, divider or background calls.
	 */
	PullToRefreshListView listView;
	private TitleBar titleBar;
	TrackListAdapter adapter;
	/**
	 * Raw list of Track objects. The same instance is given to TrackListAdapter in onCreate and to
	 * the player binder in openPlayer, and it is indexed as list position minus 1.
	 */
	ArrayList tracks = new ArrayList();
	Album album;
	private ImageView coverView;
	private TextView titleView;
	private TextView labelView;
	private TextView descriptionView;
	TextView sourceView;
	private ImageView toggleIcon;
	private View expandButton;
	private Button downloadAllButton;
	Button subscribeButton;
	private View footerView;
	/**
	 * Read from the EXTRA_DATA_IS_NEW_ALBUM intent extra (default false) and used only as an
	 * adapter argument.
	 */
	private boolean isNewAlbum;
	/**
	 * Starts false, and each click on description_area flips it together with the description's
	 * visibility and arrow icon.
	 */
	private boolean expanded;
	private ImageLoader imageLoader;
	/**
	 * Built at field initialisation with this activity and passed to TrackListAdapter for the
	 * buttons inside track rows.
	 */
	private View.OnClickListener itemClickListener = new AlbumTrackButtonListener(this);
	LannoRixApplication app;
	UserProfile userInfo;
	/**
	 * Starts at 1, is package-visible, and is the page that end pulls step past. With currentPage
	 * 2, an end pull requests page 3.
	 */
	int currentPage = 1;

	/* 下载单个节目 */
	void downloadTrack(Track track) {

		String downloadLog = " downloadTrack mCurrentAlbum === " + album;

		// The toast is shown before the track is handed to the download manager, along with the
		// current album.
		Toast.makeText(this, getString(R.string.track_download_pending), Toast.LENGTH_SHORT).show();
		DownloadService.getManager(this).addDownload(track, album);
	}

	/* 绑定专辑信息到UI */
	private void bindAlbum(Album album) {

		// With a null album, none of the header views or the title bar are touched, so they keep
		// their layout contents.
		if (album != null) {

			titleBar.setTitle(album.getTitle());

			titleView.setText(album.getTitle());
			descriptionView.setText(album.getDescription());
			labelView.setText(" ：");
			// A missing podcaster still yields the "来源：" prefix, followed by an empty name.
			sourceView.setText("来源：" + (album.getPodcaster() == null ? "" : album.getPodcaster().getRealName()));
			// The label follows the album's subscribed flag, so it shows the action a tap on the
			// button would take.
			subscribeButton.setText(album.isSubscribed() ? "取消关注" : "关    注");

			String imageUrl = album.getImageUrl();
			String imageLog = "imageUrl getThum_image = " + imageUrl;

			// When StringUtils.isEmpty reports the URL as empty, the platform info icon replaces
			// the cover and no load is started.
			if (StringUtils.isEmpty(imageUrl)) {
				coverView.setImageResource(android.R.drawable.ic_dialog_info);
			} else {
				imageLoader.displayImage(imageUrl, coverView);
			}
		}

	}

	/* 跳转到播放行间 */
	void openPlayer(Track track) {

		// The track plays in the app's player service with the loaded tracks as its list; the
		// player screen then shows it.
		if (app.getPlayerBinder() != null) {
			// indexOf matches with equals and returns -1 for a track not in the list. With no
			// binder, nothing plays, but the player screen still opens.
			app.getPlayerBinder().play(album, tracks, currentPage, tracks.indexOf(track));
		}
		Intent i = new Intent(this, PlayerActivity.class);
		// The tapped Track goes to PlayerActivity under the key "extra_track".
		i.putExtra("extra_track", track);
		startActivity(i);
	}

	/**
	 * Hides the footer and also detaches it from the ListView. showFooter re-attaches it when
	 * needed.
	 */
	final void hideFooter() {
		footerView.setVisibility(View.GONE);
		((ListView) listView.getRefreshableView()).removeFooterView(footerView);
	}

	final void downloadAll() {

		// The loaded tracks are queued only when there are any. The download service is started
		// either way.
		DownloadManager manager = DownloadService.getManager(this);
		// The toast appears only when there was at least one track to queue. Each track is queued
		// with the same album.
		if (tracks != null && tracks.size() > 0) {

			for (Object track : tracks) {
				manager.addDownload((Track) track, album);
			}

			String downloadLog = " downloadAllTrack mCurrentAlbum === " + album;

			Toast.makeText(this, getString(R.string.download_pending), Toast.LENGTH_SHORT).show();

		}
	}

	/* 打开登录页面 */
	void startLogin() {

		// Request code 123 is what onActivityResult matches to reload the tracks after a
		// successful login.
		startActivityForResult(new Intent(this, UnionLoginActivity.class), 123);
		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay_still);
	}

	public final void showFooter() {

		footerView.setVisibility(View.VISIBLE);

		// The footer is re-attached only while the ListView reports at most one footer, so a
		// footer removed by hideFooter comes back when more pages exist.
		if (((ListView) listView.getRefreshableView()).getFooterViewsCount() <= 1) {
			((ListView) listView.getRefreshableView()).addFooterView(footerView);
		}
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {

		// Despite its name, this holds the album id that LoadAlbumTracksTask receives, or 0 when
		// no album is set.
		int pageId = 0;
		if (album != null) {
			pageId = album.getId();
		}

		Mode mode = refreshView.getCurrentMode();
		String refreshLog = "onRefresh  currentMode == " + mode;

		switch (mode) {
		case PULL_FROM_START:
			// Requests {albumId, 1}, the first page. Each call builds a new cached thread pool for
			// the task.
			new LoadAlbumTracksTask(this,refreshView).executeOnExecutor(Executors.newCachedThreadPool(),new Integer[] { pageId, 1});
			break;

		// Falls through to the next-page case. onItemClick sets this mode before calling onRefresh
		// for a footer tap.
		case MANUAL_REFRESH_ONLY:

		case PULL_FROM_END:
			// Requests the page after currentPage. For example, with currentPage 3 this sends
			// {albumId, 4}.
			new LoadAlbumTracksTask(this,refreshView).executeOnExecutor(Executors.newCachedThreadPool(),new Integer[] { pageId, (currentPage + 1)});
			break;

		default:
			break;
		}

	}

	@Override
	public final void onLastItemVisible() {

		if (album != null) {

			// Worked case: with a total of 5 pages and currentPage 2, the first branch runs. With
			// 5 and 5, the footer goes away and end pulls stop.
			String pageLog = "onLastItemVisible  Num_pages = " + album.getTotalPage() + " mloadPage ==  " + currentPage;

			// When more pages remain, both pull directions stay on and the footer shows. On the
			// last page, only pull-from-start remains. If currentPage ever exceeds getTotalPage(),
			// neither branch runs and the list is left as it is.
			if (album.getTotalPage() > currentPage) {

				listView.setMode(Mode.BOTH);
				showFooter();
			} else if (album.getTotalPage() == currentPage) {

				hideFooter();
				listView.setMode(Mode.PULL_FROM_START);

			}
		}

	}

	/*
	 * 登录成功后重新加载节目列表
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		String requestLog = "addConern_login  requestCode ==" + requestCode + "   resultCode===" + resultCode;
		String resultLog = "loginreturn" + requestCode + "--resultcode"+ resultCode;

		switch (requestCode) {
		// 123 is the code startLogin uses for UnionLoginActivity.
		case 123:

			switch (resultCode) {

			case RESULT_OK:

				// The profile is re-read so that the login check in onClick passes after this
				// successful login.
				userInfo = app.getUserProfile();
				int pageId = album.getId();
				// Reloads from page 1, with a third argument that the other load calls do not
				// pass. This line uses album without a null check.
				new LoadAlbumTracksTask(this,listView).executeOnExecutor(Executors.newCachedThreadPool(),new Integer[] {pageId, 1, 1 });

				break;

			default:
				break;

			}

			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Visibility starts from the layout while expanded starts false, so the first tap shows
		// the description and sets the down arrow.
		case R.id.description_area:

			if (expanded) {
				descriptionView.setVisibility(View.GONE);
				toggleIcon.setImageResource(R.drawable.ic_arrow_up);
				expanded = false;
			} else {
				descriptionView.setVisibility(View.VISIBLE);
				toggleIcon.setImageResource(R.drawable.ic_arrow_down);
				expanded = true;
			}
			break;

		case R.id.download_all_button:

			// The download runs directly unless getNetworkType() returns 2 or 3. For those two
			// values it runs only if isMobileDownloadAllowed() is true, and otherwise a confirm
			// dialog with DownloadAllDialogListener is shown.
			if ((app.getNetworkType() != 3 && app.getNetworkType() != 2) || app.isMobileDownloadAllowed()) {
				downloadAll();
			} else {
				DialogUtils.showConfirmDialog(this, getString(R.string.download_wifi),getString(R.string.download_g),getString(R.string.confirm),getString(R.string.cancel),new DownloadAllDialogListener(this));
			}
			break;

		case R.id.subscribe_button:

			// Follow and unfollow need a logged-in user. Otherwise a login prompt is shown and the
			// break skips the follow step.
			if (userInfo == null || !app.isLoggedIn()) {
				DialogUtils.showConfirmDialog(this, getString(R.string.concern),getString(R.string.no_login),getString(R.string.login_confirm),getString(R.string.login_cancel),new LoginDialogListener(this));
				break;
			}

			// With a null album, a logged-in tap does nothing. Otherwise the album's subscribed
			// flag picks the unfollow or the follow task, each started with an empty argument
			// array.
			if (album != null) {
				if (album.isSubscribed()) {

					new UnfollowAlbumTask(this).executeOnExecutor(Executors.newCachedThreadPool(),new Integer[0]);

				} else {

					new FollowAlbumTask(this).executeOnExecutor(Executors.newCachedThreadPool(),new Integer[0]);
				}
			}

			break;

		default:

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The app instance and the user profile are captured before any view work, and both are
		// used later by the click handlers.
		app = LannoRixApplication.getInstance();
		userInfo = app.getUserProfile();

		// The loader is constructed with a bitmap decoded from R.drawable.reflect, and bindAlbum
		// uses it for the cover.
		imageLoader = new ImageLoader(BitmapFactory.decodeResource(getResources(), R.drawable.reflect));
		findViewById(android.R.id.content).setBackgroundResource(R.drawable.item_background);
		setContentView(R.layout.activity_album);
		// The title bar is built after setContentView so it can find its views in activity_album,
		// and bindAlbum later sets its title.
		titleBar = new TitleBar(this, TitleBarStyle.Back_Title, null, 0, 0);

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		((ListView) listView.getRefreshableView()).setBackgroundDrawable(getResources().getDrawable(R.color.type_a_background));
		((ListView) listView.getRefreshableView()).setDivider(getResources().getDrawable(R.drawable.list_divider));
		listView.setBackgroundResource(R.color.type_a_background);
		((ListView) listView.getRefreshableView()).setBackgroundResource(R.color.type_a_background);
		coverView = (ImageView) findViewById(R.id.album_cover);
		titleView = (TextView) findViewById(R.id.album_title);
		labelView = (TextView) findViewById(R.id.textView_label);
		sourceView = (TextView) findViewById(R.id.textView_source);
		toggleIcon = (ImageView) findViewById(R.id.description_toggle);
		descriptionView = (TextView) findViewById(R.id.album_description);
		// Lets the description text scroll inside its own bounds.
		descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
		descriptionView.setOnClickListener(this);

		downloadAllButton = (Button) findViewById(R.id.download_all_button);
		subscribeButton = (Button) findViewById(R.id.subscribe_button);

		expandButton = findViewById(R.id.description_area);
		expandButton.setOnClickListener(this);
		downloadAllButton.setOnClickListener(this);
		subscribeButton.setOnClickListener(this);

		Intent i = getIntent();
		if (i != null) {

			// The album arrives as a Serializable extra and may be null. bindAlbum and the later
			// load call check for null.
			album = (Album) i.getSerializableExtra("EXTRA_DATA_ALBUM");
			isNewAlbum = i.getBooleanExtra("EXTRA_DATA_IS_NEW_ALBUM", false);
			String albumLog = "mCurrentAlbum= " + album;
			bindAlbum(album);
		}

		// The adapter receives the same tracks list that the load tasks fill and that the click
		// handlers index.
		adapter = new TrackListAdapter(this, tracks,itemClickListener, isNewAlbum);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		// Both pull directions start enabled, and onLastItemVisible narrows them once the last
		// page is reached.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) this);
		listView.setOnLastItemVisibleListener((PullToRefreshBase.OnLastItemVisibleListener) this);

		((ListView) listView.getRefreshableView()).setFooterDividersEnabled(false);
		// The footer starts attached but GONE. onLastItemVisible decides later whether to show it.
		footerView = View.inflate(this, R.layout.footer_load_more, null);
		footerView.setVisibility(View.GONE);
		((ListView) listView.getRefreshableView()).addFooterView(footerView);

		listView.r();
		listView.setOnScrollListener(new AlbumListListener(this));

		if (album != null) {

			int pageId = album.getId();
			// The first load asks for currentPage, which is still 1 here, for this album's id.
			new LoadAlbumTracksTask(this,listView).executeOnExecutor(Executors.newCachedThreadPool(),new Integer[] { pageId, currentPage });
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String clickLog = "activity onItemClick position is = " + (position - 1);

		// Position 0 is ignored. Other positions map to tracks at position - 1, so position 1 is
		// the first track.
		if (position < 1) {
			return;
		}
		// A position past the loaded tracks, such as 11 with 10 tracks (index 10 is not below 10),
		// is the footer row and triggers the next-page load.
		if (position - 1 < tracks.size()) {

			// The same network test as download-all, but it uses isMobileDataAllowed to decide
			// between playing at once and asking first.
			if ((app.getNetworkType() != 3 && app.getNetworkType() != 2) || app.isMobileDataAllowed()) {
				openPlayer((Track) tracks.get(position - 1));
			} else {

				// The dialog listener receives the raw list position, not the track index.
				DialogUtils.showConfirmDialog(this, getString(R.string.m_download_wifi),getString(R.string.m_download_g),getString(R.string.play_confirm),getString(R.string.play_cancel),new PlayTrackDialogListener(this,position));
			}

		} else {

			// The footer is hidden and the mode set to MANUAL_REFRESH_ONLY before calling onRefresh, so
			// onRefresh takes the next-page branch.
			hideFooter();
			listView.setMode(Mode.MANUAL_REFRESH_ONLY);
			listView.setRefreshing();
			onRefresh(listView);
		}
	}

}
