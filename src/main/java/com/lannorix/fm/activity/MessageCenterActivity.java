/*
 * Shows the message center: three fragment tabs (replies to me, my comments, system messages) in a
 * ViewPager with a sliding tab strip, a back button in the action bar and a no-network empty view.
 * The starting tab comes from the "which" extra. Every onResume asks the API client for messages
 * again through one callback object that holds this activity. The reply fragment calls back to
 * hide the mini player while a reply is typed and to show it again afterwards. The three fragments
 * are created once in onCreate, and the inner adapter hands them out by position.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.SlidingTabLayout;
import com.lannorix.fm.fragment.MessageMeFragment;
import com.lannorix.fm.fragment.MessageReplyFragment;
import com.lannorix.fm.fragment.MessageSystemFragment;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;

/**
 * 消息中心主Activity
 */

public class MessageCenterActivity extends BasePlayerActivity
        implements View.OnClickListener, MessageReplyFragment.OnReplyListener,
        MessageSystemFragment.OnSystemMessageListener {
    MessageReplyFragment replyFragment;
    MessageMeFragment myCommentFragment;
    MessageSystemFragment systemFragment;
    private DTActionBar actionBar;
    private MessageFragmentAdapter pagerAdapter;
    SlidingTabLayout slidingTabLayout;
    ViewPager childViewPager;
    EmptyStateView emptyView;

    String[] tabTitles = new String[]{"回复我的", "我评论的", "系统消息",};
    /**
     * Stays -1 when the intent has no "which" extra.
     */
    public int initialTab = -1;
    boolean dataLoaded = false;

    /**
     * Sets dataLoaded, which starts false, and always returns true. Callers in this package can
     * reach the flag through it.
     */
    static boolean markDataLoaded(MessageCenterActivity activity) {
        activity.dataLoaded = true;
        return true;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message);
        replyFragment = new MessageReplyFragment();
        myCommentFragment = new MessageMeFragment();
        systemFragment = new MessageSystemFragment();
        //非空判断
        Intent intent = getIntent();
        if (null != intent) {
            initialTab = intent.getIntExtra("which", -1);
            new StringBuilder().append(initialTab);
        }
        actionBar = (DTActionBar) findViewById(R.id.header);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.pagerSlidingTabs);
        slidingTabLayout.distributeEvenly();
        slidingTabLayout.showIndicator();
        slidingTabLayout.setIndicatorColor(getResources().getColor(R.color.orange));
        childViewPager = (ViewPager) findViewById(R.id.vp_child_view);
        pagerAdapter = new MessageFragmentAdapter(getSupportFragmentManager());
        childViewPager.setAdapter(pagerAdapter);
        // The strip takes its titles from tabTitles, which also sets the adapter's page count of
        // three.
        slidingTabLayout.setViewPager(childViewPager, tabTitles);
        // A requested tab (extra "which") opens at once; without one (-1) the first data load
        // chooses the tab by unread counts.
        if (initialTab >= 0) {
            childViewPager.setCurrentItem(initialTab);
        }
        slidingTabLayout.setTabPadding(10.0F, 10.0F);
        childViewPager.addOnPageChangeListener(new MessageCenterPageChangeListener(this));

        DiscoveryHelper.setup(this);

        DTActionBar.ActionBarItem backAction = new DTActionBar.ActionBarItem(
                getString(R.string.public_back), BitmapFactory.decodeResource(
                getResources(), R.drawable.ic_action_bar_back));
        actionBar.setLeftItem(backAction, new MessageCenterBackListener(this));
        actionBar.setTitle((CharSequence) "消息");

        emptyView = new EmptyStateView(findViewById(R.id.layoutEmpty), this,
                new MessageCenterReloadListener(this));
        emptyView.setEmptyContent(R.drawable.blank_nowifi,
                getString(R.string.blank_no_wifi),
                getString(R.string.blank_refresh_btn));

        // The empty view starts hidden. Its reload listener gets this activity for retrying.
        emptyView.hideLayout();

    }

    @Override
    protected void onResume() {
        registerMessageListener();
        super.onResume();
    }

    /**
     * 请求消息数据
     */
    public final void registerMessageListener() {
        // Each call creates a fresh API client. The callback is the shared messageListener field.
        ApiClientProvider.createClient().requestMessages(this, messageListener);
    }

    /**
     * A field initializer runs during construction, so this is set before onResume first calls
     * registerMessageListener.
     */
    private ApiCallback messageListener = new MessageCenterDataCallback(this);

    /**
     * The reply bar sits where the mini player is: the player hides while a reply is typed and
     * comes back once it is sent.
     */
    public final void onReplyStarted() {
        hidePlayer();
    }

    public final void onReplyFinished() {
        showPlayer();
    }

    /**
     * Called after the replies were marked read. This screen shows no unread count itself; the
     * 我的 tab reads the counts again from the user center when it resumes.
     */
    public final void updateUnreadCount() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * getItem returns the three fragments held by the activity instead of new ones. Position 0 is
     * replies, 1 is my comments, and any other position is system messages.
     */
    public class MessageFragmentAdapter extends FragmentStatePagerAdapter {

        public MessageFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return replyFragment;
            } else if (position == 1) {
                return myCommentFragment;
            } else {
                return systemFragment;
            }
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Valid positions are 0 to 2, the length of tabTitles.
            return tabTitles[position];
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 启动Activity
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动Activity，指定显示的tab
     *
     * @param context 上下文
     * @param which   要显示的tab
     */
    public static void startWithTab(Context context, int which) {
        // which indexes tabTitles: 0 replies, 1 my comments, 2 system. ViewPager clamps a value
        // past the last page to the last page.
        Intent intent = new Intent(context, MessageCenterActivity.class);
        intent.putExtra("which", which);
        context.startActivity(intent);
    }
}
