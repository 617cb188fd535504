/*
 * Runs a file migration with a live progress display. onCreate links the progress bar to its text
 * view, creates a TrackFileMigrator and starts UpgradeTask on a new thread. The back key is
 * ignored, so only other code can close this screen.
 */
package com.lannorix.fm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.migration.MigrationListener;
import com.lannorix.fm.business.migration.Migrator;
import com.lannorix.fm.business.migration.TrackFileMigrator;
import com.lannorix.fm.common.widget.IndicativeProgressBar;

public class TransferAndUpgradeActivity extends BaseActivity {

	IndicativeProgressBar progressBar;

	TextView progressText;

	Migrator upgradeManager;

	/**
	 * A no-argument Handler binds to the thread that creates it, here the main thread, so posts
	 * made from the worker thread run there.
	 */
	Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_and_upgrade);
		progressBar = (IndicativeProgressBar) findViewById(R.id.upgrade_progress_bar);
		progressText = (TextView) findViewById(R.id.upgrade_progress_text);
		progressBar.setProgressTextView(progressText);
		upgradeManager = new TrackFileMigrator();
		new Thread(new UpgradeTask(this)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	//升级过程中不响应返回键
	@Override
	public void onBackPressed() {
	}

	/**
	 * This listener is created at construction, so it already exists when the worker thread
	 * starts.
	 */
	MigrationListener upgradeListener = new UpgradeProgressListener(this);

}
