/*
 * Shows free space on the phone's external storage root and on a secondary SD card, lets the user
 * pick one of the two for tracks, and copies a path to the clipboard. onCreate runs view lookup,
 * action-bar setup, listener binding and then updateStorageInfo in that order, because each later
 * step uses the views found by the first. The chosen location is kept in storageType as "extra" or
 * "inner". The size helpers and canMoveTo read the same AppSettings paths to compare a directory's
 * size with the free bytes at the other location.
 */
package com.lannorix.fm.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.DTActionBar.ActionBarItem;
import com.lannorix.lib.util.FileSizeUtil;

import java.io.File;

public class StorgeLoactionActivity extends BaseActivity implements OnCheckedChangeListener {

	/**
	 * Launches the screen with an explicit intent and no extras, so all of its state comes from
	 * AppSettings in onCreate.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, StorgeLoactionActivity.class);
		context.startActivity(intent);
	}

	TextView phoneSizeText, sdCardSizeText, currentLocationView;

	ToggleButton removeTrackToggle;

	RadioButton phoneCardRadio, sdCardRadio;

	TextView phoneLocationView, sdCardLocationView;

	private DTActionBar actionBar;

	AppSettings storageConfig;

	/**
	 * Holds extraStorageType or innerStorageType and is set by updateStorageInfo to match the
	 * radio it checks.
	 */
	String storageType;

	/**
	 * These are the keys canMoveTo compares against; any other string takes its inner branch.
	 */
	final String extraStorageType = "extra", innerStorageType = "inner";

