/*
 * Lets the user reply to a comment handed in by the caller. start packs the Comment into the
 * intent and onCreate reads it back. initViews then binds the views and the send and back
 * handlers, and prefillReply fills the text box and starts LoadTrackTask to fetch the comment's
 * track for its cover and album title. A tap on send runs SendCommentTask, which posts the box's
 * text with the comment's id, type and url and closes the screen on success. Both tasks read the
 * shared comment field and skip every view update once the activity is finishing.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.ApiException;
import com.lannorix.fm.R;
import com.lannorix.fm.api.ApiClient;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.model.Comment;
import com.lannorix.fm.model.CommentResult;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.DTActionBar.ActionBarItem;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.BaseAsyncTask;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.util.ToastUtils;

import java.io.Serializable;
import java.util.concurrent.Executors;

public class CommentReplyActivity extends BaseActivity {
	
	private DTActionBar actionBar;
	private Comment comment;
	private EditText commentText;
	private ImageView coverImage;
	private TextView albumTitle;
	private Button sendButton;
	
	/**
	 * The comment travels as a Serializable extra under the key that onCreate reads back, so both
	 * sides must use the same key or onCreate falls back to a blank Comment.
	 */
	public static void start(Context context, Comment comment) {
		Intent intent = new Intent(context, CommentReplyActivity.class);
		intent.putExtra("comment_reply", comment);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.activity_reply_comment);
		Intent intent = getIntent();
		if (intent != null) {
			Serializable ser = intent.getSerializableExtra("comment_reply");
			// A missing extra, or one of another type, becomes an empty Comment instead of a null
			// field, so the reply still has an object to read its id, type and url from.
			if ( ser != null && ser instanceof Comment) {
				comment = (Comment)ser;
			} else {
				comment = new Comment();
			}
		} else {
			Toast.makeText(this, "获取回复id失败", Toast.LENGTH_SHORT).show();
			finish();
		}
		// initViews must run before prefillReply, because prefillReply writes into the commentText
		// view that initViews looks up.
		initViews();
		prefillReply();
		super.onCreate(arg0);
	}

	private void prefillReply() {
		if (comment != null) {
			// The same reply prefix naming the comment's author goes in as both hint and starting
			// text, so the user types after it and the prefix is sent as part of the reply.
			commentText.setHint("回复 @" + comment.getUserName() + ":");
			commentText.setText("回复 @" + comment.getUserName() + ":");
			// The track lookup only fills in the cover and the album title; sending does not wait
			// for it.
			LoadTrackTask task = new LoadTrackTask();
			task.executeOnExecutor(Executors.newCachedThreadPool());
		}
	}

	private void initViews() {
		actionBar = (DTActionBar)findViewById(R.id.header);
		commentText = (EditText)findViewById(R.id.share_text);
		coverImage = (ImageView)findViewById(R.id.share_image);
		albumTitle = (TextView)findViewById(R.id.album_title);
		sendButton = (Button)findViewById(R.id.send_comment);
		sendButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap starts its own task on a new executor, so every tap sends the current
				// text again.
				SendCommentTask sendTask = new SendCommentTask();
				sendTask.executeOnExecutor(Executors.newCachedThreadPool());
			}
		});
		
		// The back item placed in the bar closes the screen without sending anything.
		ActionBarItem back = new ActionBarItem("返回",
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
		new ActionBarItem("发送",
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_share));
		actionBar.setLeftItem(back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBar.setTitle("回复评论");
		new ActionBarHelper(actionBar, "reply page").updateActionBar();
	}
	
	class SendCommentTask extends BaseAsyncTask<Void, Void, CommentResult> {
		
		@Override
		protected CommentResult doInBackground(Void... params) {
			// Starting from a fresh CommentResult means an ApiException still returns a non-null
			// object holding whatever status a new CommentResult has. The null branch in
			// onPostExecute is reached only if replyComment itself returns null.
			CommentResult result = new CommentResult();
			int id = comment.getId();
			String comm = commentText.getText().toString();
			int type = comment.getType();
			try {
				result = ApiClient.getInstance().replyComment(id, comm, type, comment.getUrl());
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(CommentResult result) {
			// Once the activity is finishing, no toast is shown and super.onPostExecute is skipped
			// as well.
			if (!isFinishing()) {
				if (null != result) {
					// Only success closes the screen; on failure the typed text stays in place for
					// another try.
					if (result.isSuccess()) {
						ToastUtils.showToast(getApplicationContext(), getString(R.string.mycomment_comment_success));
						finish();
					} else {
						ToastUtils.showToast(getApplicationContext(), getString(R.string.mycomment_comment_fail));
					}
				} else {
					ToastUtils.showToast(getApplicationContext(), getString(R.string.mycomment_comment_fail));
				}
				super.onPostExecute(result);
			}
		}
		
	}
	
	private class LoadTrackTask extends BaseAsyncTask<Void, Void, Track> {
		
		/**
		 * Placeholder drawable and thumbnail size that ImageLoader uses when the track cover is
		 * displayed.
		 */
		ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions(R.drawable.dt_default_track_img, ImageSizes.thumbSize, 0);

		@Override
		protected Track doInBackground(Void... params) {
			Track track = null;
			try {
				track = ApiClient.getInstance().getTrackInfo(comment.getTrackId());
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return track;
		}
		
		@Override
		protected void onPostExecute(Track result) {
			if (!isFinishing()) {
				// A null track, which is what a thrown ApiException leaves, or an unsuccessful one
				// leaves the cover and the title as the layout set them.
				if (result != null && result.isSuccess()) {
					ImageLoader.displayImage(result.getImageUrl(), coverImage, imageOptions);
					albumTitle.setText("" + result.getAlbumTitle());
				}
				super.onPostExecute(result);
			}
		}
	}

}
