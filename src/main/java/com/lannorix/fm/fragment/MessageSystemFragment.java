/*
 * Lists system messages in a list that loads more pages when pulled up, and turns a tap into
 * navigation chosen by the message's type code. onCreate builds the adapter once and feeds it any
 * stored list; updateMessages stores a new copy and fills the adapter only while it is still
 * empty. A pull-up fetches the current page through dataCallback or, at the end or with no
 * network, changes the footer text and posts a task a second later. onPause marks system messages
 * as read, and onAttach requires the host activity to implement OnSystemMessageListener.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.activity.TopicAlbumListActivity;
import com.lannorix.fm.activity.WebViewActivity;
import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.fm.adapters.SystemMessageAdapter;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.lannorix.fm.common.util.dialog.ActionCallback;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.DataCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.SystemMessage;
import com.lannorix.lib.api2.model.SystemMessageInfo;
import com.lannorix.lib.api2.model.Topic;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlayerHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MessageSystemFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, ActionCallback, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Has no methods; onAttach only checks that the host activity implements it.
	 */
	public static interface OnSystemMessageListener {
	}

	private ResultList<SystemMessage> messages;
	PullToRefreshListView listView;
	SystemMessageAdapter adapter;
	EmptyStateView emptyView;
	private OnSystemMessageListener listener;

	/**
	 * Page the next fetchSystemMessages call asks for; it goes up after each result that has a
	 * next page.
	 */
	int page = 1;

	/**
	 * Set once a result has no next page, after which a pull-up makes no request.
	 */
	boolean reachedEnd = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (OnSystemMessageListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSystemMessageListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter outlives view recreation, so rows already loaded stay when onCreateView runs
		// again.
		if (adapter == null) {
			adapter = new SystemMessageAdapter(getActivity());
			adapter.appendMessages(messages);
			if (messages != null) {
				if (messages.hasNext()) {
					page++;
				} else {
					reachedEnd = true;
				}
			}
		}
	}

	private View contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_message_system,
				container, false);
		listView = (PullToRefreshListView) contentView
				.findViewById(R.id.system_list);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		emptyView = new EmptyStateView(contentView.findViewById(R.id.layoutEmpty_Message_System), getContext(), this);
		emptyView.showEmptyContent(R.drawable.nonews_xhdpi, "没有系统消息", null);
		listView.setAdapter(adapter);
		// Only one of the empty view and the list is visible at a time.
		if (adapter.getCount() <= 0) {
			emptyView.showEmpty();
			listView.setVisibility(View.GONE);
		} else {
			emptyView.hideLayout();
			listView.setVisibility(View.VISIBLE);
		}
		return contentView;
	}

	@Override
	public final void onAction() {
	}

	@Override
	public void onPause() {
		super.onPause();
		/** 当前状态标记为已读 */
		ApiClientProvider.createClient().markAsRead(getActivity(), "system");
	}

	/**
	 * Stores a copy of the list and toggles visibility. An adapter that already exists gets the
	 * list only while it is still empty, so a repeated load does not add the rows twice.
	 */
	public final void updateMessages(ResultList<SystemMessage> messages) {
		this.messages = new ResultList<SystemMessage>();
		if (messages != null && messages.size() != 0) {
			this.messages.setHasNext(messages.hasNext());
			this.messages.clear();
			this.messages.addAll(messages);
			// Example: a first call with ten items and hasNext true loads ten rows and moves page
			// from 1 to 2; a second call while rows exist leaves both the adapter and page
			// unchanged.
			if (adapter != null && adapter.getCount() == 0) {
				adapter.appendMessages(this.messages);
				if (this.messages.hasNext()) {
					page++;
				} else {
					reachedEnd = true;
				}
			}
			if (emptyView != null)
				emptyView.hideLayout();
			if (listView != null) {
				listView.setVisibility(View.VISIBLE);
			}
		}else{
			if (listView != null) {
				listView.setVisibility(View.GONE);
			}
			if (emptyView != null) {
				emptyView.showEmpty();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows are subtracted so the position matches the adapter; one header maps position
		// 2 to row 1.
		position -= ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
		SystemMessage msg = adapter.getSystemMessageAt(position);
		// A missing row or a row without message info does nothing.
		if (msg != null && msg.getSystemMessage() != null) {
			SystemMessageInfo message = msg.getSystemMessage();
			// Each type code casts getData to the class that case expects, so data of another
			// class throws ClassCastException; codes other than 2 to 6 do nothing.
			switch (message.getType()) {
			case 2:
				Track track = (Track) message.getData();
				PlayerHelper.playTrack(getActivity(), track);
				break;
			case 3:
				Album album = (Album) message.getData();
				AlbumTrackListActivity.startFromList(getActivity(), album);
				break;
			case 4:
				Topic topic = (Topic) message.getData();
				// A topic with an album id above zero opens that album from its id alone;
				// otherwise the topic's album list opens.
				if (topic.getAlbumId() > 0) {
					AlbumTrackListActivity.startFromList(getActivity(), new Album(
							topic.getAlbumId()));
				} else {
					TopicAlbumListActivity.start(getActivity(), topic);
				}
				break;
			case 5:
				Podcaster podcaster = (Podcaster) message.getData();
				PodcastHomePageActivity.start(getActivity(), podcaster.getId());
				break;
			case 6:
				String url = (String) message.getData();
				// The URL opens with an empty title and setNetTitleEnable set to true.
				WebViewActivity.WebViewParams params = new WebViewActivity.WebViewParams(url, "");
				params.setNetTitleEnable(true);
				WebViewActivity.start(getActivity(), params);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Do not do anything
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (reachedEnd) {
			listView.setLoadingDrawable(getResources().getDrawable(
					R.drawable.anim_frame_pulltorefresh_bottom_warning));
			listView.setPullLabel(getResources().getString(
					R.string.pull_to_refresh_bottom));
			listView.setRefreshingLabel(
					getString(R.string.pull_to_refresh_bottom));
			listView.setReleaseLabel(
					getString(R.string.pull_to_refresh_bottom));
			listView.postDelayed(new SystemPullUpHintRunnable(this),
					1000L);
		} else {
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				getActivity();
				ApiClientProvider.getClient().fetchSystemMessages(
						getActivity(), page, dataCallback);
			} else {
				listView.setLoadingDrawable(getResources().getDrawable(
						R.drawable.anim_frame_pulltorefresh_bottom_warning));
				listView.setPullLabel(getResources().getString(
						R.string.pull_to_refresh_no_net));
				listView.setRefreshingLabel(
						getString(R.string.pull_to_refresh_no_net));
				listView.setReleaseLabel(
						getString(R.string.pull_to_refresh_no_net));
				// With no network the request is skipped and a task posted 1000 ms later receives
				// the fragment.
				listView.postDelayed(new StopSystemRefreshRunnable(this),
						1000L);
			}
		}
	}

	/**
	 * Set as a field initializer, so it exists before any lifecycle method runs even though it is
	 * declared last; pull-up results return through it.
	 */
	DataCallback dataCallback = new SystemListCallback(
			this);
}
