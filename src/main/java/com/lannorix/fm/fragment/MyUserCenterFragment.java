/*
 * Builds the "me" page: an action bar with a message badge, entry buttons for subscriptions,
 * follows, favorites and history, and a list of albums. onResume registers two download broadcast
 * receivers, which onPause unregisters. It also rebuilds the action bar, tints the entry buttons
 * by login state and sends user-center and album-update requests whose callbacks receive this
 * fragment. updateUserCenter turns a user-center response into the badge text and three update
 * dots. Taps on protected entries open the list screen when logged in and the login guide with a
 * per-entry request code otherwise.
 */
package com.lannorix.fm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.ActionBarHelper;
import com.lannorix.fm.activity.ConcernsActivity;
import com.lannorix.fm.activity.DownloadManagerActivity;
import com.lannorix.fm.activity.FavoriteActivity;
import com.lannorix.fm.activity.FollowedActivity;
import com.lannorix.fm.activity.HistoryActivity;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.activity.UserInfoActivity;
import com.lannorix.fm.adapters.AlbumDownloadAdapter;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.ProgressBarText;
import com.lannorix.fm.common.widget.ZoomImageListView;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.UserCenter;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

public class MyUserCenterFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * One instance is registered for each download broadcast action; both share the same matching
	 * logic.
	 */
	private final class UpdateReceiver extends BroadcastReceiver {

		private UpdateReceiver() {

		}

		@Override
		public final void onReceive(Context ctx, Intent intent) {
			// Broadcasts with no action are ignored rather than compared.
			if (intent != null && intent.getAction() != null) {
                if ("com.lannorix.fm.download.DownloadService.UpdateUi.DownloadProcess".equals(
                        intent.getAction())) {
                    intent.getIntExtra("type", -1);
                } else if ("com.lannorix.fm.download.DownloadService.UpdateUi".equals(intent.getAction())) {
                    intent.getIntExtra("type", -1);
				}
			}
		}

	}

	private int screenHeight;
	private View rootView;
	private ZoomImageListView feedsList;
	LannoRixApplication application;
	private HistoryStore feedManager;
	private PlayerEngine playerEngine;
	/**
	 * The adapter is built on this same list object, so changes to it are what the feeds list
	 * shows.
	 */
	ArrayList<Album> albums = new ArrayList<Album>();
	AlbumDownloadAdapter feedsAdapter;
	DTActionBar actionBar;
	View loginLayout;
	DTActionBar.ActionBarItem messageAction;
	ImageView subscribeDot;
	View followDot;
    View favoriteDot;
    ProgressBarText progressBar;
	private DownloadManager downloadManager;

	private ImageLoader.DisplayOptions defaultAvatarOptions;
    private ImageLoader.DisplayOptions defaultBannerOptions;
	private Button subscribeButton, favoriteButton, followButton, listenButton;
	private Handler handler = new Handler();
	private boolean loaded = false;
	/**
	 * Created and registered again on every onResume, and unregistered in onPause.
	 */
	private UpdateReceiver downloadReceiver;
	private UpdateReceiver progressReceiver;
    private ImageLoader.ImageDisplayConfig circleOptions;

	// Shows the unread message count and the update dots from a user center response
	static void updateUserCenter(MyUserCenterFragment fragment, ApiResponse response) {
		// Only a successful response (code 0) whose data is a UserCenter changes the UI; anything
		// else leaves the badge and dots untouched.
		if (response != null && response.getCode() == 0 && response.getData() != null
				&& response.getData() instanceof UserCenter) {
			UserCenter center = (UserCenter) response.getData();
			UserCenter.Message notify = center.getNotify();
			// A missing notify block counts as zero unread messages.
			int count;
			if (notify == null) {
				count = 0;
			} else {
				count = notify.getUpdateNum();
			}
			// Over 99 shows three middle dots, zero shows an empty badge, and anything else shows
			// the number: 150 gives the dots, 42 gives "42".
			String badge = count > 99 ? "\u00b7\u00b7\u00b7" : count == 0 ? "" : String.valueOf(count);
			// The badge is written to the current action-bar item, then refresh redraws the bar to
			// show it.
			fragment.messageAction.badgeText = badge;
			fragment.actionBar.refresh();
			// Each dot is made INVISIBLE rather than GONE when there is nothing new, so it keeps
			// its space in the layout.
			if (center.getSubscribe().getUpdateNum() > 0) {
				fragment.subscribeDot.setVisibility(View.VISIBLE);
			} else {
				fragment.subscribeDot.setVisibility(View.INVISIBLE);
			}
			if (center.getConcern().getUpdateNum() > 0) {
				fragment.followDot.setVisibility(View.VISIBLE);
			} else {
				fragment.followDot.setVisibility(View.INVISIBLE);
			}
			if (center.getLike().getUpdateNum() > 0) {
				fragment.favoriteDot.setVisibility(View.VISIBLE);
			} else {
				fragment.favoriteDot.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every call, even when the cached view is reused.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
		// The view and its widgets are built only once and reused on later onCreateView calls.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_mycenter, null);
            progressBar = (ProgressBarText) rootView.findViewById(R.id.progressbar_text);
            loginLayout = rootView.findViewById(R.id.body_login_layout);
			feedsList = (ZoomImageListView) rootView.findViewById(R.id.feeds_list);
			feedsList.setOnItemClickListener(this);
			actionBar = (DTActionBar) rootView.findViewById(R.id.header);
			subscribeButton = (Button) rootView.findViewById(R.id.enter_subscribe_button);
            favoriteButton = (Button) rootView.findViewById(R.id.enter_favrite_button);
            followButton = (Button) rootView.findViewById(R.id.enter_follow_button);
            listenButton = (Button) rootView.findViewById(R.id.enter_listen_button);
            subscribeDot = (ImageView) rootView.findViewById(R.id.subcribe_dot);
			followDot = rootView.findViewById(R.id.follow_dot);
			favoriteDot = rootView.findViewById(R.id.favorite_dot);
			setupActionBar();
			// The adapter holds the albums field itself, not a copy of it.
			feedsAdapter = new AlbumDownloadAdapter(getActivity(), albums);
			feedsList.setAdapter(feedsAdapter);
			subscribeButton.setOnClickListener(this);
			favoriteButton.setOnClickListener(this);
			followButton.setOnClickListener(this);
			listenButton.setOnClickListener(this);
            // Each entry's surrounding layout and its button share a click case, so tapping either
            // one does the same thing.
            rootView.findViewById(R.id.subscribe_button_layout).setOnClickListener(this);
            rootView.findViewById(R.id.follow_button_layout).setOnClickListener(this);
            rootView.findViewById(R.id.favorite_button_layout).setOnClickListener(this);
            rootView.findViewById(R.id.listen_button_layout).setOnClickListener(this);
        }
		// A cached view may still belong to its previous container, so it is detached before being
		// returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

    private void setupActionBar() {
        // A new item replaces the previous one on every call, so updateUserCenter writes its badge
        // to whichever item was created last.
        messageAction = new DTActionBar.ActionBarItem("0", BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_message));
        actionBar.setTitle((CharSequence) getString(R.string.me_actionbar_title));
        // The listener receives this fragment so it can act on it when the message icon is tapped.
        actionBar.setRightItem(messageAction, new CommentListClickListener(this));
        new ActionBarHelper(actionBar, "mine page before login").updateActionBar();
    }

	@Override
	public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
		return super.getLayoutInflater(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Shared singletons are fetched before super.onCreate so they are ready for the view and
		// resume code.
		application = LannoRixApplication.getInstance();
		playerEngine = application.getPlayerControl();
		feedManager = HistoryStore.getInstance();
		downloadManager = DownloadService.getManager(application);
        defaultAvatarOptions = new ImageLoader.DisplayOptions(R.drawable.ic_default_avatar_round, ImageSizes.thumbSize, 0);
        defaultBannerOptions = new ImageLoader.DisplayOptions(R.drawable.bg_usercenter_banner, ImageSizes.thumbSize, 0);
        // The avatar display config uses rounded corners through its cornerRadius.
        circleOptions = new ImageLoader.ImageDisplayConfig();
        circleOptions.cornerRadius = 25;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Registering here must stay paired with unregistering in onPause; moving one without the
		// other would leave a receiver registered or fail to unregister.
		downloadReceiver = new UpdateReceiver();
		IntentFilter filter = new IntentFilter("com.lannorix.fm.download.DownloadService.UpdateUi");
		getActivity().registerReceiver(downloadReceiver, filter);
        progressReceiver = new UpdateReceiver();
        IntentFilter filter2 = new IntentFilter("com.lannorix.fm.download.DownloadService.UpdateUi.DownloadProcess");
        getActivity().registerReceiver(progressReceiver, filter2);

		// The action bar is rebuilt on each resume, which also replaces the message item that
		// holds the badge.
		setupActionBar();
		// The entry buttons are tinted with the enabled color when logged in and the disabled
		// color otherwise. The history button is not tinted.
		boolean isLogin = application.isLoggedIn();
        setLoginTextColor(subscribeButton, isLogin);
        setLoginTextColor(favoriteButton, isLogin);
        setLoginTextColor(followButton, isLogin);
        // The callback receives this fragment; the response is shown through updateUserCenter's
        // badge and dot logic.
        ApiClientProvider.getClient().getUserCenter(getActivity(), new UserCenterRequestCallback(this));
		// The subscribe dot stays visible while the application's loggedOutFlag is set; opening
		// subscriptions while logged in clears the flag.
		if (LannoRixApplication.loggedOutFlag) {
			subscribeDot.setVisibility(View.VISIBLE);
		} else {
			subscribeDot.setVisibility(View.INVISIBLE);
		}
		// The follow dot starts hidden on each resume and appears only if a later response sets
		// it.
		followDot.setVisibility(View.INVISIBLE);
        ApiClientProvider.getClient().checkAlbumUpdates(getActivity(), new AlbumSyncCallback(this));
		super.onResume();
    }

	@Override
	public void onPause() {
		// Unregistering is wrapped in a try so that an exception from the receiver calls is only
		// printed and pause still reaches super.onPause.
		try {
			getActivity().unregisterReceiver(downloadReceiver);
			getActivity().unregisterReceiver(progressReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Every branch records a statistics event whose page label depends on login state, then
		// navigates.
		switch (v.getId()) {
			case R.id.login_button:
				StatisticsAgent.recordEvent(getActivity(), "mine page before login", "login_now", null);
				// Each protected entry starts the login guide with its own request code, so the
				// result can tell which entry was tapped.
				LoginGuideActivity.startForResult(getActivity(), 206);
				break;
			case R.id.user_image:
				StatHelper.recordEvent(getActivity(), StatHelper.PageEvent.UserCenterPage, "GotoUserInfo");
				if (LannoRixApplication.getInstance().isLoggedIn()) {
					StatisticsAgent.recordEvent(getActivity(), "mine page after login", "user_info", null);
					startActivity(new Intent(getActivity(), UserInfoActivity.class));
				} else {
					StatisticsAgent.recordEvent(getActivity(), "mine page before login", "user_info", null);
					LoginGuideActivity.startForResult(getActivity(), 203);
				}
				break;

            // History opens whether or not the user is logged in; only the statistics label
            // changes.
            case R.id.listen_button_layout:
			case R.id.enter_listen_button:
				StatHelper.recordEvent(getActivity(), StatHelper.PageEvent.UserCenterPage, "HistoryList");
				if (LannoRixApplication.getInstance().isLoggedIn()) {
					StatisticsAgent.recordEvent(getActivity(), "mine page after login", "history", null);
				} else {
					StatisticsAgent.recordEvent(getActivity(), "mine page before login", "history", null);
				}
				Intent intent = new Intent(getActivity(), HistoryActivity.class);
				getActivity().startActivity(intent);
				break;

            case R.id.subscribe_button_layout:
			case R.id.enter_subscribe_button:
				StatHelper.recordEvent(getActivity(), StatHelper.PageEvent.UserCenterPage, "SubscribeList");
				if (LannoRixApplication.getInstance().isLoggedIn()) {
					StatisticsAgent.recordEvent(getActivity(), "mine page after login", "subscribe", null);
					ConcernsActivity.start(getActivity());
					// Opening subscriptions while logged in clears the flag that onResume uses to
					// show the subscribe dot.
					LannoRixApplication.loggedOutFlag = false;
				} else {
					StatisticsAgent.recordEvent(getActivity(), "mine page before login", "subscribe", null);
					LoginGuideActivity.startForResult(getActivity(), 201);
				}
				break;

            case R.id.follow_button_layout:
			case R.id.enter_follow_button:
				StatHelper.recordEvent(getActivity(), StatHelper.PageEvent.UserCenterPage, "FollowList");
				if (LannoRixApplication.getInstance().isLoggedIn()) {
					FollowedActivity.start(getActivity());
					StatisticsAgent.recordEvent(getActivity(), "mine page after login", "follow", null);
				} else {
					LoginGuideActivity.startForResult(getActivity(), 205);
					StatisticsAgent.recordEvent(getActivity(), "mine page before login", "follow", null);
				}
				break;

            case R.id.favorite_button_layout:
			case R.id.enter_favrite_button:
				StatHelper.recordEvent(getActivity(), StatHelper.PageEvent.UserCenterPage, "LikeList");
				if (LannoRixApplication.getInstance().isLoggedIn()) {
					StatisticsAgent.recordEvent(getActivity(), "mine page after login", "like", null);
				FavoriteActivity.start(getActivity());
				} else {
					StatisticsAgent.recordEvent(getActivity(), "mine page before login", "like", null);
					LoginGuideActivity.startForResult(getActivity(), 204);
				}
				break;

			case R.id.manager_downloaded_album:
				if (LannoRixApplication.getInstance().isLoggedIn()) {
					StatisticsAgent.recordEvent(getActivity(), "mine page after login", "edit", null);
				} else {
					StatisticsAgent.recordEvent(getActivity(), "mine page before login", "edit", null);
				}
				// Both download entries open the download manager whether or not the user is
				// logged in.
				DownloadManagerActivity.startDownloaded(getActivity());
				break;

            case R.id.downloading_count_tip_layout:
                if (LannoRixApplication.getInstance().isLoggedIn()) {
                    StatisticsAgent.recordEvent(getActivity(), "mine page after login", "downloading", null);
                } else {
                    StatisticsAgent.recordEvent(getActivity(), "mine page before login", "downloading", null);
                }
                DownloadManagerActivity.start(getActivity());
                break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows are counted in the list's positions but not in the adapter, so the offset is
		// removed first: with one header, list row 3 is album 2.
		position -= this.feedsList.getHeaderViewsCount();
		AlbumTrackListActivity.start((Context) getActivity(), feedsAdapter.getAlbum(position));
		// The event payload is the adjusted position, the literal "album", and the album id, in
		// that order.
		ArrayList<String> alist = new ArrayList<String>();
		alist.add(String.valueOf(position));
		alist.add("album");
		alist.add(feedsAdapter.getAlbum(position).getId() + "");
		if (LannoRixApplication.getInstance().isLoggedIn()) {
			StatisticsAgent.recordEvent(view.getContext(), "mine page after login", "album_click", alist);
		} else {
			StatisticsAgent.recordEvent(view.getContext(), "mine page before login", "album_click", alist);
		}
	}

	private void setLoginTextColor(TextView tv, boolean isLoggedIn) {
		if (tv != null) {
			// Null buttons are skipped, and the color depends only on the login flag passed in.
			tv.setTextColor(getResources().getColor(isLoggedIn ? R.color.me_text_can_enable_show : R.color.me_text_dis_enable_show));
		}
	}

}
