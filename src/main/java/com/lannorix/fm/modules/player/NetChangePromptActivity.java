/*
 * Prompt shown when the network switches to mobile data. If mobile use is already allowed, it
 * closes at once with RESULT_OK. Otherwise it shows a message dialog whose confirm, cancel and key
 * handling go to listener objects built with this activity.
 */
package com.lannorix.fm.modules.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.BaseActivity;
import com.lannorix.fm.common.util.dialog.MessageDialog;

/**
 * 网络变为2/3G时的提示Activity
 *
 */
public class NetChangePromptActivity extends BaseActivity {
	/**
	 * Meant for callers outside an activity: FLAG_ACTIVITY_NEW_TASK lets a non-activity context
	 * start it, and the "from" extra records "playerService" for onCreate to read.
	 */
	public static void startFromPlayer(Context context) {
		Intent intent = new Intent(context, NetChangePromptActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("from", "playerService");
		context.startActivity(intent);
	}
	
	/**
	 * Uses request code 1, so the caller's onActivityResult sees RESULT_OK when the early-exit
	 * path in onCreate is taken.
	 */
	public static void startForResult(Activity activity) {
		Intent intent = new Intent(activity, NetChangePromptActivity.class);
		activity.startActivityForResult(intent, 1);
	}
	
	/**
	 * Read from the intent only when the dialog path is taken; it stays null on the early exit or
	 * when started through startForResult.
	 */
	String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LannoRixApplication app = LannoRixApplication.getInstance();
		// When mobile downloading is allowed, it closes with RESULT_OK without reading the intent or
		// showing the dialog.
		if (app.isMobileDownloadAllowed()) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		
		Intent intent = getIntent();
		if (intent != null) {
			from = intent.getStringExtra("from");
		}

		MessageDialog.createOperationSpecial(this,
				R.string.setting_gprs_save_close_tip_string, R.string.exit_confirm,R.string.exit_cancel,
				R.drawable.network_xhdpi, new PlayerServiceConfirmListener(this) , new FinishWithResultListener(this))
				.setOnKeyListener(new BackKeyListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		finish();
		return super.dispatchKeyEvent(event);
	}
}
