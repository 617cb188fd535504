/*
 * Builds and refreshes the user center header. Its buttons open history, downloads, subscriptions,
 * follows, favorites, messages and settings, and red dots mark new content. onResume reads the
 * downloaded albums and then calls updateLoginState. That method sets the logged-in or logged-out
 * header and sends requests whose callbacks (UserInfoCallback, UserCenterCallback and
 * AlbumListCallback) write directly into the package-visible view fields. Entries that need a
 * login send logged-out users to the login guide with a request code, and handleLoginResult turns
 * a successful code back into the page that was asked for.
 */
package com.lannorix.fm.modules.home.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.FavoriteActivity;
import com.lannorix.fm.activity.ListenHistoryActivity;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.activity.MessageCenterActivity;
import com.lannorix.fm.activity.MyFocusedActivity;
import com.lannorix.fm.activity.MySubscribeActivity;
import com.lannorix.fm.activity.UserInfoActivity;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.fragment.BaseFragment;
import com.lannorix.fm.modules.click.LoginChecker;
import com.lannorix.fm.modules.home.me.download.MyNewDownloadActivity;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

/**
 * 个人中心主页
 */
public class MyUserFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = MyUserFragment.class.getSimpleName();

    private View headerView;
    private ImageView listenDot;
    
    /**
     * These fields are package-visible so the API callbacks in this package can set images, text
     * and dot visibility directly. They stay null until onCreateView runs.
     */
    ImageView userImage, downloadingDot, followDot, 
        subscribeDot, favoriteDot, messageDot;
    /**
     * Display options with the default head as placeholder at thumbnail size. UserInfoCallback
     * uses them when it loads the avatar.
     */
    ImageLoader.DisplayOptions imageOptions;
    TextView userName;
    Button loginButton;
    private ImageView userNext;
    private DownloadManager downloadManager;
    private LannoRixApplication application;
    private AppSettings configManager;
    private ImageView settingDot;
    /**
     * Downloaded albums, read in onResume. updateLoginState and UserCenterCallback show the
     * download dot only when this list is non-empty.
     */
    ArrayList<Album> albums;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the application, the settings and the download manager. onResume relies on
        // downloadManager being set here.
        application = LannoRixApplication.getInstance();
        configManager = AppSettings.getInstance();
        downloadManager = DownloadService.getManager(getContext());
        
        enableUmengStat();
        enableVisitLog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated header is kept and returned on later calls. The listeners and view lookups
        // below therefore run once per fragment instance, and the page event is recorded only on
        // the first inflate.
        if (headerView != null) {
            return headerView;
        }
        StatHelper.recordEvent(getActivity(), StatHelper.PageEvent.UserCenterPage, "My_Page");
        headerView = inflater.inflate(R.layout.header_user_center_top_info_new, null, false);
        
        headerView.findViewById(R.id.subscribe_button_layout).setOnClickListener(this);
        headerView.findViewById(R.id.downloading_button_layout).setOnClickListener(this);
        headerView.findViewById(R.id.follow_button_layout).setOnClickListener(this);
        headerView.findViewById(R.id.favorite_button_layout).setOnClickListener(this);
        headerView.findViewById(R.id.listen_button_layout).setOnClickListener(this);
        headerView.findViewById(R.id.message_button_layout).setOnClickListener(this);
        headerView.findViewById(R.id.setting_button_layout).setOnClickListener(this);
        headerView.findViewById(R.id.user_infos).setOnClickListener(this);
        listenDot = (ImageView) headerView.findViewById(R.id.listen_dot);
        downloadingDot = (ImageView) headerView.findViewById(R.id.downloading_dot);
        subscribeDot = (ImageView) headerView.findViewById(R.id.subcribe_dot);
        followDot = (ImageView) headerView.findViewById(R.id.follow_dot);
        favoriteDot = (ImageView) headerView.findViewById(R.id.favorite_dot);
        messageDot = (ImageView) headerView.findViewById(R.id.message_dot);
        settingDot = (ImageView) headerView.findViewById(R.id.setting_dot);
        
        userImage = (ImageView) headerView.findViewById(R.id.user_image);
        userName = (TextView) headerView.findViewById(R.id.user_name);
        loginButton = (Button)headerView.findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
        userNext = (ImageView) headerView.findViewById(R.id.user_next);
       
        imageOptions = new ImageLoader.DisplayOptions(R.drawable.ic_default_head,
                ImageSizes.thumbSize,0);

        return headerView;
    }

    @Override
    public void onClick(View v) {
        // Each case logs statistics events and then opens a page. Entries that need a login send
        // logged-out users to the login guide with a request code, and handleLoginResult opens the
        // same page after a successful login.
        switch (v.getId()) {
        case R.id.login_button:
            StatisticsAgent.logEvent(getActivity(), "mine page before login", "user_info", null);
            // When LoginChecker.isFastClick() is true, the click only logs the statistics event.
            if (!LoginChecker.isFastClick()) {
                // Request 203 is started from the fragment itself. On RESULT_OK, handleLoginResult
                // reloads the center and opens the user info page.
                LoginGuideActivity.startFromFragment(this, 203);
                StatHelper.recordEventParam(getActivity(), StatHelper.PageEvent.UserCenterPage, "SignInClick", "SignInClick", "SignInClick");
            }
            break;
        case R.id.listen_button_layout:
        case R.id.enter_listen_button:
            StatHelper.recordEvent(getActivity(), StatHelper.PageEvent.UserCenterPage, "Listen_To_The_Recently");
            ListenHistoryActivity.start(getActivity());
            StatHelper.recordEventParam(getActivity(), StatHelper.PageEvent.UserCenterPage, "HistoryClick", "HistoryClick", "HistoryClick");
            break;
        case R.id.downloading_button_layout:
            StatHelper.recordEventParam(getActivity(), StatHelper.PageEvent.UserCenterPage, "DownloadClick", "DownloadClick", "DownloadClick");
            MyNewDownloadActivity.start(getActivity());
            break;
        case R.id.subscribe_button_layout:
        case R.id.enter_subscribe_button:
            StatHelper.recordEventParam(getActivity(), StatHelper.PageEvent.UserCenterPage, "RSSClick", "RSSClick", "RSSClick");
            if (LannoRixApplication.getInstance().isLoggedIn()) {
                StatisticsAgent.logEvent(getActivity(), "mine page after login", "subscribe", null);
                MySubscribeActivity.start(getActivity());
                // Opening subscriptions clears loggedOutFlag, which stops updateLoginState from
                // forcing the subscribe and follow dots visible.
                LannoRixApplication.loggedOutFlag = false;
            }else {
                StatisticsAgent.logEvent(getActivity(), "mine page before login", "subscribe", null);
                // These login requests, with codes 201, 202, 204 and 205, start from the activity.
                // handleLoginResult is public and takes the codes directly, so it can also be
                // called for them.
                LoginGuideActivity.startForResult(getActivity(), 201);
            }
            break;
        case R.id.follow_button_layout:
        case R.id.enter_follow_button:
            StatHelper.recordEventParam(getActivity(), StatHelper.PageEvent.UserCenterPage, "FocusClick", "FocusClick", "FocusClick");
            if (LannoRixApplication.getInstance().isLoggedIn()) {
                MyFocusedActivity.start(getActivity());
                StatisticsAgent.logEvent(getActivity(), "mine page after login", "follow", null);
            }else {
                LoginGuideActivity.startForResult(getActivity(), 205);
                StatisticsAgent.logEvent(getActivity(), "mine page before login", "follow", null);
            }
            break;
        case R.id.favorite_button_layout:
        case R.id.enter_favrite_button:
            StatHelper.recordEventParam(getActivity(), StatHelper.PageEvent.UserCenterPage, "LikeClick", "LikeClick", "LikeClick");
            if (LannoRixApplication.getInstance().isLoggedIn()) {
                StatisticsAgent.logEvent(getActivity(), "mine page after login", "like", null);
                FavoriteActivity.start(getActivity());
            } else {
                StatisticsAgent.logEvent(getActivity(), "mine page before login", "like", null);
                LoginGuideActivity.startForResult(getActivity(), 204);
            }
            break;
        case R.id.user_infos:
            // Only logged-in users open the profile. Request code 0 matches no case in
            // handleLoginResult, so its result has no further effect here.
            if (application.isLoggedIn()) {
                Intent intent = new Intent(getActivity(),
                        UserInfoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 0);
            }
            break;
        case R.id.message_button_layout:
        case R.id.enter_message_button:
            StatHelper.recordEventParam(getActivity(), StatHelper.PageEvent.UserCenterPage, "NewsClick", "NewsClick", "NewsClick");
            // The login state is checked twice. The first check picks the statistics label, and
            // the second chooses between the message center and the login guide with code 202.
            if (LannoRixApplication.getInstance().isLoggedIn()) {
                StatisticsAgent.logEvent(getActivity(), "mine page after login", "nav_message", null);
            } else {
                StatisticsAgent.logEvent(getActivity(), "mine page before login", "nav_message", null);
            }
            if (application.isLoggedIn()) {
                MessageCenterActivity.start(getActivity());
            } else {
                LoginGuideActivity.startForResult(getActivity(), 202);
            }
            break;
        case R.id.setting_button_layout:
        case R.id.enter_setting_button:
            MySettingActivity.start(getActivity());
            StatHelper.recordEventParam(getActivity(), StatHelper.PageEvent.UserCenterPage, "SettingClick", "SettingClick", "SettingClick");
            break;
        default:
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Albums must be read before updateLoginState, because both the album update check and
        // UserCenterCallback read this list.
        albums = (ArrayList<Album>) downloadManager.getAlbums();
        updateLoginState();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleLoginResult(requestCode, resultCode);
    }

    /**
     * Called from onResume and by UserInfoCallback after a forced logout. Any exception is printed
     * and the rest of the refresh is skipped, so views already changed keep their new state.
     */
    public final void updateLoginState() {
        try {
            application = LannoRixApplication.getInstance();
            if (application.isLoggedIn()) {
                loginButton.setVisibility(View.GONE);
                userNext.setVisibility(View.VISIBLE);
            } else {
                userNext.setVisibility(View.GONE);
                // The logged-out header resets the name text and the avatar to the default head,
                // because no user info reply will fill them.
                loginButton.setVisibility(View.VISIBLE);
                userName.setText("登录开启订阅服务");
                userImage.setImageResource(R.drawable.ic_default_head);
            }
            // Both requests are sent in either state, and their callbacks fill in the name, avatar
            // and dots later. A cached user info reply is applied only while logged in.
            ApiClientProvider.createClient().getUserInfo(getActivity(), new UserInfoCallback(this));
            loadUserCenter();
            // For logged-out users, the download dot comes from an album update check. The check
            // is sent only when albums exist and the config preference hasCheckDownload is false;
            // otherwise the dot is hidden. For example, three albums with hasCheckDownload false
            // send the check, while zero albums hide the dot.
            if(!application.isLoggedIn()){
                SharedPreferences sharedPreferences =application.getSharedPreferences("config",Context.MODE_PRIVATE);
                boolean hasCheckedDownload = sharedPreferences.getBoolean("hasCheckDownload", false);
                if(albums != null && albums.size() > 0 && !hasCheckedDownload) {
                    ApiClientProvider.createClient().checkAlbumUpdates(getActivity(), new AlbumListCallback(this));
                }else{
                    downloadingDot.setVisibility(View.INVISIBLE);
                }
            }
            // The setting dot follows the not_new_version flag in the default preferences. True
            // shows it; false or missing hides it.
            if(AppSettings.getDefaultPrefs().getBoolean("not_new_version", false)){
                settingDot.setVisibility(View.VISIBLE);
            }else{
                settingDot.setVisibility(View.INVISIBLE);
            }
            // While loggedOutFlag is true, both dots are forced visible. UserCenterCallback may
            // later set them again from its reply.
            if (LannoRixApplication.loggedOutFlag) {
                subscribeDot.setVisibility(View.VISIBLE);
                followDot.setVisibility(View.VISIBLE);
            }else
            {
                subscribeDot.setVisibility(View.INVISIBLE);
                followDot.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadUserCenter() {
        ApiClientProvider.createClient().getUserCenter(getActivity(),
                new UserCenterCallback(this));

    }

    /**
     * Acts only on RESULT_OK, so cancelled logins and unknown codes have no effect. For example,
     * 204 with RESULT_OK opens favorites, while 204 with RESULT_CANCELED does nothing.
     */
    public final void handleLoginResult( int requestCode, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Codes 200 and 206 only reload the user center.
                case 200:
                case 206:
                    loadUserCenter();
                    break;
                case 201:
                    // Subscriptions still require a confirmed login after RESULT_OK. A successful
                    // open also clears loggedOutFlag, as the click path does.
                    if (LannoRixApplication.getInstance().isLoggedIn()) {
                        MySubscribeActivity.start(getActivity());
                        LannoRixApplication.loggedOutFlag = false;
                    }
                    break;
                case 202:
                    MessageCenterActivity.start(getActivity());
                    break;
                case 203:
                    loadUserCenter();
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                    break;
                case 204:
                    FavoriteActivity.start(getActivity());
                    break;
                case 205:
                    MyFocusedActivity.start(getActivity());
                    break;   
            }
        }
    }

}