	boolean initialized = false;
	boolean busy = false;
	String currentPath;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storage_location);
		// AppSettings is fetched before the views are filled because updateStorageInfo reads its
		// track directories.
		storageConfig = AppSettings.getInstance();
		initViews();
		initActionBar();
		bindListeners();
		updateStorageInfo();
	}
	private void initViews() {
		phoneSizeText = (TextView) findViewById(R.id.phone_sd_size);
		sdCardSizeText = (TextView) findViewById(R.id.out_sd_size);
		removeTrackToggle = (ToggleButton) findViewById(R.id.remove_track);
		phoneCardRadio = (RadioButton) findViewById(R.id.phone_Card);
		sdCardRadio = (RadioButton) findViewById(R.id.out_Card);
		phoneLocationView = (TextView) findViewById(R.id.phone_location);
		sdCardLocationView = (TextView) findViewById(R.id.sdcard_location);
		currentLocationView = (TextView) findViewById(R.id.tv_current_storage_location);
		actionBar = (DTActionBar) findViewById(R.id.header);
	}
	private void initActionBar() {
		actionBar.setTitle(getString(R.string.storage_actionbar_title));
		ActionBarItem backItem = new ActionBarItem(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
		ActionBarItem saveItem = new ActionBarItem(getString(R.string.public_save), null);
		actionBar.addAction(DTActionBar.Position.LEFT, backItem, new BackClickListener(this));
		// Back and save behaviour lives in listener objects that are handed this activity.
		actionBar.addAction(DTActionBar.Position.RIGHT, saveItem, new StorageSaveClickListener(this));
	}
	private void bindListeners() {
		removeTrackToggle.setOnCheckedChangeListener(this);
		phoneCardRadio.setOnCheckedChangeListener(new PhoneCardCheckListener(this));
		sdCardRadio.setOnCheckedChangeListener(new SdCardCheckListener(this));
		findViewById(R.id.rlyt_view_folder).setOnClickListener(new OpenFolderClickListener(this));
	}
	private void updateStorageInfo() {
		// Starts as the formatted zero size so the SD label still shows a value when no card with
		// space is present.
		String outSDSize = FileSizeUtil.formatSize(0);
		if (AppSettings.hasSdCardWithSpace()) {
			outSDSize = FileSizeUtil.formatSize(FileSizeUtil.availableBytes(new File(AppSettings.getSecondaryStoragePath())));
		}
		String inSDSize = FileSizeUtil.formatSize(FileSizeUtil.availableBytes(new File(AppSettings.getExternalStorageRoot())));
		phoneSizeText.setText("(" + getString(R.string.storage_surplus) + inSDSize + ")");
		sdCardSizeText.setText("(" + getString(R.string.storage_surplus) + outSDSize + ")");
		// The SD card is chosen only when external storage is enabled and a card with space
		// exists; otherwise the phone option is checked. Either way storageType matches the
		// checked radio and its location view is made visible.
		if (AppSettings.isExternalStorageEnabled() && AppSettings.hasSdCardWithSpace()) {
			sdCardRadio.setChecked(true);
			storageType = extraStorageType;
			sdCardLocationView.setVisibility(View.VISIBLE);
			currentLocationView.setText(storageConfig.getSdCardTracksDir()); 
		} else {
			phoneCardRadio.setChecked(true);
			storageType = innerStorageType;
			phoneLocationView.setVisibility(View.VISIBLE);
			currentLocationView.setText(storageConfig.getPhoneTracksDir());
		}
	}

	/**
	 * Returns the free bytes at the secondary storage path, or 0 when there is no card with space.
	 */
	long getSdCardTotalSize() {
		if (AppSettings.hasSdCardWithSpace()) {
			return FileSizeUtil.availableBytes(new File(AppSettings.getSecondaryStoragePath()));
		}
		return 0;
	}

	/**
	 * Returns the bytes used by the SD tracks directory, or 0 when there is no card with space.
	 */
	long getSdCardAvailableSize() {
		if (AppSettings.hasSdCardWithSpace()) {
			String path = storageConfig.getSdCardTracksDir();
			return FileSizeUtil.dirSize(new File(path));
		}
		return 0;
	}
	
	long getPhoneTotalSize() {
		return FileSizeUtil.availableBytes(new File(AppSettings.getExternalStorageRoot()));
	}
	
	long getPhoneAvailableSize() {
		String path = storageConfig.getPhoneTracksDir();
		return FileSizeUtil.dirSize(new File(path));
	}
	
	/**
	 * For "extra", fails when the default storage directory holds more bytes than the SD card has
	 * free; with no card, free space counts as 0, so any non-empty directory fails. For anything
	 * else, fails when the SD tracks directory is larger than the free space on the external
	 * storage root. Example: a 300 MB directory against 200 MB free returns false.
	 */
	boolean canMoveTo(String path){
		long totalSize = 0;
		if (path.equals(extraStorageType)) {
			if (AppSettings.hasSdCardWithSpace()) {
				totalSize = FileSizeUtil.availableBytes(new File(AppSettings.getSecondaryStoragePath()));
			}
			String availablePath = storageConfig.getDefaultStorageDir();
			if (FileSizeUtil.dirSize(new File(availablePath)) > totalSize) {
				return false;
			}
		} else {
			if (AppSettings.hasSdCardWithSpace()) {
				String path2 = storageConfig.getSdCardTracksDir();
				totalSize = FileSizeUtil.dirSize(new File(path2));
			}
			if (totalSize > FileSizeUtil.availableBytes(new File(AppSettings.getExternalStorageRoot()))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Mirrors the state onto the button and swaps its background between the on and off
		// drawables.
		buttonView.setChecked(isChecked);
		buttonView.setBackgroundResource(isChecked ? R.drawable.bg_check_on : R.drawable.bg_check_off);
	}

	@SuppressLint("NewApi")
	final void copyToClipboard(String path) {
		// hasHoneycomb picks the ClipData-based clipboard API; older releases use the text-only
		// android.text.ClipboardManager, which is why NewApi is suppressed.
		if (LannoRixApplication.hasHoneycomb()) {
			ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cm.setPrimaryClip(ClipData.newPlainText(null, path));
		} else {
			android.text.ClipboardManager cm = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cm.setText(path);
		}
		// The toast confirms the copy in either branch.
		Toast.makeText(StorgeLoactionActivity.this, getString(R.string.storage_path_coped), Toast.LENGTH_SHORT).show();
	}
}
