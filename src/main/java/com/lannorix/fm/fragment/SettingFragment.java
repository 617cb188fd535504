/*
 * Builds and refreshes a settings screen whose toggles and rows read and write shared preferences
 * through AppSettings, show the cache size and storage path, and open other screens. onCreateView
 * inflates the layout once and reuses it, and onAttach supplies the application object that
 * onCreate needs. onResume reloads every toggle from preferences and registers the sleep-timer
 * receiver, the exit-schedule listener and the update listener, and onPause removes them again.
 * Row clicks flip toggles through setToggleState, whose setChecked fires onCheckedChanged, and
 * that handler is where the wifi, remember and float-window toggles save their preference. The
 * auto-exit row shows the remaining play time that getRemainingSeconds derives from the player.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.ActionBarHelper;
import com.lannorix.fm.activity.AboutActivity;
import com.lannorix.fm.activity.BindingActivity;
import com.lannorix.fm.activity.RecommendActivity;
import com.lannorix.fm.activity.StoragePathOptActivity;
import com.lannorix.fm.activity.WeiXinShowActivity;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.playback.PlayQueue;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.common.widget.CommonDialog;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.home.me.MySettingActivity;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.lib.util.ExitAppScheduleManager;
import com.lannorix.lib.util.FileSizeUtil;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.lib.util.UpdateChecker;
import com.lannorix.statistics.StatisticsAgent;
import com.lannorix.statistics.util.ChannelHelper;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户设置
 */
