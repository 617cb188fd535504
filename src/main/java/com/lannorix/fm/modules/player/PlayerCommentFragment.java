/*
 * Preview of a track's comments under the player: an empty state, a short list of cached comments,
 * and a button leading to all of them. loadComments takes the comments the app has cached for the
 * track id and hands them to showComments. showComments either shows the list with a total-count
 * label or falls back to the empty state through hideComments.
 */
package com.lannorix.fm.modules.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.fm.adapters.CommentAdapter;
import com.lannorix.fm.common.widget.HeightAtMostListView;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.UserComment;

import java.util.ArrayList;

public class PlayerCommentFragment extends Fragment {
	private View rootView;

	private TextView commentButton;
	private TextView scanMoreButton;
	private TextView emptyTextView;
	private HeightAtMostListView commentList;

	private CommentAdapter commentAdapter;
	private EmptyStateView emptyView;
	
	Track track;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once and reused. The list starts hidden, so the empty state shows until
		// comments arrive.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_player_comment, container, false);
			commentButton = (TextView) rootView.findViewById(R.id.tv_comment_btn);
			scanMoreButton = (TextView) rootView.findViewById(R.id.tv_scan_more_comment);
			emptyView = new EmptyStateView(rootView.findViewById(R.id.layoutEmpty_Comment), getContext());
			String content = getString(R.string.blank_no_comment);
			emptyView.showEmptyContent(R.drawable.paper, content, null);
			emptyTextView = (TextView) rootView.findViewById(R.id.tv_empty);
			commentList = (HeightAtMostListView) rootView.findViewById(R.id.lv_comment);
			commentList.setFocusable(false);
			commentAdapter = new CommentAdapter(this.getActivity(), null, R.layout.list_item_track_comment);
			commentList.setAdapter(commentAdapter);
			hideComments();
			
			commentButton.setOnClickListener(new CommentEntryClickListener(this));
			scanMoreButton.setOnClickListener(new AllCommentClickListener(this));
		}
		return rootView;
	}
	
	/**
	 * 显示来自缓存的评论
	 * 
	 * @param t 当前正在播放的Track
	 */
	public final void loadComments(Track t) {
		// Switching to a different track clears the old comments first. The same track keeps its
		// list until showComments replaces it.
		if (t != null && !t.equals(this.track)) {
			hideComments();
		}
		this.track = t;
		
		ArrayList<UserComment> comments = LannoRixApplication.getInstance().getUserComments(t.getId());
		
		showComments(t, comments);
	}
	
	/**
	 * 展示控件
	 * 
	 * @param t 当前正在播放的Track
	 * @param comments 对应的评论列表
	 */
	public final void showComments(Track t, ArrayList<UserComment> comments) {
		this.track = t;
		// Null and empty lists both show the empty state.
		if (comments == null) {
			hideComments();
			return;
		}
		
		if (comments.size() == 0) {
			hideComments();
		} else {
			// Counts above 9999 are capped in the label; for example, 12000 reads as
			// "查看全部9999+条评论".
			if (t.getCommentCount() > 9999) {
				scanMoreButton.setText("查看全部9999+条评论");
			} else {
				scanMoreButton.setText("查看全部" + t.getCommentCount() + "条评论");
			}
			
			if (comments.size() > 5) {
				comments = new ArrayList<UserComment>(comments.subList(0, 4));
			}
			commentAdapter.setComments(comments);
			emptyTextView.setVisibility(View.GONE);
			commentList.setVisibility(View.VISIBLE);
			scanMoreButton.setVisibility(View.VISIBLE);
			emptyView.hideLayout();
		}	
	}
	
	/**
	 * 隐藏评论
	 */
	public final void hideComments() {
		// Only hides the list and the button and shows the empty state; the adapter's data stays
		// as it was.
		commentList.setVisibility(View.GONE);
		scanMoreButton.setVisibility(View.GONE);
		emptyView.showEmpty();
	}
}
