/*
 * Lets the user write feedback with an optional contact and sends both through ApiClient. The text
 * box can be pre-filled from the launching intent's "content" extra, and a text watcher is
 * attached to it. Tapping send rejects empty text, otherwise sends, shows a confirmation and
 * closes the screen.
 */
package com.lannorix.fm.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.lib.api2.ApiClient;

public class FeedBackActivity extends BaseActivity implements OnClickListener {
	private DTActionBar actionBar;
	private EditText qqAndEmailInput;
	/**
	 * feedbackInput and lengthText are package-private, so other classes in this package, such as
	 * the watcher, can reach them.
	 */
	EditText feedbackInput;
	TextView lengthText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feed_back);
		
		lengthText = (TextView) findViewById(R.id.tv_length);
		actionBar = (DTActionBar) findViewById(R.id.header);
		qqAndEmailInput = (EditText) findViewById(R.id.qq_and_email);
		feedbackInput = (EditText) findViewById(R.id.feed_back);
		// The watcher receives the activity itself rather than the input field.
		feedbackInput.addTextChangedListener(new FeedBackTextWatcher(this));

		feedbackInput.requestFocus();

		// A non-empty extra is placed before a full-width comma with the cursor after it. For
		// example, "abc" becomes "abc，" with the selection at 4, the end of the text.
		String content = getIntent().getStringExtra("content");
		if (!TextUtils.isEmpty(content)) {
			feedbackInput.setText(content + "，");
			feedbackInput.setSelection(content.length() + 1);
		}
		
		findViewById(R.id.tv_send).setOnClickListener(this);
		// 创建退出按钮
		DTActionBar.ActionBarItem exitItem = new DTActionBar.ActionBarItem(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(),R.drawable.ic_action_bar_back));
		this.actionBar.setLeftItem(exitItem, new FeedBackBackClickListener(this));
		
		// 设置中间文字
		this.actionBar.setTitle((CharSequence) "意见反馈");
		DiscoveryHelper.onActivityCreated(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send:
			String qqAndEmail = qqAndEmailInput.getText().toString().trim();
			String feedBack = feedbackInput.getText().toString().trim();
			// Both fields are trimmed first, so feedback of only spaces counts as empty and the
			// screen stays open. An empty contact is still sent.
			if (TextUtils.isEmpty(feedBack)) {
				Toast.makeText(FeedBackActivity.this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// The success toast and finish() follow the send call directly and do not wait for a
			// server reply.
			ApiClient.getInstance().sendFeedback(this, qqAndEmail, feedBack);
			Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		}
	}
}
