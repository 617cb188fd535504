/*
 * Shows and posts comments for one Track passed in the intent. onCreate reads the track, an
 * optional reply target and the edit and dialog flags. It then binds a CommentAdapter over the
 * comments list and wires the input box and send button; onResume reloads page 1 each time the
 * screen returns. A pull-down reloads page 1 and a pull-up asks for pageIndex + 1, with every load
 * going through loadComments to a CommentListCallback. Tapping or long-pressing a comment opens a
 * popup to reply, copy or, for one's own comment, delete it. replyTo holds the comment being
 * answered until clearReplyTarget resets it.
 */
package com.lannorix.fm.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.CommentAdapter;
import com.lannorix.fm.common.widget.CommentReplyPopupMenu;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Comment;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.UserComment;
import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.lib.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.Date;

/**
 * 声音（Track）的评论页面
 */
public class TrackCommentActivity extends BaseActivity implements OnClickListener, OnItemClickListener,
		OnItemLongClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Fetched in onCreate; both keyboard helpers check it for null before use.
	 */
	InputMethodManager inputMethodManager;

	PullToRefreshListView listView;
	Button sendButton;
	EditText commentEdit;


	private DTActionBar actionBar;

	/**
	 * The comment whose popup menu was opened last.
	 */
	private UserComment selectedComment;

	private boolean openDialog = false;
	private boolean isEdit = false;

	/**
	 * Shared with the adapter; showCommentMenu indexes into it after subtracting headers.
	 */
	ResultList<UserComment> comments = new ResultList<UserComment>();
	CommentAdapter adapter;
	/**
	 * The last loaded page; a pull-up requests pageIndex + 1.
	 */
	int pageIndex = 1;
	/**
	 * When true, loadComments refetches everything from page 1 in a single request instead of
	 * paging.
	 */
	boolean isDialogMode = false;
	boolean commentSent = false;
	long lastRefreshTime = 0;
	Track track;

	EmptyStateView emptyViewHelper;

	/**
	 * When non-null, sendComment replies to this comment instead of posting a new one; it is set
	 * by startReply or by the intent extra.
	 */
	UserComment replyTo;//需要回复的评论

	/**
	 * Does nothing when either the UserComment or its inner Comment is null. The result goes to
	 * CommentDeleteCallback, which is given the UserComment.
	 */
	static void deleteComment(TrackCommentActivity activity, UserComment userComment) {
		if (userComment != null && userComment.getComment() != null) {
			Comment comment = userComment.getComment();
			ApiClientProvider.createClient().deleteComment(activity, comment.getId(),
					new CommentDeleteCallback(activity, userComment));
		}
	}

	static void copyToClipboard(TrackCommentActivity activity, String text) {
		// API 11 and later use android.content.ClipboardManager with a plain-text ClipData; older
		// releases use the text-only android.text.ClipboardManager.
		if (LannoRixApplication.hasHoneycomb()) {
			((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
					.setPrimaryClip(ClipData.newPlainText(null, text));
		} else {
			((android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
		}
	}

	/**
	 * Static bridge so that other classes in the package can reach the private loadComments.
	 */
	static void loadComments(TrackCommentActivity activity, boolean replace, int index) {
		activity.loadComments(replace, index);
	}

	static void startReply(TrackCommentActivity activity, UserComment userComment) {
		if (userComment != null) {
			activity.replyTo = userComment;
			UserInfo userInfo = userComment.getUserInfo();
			// The hint names the author being answered, read through getUserInfo.
			activity.commentEdit.setHint(activity.getString(R.string.track_comment_reply_to, userInfo.getReal_name()));
			activity.showKeyboard();
		}
	}

	static void sendComment(TrackCommentActivity activity) {
		// When not logged in, the login screen opens with request code 0 and nothing is sent; the
		// typed text stays in the box.
		if (!LannoRixApplication.getInstance().isLoggedIn()) {
			LoginGuideActivity.startForResult(activity, 0);
		} else {
			String commentStr = activity.commentEdit.getText().toString();
			if (StringUtil.isEmpty(commentStr)) {
				ToastUtils.showToast(activity, "评论内容不能为空");
			} else if (commentStr.length() > 140) {
				ToastUtils.showToast(activity, "评论内容不能超过140个字符");
			} else if (activity.replyTo != null) {
				String content = commentStr.trim();
				if (activity.replyTo != null) {
					Comment comment = activity.replyTo.getComment();
					// A reply sends the trimmed text together with the parent comment's id.
					ApiClientProvider.createClient().replyComment(activity, activity.track.getId(), content, comment.getId(),
							new CommentReplyCallback(activity));
				}
			} else {
				String content = commentStr.trim();
				// A new comment sends 0 as the parent id.
				ApiClientProvider.createClient().replyComment(activity, activity.track.getId(), content, 0,
						new CommentPostCallback(activity));
			}
		}
	}

	/**
	 * Clears the reply target and always returns null.
	 */
	static UserComment clearReplyTarget(TrackCommentActivity activity) {
		activity.replyTo = null;
		return null;
	}

	/**
	 * Unlike start, this skips the album-type check and uses startActivity, so no result reaches
	 * the caller.
	 */
	public static void startWithEdit(Context context, Track track, boolean isEdit) {
		if (track != null) {
			Intent intent = new Intent(context, TrackCommentActivity.class);
			intent.putExtra("extra_track", track);
			intent.putExtra("extra_is_edit", isEdit);
			context.startActivity(intent);
		}
	}

	public static void start(Context context, Track track) {
		if (track == null) return;
		// A track whose album type is 7 opens nothing.
		if (track.getAlbumType() == 7) return;
		Intent intent = new Intent(context, TrackCommentActivity.class);
		intent.putExtra("extra_track", track);
		intent.putExtra("extra_open_dialog", false);
		context.startActivity(intent);
	}

	public static void startFromFragment(Fragment fragment, Track track, boolean openDialog) {
		if (track == null) return;
		if (track.getAlbumType() == 7) return;//Track类型如果等于七
		Intent intent = new Intent(fragment.getActivity(), TrackCommentActivity.class);
		intent.putExtra("extra_track", track);
		intent.putExtra("extra_open_dialog", openDialog);
		// Request code 30001 labels this screen's result for the fragment; onBackPressed sets
		// RESULT_OK.
		fragment.startActivityForResult(intent, 30001);
	}

	public static void startReplyFromFragment(Fragment fragment, Track track, UserComment replyTo) {
		if (track == null) return;
		if (track.getAlbumType() == 7) return;//Track类型如果等于七
		Intent intent = new Intent(fragment.getActivity(), TrackCommentActivity.class);
		intent.putExtra("extra_track", track);
		// Presets replyTo, but onCreate reads this extra only when the track extra is valid.
		intent.putExtra("extra_user_comment", replyTo);
		fragment.startActivityForResult(intent, 30001);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_comment);
		DiscoveryHelper.setupActivity(this);
		Intent intent = getIntent();
		if (intent != null) {
			Serializable trackData = intent.getSerializableExtra("extra_track");
			// instanceof also rejects null. On failure the code shows a toast and calls finish(),
			// but finish() does not return, so the view setup below still runs.
			if (trackData instanceof Track) {
				track = (Track) trackData;
				openDialog = intent.getBooleanExtra("extra_open_dialog", false);
				isEdit = intent.getBooleanExtra("extra_is_edit", false);


				Serializable replyData = intent.getSerializableExtra("extra_user_comment");
				if (replyData instanceof UserComment) {
					replyTo = (UserComment) replyData;
				}

			} else {
				ToastUtils.showLongToast(this, getString(R.string.public_error_get_track));
				finish();
			}
		}

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		commentEdit = (EditText) findViewById(R.id.et_comment);
		commentEdit.clearFocus();
		commentEdit.setOnFocusChangeListener(new CommentFocusListener(this));
		commentEdit.setOnKeyListener(new CommentKeyListener(this));
		sendButton = (Button) findViewById(R.id.btn_edit_comment);
		sendButton.setOnClickListener(new CommentSendClickListener(this));

		listView.setOnScrollListener(new CommentListActionListener(this));

		listView.setOnClickListener(new CommentListClickListener(this));

		findViewById(R.id.root).setOnClickListener(new CommentRootClickListener(this));
		findViewById(R.id.fl_contator).setOnClickListener(new CommentContainerClickListener(this));

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		adapter = new CommentAdapter(this, comments,
				R.layout.list_item_track_comment);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((OnItemClickListener) this);
		listView.a((OnItemLongClickListener) this);
		listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2) this);
		commentEdit.addTextChangedListener(new CommentTextWatcher(this));
		// BOTH enables the pull-down reload and the pull-up paging.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.v();

		emptyViewHelper = new EmptyStateView(findViewById(R.id.layoutEmpty_Comment), this, new CommentEmptyRetryListener(this));
		// The no-network content is set up first, then the loading state is shown while the load
		// started in onResume runs.
		emptyViewHelper.showEmptyContent(R.drawable.wifi_xhdpi, getString(R.string.discover_blank_no_net),
				getString(R.string.discover_blank_no_net_button));
		emptyViewHelper.showLoading();
		// Launches with the edit flag open the keyboard at once.
		if (isEdit) {
			showKeyboard();
		}

		actionBar = (DTActionBar) findViewById(R.id.rl_action_bar);
		// The back item has no text or icon; CommentBackListener handles the tap.
		DTActionBar.ActionBarItem item = new DTActionBar.ActionBarItem(null, null);
		actionBar.setLeftItem(item, new CommentBackListener(this));
		actionBar.setTitle("评论");
	}

	final void hideKeyboard() {
		// The window token is null while the field is not attached, so hiding is skipped then;
		// focus is cleared in either case.
		if (commentEdit.getWindowToken() != null && inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
		}
		commentEdit.clearFocus();
	}

	final void showKeyboard() {
		if (inputMethodManager != null) {
			commentEdit.requestFocus();
			// SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
			inputMethodManager.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page 1 is reloaded and replaces the list on every resume, including the return from the
		// login screen.
		loadComments(true, 1);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * 返回时把 RESULT_OK 交给调用方
	 */
	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so a back press
		// always returns RESULT_OK.
		setResult(RESULT_OK);
		hideKeyboard();
		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		showCommentMenu(view, position);

	}
	/**
	 * 弹出对一条评论的popmenu
	 * @param view
	 * @param position
     */
	private void showCommentMenu(View view, int position) {
		//去掉列表头部后的数据索引
		int p = position - listView.getRefreshableView().getHeaderViewsCount();
		// p subtracts the headers; with one header, position 1 is comments.get(0).
		final UserComment comment = comments.get(p);
		selectedComment = comment;

		CommentReplyPopupMenu commentReplyPopupMenu = new CommentReplyPopupMenu(this);

		//如果是本人的评论，就可以删除
		if (selectedComment.getComment().isOwner()) {
			// Delete is offered only on the user's own comments, while reply and copy are always
			// offered.
			commentReplyPopupMenu.setOnDeleteListener(new CommentDeleteMenuListener(this, comment));
		}

		//回复别人评论
		commentReplyPopupMenu.setOnReplyListener(new CommentReplyMenuListener(this, comment));

		//复制评论
		commentReplyPopupMenu.setOnCopyListener(new CommentCopyMenuListener(this, comment));

		commentReplyPopupMenu.show(view);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int arg2, long id) {
		// Returning true consumes the long press so that no click is also delivered.
		showCommentMenu(view, arg2);
		return true;
	}


	/**
	 * 下拉刷新
	 *
	 * @param refreshView
	 */
	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The pull label shows lastRefreshTime formatted as a date before page 1 is reloaded.
		String label = StringUtil.formatDate(new Date(this.lastRefreshTime));
		listView.setPullLabel(label);
		loadComments(true, 1);
	}

	/**
	 * 上拉加载更多
	 *
	 * @param refreshView
	 */
	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		listView.setPullLabel(getString(R.string.public_listview_load_more));
		// Asks for the page after pageIndex with replace false, so the results are appended.
		loadComments(false, pageIndex + 1);
	}

	/**
	 * 加载用户评论
	 *
	 * @param replace 是否是替换
	 * @param index   加载哪一页的数据
	 */
	private void loadComments(boolean replace, int index) {
		int requestIndex = index;
		int requestSize = 20;
		// Dialog mode example: index 3 becomes one request for page 1 with 60 items, which
		// replaces the list. Outside dialog mode, index 3 asks for page 3 with 20 items. Dialog
		// mode also sets RESULT_OK.
		if (isDialogMode) {
			setResult(RESULT_OK);
			requestIndex = 1;
			requestSize = index * 20;
			replace = true;
		}

		// Uses track, so a track must have been read in onCreate. The callback receives the
		// caller's index, not requestIndex.
		ApiClientProvider.createClient().getTrackComments(this, track.getId(), requestIndex, requestSize,
				new CommentListCallback(this, replace, index));
	}
}
