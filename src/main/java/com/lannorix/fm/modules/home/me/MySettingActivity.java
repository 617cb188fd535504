/*
 * Settings screen for the player app. onCreate finds the views and points almost every row at the
 * single onClick switch. onResume refreshes the screen from AppSettings preferences, the login
 * state and the auto-exit timer, and it registers an update listener, a timer tracker and a
 * broadcast receiver; onPause removes all three, so the two methods must stay paired. Clicks open
 * bottom-sheet dialogs (feedback, sleep timer), start other screens, or change settings such as
 * remembering the play position and mobile-data use. Logging out unregisters push, clears QQ and
 * Weibo tokens and ends the server session, then redraws the login area.
 */
package com.lannorix.fm.modules.home.me;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.AboutActivity;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.activity.RecommendActivity;
import com.lannorix.fm.activity.SetChannelActivity;
import com.lannorix.fm.activity.StoragePathOptActivity;
import com.lannorix.fm.activity.UserInfoActivity;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.cache.PreferenceStore;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.business.playback.PlayQueue;
import com.lannorix.fm.business.share.AuthTokenStore;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.util.dialog.MessageDialog;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.fm.modules.click.LoginChecker;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.ExitAppScheduleManager;
import com.lannorix.lib.util.UpdateChecker;
import com.lannorix.statistics.StatisticsAgent;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.List;

/**
 * All button and row clicks arrive in onClick and all toggle changes in onCheckedChanged, each
 * dispatching on the view id.
 */