@Deprecated
public class SettingFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View rootView;
    private LannoRixApplication app;
    /**
     * Shows the summed size of the files directory and three cache directories, measured once in
     * onCreateView.
     */
    TextView cacheTotal;
    /**
     * Visible only when the default preference not_new_version is true, checked again on each
     * onResume.
     */
    ImageView newIcon;
    /**
     * Remaining-time label of the auto-exit row, visible only while auto exit is enabled or the
     * app is suspended; it is null until onCreateView has run.
     */
    TextView autoExitValue;
    private TextView versionValue;
    private TextView versionValueText;

    private ToggleButton rememberArrow;
    private ToggleButton wifiAutoArrow;
    private ToggleButton mobileLimitArrow;
    private ToggleButton floatWindowArrow;
    /**
     * Shared UpdateChecker instance. onResume gives it playerCallback, the version-check row swaps
     * in another listener, and onPause clears it.
     */
    private UpdateChecker playerStateListener;
    private TextView sdcardNow;
    AppSettings settingsManager;
    private TextView sdDirValue;
    private View recommendAppView;
    private View sdcardStats;
    private RelativeLayout carRadioLayout;

    View autoExitLayout;
    ViewGroup itemsFormNetLayout;
    View saveDataLayout;
    private View laboratoryLayout;

    private View lannorixLaboratory;
    private DTActionBar actionBar;
    ProgressBar checkProgress;
    private BroadcastReceiver receiver = new SleepTimerReceiver(this);

    /**
     * Created fresh on each onResume around exitAppCallback, and unregistered in onPause using
     * that same instance.
     */
    private ExitAppScheduleManager.ExitTimerTracker exitScheduleListener;

    /**
     * Gates the red dot. The feedback row clears it so that the next onResume hides the dot, and
     * onResume then sets it back to true.
     */
    private boolean firstResume = true;
    private ImageView redDot;
    Handler handler = new Handler();

    private ExitAppScheduleManager exitScheduleManager;
    private String[] exitTimeOptions;
    private PlayerEngine player;
    /**
     * True shows the footer version trimmed or padded to three parts, false shows the full
     * versionName; the version row flips it.
     */
    private boolean versionShowFull = true;

    /**
     * Inflates and wires the layout only on the first call and keeps it in rootView, so later
     * calls reuse the same views and listeners. Every call, cached or not, requests the setting
     * list with SettingListCallback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_setting, null);
            // 初始化界面内容
            View v = rootView;
            autoExitLayout = v.findViewById(R.id.auto_exit_layout);
            saveDataLayout = v.findViewById(R.id.save_data_layout);
            itemsFormNetLayout = (ViewGroup) v.findViewById(R.id.items_form_net_layout);

            redDot = (ImageView) v.findViewById(R.id.red_dot);

            cacheTotal = (TextView) v.findViewById(R.id.cache_total);
            versionValueText = (TextView) v.findViewById(R.id.version_value_text);
            versionValue = (TextView) v.findViewById(R.id.version_value);
            // The footer follows versionShowFull, while the item text always uses the three-part
            // form.
            versionValue.setText(String.format(getString(R.string.set_foot_version), getVersionName(versionShowFull)));
            versionValueText.setText(String.format(getString(R.string.set_item_version), getVersionName(true)));

            autoExitValue = (TextView) v.findViewById(R.id.auto_exit_layout_value);
            newIcon = (ImageView) v.findViewById(R.id.new_icon);

            wifiAutoArrow = (ToggleButton) v.findViewById(R.id.wifi_auto_arrow);
            rememberArrow = (ToggleButton) v.findViewById(R.id.remeber_arrow);
            floatWindowArrow = (ToggleButton) v.findViewById(R.id.float_window_arrow);
            mobileLimitArrow = (ToggleButton) v.findViewById(R.id.mobile_limit_arrow);
            wifiAutoArrow.setOnCheckedChangeListener(this);
            rememberArrow.setOnCheckedChangeListener(this);
            floatWindowArrow.setOnCheckedChangeListener(this);
            mobileLimitArrow.setOnCheckedChangeListener(this);

            laboratoryLayout = v.findViewById(R.id.laboratory_layout);
            lannorixLaboratory = v.findViewById(R.id.lannorix_laboratory);
            lannorixLaboratory.setOnClickListener(this);

            sdcardStats = v.findViewById(R.id.sdcard_stats);
            sdcardStats.setOnClickListener(this);
            sdcardNow = (TextView) v.findViewById(R.id.sdcard_now);
            sdDirValue = (TextView) v.findViewById(R.id.sd_dir_value);
            actionBar = (DTActionBar) v.findViewById(R.id.header);
            recommendAppView = v.findViewById(R.id.recommend_app);
            carRadioLayout = (RelativeLayout) v.findViewById(R.id.carRadio);
            // Hides the recommend-app row only when the channel equals anzhi.
            if (TextUtils.equals(ChannelHelper.getChannel(getActivity()), "anzhi")) {
                recommendAppView.setVisibility(View.GONE);
            }

            // The total adds the app files directory and three cache directories from
            // StorageUtils. They are measured on the thread running onCreateView, and only when
            // the layout is first built.
            long size = FileSizeUtil.dirSize(getActivity().getFilesDir()) 
                      + FileSizeUtil.dirSize(StorageUtils.getCacheDirectory(getActivity()))
                      + FileSizeUtil.dirSize(StorageUtils.getCacheDirectory(getActivity(), true))
                      + FileSizeUtil.dirSize(StorageUtils.getCacheDirectory(getActivity(), false));
            cacheTotal.setText(FileSizeUtil.formatSize(size));
            checkProgress = (ProgressBar) v.findViewById(R.id.progressbar_check);
            actionBar.setTitle((CharSequence) getString(R.string.set_actionbar_title));
            (new ActionBarHelper(actionBar, "setting page")).updateActionBar();

            v.findViewById(R.id.auto_exit_layout).setOnClickListener(this);
            v.findViewById(R.id.save_data_layout).setOnClickListener(this);
            v.findViewById(R.id.wifi_auto_download).setOnClickListener(this);
            v.findViewById(R.id.remember_played_position).setOnClickListener(this);
            v.findViewById(R.id.float_window).setOnClickListener(this);
            v.findViewById(R.id.bind_sns).setOnClickListener(this);
            v.findViewById(R.id.traffic_statistics).setOnClickListener(this);
            v.findViewById(R.id.check_new_version).setOnClickListener(this);
            v.findViewById(R.id.about_us).setOnClickListener(this);
            v.findViewById(R.id.recommend_app).setOnClickListener(this);
            v.findViewById(R.id.feed_back).setOnClickListener(this);
            v.findViewById(R.id.clean_caches).setOnClickListener(this);
            v.findViewById(R.id.push_notice).setOnClickListener(this);
            v.findViewById(R.id.wechat_show).setOnClickListener(this);
            versionValue.setOnLongClickListener(new SettingLongClickListener(this));
            v.findViewById(R.id.version_layout).setOnClickListener(this);
            v.findViewById(R.id.carRadio).setOnClickListener(this);
        }
        // A cached rootView may still be attached to the container of an earlier view. A view can
        // have only one parent, so it is detached here before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        ApiClientProvider.createClient().getSettingList(getActivity(), new SettingListCallback(this));
        return rootView;
    }

    /**
     * Sets app here because onAttach runs before onCreate, which reads app.getPlayerControl().
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        app = LannoRixApplication.getInstance();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Fetches the singletons used later. player is checked for null where onResume and
     * getRemainingSeconds use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitTimeOptions = getResources().getStringArray(R.array.auto_exit_play);
        settingsManager = AppSettings.getInstance();
        playerStateListener = UpdateChecker.getInstance();
        player = app.getPlayerControl();
        exitScheduleManager = ExitAppScheduleManager.getInstance();
    }

    /**
     * Reloads every visible setting from preferences each time the screen returns, so changes made
     * elsewhere or while paused show up.
     */
    @Override
    public void onResume() {
        if (AppSettings.getDefaultPrefs().getBoolean("not_new_version", false)) {
            newIcon.setVisibility(View.VISIBLE);
        } else {
            newIcon.setVisibility(View.INVISIBLE);
        }

        // The laboratory row appears only when the easter-egg config stores lannorix:laboratory as
        // true.
        boolean e = AppSettings.getPreferences("lannorix_easter_eggs_config").getBoolean("lannorix:laboratory", false);
        laboratoryLayout.setVisibility(e ? View.VISIBLE : View.GONE);
        updateAutoExitView();
        // the player service's auto-exit countdown (paired with unregisterReceiver in onPause)
        getActivity().registerReceiver(receiver, new IntentFilter("com.lannorix.fm.BROADCAST_UPDATE_TIME"));

        boolean t = AppSettings.isAutoExitEnabled() || app.isSuspended();
        if (!t) {
            autoExitValue.setVisibility(View.GONE);
            autoExitLayout.setSelected(false);
        } else {
            autoExitValue.setVisibility(View.VISIBLE);
            autoExitLayout.setSelected(true);
        }

        // While suspended with a live player, the label shows the remaining seconds formatted by
        // StringUtil. For example, a 240 s track at 100 s played gives 140 s.
        if (app.isSuspended() && player != null && player.hasPlayer()) {
            new StringBuilder(" getDuration  = ").append(player.getDurationSeconds())
                    .append(" getCurrentSecond = ").append(player.getPositionSeconds()).append("  ")
                    .append(StringUtil.describeTime(getRemainingSeconds()));
            autoExitValue.setText(StringUtil.formatTime(getRemainingSeconds()));
        }

        // The float-window preference is stored negated, so its default of false starts the toggle
        // checked.
        boolean floatWindowOpen = !AppSettings.getPreferences("user_setting").getBoolean("do_not_show_float_window", false);
        setToggleState(floatWindowArrow, floatWindowOpen);

        // A checked mobile toggle means mobile download and play is allowed. The save-data row is
        // selected in the opposite case, so allowed=false marks protection as on.
        boolean b = AppSettings.getPreferences("user_setting").getBoolean("allow_mobile_network_download_and_play", false);
        setToggleState(mobileLimitArrow, b); 
        saveDataLayout.setSelected(!b);

        // Both Default-file flags are stored negated as well, so false, the default, shows the
        // toggle on.
        setToggleState(wifiAutoArrow, !AppSettings.getPreferences("Default").getBoolean("do_not_wifi_auto_down", false));
        new StringBuilder(" CONF_NOT_REMEMBER_PLAY_POSITION ")
                .append(AppSettings.getPreferences("Default").getBoolean("do_not_save_position", false));
        setToggleState(rememberArrow, !AppSettings.getPreferences("Default").getBoolean("do_not_save_position", false));

        // Uses the external label and the secondary path only when an SD card with space exists
        // and external storage is enabled. Otherwise it uses the internal label with
        // getExternalStorageRoot.
        if (AppSettings.hasSdCardWithSpace() && AppSettings.isExternalStorageEnabled()) {
            sdcardNow.setText(R.string.set_sdcard_external);
            sdDirValue.setText(AppSettings.getSecondaryStoragePath());
        } else {
            sdcardNow.setText(R.string.set_sdcard_internal);
            sdDirValue.setText(AppSettings.getExternalStorageRoot());
        }

        if (AppSettings.showRedDot && firstResume) {
            redDot.setVisibility(View.VISIBLE);
        }else{
            redDot.setVisibility(View.GONE);
        }

        firstResume = true;

        // Installs playerCallback on the shared UpdateChecker; onPause clears it.
        if (playerStateListener != null) {
            playerStateListener.setListener(playerCallback);
        }

        exitScheduleListener = new ExitAppScheduleManager.ExitTimerTracker(this.exitAppCallback);
        ExitAppScheduleManager.registerListener(getActivity(), exitScheduleListener);
        super.onResume();
    }

    /**
     * Returns the seconds left in the current track, or 0 when there is no player. The length
     * comes from the player, falls back to parsing the current track's duration string, and
     * becomes 1 if still 0. For example, length 240 at position 100 gives 140, and length 0 with
     * no track at position 0 gives 1.
     */
    private int getRemainingSeconds() {
        int duration = 0;
        if (player != null && player.hasPlayer()) {
            PlayQueue queue = player.getPlaylist();
            Track currentTrack = queue != null ? queue.getCurrentTrack() : null;
            duration = player.getDurationSeconds();
            if (duration <= 0) {
                duration = StringUtil.toSeconds(currentTrack == null ? "" : currentTrack.getDuration());
            }
            if (duration == 0) {
                duration = 1;
            }
            duration = duration - player.getPositionSeconds();
        }
        return duration;
    }

    /**
     * Removes the receiver, the exit listener and the update listener that onResume added, so none
     * of them fires while the fragment is not in front.
     */
    @Override
    public void onPause() {
        getActivity().unregisterReceiver(receiver);
        ExitAppScheduleManager.unregisterListener(getActivity(), exitScheduleListener);
        if (playerStateListener != null) {
            playerStateListener.clearListener();
        }
        super.onPause();
    }

    /**
     * Built once with the fragment; each onResume wraps it in a new ExitTimerTracker.
     */
    private ExitAppScheduleManager.TimerUpdateListener exitAppCallback = new SleepTimerListener(this);

    /**
     * The listener handed to the UpdateChecker on each resume.
     */
    private UpdateChecker.UpdateListener playerCallback = new SettingSwitchListener(this);

    /**
     * Shows the label and selects its row when auto exit is enabled or the app is suspended. The
     * text is replaced only while suspended and when the formatted time is non-empty; otherwise
     * the previous text stays.
     */
    private void updateAutoExitView() {
        boolean enabled = AppSettings.isAutoExitEnabled() || app.isSuspended();
        if (autoExitValue != null) {
            autoExitValue.setVisibility(enabled ? View.VISIBLE : View.GONE);
            autoExitLayout.setSelected(enabled);
        }

        String remaining = "";
        if (app.isSuspended()) {
            remaining = StringUtil.formatTime(getRemainingSeconds());
        }

        if (autoExitValue != null && !StringUtil.isEmpty(remaining)) {
            autoExitValue.setText(remaining);
        }
    }

    /**
     * Keeps the background drawable in step with the checked state. When the state actually
     * changes, setChecked also calls onCheckedChanged for buttons that have this fragment as
     * listener.
     */
    private static void setToggleState(ToggleButton button, boolean state) {
        button.setChecked(state);
        button.setBackgroundResource(state ? R.drawable.bg_toggle_check_on : R.drawable.bg_toggle_check_off);
    }

    /**
     * Dispatches row clicks by view id. The float-window and wifi rows flip their ToggleButton
     * through setToggleState and leave saving to onCheckedChanged, while other rows open screens
     * or dialogs or start a check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.version_layout:
                // The footer alternates between the three-part version and the full versionName.
                if (versionShowFull) {
                    versionShowFull = false;
                    versionValue.setText(String.format(getString(R.string.set_foot_version), getVersionName(false)));
                } else {
                    versionShowFull = true;
                    versionValue.setText(String.format(getString(R.string.set_foot_version), getVersionName(true)));
                }
                break;
            case R.id.feed_back:
                // Only clears firstResume, so the next onResume hides the red dot.
                firstResume = false;
                break;
            case R.id.clean_caches:
                StatisticsAgent.onEvent(getActivity(), "setting page", "cache", null);
                // Nothing is cleared until the user confirms; the OK button is handled by
                // ClearCacheClickListener.
                new CommonDialog.Builder(getActivity())
                        .setTitle(getString(R.string.set_cache_dialog_title))
                        .setContent(getString(R.string.set_cache_dialog_content))
                        .setOkText(getString(R.string.public_confirm))
                        .setCancelText(getString(R.string.public_cancel))
                        .setOkListener(new ClearCacheClickListener(this))
                        .show();
                break;
            case R.id.remember_played_position:
                ArrayList<String> extraInfo = new ArrayList<String>();
                // The event records the new state: a toggle that is checked now is about to turn
                // off.
                extraInfo.add(rememberArrow.isChecked() ? "off" : "on");
                StatisticsAgent.onEvent(getActivity(), "setting page", "remember", extraInfo);
                // Flipping through setToggleState also fires onCheckedChanged for rememberArrow,
                // which calls setSavePosition with the same value.
                setToggleState(rememberArrow, !rememberArrow.isChecked());
                LannoRixApplication.getInstance().setSavePosition(rememberArrow.isChecked());
                break;
            case R.id.save_data_layout:
                // Selected means protection is on. Turning it off goes through a confirmation
                // dialog with MobileDownloadClickListener on OK, while turning it on writes
                // allow=false and selects the row at once.
                if (saveDataLayout.isSelected()) {
                    ArrayList<String> extraInfo2 = new ArrayList<String>();
                    extraInfo2.add("off");
                    StatisticsAgent.onEvent(getActivity(), "setting page", "protect", extraInfo2);
                    new CommonDialog.Builder(getActivity())
                            .setTitle(getString(R.string.set_gprs_protect_title))
                            .setContent(getString(R.string.setting_gprs_save_close_tip_string))
                            .setOkListener(new MobileDownloadClickListener(this))
                            .show();
                } else {
                    ArrayList<String> extraInfo2 = new ArrayList<String>();
                    extraInfo2.add("on");
                    StatisticsAgent.onEvent(getActivity(), "setting page", "protect", extraInfo2);
                    AppSettings.getPreferences("user_setting")
                            .putBoolean("allow_mobile_network_download_and_play", false)
                            .applyChanges();
                    saveDataLayout.setSelected(true);
                }
                break;
            case R.id.sdcard_stats:
                StatisticsAgent.onEvent(getActivity(), "setting page", "path", null);
                StoragePathOptActivity.start(getActivity());
                break;
            case R.id.carRadio:
                MySettingActivity.start(getActivity());
                break;
            case R.id.recommend_app:
                RecommendActivity.start(getActivity());
                break;
            case R.id.check_new_version:
                // The progress bar shows while the check runs. The new listener replaces
                // playerCallback on the UpdateChecker until the next onResume sets it back.
                checkProgress.setVisibility(View.VISIBLE);
                playerStateListener.setListener(new ClearCacheConfirmListener(this));
                playerStateListener.check(getActivity(), true);
                break;
            case R.id.wechat_show:
                // Copies the id string to the clipboard and shows a toast before opening the
                // screen.
                CommonUtils.copyToClipboard(getActivity().getApplicationContext(), getString(R.string.lannorix_wechat_id));
                ToastUtils.showToast(getActivity().getApplicationContext(), getString(R.string.about_toast_weixin_content));
                WeiXinShowActivity.start(getActivity());
                break;
            case R.id.about_us:
                AboutActivity.start(getActivity());
                break;
            case R.id.auto_exit_layout:
                exitScheduleManager.showTimerDialog(getActivity(), "setting page");
                StatisticsAgent.onEvent(getActivity(), "setting page", "timing", null);
                StatHelper.recordEvent(getActivity(), StatHelper.PageEvent.SettingPage, "OpenAutoExitDialog");
                break;
            case R.id.float_window:
                // The state change reaches onCheckedChanged, which saves the negated preference
                // for this toggle.
                setToggleState(floatWindowArrow, !floatWindowArrow.isChecked());
                break;
            case R.id.wifi_auto_download:
                setToggleState(wifiAutoArrow, !wifiAutoArrow.isChecked());
                break;
            case R.id.bind_sns:
                BindingActivity.start(getActivity());
                break;
            case R.id.mobile_limit:
                setToggleState(mobileLimitArrow, !mobileLimitArrow.isChecked());
                break;
            default:
                break;
        }
    }
    
    /**
     * Saves toggle changes. This also runs when setToggleState changes a state from code, as
     * onResume does while loading preferences, so cases that must react only to a touch check
     * isPressed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.wifi_auto_arrow:
                setToggleState(wifiAutoArrow, isChecked);
                // Stored negated: checked, meaning auto download is on, writes
                // do_not_wifi_auto_down=false.
                AppSettings.getDefaultPrefs().putBoolean("do_not_wifi_auto_down", !isChecked).applyChanges();
                break;
            case R.id.remeber_arrow:
                StatHelper.recordEvent(getActivity(), StatHelper.PageEvent.SettingPage, isChecked ? "OpenRemeberPosition" : "CloseRemeberPosition");
                setToggleState(rememberArrow, isChecked);
                LannoRixApplication.getInstance().setSavePosition(isChecked);
                new StringBuilder("onCheckedChanged mRememberPositionToggle isChecked=")
                        .append(AppSettings.getDefaultPrefs().getBoolean("do_not_save_position", false));
                List<String> list = new ArrayList<String>();
                list.add(String.valueOf(isChecked));
                StatisticsAgent.onEvent(getActivity(), "setting page", "remember", list);
                break;
            case R.id.auto_exit_arrow:
                if (isChecked) {
                    // isPressed limits the dialog to a user touch rather than a setChecked call
                    // from code.
                    if (buttonView.isPressed()) {
                        StatHelper.recordEvent(getActivity(), StatHelper.PageEvent.SettingPage, "OpenAutoExitDialog");
                        exitScheduleManager.showTimerDialog(getActivity(), "setting page");
                    }

                } else {
                    // Here isChecked is false, so the setting and the suspended flag are both
                    // cleared, the label is refreshed, and the player service receives
                    // action_set_auto_exit with 0 seconds.
                    AppSettings.setAutoExitEnabled(isChecked);
                    app.cancelRefresh();
                    app.setSuspended(isChecked);
                    updateAutoExitView();
                    Intent intent = new Intent(getActivity(), NewPlayerService.class);
                    intent.setAction("action_set_auto_exit");
                    intent.putExtra("autoexit_senconds", 0);
                    getActivity().startService(intent);
                }
                break;
            case R.id.float_window_arrow:
                setToggleState(floatWindowArrow, isChecked);
                // The pref is stored negated, so checked means do_not_show_float_window is false.
                AppSettings.getPreferences("user_setting").putBoolean("do_not_show_float_window", !isChecked).applyChanges();
                break;
            case R.id.mobile_limit_arrow:
                // Only a direct touch saves, so the setToggleState call in onResume never writes
                // the preference back.
                if (mobileLimitArrow.isPressed()) {
                    setToggleState(mobileLimitArrow, isChecked);
                    AppSettings.getPreferences("user_setting").putBoolean("allow_mobile_network_download_and_play", isChecked).applyChanges();
                }
                break;
            default:
                break;
        }
    }

    private String getVersionName(boolean flag) {
        String versionName = null;
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (flag && !StringUtil.isEmpty(versionName)) {
                String[] versions = versionName.split("\\.");
                if (versions.length > 2) {
                    versionName = versions[0] + "." + versions[1] + "." + versions[2];
                } else {
                    if (versions.length > 1) {
                        versionName = versions[0] + "." + versions[1] + ".0";
                    } else if (versions.length > 0) {
                        versionName = versions[0] + ".0.0";
                    } else {
                        // A name made only of dots splits into no parts, which gives 1.0.0.
                        versionName = "1.0.0"; // 默认为1.0.0;
                    }

                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }

        return versionName;
    }

}
