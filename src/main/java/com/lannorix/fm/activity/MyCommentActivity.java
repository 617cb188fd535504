/*
 * Shows the user's own comments in a pull-to-refresh list and lets each one be shared, replied to
 * or deleted. onCreate builds the action bar and an adapter over the shared comments list.
 * setupViews then adds the reload and no-network views beside the list and starts the first
 * LoadCommentsTask when a network is present. Pulling down reloads from the start and pulling up
 * appends the next page: refreshMode tells LoadCommentsTask whether to clear the list first, and
 * lastCommentId marks where the next page begins. Tapping a row opens a CommentMenu whose delete
 * runs DeleteCommentTask, which reloads the whole list afterwards.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.lannorix.fm.ApiException;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.CommentAdapter;
import com.lannorix.fm.api.ApiClient;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.cache.PreferenceStore;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.lannorix.fm.model.Comment;
import com.lannorix.fm.common.widget.CommentMenu;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.DTActionBar.ActionBarItem;
import com.lannorix.fm.common.widget.ProgressBarText;
import com.lannorix.lib.api2.model.BaseResult;
import com.lannorix.lib.api2.model.PageList;
import com.lannorix.lib.api2.util.BaseAsyncTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class MyCommentActivity extends BaseActivity implements
		OnItemClickListener, OnRefreshListener2<ListView> {
	
	public static final String TAG = MyCommentActivity.class.getSimpleName();
	private LannoRixApplication app;
	private PreferenceStore dataStore;
	PullToRefreshListView listView;
	private CommentAdapter adapter;
	private DTActionBar actionBar;
	private ActionBarItem backAction;
	private View reloadView;
	private View noNetView;
	private View emptyView;
	private View netSlowView;
	private ProgressBarText progressBar;
	/**
	 * Set to 0 for the first load or a reload after a delete, 1 for pull-down and 2 for pull-up.
	 * Only 2 keeps the rows already shown.
	 */
	private int refreshMode = 0;
	/**
	 * Backing list shared with the adapter; it is filled in place and the adapter is notified,
	 * rather than the list being replaced.
	 */
	private List<Comment> comments = new ArrayList<Comment>();
	/**
	 * Id of the last comment loaded, passed as the starting point of the next pull-up page. It
	 * stays 0 until a non-empty page arrives.
	 */
	private int lastCommentId = 0;
	private int pageSize = 10;

	public static void start(Context context) {
		context.startActivity(new Intent(context, MyCommentActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app = LannoRixApplication.getInstance();
		dataStore = AppSettings.getDefaultPrefs();
		// The background is set on the window's content frame, which already exists before
		// setContentView.
		findViewById(android.R.id.content).setBackgroundResource(
				R.drawable.bg_album_info_shape);
		setContentView(R.layout.activity_my_comment);
		actionBar = (DTActionBar) findViewById(R.id.header);
		actionBar.setTitle(getString(R.string.mycomment_actionbar_title));
		progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);

		backAction = new ActionBarItem(getString(R.string.public_back),
				BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_action_bar_back));
		actionBar.addAction(DTActionBar.Position.LEFT, backAction, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new ActionBarHelper(actionBar, TAG).updateActionBar();

		listView = (PullToRefreshListView) findViewById(R.id.pull_list);
		adapter = new CommentAdapter(this, (List) comments, R.layout.list_item_track_comment);
		emptyView = findViewById(R.id.empty_view);

		setupViews();
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		// BOTH enables pull-down and pull-up; LoadCommentsTask narrows this to pull-down only when
		// no more pages remain.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);
		super.onCreate(savedInstanceState);
	}

	private void setupViews() {
		reloadView = LayoutInflater.from(this).inflate(R.layout.reload_page,
				null);
		noNetView = LayoutInflater.from(this).inflate(R.layout.no_netconnect,
				null);
		// Hidden until the list shows it as its empty view (offline below).
		noNetView.setVisibility(View.GONE);
		netSlowView = reloadView.findViewById(R.id.net_slow);
		// The reload and no-network views are added to the list's parent only when that parent is
		// a ViewGroup; otherwise they stay detached.
		ViewParent parent = listView.getParent();
		if (parent != null && parent instanceof ViewGroup) {
			((ViewGroup) listView.getParent()).addView(reloadView);
			((ViewGroup) listView.getParent()).addView(noNetView);
		}
		noNetView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A retry passes no parameters, which the task turns into a start of 0 and a page
				// size of 0.
				LoadCommentsTask task = new LoadCommentsTask(listView);
				task.executeOnExecutor(Executors.newCachedThreadPool());
			}
		});

		// When offline at creation, no request is made: the progress bar is hidden and the
		// no-network view serves as the list's empty view until a tap on it retries.
		if (NetworkUtils.isNetworkAvailable(LannoRixApplication.getInstance())) {
			LoadCommentsTask task = new LoadCommentsTask(listView);
			task.executeOnExecutor(Executors.newCachedThreadPool());
		} else {
			progressBar.setVisibility(View.GONE);
			listView.setEmptyView(noNetView);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position counts one row ahead of the adapter, so position 1 maps to the first
		// comment at index 0.
		final Comment comment = (Comment) adapter.getItem(position - 1);
		final int commentId = comment.getId();
		final int type = comment.getType();
		final int uid = comment.getTrackId();
		// A status equal to 6 is the only thing that sets the own-comment flag the menu is built
		// with.
		boolean isOwnComment = comment.getStatus() == 6;
		CommentMenu commentMenu = new CommentMenu(this, isOwnComment,
				new CommentMenu.OnCommentMenuItemClickListener() {

					@Override
					public void onShareClick() {
						// Shares with an empty title, the comment's content, and the track's image
						// url, or null when the comment carries no track.
						ShareActivity.start(MyCommentActivity.this, "",
								comment.getComment().getContent(), comment.getTrack() == null ? null : comment.getTrack().getImageUrl());

					}

					@Override
					public void onReplyClick() {
						CommentReplyActivity.start(MyCommentActivity.this, comment);
					}

					@Override
					public void onDeleteClick() {
						DeleteCommentTask delTask = new DeleteCommentTask();
						// The id goes in as the task's only parameter; DeleteCommentTask does
						// nothing without it.
						delTask.executeOnExecutor(Executors.newCachedThreadPool(), commentId);

					}
				});
		commentMenu.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);
	}

	// ////下拉刷新接口实现/////////////
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshMode = 1;
		LoadCommentsTask task = new LoadCommentsTask(refreshView);
		// A start of 0 and a page size of 0 ask for the list from its beginning, and refreshMode 1
		// makes the result replace the rows shown.
		task.executeOnExecutor(Executors.newCachedThreadPool(), 0, 0);
	}

	// ////上拉加载更多实现/////////////
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshMode = 2;
		LoadCommentsTask task = new LoadCommentsTask(refreshView);
		// Continues after the last id seen, with pages of 10. For example, after a page ending in
		// comment 57 the call passes (57, 10), and refreshMode 2 makes the result append.
		task.executeOnExecutor(Executors.newCachedThreadPool(), lastCommentId, pageSize);
	}

	class LoadCommentsTask extends BaseAsyncTask<Integer, Void, PageList<Comment>> {

		PullToRefreshBase<?> refreshView;

		public LoadCommentsTask(PullToRefreshBase<?> refreshView) {
			this.refreshView = refreshView;
		}

		@Override
		protected PageList<Comment> doInBackground(Integer... params) {
			// Missing parameters default to 0: no arguments give (0, 0) and a single argument
			// gives (start, 0).
			int psize = 0;
			if (params.length >= 2) {
				psize = params[1];
			}
			int hs = params.length >= 1 ? params[0] : 0;
			PageList<Comment> comments = null;
			try {
				// A thrown ApiException leaves comments null, which onPostExecute treats as a
				// failed load.
				comments = ApiClient.getInstance().getMyComments(hs, psize);
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return comments;
		}

		@Override
		protected void onPostExecute(PageList<Comment> result) {
			if (!isFinishing()) {
				// The refresh indicator is stopped for every result, whether the load succeeded or
				// not.
				refreshView.onRefreshComplete();
				if (result != null) {
					// When the result reports no further pages, pull-up is switched off until a
					// later result has more.
					if (!result.hasMore()) {
						refreshView.setMode(Mode.PULL_FROM_START);
					} else {
						refreshView.setMode(Mode.BOTH);
					}
					if (refreshMode != 2) {
						comments.clear();
					}
					comments.addAll(result);
					adapter.notifyDataSetChanged();
					// An empty page leaves lastCommentId unchanged, so the next pull-up asks again
					// from the same place.
					if (result.size() > 0) {
						lastCommentId = result.get(result.size() - 1)
								.getId();
					}
				}
				// After a successful load, the empty placeholder replaces the no-network view as the
				// list's empty view; after a failed load, the no-network view with its retry is used.
				listView.setEmptyView(null);
				listView.setEmptyView(result != null ? emptyView : noNetView);
				progressBar.setVisibility(View.GONE);
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * 删除一条评论
	 */
	class DeleteCommentTask extends BaseAsyncTask<Integer, Void, BaseResult> {

		@Override
		protected BaseResult doInBackground(Integer... params) {
			BaseResult result = null;
			// Without a comment id the task returns null, and onPostExecute then neither shows a
			// toast nor reloads.
			if (params.length > 0) {
				int commentId = params[0];
				result = new BaseResult();
				try {
					BaseResult templ = ApiClient.getInstance().deleteComment(commentId);
					// Only the status of the response is copied into a result created here. If
					// deleteComment throws, that fresh result is returned with its initial status.
					result.copyStatus(templ);
				} catch (ApiException e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			if (!isFinishing()) {
				if (null != result) {
					if (result.isSuccess()) {
						Toast.makeText(MyCommentActivity.this,
								getString(R.string.public_toast_delete_success),
								Toast.LENGTH_SHORT).show();

						// The deleted row is still in the list at this point; the reload below is
						// what removes it.
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(MyCommentActivity.this,
								getString(R.string.public_toast_delete_fail),
								Toast.LENGTH_SHORT).show();
					}
					// After a successful or failed delete, the list is reloaded from the start
					// with default parameters, replacing the rows shown.
					refreshMode = 0;
					LoadCommentsTask task = new LoadCommentsTask(listView);
					task.executeOnExecutor(Executors.newCachedThreadPool());
				}
				super.onPostExecute(result);
			}
		}

	}

}