public class MySettingActivity extends BasePlayerActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Uses a plain explicit intent with no extras, so the screen builds all of its state from
     * preferences and singletons in onCreate and onResume.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MySettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Built once per activity; each onResume wraps it in a fresh ExitTimerTracker before
     * registering with ExitAppScheduleManager.
     */
    private ExitAppScheduleManager.TimerUpdateListener exitScheduleCallback = new CountdownListener(this);
    ToggleButton saveDataToggle;
    private View saveDataLayout;
    TextView autoExitText;
    TextView cacheTotalText;
    private ImageView userImageView;
    private View userPhotoLayout;
    private TextView userNameText;
    private ToggleButton rememberToggle;
    AppSettings configManager ;
    private ImageLoader.ImageDisplayConfig imageParams;
    private ImageLoader.DisplayOptions headImageParams;
    private Button loginButton;
    private Button exitLoginButton;
    private ImageView redDotView;
    /**
     * Holds the UpdateChecker singleton; its listener is set in onResume and on version-check
     * clicks, and cleared in onPause.
     */
    private UpdateChecker activityManager;
    private TextView downloadValueText;
    private PlayerEngine playerController;
    private View recommendAppView;
    private TextView versionValueText;
    LannoRixApplication app;
    /**
     * Set to true by onCacheClearStarted when a cache clear begins.
     */
    boolean settingsChanged;
    ProgressBar checkProgressBar;
    IWXAPI wechatApi;
    ImageView newIconView;
    private HistoryStore playbackManager;
    private ExitAppScheduleManager exitAppScheduleManager;
    private DownloadManager downloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        app = LannoRixApplication.getInstance();
        // Labels for the auto-exit choices, read once from resources.
        autoExitOptions = getResources().getStringArray(R.array.auto_exit_play);
        configManager = AppSettings.getInstance();
        activityManager = UpdateChecker.getInstance();
        playerController = app.getPlayerControl();
        playbackManager = HistoryStore.getInstance();
        userImageView = (ImageView) findViewById(R.id.user_image);
        userPhotoLayout = findViewById(R.id.user_photo_layout);
        autoExitText = (TextView) findViewById(R.id.player_auto_exit_time);
        userNameText = (TextView) findViewById(R.id.user_name);
        saveDataLayout = findViewById(R.id.save_data_layout);
        saveDataToggle = (ToggleButton) findViewById(R.id.save_data);
        // This toggle gets both listeners, but onCheckedChanged has no case for it, so its taps
        // are handled in onClick together with the save_data_layout row.
        saveDataToggle.setOnCheckedChangeListener(this);
        saveDataToggle.setOnClickListener(this);
        actionBar = (DTActionBar) findViewById(R.id.header);
        rememberToggle = (ToggleButton) findViewById(R.id.remeber_arrow);
        rememberToggle.setOnCheckedChangeListener(this);
        // The toggle shows the inverse of the stored do_not_save_position flag and is on when the
        // flag is missing. The listener was attached on the line above, so if setChecked changes
        // the state here, onCheckedChanged runs, writes the same value back through
        // setSavePosition and logs a stat event.
        setToggleState(rememberToggle, !AppSettings.getPreferences("Default").getBoolean("do_not_save_position", false));
        cacheTotalText = (TextView) findViewById(R.id.cache_total);
        redDotView = (ImageView) findViewById(R.id.red_dot);
        recommendAppView = findViewById(R.id.recommend_app);
        versionValueText = (TextView) findViewById(R.id.version_value_text);
        // Fills the version format string with the three-part name from getVersionName, e.g. "2.1"
        // is shown as "2.1.0".
        versionValueText.setText(String.format(getString(R.string.set_item_version), getVersionName()));
        checkProgressBar = (ProgressBar) findViewById(R.id.progressbar_check);
        newIconView = (ImageView) findViewById(R.id.new_icon);
        loginButton = (Button) findViewById(R.id.login_button);
        // Avatar loads show the default head drawable at the tiny image size as their placeholder.
        headImageParams = new ImageLoader.DisplayOptions(R.drawable.ic_default_head, ImageSizes.tinySize, 0);

        findViewById(R.id.auto_exit).setOnClickListener(this);
        findViewById(R.id.save_data_layout).setOnClickListener(this);
        findViewById(R.id.remember_played_position).setOnClickListener(this);
        findViewById(R.id.clean_caches).setOnClickListener(this);
        findViewById(R.id.carRadio).setOnClickListener(this);
        feedBackView = findViewById(R.id.feed_back);
        feedBackView.setOnClickListener(this);
        findViewById(R.id.recommend_app).setOnClickListener(this);
        checkVersionView = findViewById(R.id.check_new_version);
        checkVersionView.setOnClickListener(this);
        findViewById(R.id.wechat_show).setOnClickListener(this);
        findViewById(R.id.about_us).setOnClickListener(this);
        appraiseView = findViewById(R.id.to_me_appraise);
        appraiseView.setOnClickListener(this);
        exitLoginButton = (Button) findViewById(R.id.exit_login);
        exitLoginButton.setOnClickListener(this);
        userImageView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.sdcard_stats).setOnClickListener(this);
        downloadValueText = (TextView) findViewById(R.id.download_value_text);
        downloadManager = DownloadService.getManager(app);

        imageParams = new ImageLoader.ImageDisplayConfig();
        // A corner radius of 25 rounds the avatar drawn by showUserInfo.
        imageParams.cornerRadius = 25 ;

        exitAppScheduleManager = ExitAppScheduleManager.getInstance();

        // Network type 0 is the offline case, the same check the logout branch uses. Only onCreate
        // makes this check, so these three rows stay hidden for the life of the screen even if the
        // network comes back.
        if (app.getNetworkType() == 0) {
            feedBackView.setVisibility(View.GONE);
            checkVersionView.setVisibility(View.GONE);
            appraiseView.setVisibility(View.GONE);
        }

        //actionbar set
        DTActionBar.ActionBarItem backItem = new DTActionBar.ActionBarItem(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
        // The action-bar back item is handled by BackClickListener, while the separate iv_back
        // view goes through onClick.
        actionBar.setLeftItem(backItem, new BackClickListener(this));
        actionBar.setTitle("设置");
        DiscoveryHelper.attach(this);
    }

    /**
     * Returns the seconds left in the current track, which onResume shows as the countdown while
     * the app is suspended. When nothing is playing, both values stay 0 and the result is 0.
     * Example: a duration of 300 and a position of 120 give 180.
     */
    private int getRemainingPlayTime() {
        int totalLength = 0;
        int currentTime = 0;
        if (playerController != null && playerController.isPlaying()) {
            PlayQueue playQueue = playerController.getPlaylist();
            Track track = null;
            if (playQueue != null) {
                track = playQueue.getCurrentTrack();
            }
            totalLength = playerController.getDurationSeconds();
            // When the player reports no duration, the track's duration string is parsed instead;
            // a missing track parses an empty string.
            if(totalLength <= 0){
                totalLength = StringUtil.toSeconds(track == null? "":track.getDuration());
            }
            // A total of zero is raised to one second before the position is subtracted.
            totalLength = totalLength == 0 ? 1 : totalLength;
            currentTime = playerController.getPositionSeconds();
        }

        return totalLength - currentTime;
    }

    // Shortens or pads the version name to exactly three parts, e.g. "2.1" -> "2.1.0"
    private String getVersionName() {
        String versionName = null;
        try {
            // If the package lookup throws, the method returns null; an empty name is returned
            // unchanged.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (!StringUtil.isEmpty(versionName)) {
                String[] parts = versionName.split("\\.");
                if (parts.length > 2) {
                    versionName = parts[0] + "." + parts[1] + "." + parts[2];
                } else if (parts.length > 1) {
                    versionName = parts[0] + "." + parts[1] + ".0";
                } else if (parts.length > 0) {
                    versionName = parts[0] + ".0.0";
                } else {
                    // Reached only for a name made only of dots, since split drops trailing empty
                    // parts and leaves an empty array.
                    versionName = "1.0.0";
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        return versionName;
    }

    /**
     * A logged-out state hides the name and resets the avatar. The logged-in branch shows the name
     * again and asks the server for the name and avatar, which SettingUserInfoCallback fills in.
     */
    private void updateLoginViews() {
        if (app.isLoggedIn()) {
            loginButton.setVisibility(View.INVISIBLE);
            userPhotoLayout.setVisibility(View.VISIBLE);
            exitLoginButton.setVisibility(View.VISIBLE);
            userNameText.setVisibility(View.VISIBLE);
            // onResume calls this method, so a logged-in user triggers a fresh user-info request
            // on every return to the screen.
            ApiClientProvider.createClient().getUserInfo(this, new SettingUserInfoCallback(this));

        } else {
            userNameText.setVisibility(View.INVISIBLE);
            loginButton.setVisibility(View.VISIBLE);
            userPhotoLayout.setVisibility(View.INVISIBLE);

            userImageView.setImageResource(R.drawable.ic_default_head);
            exitLoginButton.setVisibility(View.GONE);
        }
    }

    // An empty image URL shows the default head.
    final void showUserInfo(UserInfo userInfo) {
        // Called with the server reply; the name comes from the real-name field.
        userNameText.setText(userInfo.getReal_name());
        ImageLoader.displayImage(userInfo.getImage_url(), userImageView, headImageParams, imageParams);
    }

    private boolean initialFlag = false;

    @Override
    protected void onResume() {
        super.onResume();

        // The new-version badge is visible when the default preference not_new_version is true,
        // and hidden otherwise.
        if (AppSettings.getDefaultPrefs().getBoolean("not_new_version", false)) {
            newIconView.setVisibility(View.VISIBLE);
        }else{
            newIconView.setVisibility(View.INVISIBLE);
        }

        // The timer label is visible while auto-exit is enabled or while the app is suspended.
        boolean now = AppSettings.isAutoExitEnabled() || app.isSuspended();

        if(autoExitText != null){
            autoExitText.setVisibility(now ? View.VISIBLE : View.GONE);
        }

        String time = "";

        // The label text is replaced only in the suspended state, with the formatted remaining
        // seconds of the current track; otherwise it keeps whatever text it already had.
        if(app.isSuspended()){
            time = StringUtil.formatTime(getRemainingPlayTime());
        }

        if(autoExitText != null && !StringUtil.isEmpty(time)){
            autoExitText.setText(time);
        }

        if (AppSettings.isAutoExitEnabled() || app.isSuspended()) {
            autoExitText.setVisibility(View.VISIBLE);
        } else {
            autoExitText.setVisibility(View.GONE);
        }

        if(app.isSuspended() && playerController != null && playerController.isPlaying()){
            Logger.logJoined("MySettingActivity"," getDuration  = "+playerController.getDurationSeconds() + " getCurrentSecond = "+playerController.getPositionSeconds() + "  "+ StringUtil.formatTime(getRemainingPlayTime()));
        }

        // The mobile-network setting lives in the user_setting store and defaults to false, so the
        // save-data row starts out selected.
        final PreferenceStore conf = AppSettings.getPreferences("user_setting");
        final boolean allowMobileNetworkDownloadAndPlay = conf.getBoolean("allow_mobile_network_download_and_play", false);
        Logger.logJoined("MySettingActivity"," CONF_ALLOW_MOBILE_NETWORK_DOWNLOAD_AND_PLAY "+allowMobileNetworkDownloadAndPlay);
        saveDataLayout.setSelected(!allowMobileNetworkDownloadAndPlay);
        Logger.logJoined("MySettingActivity"," CONF_NOT_REMEMBER_PLAY_POSITION "+AppSettings.getPreferences("Default").getBoolean("do_not_save_position", false));

        updateLoginViews();

        // The download location label follows the external-storage setting, but the next check
        // forces phone memory whenever no SD card with space is found.
        if (AppSettings.isExternalStorageEnabled()) {
            downloadValueText.setText(R.string.memory_card);
        } else {
            downloadValueText.setText(R.string.mobile_memory);
        }

        if (!AppSettings.hasSdCardWithSpace()) {
            downloadValueText.setText(R.string.mobile_memory);
        }

        // The data-saver toggle is on exactly when mobile data is not allowed.
        setToggleState(saveDataToggle,!LannoRixApplication.isMobileDataAllowed());

        if(activityManager != null){
            activityManager.setListener(activityListener);
        }

        // A new tracker is made on each resume and kept in a field, so onPause unregisters the
        // same object that was registered here.
        this.exitScheduleListener = new ExitAppScheduleManager.ExitTimerTracker(exitScheduleCallback);
        ExitAppScheduleManager.registerListener(MySettingActivity.this, this.exitScheduleListener);

        // Registered on every resume and unregistered on every pause, so the registrations stay
        // balanced across repeated resumes.
        IntentFilter refreshFilter = new IntentFilter("com.lannorix.fm.BROADCAST_UPDATE_TIME");
        registerReceiver(timeUpdateReceiver, refreshFilter);
    }

    private BroadcastReceiver timeUpdateReceiver = new AutoCountdownReceiver(this);
    private ExitAppScheduleManager.ExitTimerTracker exitScheduleListener;

    @Override
    protected void onPause() {
        // The timer tracker, update listener and time receiver are all removed before
        // super.onPause, mirroring their registration in onResume.
        ExitAppScheduleManager.unregisterListener(MySettingActivity.this, this.exitScheduleListener);

        if(activityManager != null){
            activityManager.clearListener();
        }

        if(timeUpdateReceiver != null){
            unregisterReceiver(timeUpdateReceiver);
        }

        super.onPause();


    }

    /**
     * Marks the given activity as changed when a cache clear starts.
     */
    static void onCacheClearStarted(MySettingActivity activity) {
        activity.settingsChanged = true;
    }

    /**
     * The toggle's look comes from these open and close backgrounds, so the checked state and the
     * drawable are always set together. setChecked calls any attached OnCheckedChangeListener when
     * the state actually changes.
     */
    static void setToggleState(ToggleButton button, boolean isOn) {
        button.setChecked(isOn);
        button.setBackgroundResource(isOn ? R.drawable.open_xhdpi : R.drawable.close_xhdpi);
    }

    /**
     * Shared by the feedback sheet and the timer sheet; each one replaces it when opened, and
     * tv_cancel_feed, tv_cancel_timer and the timer options dismiss whichever sheet is current.
     */
    Dialog dialog;
    private View dialogView;
    private TextView noOpenTimerText;
    private TextView tenMinuteText;
    private TextView twentyMinuteText;
    private TextView thirtyMinuteText;
    private TextView sixtyMinuteText;
    private TextView ninetyMinuteText;
    private TextView listenerCurrentText;
    private TextView cancelTimerText;
    private String[] autoExitOptions;
    /**
     * Highlight color for the currently selected timer option, read each time the timer sheet
     * opens.
     */
    private int orangeColor;
    View cannotContentView;
    View noPlayerView;
    View failDownloadView;
    View functionAdviseView;
    View reportView;

    @Override
    public void onClick(View v) {
        // Besides the screen rows, this switch also handles the buttons inside the dialogs built
        // below, since those dialog views register this activity as their listener.
        switch (v.getId()) {
            case R.id.feed_back:
                StatHelper.recordEventParam(this,StatHelper.PageEvent.MySetting,"AdviceClick", "AdviceClick", "AdviceClick");

                // Each of the five report rows gets its own FeedbackClickListener through
                // bindReportItem; only the cancel button comes back to this switch.
                dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
                dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_feedback, null);

                //不能查看内容
                cannotContentView = dialogView.findViewById(R.id.cannot_content);
                bindReportItem(cannotContentView);
                //内容无法播放
                noPlayerView = dialogView.findViewById(R.id.no_player);
                bindReportItem(noPlayerView);
                //下载失败
                failDownloadView = dialogView.findViewById(R.id.fail_download);
                bindReportItem(failDownloadView);
                //功能建议
                functionAdviseView = dialogView.findViewById(R.id.function_advise);
                bindReportItem(functionAdviseView);
                reportView = dialogView.findViewById(R.id.report);
                bindReportItem(reportView);

                dialogView.findViewById(R.id.tv_cancel_feed).setOnClickListener(this);
                showBottomDialog();
                break;
            case R.id.ok:
                // The ok button belongs to the logout dialog. When offline, a toast is shown and
                // the user stays logged in; the dialog is still dismissed below.
                if (LannoRixApplication.getInstance().getNetworkType() == 0) { // 无网络
                    Toast.makeText(this, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                } else {
                        String registrationId = UmengRegistrar.getRegistrationId(this);

                        // The key is read before onUserLogout runs, and the push unregister and
                        // logout calls receive it.
                        String userKeyUile = LannoRixApplication.getInstance().getUserKey();
                        ApiClientProvider.createClient().unregisterPush(this, userKeyUile, registrationId);
                    StatisticsAgent.onEvent(v.getContext(), "personal profile", "logout", null);
                    LannoRixApplication.getInstance().onUserLogout();
                    //注销qq登录
                    Tencent qqInstance = Tencent.createInstance("YOUR_QQ_APP_ID", this);
                    qqInstance.logout(this);

                    AuthTokenStore.clearQqToken(this);
                    //注销微博登录
                    Oauth2AccessToken token = AuthTokenStore.loadWeiboToken(this);
                    // Revocation is sent only for a stored Weibo session that is still valid, and
                    // WeiboRequestListener handles the reply. The local Weibo token is cleared
                    // further down in either case.
                    if (token != null && token.isSessionValid()) {
                        WeiboParameters params = new WeiboParameters("YOUR_WEIBO_APP_KEY");
                        if (token != null && token.isSessionValid()) {
                            params.put("access_token", token.getToken());
                        }
                        String url = "https://api.weibo.com/oauth2/revokeoauth2";
                        new AsyncWeiboRunner(this).requestAsync(url, params, "POST", new WeiboRequestListener(this));
                    }

                    LannoRixApplication.getInstance();
                    // The server logout passes a null callback, so its result is not handled here.
                    ApiClientProvider.getClient().logout(
                            LannoRixApplication.getInstance(),
                            userKeyUile,
                            UmengRegistrar.getRegistrationId(this),
                            (ApiCallback) null);


                    //清除登录信息
                    AuthTokenStore.clearWeiboToken(this);
                    // Redraws the login area right away, without waiting for the server logout to
                    // finish.
                    updateLoginViews();

                }
                // Runs on both the offline and the online branch, so the confirmation dialog
                // always closes.
                exitLoginDialog.dismiss();
                break;
            case R.id.cancel:
                exitLoginDialog.dismiss();
                break;
            case R.id.tv_cancel_feed:
                dialog.dismiss();
                break;
            case R.id.noOpen_timer:
                // The minute rows pass their minutes to setTimer; this row and
                // listener_current go through selectOption instead.
                exitAppScheduleManager.selectOption(this, 0, "play page");
                dialog.dismiss();
                break;
            case R.id.ten_minute_later:
                // The minute rows pass their own minute count, e.g. 10 here, with "play page" as
                // the source label.
                exitAppScheduleManager.setTimer(this, 10, "play page");
                dialog.dismiss();
                break;
            case R.id.twenty_minute_later:
                exitAppScheduleManager.setTimer(this, 20, "play page");
                dialog.dismiss();
                break;
            case R.id.thirty_minute_later:
                exitAppScheduleManager.setTimer(this, 30, "play page");
                dialog.dismiss();
                break;
            case R.id.sixty_minute_later:
                exitAppScheduleManager.setTimer(this, 60, "play page");
                dialog.dismiss();
                break;
            case R.id.ninety_minute_later:
                exitAppScheduleManager.setTimer(this, 90, "play page");
                dialog.dismiss();
                break;
            case R.id.listener_current:
                // Index 6 is also the value that highlights this row when the timer sheet opens.
                exitAppScheduleManager.selectOption(this, 6, "play page");
                dialog.dismiss();
                break;
            case R.id.tv_cancel_timer:
                dialog.dismiss();
                break;
            case R.id.recommend_app:
                RecommendActivity.start(this);
                break;
            case R.id.check_new_version:
                StatHelper.recordEventParam(this,StatHelper.PageEvent.MySetting,"VersionClick", "VersionClick", "VersionClick");
                // The progress bar stays visible until HideViewListener, which replaces the
                // listener set in onResume, reacts to the check started below.
                checkProgressBar.setVisibility(View.VISIBLE);
                activityManager.setListener(new HideViewListener(this));
                activityManager.check(this, true);
                break;
            case R.id.wechat_show:
                StatHelper.recordEventParam(this,StatHelper.PageEvent.MySetting,"WeChatClick", "WeChatClick", "WeChatClick");
                // Confirm runs OpenWeChatAction; the later button passes a null action.
                MessageDialog.showOperationSpecial(
                        this,
                        Integer.valueOf(R.string.setting_weixin_content),
                        Integer.valueOf(R.string.player_wechat_follow_now),
                        Integer.valueOf(R.string.public_dialog_update_show_later),
                        Integer.valueOf(R.drawable.wechat),
                        new OpenWeChatAction(this),
                        null);
                break;
            case R.id.about_us:
                AboutActivity.start(this);
                StatHelper.recordEventParam(this,StatHelper.PageEvent.MySetting,"AboutClick", "AboutClick", "AboutClick");
                break;
            case R.id.exit_login:
                // The ok and cancel buttons of this dialog route back into this switch, where they
                // use exitLoginDialog to dismiss it.
                exitLoginDialog = new Dialog(this, R.style.Theme_dialog);
                exitLoginView = LayoutInflater.from(this).inflate(R.layout.dialog_exit_login, null);
                exitLoginView.findViewById(R.id.ok).setOnClickListener(this);
                exitLoginView.findViewById(R.id.cancel).setOnClickListener(this);
                exitLoginDialog.setContentView(exitLoginView);
                exitLoginDialog.show();
                break;
            case R.id.user_image:
                // The avatar opens the user info screen for a result, with request code 0.
                startActivityForResult(new Intent(MySettingActivity.this, UserInfoActivity.class), 0);
                break;

            case R.id.to_me_appraise:
                    try {
                        // Opens the store page for this package; if no activity can handle the
                        // market URI, the exception is caught and a toast is shown. The stat event
                        // is logged either way.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(this, "该系统不支持", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                StatHelper.recordEventParam(this,StatHelper.PageEvent.MySetting,"EvaluateClick", "EvaluateClick", "EvaluateClick");
                break;
            case R.id.login_button:
                StatisticsAgent.onEvent(this, "mine page before login", "user_info", null);
                // A second tap within a second does not open another login screen.
                if (!LoginChecker.isFastClick()) {
                    // Request code 203 is passed to the login guide.
                    LoginGuideActivity.startForResult(this, 203);
                }
                break;
            case R.id.iv_back:
                // The in-screen back view and the hardware back key both cancel any running update
                // check before leaving.
                UpdateChecker.getInstance().cancel();
                finish();
                break;
            case R.id.sdcard_stats:
                StoragePathOptActivity.start(this);
                break;
            case R.id.carRadio:
                SetChannelActivity.start(this);
                break;
            case R.id.auto_exit:
                StatHelper.recordEventParam(this,StatHelper.PageEvent.MySetting,"TimerClick", "TimerClick", "TimerClick");

                dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
                dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_timer_close, null);
                noOpenTimerText = (TextView) dialogView.findViewById(R.id.noOpen_timer);
                noOpenTimerText.setOnClickListener(this);

                tenMinuteText = (TextView) dialogView.findViewById(R.id.ten_minute_later);
                tenMinuteText.setOnClickListener(this);

                twentyMinuteText = (TextView) dialogView.findViewById(R.id.twenty_minute_later);
                twentyMinuteText.setOnClickListener(this);

                thirtyMinuteText = (TextView) dialogView.findViewById(R.id.thirty_minute_later);
                thirtyMinuteText.setOnClickListener(this);

                sixtyMinuteText = (TextView) dialogView.findViewById(R.id.sixty_minute_later);
                sixtyMinuteText.setOnClickListener(this);

                ninetyMinuteText = (TextView) dialogView.findViewById(R.id.ninety_minute_later);
                ninetyMinuteText.setOnClickListener(this);

                listenerCurrentText = (TextView) dialogView.findViewById(R.id.listener_current);
                listenerCurrentText.setOnClickListener(this);

                cancelTimerText = (TextView) dialogView.findViewById(R.id.tv_cancel_timer);
                cancelTimerText.setOnClickListener(this);
                //设置对应定时器选中状态
                int currentPrice = exitAppScheduleManager.getSelectedIndex();
                orangeColor = getResources().getColor(R.color.brightOrange);
                switch (currentPrice) {
                    case 0:
                        noOpenTimerText.setTextColor(orangeColor);
                        break;
                    case 1:
                        tenMinuteText.setTextColor(orangeColor);
                        break;
                    case 2:
                        twentyMinuteText.setTextColor(orangeColor);
                        break;
                    case 3:
                        thirtyMinuteText.setTextColor(orangeColor);
                        break;
                    case 4:
                        sixtyMinuteText.setTextColor(orangeColor);
                        break;
                    case 5:
                        ninetyMinuteText.setTextColor(orangeColor);
                        break;
                    case 6:
                        listenerCurrentText.setTextColor(orangeColor);
                        break;
                }
                showBottomDialog();

                break;

            case R.id.clean_caches:
                StatHelper.recordEventParam(this,StatHelper.PageEvent.MySetting,"CacheClick", "CacheClick", "CacheClick");
                StatisticsAgent.onEvent(this, "setting page", "cache", null);

                // ClearCacheAction runs on confirm and NoOpAction on cancel.
                MessageDialog.showOperationSpecial(
                        this,
                        Integer.valueOf(R.string.clean_caches),
                        Integer.valueOf(R.string.exit_confirm),
                        Integer.valueOf(R.string.exit_cancel),
                        Integer.valueOf(R.drawable.deleting_xhdpi),
                        new ClearCacheAction(this),
                        new NoOpAction(this));
                break;

            case R.id.remember_played_position:
                List<String> openArg = new ArrayList<String>();
                // The stat value is the new state: a checked toggle logs "off" and is then
                // switched off.
                openArg.add(rememberToggle.isChecked() ? "off" : "on");
                StatisticsAgent.onEvent(this, "setting page", "remember", openArg);
                // This setChecked call also fires onCheckedChanged, which stores the same value
                // through setSavePosition and logs a second remember event.
                setToggleState(rememberToggle, !rememberToggle.isChecked());
                LannoRixApplication.getInstance().setSavePosition(rememberToggle.isChecked());

                StatHelper.recordEventParam(this,StatHelper.PageEvent.MySetting,"PlayingPositionClick", "AIM", rememberToggle.isChecked() ? "开启" : "关闭");

                break;
            case R.id.save_data_layout:
            case R.id.save_data:

                // With data saving on, turning it off needs confirmation: WifiOffAction runs on
                // confirm and WifiOnAction on cancel. With data saving off, it is turned on at
                // once with no dialog.
                if(!LannoRixApplication.isMobileDataAllowed()){
                    List<String> args = new ArrayList<String>();
                    args.add("off");
                    StatisticsAgent.onEvent(this, "setting page", "protect", args);

                    MessageDialog.showOperationSpecial(
                            this,
                            Integer.valueOf(R.string.setting_gprs_save_close_tip_string),
                            Integer.valueOf(R.string.exit_confirm),
                            Integer.valueOf(R.string.exit_cancel),
                            Integer.valueOf(R.drawable.network_xhdpi),
                            new WifiOffAction(this),
                            new WifiOnAction(this));
                }else{
                    List<String> args = new ArrayList<String>();
                    args.add("on");
                    StatisticsAgent.onEvent(this, "setting page", "protect", args);

                    // Forbids mobile data, shows the toggle as on, and broadcasts the
                    // notallowmobilenet action so other components can react.
                    LannoRixApplication.setAllowMobileData(false);
                    setToggleState(saveDataToggle, true);
                    Intent intent = new Intent();
                    intent.setAction("com.lannorix.fm.modules.home.me.MySettingActivity.notallowmobilenet");
                    MySettingActivity.this.sendBroadcast(intent);

                    StatHelper.recordEventParam(this,StatHelper.PageEvent.MySetting,"WifiClick", "AIM", "开启");
                }


                break;
        }
    }

    private void bindReportItem(View parent) {
        // Each row gets a listener that also holds the row view itself.
        parent.setOnClickListener(new FeedbackClickListener(this, parent));
    }

    /**
     * The caller must have assigned both dialog and dialogView first. The sheet is anchored to the
     * bottom of the window with a vertical offset of 20.
     */
    private void showBottomDialog() {
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 20;
        window.setAttributes(params);
        dialog.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // No action is filtered, so the update check is cancelled on both the key-down and the
        // key-up event of the back key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            UpdateChecker.getInstance().cancel();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the remember-position toggle is handled here; the data-saver toggle's changes fall
        // through.
        switch (buttonView.getId()) {
            case R.id.remeber_arrow:
                setToggleState(rememberToggle, isChecked);
                LannoRixApplication.getInstance().setSavePosition(isChecked);

                new StringBuilder("onCheckedChanged mRemeberPosition isChecked=").append(AppSettings.getDefaultPrefs().getBoolean("do_not_save_position", false));

                List<String> openArg = new ArrayList<String>();
                openArg.add(String.valueOf(isChecked));
                StatisticsAgent.onEvent(this, "setting page", "remember", openArg);

                break;
        }
    }

    /**
     * Created fresh on each exit_login click and dismissed by the ok and cancel cases.
     */
    private Dialog exitLoginDialog;
    private View exitLoginView;

    private View feedBackView;
    private View checkVersionView;
    private View appraiseView;

    private DTActionBar actionBar;
    Handler handler = new Handler();

    /**
     * Set on the UpdateChecker in every onResume; a version-check click replaces it until the next
     * resume.
     */
    private UpdateChecker.UpdateListener activityListener = new CheckedVisibilityListener(this);


}
