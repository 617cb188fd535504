/*
 * Builds the app's main screen: four fragment tabs in a ViewPager linked to a TabLayout, a search
 * button and the mini player. It also routes requests carried by intents from push notifications,
 * the floating player window, the guide screen and callers asking for a tab. onCreate builds the
 * tabs once. onPostResume reads the current intent on every return to the front, and onNewIntent
 * swaps that intent in so a reused single-top instance routes the new request. Static helpers
 * build, look up and remove a launcher shortcut to DesktopFolderActivity, and the back key opens
 * an exit dialog.
 */
package com.lannorix.fm.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.common.widget.ExitDialog;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.fm.modules.home.channel.ChannelFragment;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.fm.modules.home.discovery.HomeFragment;
import com.lannorix.fm.modules.home.discovery.MainAdapter;
import com.lannorix.fm.modules.home.me.MyUserFragment;
import com.lannorix.fm.modules.home.me.download.MyNewDownloadActivity;
import com.lannorix.fm.modules.home.ranklist.firstpage.RankListsFragment;
import com.lannorix.lib.api2.util.AppInfoHelper;
import com.lannorix.lib.api2.util.BaseAsyncTask;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.AppInfo;
import com.lannorix.lib.api2.model.Topic;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.DeepLinkRouter;
import com.lannorix.lib.util.PlayerHelper;
import com.lannorix.lib.util.UpdateChecker;
import com.tencent.stat.common.StatCommonHelper;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends BasePlayerActivity {

    private static final String[] SLEEP_TIMER_OPTIONS = {"取消定时关闭", "10分钟", "20分钟",
            "40分钟", "60分钟", "90分钟"};

    private LannoRixApplication app;
    private ProgressDialog progressDialog;
    /**
     * Null until this activity starts an update check. onPostResume and onActivityResult both test
     * it first, so each instance starts the check at most once, and onPause detaches its listener.
     */
    private UpdateChecker popupHelper;
    /**
     * True between onPause and onResume.
     */
    private boolean paused = false;

    private ImageView searchButton;
    private String pushTitle;

    /**
     * Written by createShortcutIcon from the background bitmap. iconSize is 5/12 of the width, so
     * a 96 px background gives 40 px icons.
     */
    int iconCanvasWidth;
    int iconSize;

    private final int tabIdHome = 1;
    private final int tabIdChannel = tabIdHome + 1;
    private final int tabIdRankList = tabIdHome + 2;
    private final int tabIdMine = tabIdHome + 3;
    private final int tabIdMessage = tabIdHome + 4;
    private final int tabIdPlayer = tabIdHome + 5;
    private final int tabIdSettings = tabIdHome + 6;
    private final int tabIdExtra = tabIdHome + 7;

    /**
     * SINGLE_TOP plus CLEAR_TOP finishes any activities above an existing MainActivity and
     * delivers the intent to onNewIntent. No tab extra is set, so the current tab stays.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * setFlags replaces any flags with NEW_TASK, so a non-activity context can call this. tabIndex
     * is a zero-based ViewPager page (0 discovery to 3 mine), and onPostResume applies it only
     * because switchTab is true.
     */
    public static void startWithTab(Context context, int tabIndex){
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tabIndex", tabIndex);
        intent.putExtra("switchTab", true);
        context.startActivity(intent);
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private int defaultTabIndex = 1;
    private int secondaryTabIndex = defaultTabIndex + 1;
    private int tertiaryTabIndex = defaultTabIndex + 2;

    private List<String> tabTitles = new ArrayList<String>();
    private List<Fragment> tabFragments = new ArrayList<Fragment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_layout);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.vp_view);
        // With four pages, a limit of 4 keeps every created fragment alive, so switching tabs
        // never rebuilds a page.
        viewPager.setOffscreenPageLimit(4);
        DiscoveryHelper.setup(this);
        // Titles and fragments are paired by index. This order makes page 3 the user tab that the
        // push routing below selects.
        tabTitles.add("发现");
        tabTitles.add("频道");
        tabTitles.add("榜单");
        tabTitles.add("我的");

        tabFragments.add(new HomeFragment());
        tabFragments.add(new ChannelFragment());
        tabFragments.add(new RankListsFragment().newInstance());
        tabFragments.add(new MyUserFragment());

        final MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), tabTitles, tabFragments);
        viewPager.setAdapter(adapter);
        // Creates one tab per adapter page from its titles and keeps tab selection and the current
        // page in step.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        TabLayout tabs = tabLayout;
        // Reflection reads TabLayout's private mTabStrip, the LinearLayout that holds the tab
        // views, so each tab can be given an equal share and side margins. This depends on that
        // private field name inside TabLayout.
        Class<?> tabsClass = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabsClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        Context context = this.getApplicationContext();
        // Converts 5 dp to pixels with truncation. For example, density 3.0 gives 15 px and
        // density 1.5 gives 7 px on each side.
        int left = (int) (5 * StatCommonHelper.getDisplayMetrics(context).density);
        int right = (int) (5 * StatCommonHelper.getDisplayMetrics(context).density);

        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip evenly whatever the title lengths are. The
            // padding was zeroed above, so the margins alone set the gaps.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }

        searchButton = (ImageView)findViewById(R.id.iv_search);
        searchButton.setOnClickListener(new SearchClickListener(this));

        viewPager.addOnPageChangeListener(new MainPageChangeListener(this, adapter));

        app = LannoRixApplication.getInstance();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pushTitle = AppInfoHelper.getChannel(this);

        AppSettings appSettings = AppSettings.getInstance();
        // Runs the desktop init task only while the "is_desktop_init" preference is still false.
        if (!appSettings.getDefaultPrefs().getBoolean("is_desktop_init", false)){
            desktopInitTask.execute();
        }

        LannoRixApplication.getInstance().doNothing();
        // Enables the push agent with the application context rather than this activity.
        PushAgent mPushAgent = PushAgent.getInstance(this.getApplicationContext());
        mPushAgent.enable();

        showPlayer();
    }

    @Override
    protected void onPause() {
        // Detaches the update checker's listener while the activity is not in front.
        if (popupHelper != null) {
            popupHelper.clearListener();
        }
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        paused = false;
        super.onResume();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // 从window open上面的播放器跳转
        try {
            // The tab switch, window player and guide requests are handled inside this try. An
            // exception here is printed and swallowed, so the push routing below still runs.
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.getBooleanExtra("switchTab", false)) {
                    int index = intent.getIntExtra("tabIndex", 0);
                    viewPager.setCurrentItem(index);
                    // Clearing the intent stops later resumes from jumping back to this tab.
                    // Activity.getIntent then returns null, so the push block below is skipped in
                    // this same pass.
                    setIntent(null);
                }
                if (intent.getBooleanExtra("fromWindow", false)) {
                    // The extra is removed before launching so that a later resume does not open
                    // the player again.
                    intent.removeExtra("fromWindow");
                    PlayerHelper.launchPlayerForType(this);
                }
                if (intent.getBooleanExtra("fromGuide", false)) {
                    // Marks the welcome as seen. A logged-out user gets a login prompt after 2000
                    // ms on a Handler bound to the main thread, and the update check starts if
                    // none has started yet.
                    AppSettings.getPreferences("welcom").putBoolean("3.0.0_new_version_welcome", true).applyChanges();
                    intent.removeExtra("fromGuide");
                    if (!app.isLoggedIn()) {
                        new Handler().postDelayed(new LoginPromptRunnable(this), 2000);
                    }

                    if (null == popupHelper) {
                        popupHelper = UpdateChecker.getInstance();
                        popupHelper.check(this,false);
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }


        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("fromPush", false)) {
            // Each recognised push type replaces "none" with a label for the statistics event at
            // the end. "forward", "home" and unknown types are logged as "none", as is a message
            // push when logged out or with an unknown nav.
            String details = "none";
            // Push extras are removed before routing so that returning from the opened screen does
            // not route the same push again.
            intent.removeExtra("fromPush");
            String type = intent.getStringExtra("pushType");
            intent.removeExtra("pushType");

            if ("forward".equalsIgnoreCase(type)) {
                DeepLinkRouter router = DeepLinkRouter.getInstance();
                router.handleDeepLink(this, intent.getStringExtra("forwardHref"), intent.getStringExtra("forwardTitle"));
            } else if ("home".equalsIgnoreCase(type)) {
            } else if ("album".equalsIgnoreCase(type)) {
                details = "下载专辑更新";
                Album tmpAlbum = new Album();
                // A missing album_id yields 0. album_is_local chooses between the local entry and
                // the list entry of the track list screen.
                tmpAlbum.setId(intent.getIntExtra("album_id", 0));
                tmpAlbum.setLastDownloadAt(intent.getStringExtra("extra_last_download"));
                if (intent.getBooleanExtra("album_is_local", false)) {
                    AlbumTrackListActivity.start(MainActivity.this, tmpAlbum);
                } else {
                    AlbumTrackListActivity.startFromList(MainActivity.this, tmpAlbum);
                }
            } else if ("track".equalsIgnoreCase(type)) {
                details = "节目";
                Track track = new Track();
                track.setId(intent.getIntExtra("track_id", 0));
                Album tmpAlbum = new Album();
                tmpAlbum.setId(intent.getIntExtra("album_id", 0));

                // Both branches play the track. Only a nonzero album id is attached first, so with
                // album_id 0 the track plays with no album set.
                if (tmpAlbum.getId() == 0) {
                    PlayerHelper.playTrack(this, track);
                } else {
                    track.setAlbumId(tmpAlbum.getId());
                    PlayerHelper.playTrack(this, track);
                }
            } else if ("topic".equalsIgnoreCase(type)) {
                details = "话题更新";
                Topic topic = new Topic();
                topic.setId(intent.getIntExtra("topic_id", 0));
                topic.setTitle(intent.getStringExtra("topic_title"));
                TopicAlbumListActivity.start(this, topic);
            } else if ("message".equalsIgnoreCase(type)) {
                viewPager.setCurrentItem(3);     //点击消息推送，将推荐页跳转到我的界面
                String nav = intent.getStringExtra("nav");
                boolean logined = LannoRixApplication.getInstance().isLoggedIn();
                if (logined) {
                    // The tab numbers follow MessageCenterActivity's titles: 0 is replies to me
                    // and 2 is system messages. pod_reply also opens tab 0.
                    if ("system".equals(nav)) {
                        details = "系统消息";
                        MessageCenterActivity.startWithTab(this, 2);
                    } else if ("reply".equals(nav)) {
                        details = "回复我的消息";
                        MessageCenterActivity.startWithTab(this, 0);
                    } else if ("pod_reply".equals(nav)) {
                        details = "被主播回复的消息";
                        MessageCenterActivity.startWithTab(this, 0);
                    }
                } else {
                    // Request codes 202 here, 201 and 205 below reach onActivityResult, which
                    // passes them to MyUserFragment.handleLoginResult.
                    LoginGuideActivity.startForResult(this, 202);
                }
            } else if ("update".equalsIgnoreCase(type)) {
                viewPager.setCurrentItem(3);     //点击更新推送，将推荐页跳转到我的界面
                String upObj = intent.getStringExtra("up_obj");
                if ("sub_album".equals(upObj)) {
                    details = "订阅专辑更新";
                    if (LannoRixApplication.getInstance().isLoggedIn()) {
                        MySubscribeActivity.start(this);
                    } else {
                        LoginGuideActivity.startForResult(this, 201);
                    }
                } else if ("down_album".equals(upObj)) {
                    details = "下载专辑更新";
                    MyNewDownloadActivity.start(MainActivity.this);
                } else if ("follow_podcaster".equals(upObj)) {
                    details = "关注主播更新";
                    if (LannoRixApplication.getInstance().isLoggedIn()) {
                        MyFocusedActivity.start(MainActivity.this);
                    } else {
                        LoginGuideActivity.startForResult(this, 205);
                    }
                }
            } else if ("url".equalsIgnoreCase(type)) {
                details = "跳转链接";
                WebViewActivity.WebViewParams params = new WebViewActivity.WebViewParams(intent.getStringExtra("url_url"), intent.getStringExtra("url_title"));
                params.setNetTitleEnable(true);
                WebViewActivity.start(this, params);
            } else if ("podcaster".equals(type)) {
                details = "主播更新";
                PodcastHomePageActivity.start(this, intent.getIntExtra("podcaster_id", 0));
            } else if ("launch".equals(type)) {
                viewPager.setCurrentItem(3);
                details = "系统消息";
                boolean logined = app.isLoggedIn();
                if (logined) {
                    MessageCenterActivity.startWithTab(this, 2);
                } else {
                    viewPager.setCurrentItem(3);
                    AppSettings appSettings = AppSettings.getInstance();
                    // The count is read before it is incremented, so the prompt depends on the
                    // stored value for this launch. It shows at 5, 15, 30, 50, 70 and every
                    // multiple of 10 above 70 (80, 90 and so on), never at 0 to 4, and the counter
                    // only moves on logged-out "launch" pushes.
                    long startCount = appSettings.getAutoLoginStartCount();

                    AppSettings.getInstance().setAutoLoginStartCount(startCount + 1);

                    if (startCount == 5 || startCount == 15 || startCount == 30
                            || startCount == 50 || startCount == 70 || (startCount > 70 && startCount % 10 == 0)) {
                        LoginGuideActivity.startForResult(this, 202);
                    }
                }
            }

            StatHelper.recordEventParam(this, StatHelper.PageEvent.Push,
                    "Click", "Type", details);

        }

    }

    /**
     * 辅助方法，判断launcher的快捷方式是否已经安装
     *
     * @param title
     *            快捷方式的名字
     * @return true:安装了，false:没安装
     */
    @SuppressWarnings("deprecation")
    private boolean isLauncherShortcutInstalled(String title) {
        // Scans the providers of installed packages for the first one whose read permission,
        // checked before its write permission, is the launcher settings permission. It then
        // queries that provider's favorites table for a row with the given title. The labelled
        // break ends both loops at the first match.
        boolean result = false;

        String AUTHORITY = null;

        if (!TextUtils.isEmpty("com.android.launcher.permission.READ_SETTINGS")) {
            List<PackageInfo> packages = getPackageManager()
                    .getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (packages != null) {
                search:
                for (PackageInfo packageInfo : packages) {
                    ProviderInfo[] providers = packageInfo.providers;
                    if (providers != null) {
                        for (ProviderInfo providerInfo : providers) {
                            if ("com.android.launcher.permission.READ_SETTINGS"
                                    .equals(providerInfo.readPermission)) {
                                AUTHORITY = providerInfo.authority;
                                break search;
                            }
                            if ("com.android.launcher.permission.READ_SETTINGS"
                                    .equals(providerInfo.writePermission)) {
                                AUTHORITY = providerInfo.authority;
                                break search;
                            }
                        }
                    }
                }
            }
        }

        if (AUTHORITY == null)
            return result;

        String URI = "content://" + AUTHORITY + "/favorites?notify=true";

        ContentResolver contentResolver = getContentResolver();
        try {
            Cursor cursor = contentResolver.query(Uri.parse(URI),
                    new String[]{"title", "iconResource"}, "title = ?",
                    new String[]{title}, null);
            // Either cursor path is closed. The result is true only when at least one row matched,
            // and a null cursor or a thrown query leaves it false.
            if (cursor != null && cursor.moveToFirst()) {
                cursor.close();
                result = true;
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // 查询失败时视为未安装
        }
        return result;
    }

    /**
     * 把最多四个应用图标拼到桌面快捷方式的背景图上
     */
    static Bitmap createShortcutIcon(MainActivity activity, List list) {
        // The decoded resource is immutable, so it is copied to a mutable ARGB_8888 bitmap that
        // the canvas can draw on.
        Bitmap background = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_desktop_shortcut_bg)
                .copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(background);
        activity.iconCanvasWidth = canvas.getWidth();
        activity.iconSize = activity.iconCanvasWidth * 5 / 12;
        // Worked layout for a 96 px background: iconSize is 40, nearOffset is 480/96 = 5, and
        // farOffset is 192/18 = 10 plus 40 = 50. Icons therefore sit at 5 and 50 on each axis and
        // end at 90.
        int nearOffset = activity.iconCanvasWidth * 5 / 96;
        int farOffset = activity.iconCanvasWidth * 2 / 18 + activity.iconSize;
        // Only the first four entries are drawn. An empty list returns the plain background.
        int count = list.size() < 4 ? list.size() : 4;
        for (int i = 0; i < count; i++) {
            Drawable icon = ((AppInfo) list.get(i)).getIcon();
            Bitmap iconBitmap = Bitmap.createBitmap(activity.iconSize, activity.iconSize,
                    icon.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas iconCanvas = new Canvas(iconBitmap);
            icon.setBounds(0, 0, activity.iconSize, activity.iconSize);
            icon.draw(iconCanvas);
            // The index picks a 2×2 cell: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
            switch (i) {
                case 0:
                    canvas.drawBitmap(iconBitmap, nearOffset, nearOffset, paint);
                    break;
                case 1:
                    canvas.drawBitmap(iconBitmap, farOffset, nearOffset, paint);
                    break;
                case 2:
                    canvas.drawBitmap(iconBitmap, nearOffset, farOffset, paint);
                    break;
                case 3:
                    canvas.drawBitmap(iconBitmap, farOffset, farOffset, paint);
                    break;
                default:
                    break;
            }
        }
        return background;
    }

    /**
     * Broadcasts the launcher's install-shortcut action with the name, the icon bitmap and a MAIN
     * intent for DesktopFolderActivity. "duplicate" false asks the launcher not to add a second
     * shortcut with the same name, and nothing reports whether it was added.
     */
    static void installShortcut(MainActivity activity, String name, Bitmap icon) {
        Intent launchIntent = new Intent(activity.getApplicationContext(), DesktopFolderActivity.class);
        launchIntent.setAction("android.intent.action.MAIN");
        Intent shortcutIntent = new Intent();
        shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", name);
        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
        shortcutIntent.putExtra("android.intent.extra.shortcut.ICON", icon);
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        activity.sendBroadcast(shortcutIntent);
    }

    /**
     * Exposes the private launcher lookup to callers in this package.
     */
    static boolean hasLauncherShortcut(MainActivity activity, String title) {
        return activity.isLauncherShortcutInstalled(title);
    }

    /**
     * Builds the launch intent the same way as installShortcut, since the name and this intent
     * together identify the shortcut to remove.
     */
    static void uninstallShortcut(MainActivity activity, String name) {
        Intent launchIntent = new Intent(activity.getApplicationContext(), DesktopFolderActivity.class);
        launchIntent.setAction("android.intent.action.MAIN");
        Intent shortcutIntent = new Intent();
        shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", name);
        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
        shortcutIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        activity.sendBroadcast(shortcutIntent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the intent before onPostResume runs lets the routing there read this request's
        // extras instead of the previous ones.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    private void showExitDialog() {
        new ExitDialog.Builder(this)
                .setMinimizeListener(new MinimizeClickListener(this))
                .setOkListener(new CacheClearClickListener(this))
                .showCentered();
    }

    private BaseAsyncTask<Void, Void, Void> desktopInitTask = new DesktopInitTask(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens search with no initial query, empty app data and no global search, and returns true to
     * report the request as handled.
     */
    @Override
    public boolean onSearchRequested() {
        Bundle appData = new Bundle();
        startSearch(null, false, appData, false);
        return true;
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes the back key on its down event, so the exit dialog opens as soon as back is
        // pressed. Every other event goes through normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
         // Finds the first MyUserFragment held by the fragment manager. Request code 1 starts the
         // update check if none has started yet, and every result is then forwarded to that
         // fragment, including the login codes 201, 202 and 205.
         FragmentManager manager = getSupportFragmentManager();
         MyUserFragment myUserFragment = null;
         if (manager != null) {
             List<Fragment> fragments = manager.getFragments();
             if (fragments != null && !fragments.isEmpty()) {
                 Iterator<Fragment> iterator = fragments.iterator();
                 while (iterator.hasNext()) {
                     Fragment fragment = iterator.next();
                     if (fragment instanceof MyUserFragment) {
                         myUserFragment = (MyUserFragment) fragment;
                         break;
                     }
                 }
             }
         }
         if (requestCode == 1 && null == popupHelper) {
             popupHelper = UpdateChecker.getInstance();
             popupHelper.check(this,false);
         }
         if (null != myUserFragment) {
             myUserFragment.handleLoginResult(requestCode, resultCode);
         }
    }
}
