/*
 * Settings screen that ties each row and toggle to a stored option in AppConfig or to a service.
 * onCreate inflates the layout, wires the click and checked-change listeners and prepares the
 * dialog builders. onResume copies the config back into the toggles, badge and storage rows,
 * registers the update-time receiver and sets the account listener; onPause undoes those two
 * registrations, so the pair must stay balanced. Toggle changes go to onCheckedChanged, which
 * writes inverted "do_not_..." flags, starts or stops PlayerService and FloatWindowService, or
 * opens the auto-exit or SD card dialog, whose listener objects receive this activity and finish
 * the change.
 */
package com.lannorix.fm.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lannorix.fm.AppConfig;
import com.lannorix.fm.R;
import com.lannorix.fm.f.AccountListener;
import com.lannorix.fm.f.AccountManager;
import com.lannorix.fm.f.FloatWindowUtils;
import com.lannorix.fm.f.StringUtils;
import com.lannorix.fm.f.TitleBar;
import com.lannorix.fm.f.TitleBarStyle;
import com.lannorix.fm.service.FloatWindowService;
import com.lannorix.fm.service.PlayerService;
import com.umeng.fb.FeedbackAgent;

public class SettingActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	static void start(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}

	TextView autoExitHint;
	ImageView updateBadge;
	private ToggleButton wifiAutoDownToggle;
	ToggleButton autoExitToggle;
	private ToggleButton rememberPositionToggle;
	ToggleButton sdCardToggle;
	private ToggleButton floatWindowToggle;
	private View sdCardRow, storageLocationRow;
	private TextView storagePathText, storageTypeText;

	AppConfig config;
	/**
	 * Created with the activity but handed to accountManager only between onResume and onPause,
	 * where clearListener removes it again.
	 */
	private AccountListener accountListener = new AccountUpdateListener(this);

	private AccountManager accountManager;
	AlertDialog.Builder dialogBuilder;
	private AlertDialog.Builder autoExitDialogBuilder, sdCardDialog;
	/**
	 * Labels from R.array.auto_exit; a label's position is the index that getAutoExitMinutes turns
	 * into minutes, so the array order must match that switch.
	 */
	private String[] autoExitOptions;

	private TitleBar titleBar;

	TextView versionText;

	// Minutes for each entry of the auto-exit option list.
	static int getAutoExitMinutes(int which) {
		int minutes = 0;
		switch (which) {
		case 0:
			minutes = 10;
			break;
		case 1:
			minutes = 20;
			break;
		case 2:
			minutes = 40;
			break;
		case 3:
			minutes = 60;
			break;
		case 4:
			minutes = 90;
			break;
		// Any index outside 0 to 4 yields 0 minutes, for example which = 5 returns 0.
		default:
			break;
		}
		return minutes;
	}

	final void refreshAutoExitView() {

		// The hint is hidden when auto exit is off, but its text is rebuilt either way from the
		// stored minutes times 60, so a stored 20 is formatted as 1200 seconds.
		autoExitHint.setVisibility(config.isAutoExitEnabled() ? View.VISIBLE : View.GONE);
		autoExitHint
				.setText("程序将在"
						+ StringUtils.formatTime(StringUtils.toInt((Object) config
								.get("auto_exit_time_minutes")) * 60)
						+ "后关闭。");

		autoExitToggle
				.setBackgroundResource(config.isAutoExitEnabled() ? R.drawable.toggle_on
						: R.drawable.toggle_off);
	}

	/**
	 * Hands the countdown length to PlayerService through the set_auto_exit action;
	 * onCheckedChanged passes 0 when the user turns auto exit off.
	 */
	final void startAutoExit(final int seconds) {
		Intent intent = new Intent(this, PlayerService.class);
		intent.setAction("set_auto_exit");
		intent.putExtra("autoexit_senconds", seconds);
		startService(intent);

	}

	/**
	 * setChecked fires the registered OnCheckedChangeListener when the state really changes, so
	 * callers that only want to show a stored value detach the listener first; the background is
	 * swapped by hand to match the on or off drawable.
	 */
	static void setToggleState(ToggleButton toggleButton, boolean isOn) {
		toggleButton.setChecked(isOn);
		toggleButton.setBackgroundResource(isOn ? R.drawable.toggle_on
				: R.drawable.toggle_off);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String log = "onCheckedChanged isChecked=" + isChecked;
		Intent intent;
		switch (buttonView.getId()) {
		case R.id.wifi_auto_down_toggle:
			log = "onCheckedChanged mWifiAutoToggle isChecked="
					+ isChecked;
			setToggleState(wifiAutoDownToggle, isChecked);
			// Stored inverted as text: checking the toggle (isChecked true) writes "false" under
			// do_not_wifi_auto_down.
			config.set("do_not_wifi_auto_down", !isChecked + "");
			break;
		case R.id.remember_position_toggle:
			log = "onCheckedChanged mRememberPositionToggle isChecked="
					+ isChecked;
			setToggleState(rememberPositionToggle, isChecked);
			config.set("do_not_save_position", !isChecked + "");
			break;

		case R.id.auto_exit_toggle:
			log = "onCheckedChanged mAutoExitToggle <<<<<>>>>><<>>"
					+ isChecked;
			// Turning on changes no config here; it only shows the duration dialog, and the chosen
			// minutes and toggle state are left to AutoExitChoiceListener and the dialog's cancel
			// and negative listeners. Turning off clears the flag, refreshes the hint and sends 0
			// seconds.
			if (isChecked) {
				if (autoExitDialogBuilder != null) {
					log = "onCheckedChanged mAutoExitToggl---------"
							+ isChecked;
					autoExitDialogBuilder.show();
				}
			} else {
				setToggleState(autoExitToggle, isChecked);
				config.setAutoExitEnabled(isChecked);
				refreshAutoExitView();
				startAutoExit(0);
			}
			break;
		case R.id.float_window_arrow:

			log = "onCheckedChanged float_window_arrow isChecked="
					+ isChecked;
			setToggleState(floatWindowToggle, isChecked);
			com.umeng.analytics.MobclickAgent.onEvent(this, "onCheck");
			config.set("do_not_show_float_window", !isChecked + "");
			// On, it may first open RemindActivity when Build.BRAND contains the checked brand and
			// StringUtils.checkMiuiVersion accepts the incremental build, then it starts
			// FloatWindowService either way; off, both windows are removed before the service is
			// stopped.
			if (isChecked) {

				String mdiplay = "mdiplay" + Build.BRAND;
				String PRO = "PRO" + Build.PRODUCT;
				if (Build.BRAND.indexOf("Xiaomi") != -1
						&& StringUtils.checkMiuiVersion(Build.VERSION.INCREMENTAL)) {
					intent = new Intent(SettingActivity.this,
							RemindActivity.class);
					startActivity(intent);
				}
				Intent intent2 = new Intent();
				intent2.setClass(this, FloatWindowService.class);
				startService(intent2);

			} else {
				FloatWindowUtils.removeBigWindow(this);
				FloatWindowUtils.removeSmallWindow(this);

				Intent intent2 = new Intent(this, FloatWindowService.class);
				stopService(intent2);
			}
			break;
		case R.id.download_dir_arrow:
			log = "onCheckedChanged download_dir_arrow  isChecked="
					+ isChecked;

			sdCardDialog.setTitle("请选择");
			sdCardDialog.setMessage(isChecked ? "确认启用外置SD卡？" : "确认关闭外置sd卡？");
			// The positive, negative and cancel listeners all receive the requested state, so each
			// can apply or roll back the change.
			sdCardDialog.setPositiveButton("确认",
					new SdCardPositiveListener(this, isChecked));
			sdCardDialog.setNegativeButton("取消",
					new SdCardNegativeListener(this, isChecked));
			sdCardDialog.setOnCancelListener(
					new SdCardCancelListener(this, isChecked));
			// Ask only when the new state differs from the stored setting.
			Boolean mIsOpen = !isChecked;
			// Example: the user checks the toggle (isChecked true) while config says disabled, so
			// mIsOpen is false, which equals false and the dialog shows. When onResume replays the
			// stored state, mIsOpen is the opposite of the stored value, so no dialog appears.
			if (mIsOpen.equals(config.isExternalSdCardEnabled())) {
				sdCardDialog.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_center_row:
			MyCenterActivity.start(SettingActivity.this);
			break;
		case R.id.recommendation_row:
			RecommendActivity.start(this);
			break;
		case R.id.user_feedback_row:
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
			break;
		case R.id.checkupdate_row:
			accountManager.checkUpdate(this, true);
			break;
		case R.id.about_row:
			AboutActivity.start(this);
			break;
		case R.id.account_binding_row:
			BindingActivity.start(SettingActivity.this);
			break;
		case R.id.traffic_row:
			TrafficActivity.start(SettingActivity.this);
			break;
		case R.id.storage_location_row:
			StorgeLoactionActivity.start(this);
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		config = AppConfig.getInstance(SettingActivity.this);
		accountManager = AccountManager.getInstance();
		autoExitOptions = getResources().getStringArray(R.array.auto_exit);
		 // findViewById on the content frame works before setContentView, so the background
		 // pattern sits behind whatever layout is added next.
		 findViewById(android.R.id.content).setBackgroundDrawable( getResources().getDrawable(R.drawable.home_background_pattern));
		setContentView(R.layout.setting);
		findViewById(R.id.my_center_row).setOnClickListener(this);
		findViewById(R.id.wifi_auto_down_row).setOnClickListener(this);
		findViewById(R.id.remember_position_row).setOnClickListener(this);
		findViewById(R.id.auto_exit_row).setOnClickListener(this);
		findViewById(R.id.account_binding_row).setOnClickListener(this);
		findViewById(R.id.traffic_row).setOnClickListener(this);
		findViewById(R.id.checkupdate_row).setOnClickListener(this);
		findViewById(R.id.about_row).setOnClickListener(this);
		findViewById(R.id.recommendation_row).setOnClickListener(this);
		findViewById(R.id.user_feedback_row).setOnClickListener(this);
		findViewById(R.id.storage_location_row_arrow).setOnClickListener(this);
		storageTypeText = (TextView) findViewById(R.id.storage_location_row_title);
		storageLocationRow = findViewById(R.id.storage_location_row);
		storageLocationRow.setOnClickListener(this);
		storagePathText = (TextView) findViewById(R.id.storage_location_row_current);
		versionText = (TextView) findViewById(R.id.version_text);
		sdCardRow = findViewById(R.id.download_dir_row);
		sdCardRow.setOnClickListener(this);
		
		autoExitHint = (TextView) findViewById(R.id.auto_exit_hint);
		
		updateBadge = (ImageView) findViewById(R.id.update_badge);

		wifiAutoDownToggle = (ToggleButton) findViewById(R.id.wifi_auto_down_toggle);
		autoExitToggle = (ToggleButton) findViewById(R.id.auto_exit_toggle);
		rememberPositionToggle = (ToggleButton) findViewById(R.id.remember_position_toggle);
		// The SD card and float window toggles are looked up by ids ending in _arrow;
		// onCheckedChanged switches on these same ids.
		sdCardToggle = (ToggleButton) findViewById(R.id.download_dir_arrow);
		floatWindowToggle = (ToggleButton) findViewById(R.id.float_window_arrow);

		wifiAutoDownToggle.setOnCheckedChangeListener(this);
		autoExitToggle.setOnCheckedChangeListener(this);
		rememberPositionToggle.setOnCheckedChangeListener(this);
		sdCardToggle.setOnCheckedChangeListener(this);
		floatWindowToggle.setOnCheckedChangeListener(this);
		titleBar = new TitleBar(this, TitleBarStyle.Logo_Left_Right,
				getTitle(), R.drawable.titlebar_logo, R.drawable.home_button);
		titleBar.setOnLeftClickListener(new SettingTitleLeftListener(this));
		titleBar.setOnRightClickListener(new SettingTitleRightListener(this));
		dialogBuilder = new AlertDialog.Builder(this);
		sdCardDialog = new AlertDialog.Builder(this);
		autoExitDialogBuilder = new AlertDialog.Builder(this);
		autoExitDialogBuilder.setTitle("定时关闭");

		// Item 0 is preselected; the index picked is what getAutoExitMinutes converts, for example
		// index 2 gives 40 minutes.
		autoExitDialogBuilder.setSingleChoiceItems(autoExitOptions, 0,
				new AutoExitChoiceListener(this));
		autoExitDialogBuilder.setNegativeButton("取消",
				new AutoExitNegativeListener(this));
		autoExitDialogBuilder.setOnCancelListener(
				new AutoExitCancelListener(this));

	}

	/**
	 * Lives only while the screen is in front: registered in onResume and unregistered in onPause,
	 * and unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	BroadcastReceiver timeUpdateReceiver = new TimeUpdateReceiver(this);

	@Override
	protected void onPause() {
		unregisterReceiver(timeUpdateReceiver);
		accountManager.clearListener();
		super.onPause();
	}

	@Override
	protected void onResume() {

		
		// The badge shows when StringUtils.toBoolean reads not_new_version as true; otherwise
		// INVISIBLE hides it but keeps its space in the layout.
		if (StringUtils.toBoolean(config.get("not_new_version"))) {
			updateBadge.setVisibility(View.VISIBLE);
		} else {
			updateBadge.setVisibility(View.INVISIBLE);
		}
		 String DD = "__________mduotinconfig"+config.isAutoExitEnabled();
		// The listener is detached so restoring the stored state neither opens the duration dialog
		// nor sends a new countdown to PlayerService.
		autoExitToggle.setOnCheckedChangeListener(null);
		autoExitToggle.setChecked(config.isAutoExitEnabled());
		autoExitToggle.setOnCheckedChangeListener(this);
		 refreshAutoExitView();
		// With an external card, the storage row shows which card is active and its path; the
		// download_dir row and the size text are hidden in both branches.
		if (AppConfig.hasExternalSdCard()) {
			storageTypeText.setText(config.isExternalSdCardEnabled() ? "存储卡2 " : "存储卡1");
			storagePathText
					.setText(config.isExternalSdCardEnabled() ? AppConfig.getExternalSdCardPath() : AppConfig.getInternalStoragePath());
			storageLocationRow.setVisibility(View.VISIBLE);
			sdCardRow.setVisibility(View.GONE);
			findViewById(R.id.download_dir_estimated_size_text).setVisibility(
					 View.GONE);
		} else {
			storageLocationRow.setVisibility(View.GONE);
			sdCardRow.setVisibility(View.GONE);
			findViewById(R.id.download_dir_estimated_size_text).setVisibility(
					 View.GONE);
		}
		// This runs after the listeners are attached. A state change here goes through
		// onCheckedChanged, except for the float window toggle, whose listener is detached.
		setToggleState(sdCardToggle, config.isExternalSdCardEnabled());
		String ss="ssssmduotinconfig"+config.isAutoExitEnabled();
		// Detached so restoring the stored state neither writes config nor starts or stops
		// FloatWindowService.
		floatWindowToggle.setOnCheckedChangeListener(null);
		setToggleState(floatWindowToggle, (!StringUtils.toBoolean(config.get("do_not_show_float_window")))?true:false);
		floatWindowToggle.setOnCheckedChangeListener(this);
		// These two keep their listeners, so a change here passes through onCheckedChanged, which
		// writes back the same inverted value just read.
		setToggleState(wifiAutoDownToggle, !StringUtils.toBoolean(config.get("do_not_wifi_auto_down")));
		setToggleState(rememberPositionToggle, !StringUtils.toBoolean(config.get("do_not_save_position"))?true:false);
		IntentFilter intentFilter = new IntentFilter("com.lannorix.fm.BROADCAST_UPDATE_TIME");
		registerReceiver(timeUpdateReceiver, intentFilter);
		accountManager.setListener(accountListener);
		super.onResume();
	}

}
