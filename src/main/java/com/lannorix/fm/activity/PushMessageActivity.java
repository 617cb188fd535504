/*
 * Shows a dialog with a single confirm button, which back cannot dismiss, over an untitled,
 * transparent window, and reports each pause and resume to Umeng analytics.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class PushMessageActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 将window设置为无标题栏的模式
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置wind的背景
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		View root = findViewById(android.R.id.content);
		root.setBackgroundResource(android.R.color.transparent);
		// 确定按钮事件监听器
		DialogOkListener listener = new DialogOkListener(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// 显示dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the only way out is the confirm button, whose DialogOkListener is
		// given this activity.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", listener);
		AlertDialog dialog = builder.create();
		dialog.show();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 友盟统计代码
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Analytics is notified after the framework has paused the activity; onResume does the
		// same after resuming.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	/**
	 * 友盟统计代码
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

}
