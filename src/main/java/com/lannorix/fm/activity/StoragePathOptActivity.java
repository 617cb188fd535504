/*
 * Lets the user choose phone storage or an SD card for downloaded tracks, showing each location's
 * total and free space and its tracks folder. onCreate fills both cards, hides the SD card when
 * AppSettings reports none with space, and registers a media receiver. The receiver hides the SD
 * card when media is removed and shows and refreshes it when media is mounted. Tapping a card
 * stores the choice through AppSettings.setExternalStorageEnabled, then updateCheckedState redraws
 * the check marks from the stored settings. The receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.lannorix.fm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.lib.util.FileSizeUtil;

import java.io.File;

public class StoragePathOptActivity extends BasePlayerActivity implements View.OnClickListener {
	private DTActionBar actionBar;
	private View mobileCard;
	private View sdCard;

	private TextView mobileSpace;
	private TextView sdSpace;

	private TextView mobilePath;
	private TextView sdPath;

	private ImageView mobileCheck;
	private ImageView sdCheck;
	private AppSettings settings;

	private StorageMediaStateReceiver mediaReceiver;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_storage_path_opt);

		actionBar = (DTActionBar) findViewById(R.id.header);

		mobileCard = findViewById(R.id.mobile_card);
		mobileSpace = (TextView) findViewById(R.id.moblile_space);
		mobilePath = (TextView) findViewById(R.id.mobile_path);
		mobileCheck = (ImageView) findViewById(R.id.mobile_check);

		sdCard = findViewById(R.id.sd_card);
		sdSpace = (TextView) findViewById(R.id.sd_space);
		sdPath = (TextView) findViewById(R.id.sd_path);
		sdCheck = (ImageView) findViewById(R.id.sd_check);

		//标题栏  
		DTActionBar.ActionBarItem item = new DTActionBar.ActionBarItem(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
		actionBar.setTitle(getString(R.string.storage_actionbar_title));
		actionBar.setLeftItem(item, new StoragePathBackListener(this));
		
		ActionBarHelper actionBarHelper = new ActionBarHelper(actionBar, "sdcard path");
		actionBarHelper.updateActionBar();

		mobileSpace.setSelected(true);
		settings = AppSettings.getInstance();
		mediaReceiver = new StorageMediaStateReceiver();

		IntentFilter intent = new IntentFilter();
		// Media broadcasts carry a file URI as their data, so without the file scheme this filter
		// would match none of them.
		intent.addDataScheme("file");
		intent.addAction(Intent.ACTION_MEDIA_REMOVED);
		intent.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		intent.addAction(Intent.ACTION_MEDIA_MOUNTED);
		registerReceiver(mediaReceiver, intent);

		mobileCard.setOnClickListener(this);
		sdCard.setOnClickListener(this);

		updateCheckedState();

		long tosall = FileSizeUtil.totalBytes(Environment.getExternalStorageDirectory());
		long free = FileSizeUtil.availableBytes(Environment.getExternalStorageDirectory());
		mobileSpace.setText(String.format(getString(R.string.storage_space), FileSizeUtil.formatSize(tosall), FileSizeUtil.formatSize(free)));

		//文件缓存地址
		String path = settings.getPhoneTracksDir();
		if (path != null) {
			// Only the part of the path from Android onward is shown, so
			// /storage/emulated/0/Android/data/app/tracks appears as Android/data/app/tracks; the
			// path must contain Android.
			mobilePath.setText(String.format(getString(R.string.storage_path), path.substring(path.indexOf("Android"))));
		}

		// Without an SD card with space, the SD card stays hidden until a mount broadcast shows
		// it.
		if (AppSettings.hasSdCardWithSpace()) {
			updateSdCardSpace();
		} else {
			sdCard.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mobile_card:
			// The choice is stored first, and the check marks are then worked out from storage
			// state rather than from which card was tapped.
			AppSettings.setExternalStorageEnabled(false);
			updateCheckedState();
			break;
		case R.id.sd_card:
			AppSettings.setExternalStorageEnabled(true);
			updateCheckedState();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mediaReceiver);
	}

	private void updateCheckedState() {
		// The SD card is checked only when a card with space exists and external storage is
		// enabled. With the flag on but no usable card, for example after the card is removed, the
		// phone card is checked instead.
		if (AppSettings.hasSdCardWithSpace() && AppSettings.isExternalStorageEnabled()) {
			mobileCheck.setVisibility(View.GONE);
			sdCheck.setVisibility(View.VISIBLE);
			sdSpace.setTextColor(getResources().getColor(R.color.fm30_gloable_oriange));
			mobileSpace.setTextColor(getResources().getColor(R.color.fm30_gloable_dark_txt));
		} else {
			mobileCheck.setVisibility(View.VISIBLE);
			sdCheck.setVisibility(View.GONE);
			mobileSpace.setTextColor(getResources().getColor(R.color.fm30_gloable_oriange));
			sdSpace.setTextColor(getResources().getColor(R.color.fm30_gloable_dark_txt));
		}
	}

	private void updateSdCardSpace() {
		long tosall = FileSizeUtil.totalBytes(new File(AppSettings.getSecondaryStoragePath()));
		long free = FileSizeUtil.availableBytes(new File(AppSettings.getSecondaryStoragePath()));
		// storage_space_sd is filled with the formatted total first and the free space second,
		// both measured at AppSettings.getSecondaryStoragePath.
		sdSpace.setText(String.format(getString(R.string.storage_space_sd), FileSizeUtil.formatSize(tosall), FileSizeUtil.formatSize(free)));

		//文件缓存地址
		String path = settings.getSdCardTracksDir();
		if (path != null) {
			sdPath.setText(String.format(getString(R.string.storage_path), path.substring(path.indexOf("Android"))));
		}
	}

	private final class StorageMediaStateReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Removal or bad removal only hides the SD card; the stored choice and the check marks
            // stay as they are until updateCheckedState runs again.
            if (Intent.ACTION_MEDIA_REMOVED.equals(action) || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {
                sdCard.setVisibility(View.GONE);
            } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                sdCard.setVisibility(View.VISIBLE);
                
                updateSdCardSpace();
            }
        }
	}

	public static void start(Context context) {
		Intent itent = new Intent(context, StoragePathOptActivity.class);
		context.startActivity(itent);
	}
}
