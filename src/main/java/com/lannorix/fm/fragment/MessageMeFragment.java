/*
 * Shows the user's own comments in a list that loads more pages when pulled up from the bottom,
 * with an empty-state view when there are none. The adapter is built once in onCreate, seeded from
 * any list already handed to updateComments, and onCreateView wires the list, the empty view and
 * the listeners. When outside code sets needReload, the next onCreateView clears the adapter and
 * fetches page 1 again through dataCallback. Each pull-up either fetches the current page or, at
 * the end or with no network, swaps the footer text and posts a task a second later. A tap or long
 * press on a row opens a popup to delete or copy that comment.
 */
package com.lannorix.fm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.fm.adapters.UserCommentAdapter;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.lannorix.fm.common.util.dialog.ActionCallback;
import com.lannorix.fm.common.widget.CommentReplyPopupMenu;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.DataCallback;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.UserComment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MessageMeFragment extends BaseFragment
		implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ActionCallback,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Latest list given to updateComments; onCreate seeds the adapter from it if it arrived before
	 * the fragment was created.
	 */
	private ResultList<UserComment> comments;
	PullToRefreshListView pullListView;

	UserCommentAdapter adapter;

	/**
	 * Page number the next fetch asks for; it goes up by one after each result that says another
	 * page exists.
	 */
	int page = 1;

	/**
	 * Set once a result has no next page; from then on a pull-up shows the bottom hint instead of
	 * fetching.
	 */
	boolean reachedEnd = false;
	/**
	 * Public so the host can request a fresh first page; onCreateView reads it and clears it after
	 * starting the fetch.
	 */
	public boolean needReload = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter is made only when absent, so its rows outlive a destroyed and recreated
		// view.
		if (adapter == null) {
			adapter = new UserCommentAdapter(getActivity());
			adapter.replaceComments(comments);
			if (comments != null) {
				if (comments.hasNext()) {
					// Example: a seeded list whose hasNext is true moves page from 1 to 2, so the
					// first pull-up asks for page 2.
					page++;
				} else {
					reachedEnd = true;
				}
			}
		}
	}

	EmptyStateView emptyView;
	private View contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_message_me, container,
				false);

		pullListView = (PullToRefreshListView) contentView
				.findViewById(R.id.me_list);
		// Only pulling at the end of the list triggers a refresh, which is why onPullDownToRefresh
		// does nothing.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullListView.setOnRefreshListener(this);

		pullListView.setOnItemClickListener(this);
		pullListView.a((AdapterView.OnItemLongClickListener) this);
		pullListView.setAdapter(adapter);
		emptyView = new EmptyStateView(contentView.findViewById(R.id.layoutEmpty_Message_Me), getContext(), this);
		emptyView.showEmptyContent(R.drawable.nonews_xhdpi,"您还没有评论",null);
		if (adapter.getCount() <= 0) {
			pullListView.setVisibility(View.GONE);
			emptyView.showEmpty();
		}

		// Reset paging to the first page before fetching, so the result replaces the rows rather
		// than following the old ones.
		if (needReload) {
			adapter.clearComments();
			page = 1;
			reachedEnd = false;
			getActivity();
			ApiClientProvider.getClient().fetchUserComments(getActivity(),
					page, dataCallback);
			needReload = false;
		}
		return contentView;
	}


	/**
	 * Copies the items into a new ResultList and replaces the adapter rows with it; an empty or
	 * null list instead hides the list and shows the empty view. Page and reachedEnd move only
	 * when the adapter already exists.
	 */
	public final void updateComments(ResultList<UserComment> comments) {
		this.comments = new ResultList<UserComment>();
		if (comments != null && comments.size() > 0) {
			this.comments.setHasNext(comments.hasNext());
			this.comments.clear();
			this.comments.addAll(comments);
			if (adapter != null) {
				adapter.replaceComments(this.comments);
				if (this.comments != null) {
					if (this.comments.hasNext()) {
						page++;
					} else {
						reachedEnd = true;
					}
				}
			}
			if (emptyView != null)
				emptyView.hideLayout();
			if (pullListView != null) {
				pullListView.setVisibility(View.VISIBLE);
			}
		}else{
			if (pullListView != null) {
				pullListView.setVisibility(View.GONE);
			}
			if (emptyView != null) {
				emptyView.showEmpty();
			}
		}
	}

	/**
	 * Holds this fragment so fetch results from needReload and pull-up come back to it.
	 */
	DataCallback dataCallback = new MessageMeCallback(
			this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showCommentMenu(view, position);
	}

	@Override
	public final void onAction() {
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Do not do anything
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// At the end of the data, no request is made; the footer shows the bottom text and a task
		// posted 1000 ms later receives the fragment.
		if (reachedEnd) {
			pullListView.setLoadingDrawable(getResources().getDrawable(
					R.drawable.anim_frame_pulltorefresh_bottom_warning));
			pullListView.setPullLabel(getResources().getString(
					R.string.pull_to_refresh_bottom));
			pullListView.setRefreshingLabel(
					getString(R.string.pull_to_refresh_bottom));
			pullListView.setReleaseLabel(
					getString(R.string.pull_to_refresh_bottom));
			pullListView.postDelayed(new MessageMeBottomRefreshTask(this),
					1000L);
		} else {
			// Without a network the footer shows the no-network text instead, again ending through
			// a delayed task.
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				getActivity();
				ApiClientProvider.getClient().fetchUserComments(getActivity(),
						page, dataCallback);
			} else {
				pullListView.setLoadingDrawable(getResources().getDrawable(
						R.drawable.anim_frame_pulltorefresh_bottom_warning));
				pullListView.setPullLabel(getResources().getString(
						R.string.pull_to_refresh_no_net));
				pullListView.setRefreshingLabel(
						getString(R.string.pull_to_refresh_no_net));
				pullListView.setReleaseLabel(
						getString(R.string.pull_to_refresh_no_net));
				pullListView.postDelayed(new MessageMeRefreshTask(this),
						1000L);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		showCommentMenu(view, position);
		// Returning true consumes the long press, so the same touch does not also count as a
		// click.
		return true;
	}

	private void showCommentMenu(View view, int position) {
		// The adapter index excludes the list's header rows; with one header, position 3 maps to
		// row 2.
		int relatePos = position - ((ListView) pullListView.getRefreshableView()).getHeaderViewsCount();
		final UserComment comment = adapter.getUserCommentAt(relatePos);
		// An index with no comment opens no menu and records no event.
		if (comment != null) {
			CommentReplyPopupMenu popupMenu = new CommentReplyPopupMenu(
					getActivity());
			popupMenu.setOnDeleteListener(
					new CommentDeleteListener(this, comment, relatePos));
			popupMenu.setOnCopyListener(
					new CommentCopyListener(this, comment));
			popupMenu.show(view);
			//统计消息-评论
			StatHelper.recordEventParam(getContext(), StatHelper.PageEvent.MyNews, "Comment_MessageClick","Comment_MessageClick","Comment_MessageClick");
		}
	}
}
