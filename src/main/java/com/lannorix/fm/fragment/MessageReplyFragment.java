/*
 * Lists replies other people made to the user's comments, and lets the user answer one from an
 * input box under the list. A tap or long press on a row stores that row's user, track and
 * comment, then opens a popup with reply and copy actions; sendReply later reads the stored track
 * and comment, so a row must be picked before a reply can go out. Paging, the empty view and
 * needReload follow a page counter that advances on each result with a next page. On pause it
 * marks replies as read, hides the keyboard and has the host MessageCenterActivity refresh its
 * unread count. onAttach requires the host activity to implement OnReplyListener.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.activity.MessageCenterActivity;
import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.fm.adapters.ReplyAdapter;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.lannorix.fm.common.util.dialog.ActionCallback;
import com.lannorix.fm.common.widget.CommentReplyPopupMenu;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.DataCallback;
import com.lannorix.lib.api2.model.Comment;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.UserComment;
import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MessageReplyFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ActionCallback,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Has no methods; onAttach only checks that the host activity implements it.
	 */
	public static interface OnReplyListener {
	}

	private ResultList<UserComment> comments;
	PullToRefreshListView pullListView;
	InputMethodManager inputMethodManager;
	ReplyAdapter adapter;
	EmptyStateView emptyView;

	/**
	 * These three are filled from the row picked in showCommentMenu; sendReply needs the track and
	 * the comment.
	 */
	UserInfo replyUser;
	Track replyTrack;
	Comment replyComment;

	Handler handler = new Handler();

	private OnReplyListener replyListener;

	/**
	 * Built once and reused; its listeners are set again on every show so they point at the
	 * current row.
	 */
	private CommentReplyPopupMenu popupMenu;

	/**
	 * Page the next fetchReplies call asks for.
	 */
	int page = 1;

	boolean reachedEnd = false;
	/**
	 * Public flag read by onCreateView; when set, the view reloads from page 1 and the flag is
	 * cleared.
	 */
	public boolean needReload = false;

	/**
	 * 回复处理
	 */
	RelativeLayout replyLayout;
	Button replyButton;
	/**
	 * Holds the reply text that sendReply reads; a ReplyTextWatcher holding this fragment watches
	 * its changes.
	 */
	EditText commentInput;


	// 网络接口
	DataCallback dataCallback = new ReplyListCallback(
			this);

	/**
	 * Sends the typed reply, or opens the login guide when not logged in.
	 */
	void sendReply() {
		// The login check comes first, so a logged-out user gets the login guide, started with
		// request code 0, and the text is not checked.
		if (!LannoRixApplication.getInstance().isLoggedIn()) {
			LoginGuideActivity.startFromFragment(this, 0);
		} else {
			String content = commentInput.getText().toString();
			// Both limits apply to the untrimmed text, so 141 characters are rejected even if some
			// are trailing spaces.
			if (StringUtil.isEmpty(content)) {
				ToastUtils.showToast(getActivity(), "回复内容不能为空");
			} else if (content.length() > 140) {
				ToastUtils.showToast(getActivity(), "回复内容不能超过140个字符");
			} else {
				Track track = replyTrack;
				Comment comment = replyComment;
				// With no row picked, or a row lacking either part, nothing is sent and no message
				// is shown.
				if (track == null || comment == null) {
					return;
				}
				// Only the trimmed text is sent, along with the track id and the id of the comment
				// being answered.
				String text = content.trim();
				ApiClientProvider.createClient().replyComment(getActivity(), track.getId(), text,
						comment.getId(), new ReplySendCallback(this));
			}
		}
	}

	/**
	 * Shows whom the reply goes to and opens the keyboard.
	 */
	void showReplyHint(UserInfo user) {
		// The hint names the recipient by real name through a format string.
		commentInput.setHint(getString(R.string.track_comment_reply_to, user.getReal_name()));
		// The keyboard opens only if onCreate obtained the input manager; the field takes focus
		// first so the keyboard goes to it.
		if (inputMethodManager != null) {
			commentInput.requestFocus();
			inputMethodManager.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement the interface fails here with an exception naming that
		// activity.
		try {
			replyListener = (OnReplyListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnReplyListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Obtained here so showReplyHint and hideInputMethod can use it later.
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (adapter == null) {
			adapter = new ReplyAdapter(getActivity());
			adapter.replaceComments(comments);

			// Page restarts at 1 before the seeded list decides whether to move to page 2.
			this.page = 1;

			if (comments != null) {
				if (comments.hasNext()) {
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
			contentView = inflater.inflate(R.layout.fragment_message_reply, container,
					false);

			replyLayout = (RelativeLayout) contentView
					.findViewById(R.id.rl_reply);
			pullListView = (PullToRefreshListView) contentView
					.findViewById(R.id.reply_list);

			replyButton = (Button) contentView
					.findViewById(R.id.btn_edit_comment);
			replyButton.setOnClickListener(new MessageReplyClickListener(this));

			commentInput = (EditText) contentView.findViewById(R.id.et_comment);
			commentInput.addTextChangedListener(new ReplyTextWatcher(this));

			pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			pullListView.setOnRefreshListener(this);
			pullListView.setOnItemClickListener(this);
			pullListView.a((AdapterView.OnItemLongClickListener) this);

			emptyView = new EmptyStateView(contentView.findViewById(R.id.layoutEmpty_Message_Reply), getContext(), this);
			emptyView.showEmptyContent(R.drawable.nonews_xhdpi, "还没有收到回复", null);
			pullListView.setAdapter(adapter);


		// Exactly one of the list and the empty view is shown, depending on whether the adapter
		// has rows.
		if(adapter.getCount()>0){
				pullListView.setVisibility(View.VISIBLE);
				emptyView.hideLayout();
			}else{
				pullListView.setVisibility(View.GONE);
				emptyView.showEmpty();
			}

		// Clears the rows and paging state first, so the fetched first page starts a fresh list.
		if (needReload) {
				adapter.clearComments();
				page = 1;
				reachedEnd = false;
				getActivity();
				ApiClientProvider.getClient().fetchReplies(getActivity(), page,
						dataCallback);
				needReload = false;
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
		ApiClientProvider.createClient().markAsRead(getActivity(), "reply");
		hideInputMethod();
		((MessageCenterActivity) getActivity()).updateUnreadCount();
	}

	/**
	 * Copies the items into a new ResultList and replaces the adapter rows. Unlike the comment
	 * list, page and reachedEnd move even when the adapter does not exist yet; an empty or null
	 * list only shows the empty view.
	 */
	public final void updateComments(ResultList<UserComment> comments) {
		this.comments = new ResultList<UserComment>();
		if (comments != null && comments.size() != 0) {
			this.comments.setHasNext(comments.hasNext());
			this.comments.clear();
			this.comments.addAll(comments);
			if (this.comments != null) {
				if (this.comments.hasNext()) {
					page++;
				} else {
					reachedEnd = true;
				}
			}
			if (adapter != null) {
				adapter.replaceComments(this.comments);
			}
			if (emptyView != null)
				emptyView.hideLayout();
			if (pullListView != null) {
				pullListView.setVisibility(View.VISIBLE);
			}
		} else {
			if (pullListView != null) {
				pullListView.setVisibility(View.GONE);
			}
			if (emptyView != null) {
				emptyView.showEmpty();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showCommentMenu(view, position);
	}

	private void showCommentMenu(View view, int position) {
		// Header rows are subtracted so the index matches the adapter; one header makes position 1
		// row 0.
		int relatePos = position - ((ListView) pullListView.getRefreshableView()).getHeaderViewsCount();
		final UserComment comment = adapter.getUserCommentAt(relatePos);
		if (comment != null) {
			replyUser = comment.getUserInfo();
			replyTrack = comment.getTrack();
			replyComment = comment.getComment();
			// The three fields are already overwritten before this check, so a row missing its
			// track or comment leaves sendReply with nothing to send.
			if (replyUser == null || replyTrack == null
					|| replyComment == null) {
				return;
			}
			if (popupMenu == null) {
				popupMenu = new CommentReplyPopupMenu(getActivity());
			}
			popupMenu.setOnReplyListener(
					new ReplyButtonClickListener(this));
			popupMenu.setOnCopyListener(
					new CopyCommentClickListener(this, comment));
			popupMenu.show(view);
			//统计消息-回复
			StatHelper.recordEventParam(getContext(), StatHelper.PageEvent.MyNews,
					"Reply_MessageClick",
					"Reply_MessageClick",
					"Reply_MessageClick");
		}
	}

	/**
	 * hide keyboard
	 */
	final void hideInputMethod() {
		// A view not attached to a window has no token, and the hide call is skipped then.
		if (commentInput.getWindowToken() != null
				&& inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(
					commentInput.getWindowToken(), 0);
		}
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Do not do anything
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Past the last page no fetch is made; the footer shows the bottom text and a task posted
		// a second later receives the fragment.
		if (reachedEnd) {
			pullListView.setLoadingDrawable(getResources().getDrawable(
					R.drawable.anim_frame_pulltorefresh_bottom_warning));
			pullListView.setPullLabel(getResources().getString(
					R.string.pull_to_refresh_bottom));
			pullListView.setRefreshingLabel(
					getString(R.string.pull_to_refresh_bottom));
			pullListView.setReleaseLabel(
					getString(R.string.pull_to_refresh_bottom));
			pullListView.postDelayed(new PullUpHintRunnable(this),
					1000L);
		} else {
			// With a network the current page is fetched through dataCallback; without one the
			// footer shows the no-network text and a delayed task follows.
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				getActivity();
				ApiClientProvider.getClient().fetchReplies(getActivity(), page,
						dataCallback);
			} else {
				pullListView.setLoadingDrawable(getResources().getDrawable(
						R.drawable.anim_frame_pulltorefresh_bottom_warning));
				pullListView.setPullLabel(getResources().getString(
						R.string.pull_to_refresh_no_net));
				pullListView.setRefreshingLabel(
						getString(R.string.pull_to_refresh_no_net));
				pullListView.setReleaseLabel(
						getString(R.string.pull_to_refresh_no_net));
				pullListView.postDelayed(
						new StopLoadMoreRunnable(this),
						1000L);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		showCommentMenu(view, position);
		return true;
	}
}
