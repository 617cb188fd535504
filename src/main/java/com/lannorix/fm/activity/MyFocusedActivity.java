/*
 * Shows the podcasters the user follows in a pull-up-to-load list, plus a second list of
 * recommended podcasters and an empty layout whose button opens the hot podcaster rank. onCreate
 * wires the views, puts the state view into its loading state and reports "concern" as read. Each
 * onResume works out the page from the last clicked row and requests the followed list through the
 * shared dataCallback. Pull-up loads the current page unless reachedEnd is set or the network is
 * down. The state view's retry action repeats whichever request matches the visible list.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.PodcasterAdapter;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.analytics.StatHelper.PageEvent;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.common.util.dialog.ActionCallback;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.DTActionBar.ActionBarItem;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.fm.modules.home.ranklist.RankPageAdapter;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model2.PodCastHotEntityList;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.statistics.StatisticsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyFocusedActivity extends BasePlayerActivity implements OnClickListener, OnItemClickListener, ActionCallback, OnRefreshListener2<ListView> {
    View focusLayout;
    PullToRefreshListView focusList;
    ListView recommendList;
    View emptyView;
    private Button lookButton;
    FocusedAdapter recommendAdapter;
    PodcasterAdapter focusAdapter;
    EmptyStateView stateView;
    private DTActionBar actionBar;
    /**
     * Sent as a decimal string when the empty-state button opens the hot podcaster rank, e.g. 0
     * becomes "0".
     */
    int rankId;
    /**
     * Set by markReachedEnd and cleared in onResume; while true, pull-up shows the bottom notice
     * instead of requesting another page.
     */
    boolean reachedEnd = false;
    /**
     * Page number passed to getFollowedPodcasters; onResume derives it from itemCount at 20 rows
     * per page, and onPullUpToRefresh sends it unchanged.
     */
    int page = 1;
    /**
     * Placeholder head drawable and tiny size used for the recommended podcaster avatars drawn by
     * FocusedAdapter.
     */
    private ImageLoader.DisplayOptions headerImageOptions = new ImageLoader.DisplayOptions(R.drawable.ic_default_head,
            ImageSizes.tinySize, 0);
    private ImageLoader.ImageDisplayConfig imageLoadListener = new ImageLoader.ImageDisplayConfig(true);
    /**
     * Position of the last clicked row in the followed list, kept so onResume can reload the page
     * that holds that row.
     */
    int itemCount = 0;
    List<PodCastHotEntityList> focusedPodcasters;
    /**
     * Backs FocusedAdapter, which is the adapter of recommendList; it starts empty so getCount
     * returns 0 before any data arrives.
     */
    List<PodCastHotEntityList> podcastList = new ArrayList<>();

    /**
     * One callback instance serves every followed-list request, including pull-up pages and
     * retries.
     */
    ApiCallback dataCallback = new MyFocusedListCallback(this);

    // Randomly removes entries until only five remain.
    static List keepRandomFive(List list) {
        // An empty input yields a fresh empty list.
        if (DisplayUtil.isListEmpty(list)) {
            list = new ArrayList<>();
        } else {
            List result = new ArrayList<>();
            // Lists of five or fewer entries are returned as the same instance, untouched.
            if (list.size() > 5) {
                int removeCount = list.size() - 5;
                int maxIndex = list.size() - 1;
                // Example: 8 entries give removeCount 3, and the picks come from 0..7, then 0..6,
                // then 0..5, leaving 5; maxIndex is re-read from the shrunken size after each
                // removal so the next pick stays in range.
                for (; removeCount > 0; removeCount--) {
                    int nextInt = new Random().nextInt(maxIndex + 1);
                    maxIndex += 0;
                    // Removes from the caller's list in place, so the input is shortened even
                    // though a copy is returned.
                    list.remove(nextInt % (maxIndex + 1) + 0);
                    maxIndex = list.size() - 1;
                }
                // The returned list is a new ArrayList holding the five survivors in their
                // original relative order.
                result.addAll(list);
                list = result;
            }
        }
        return list;
    }

    /**
     * Sets reachedEnd on the given activity and always returns true.
     */
    static boolean markReachedEnd(MyFocusedActivity activity) {
        activity.reachedEnd = true;
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_focused);
        actionBar = (DTActionBar) findViewById(R.id.dt_bar);
        focusList = (PullToRefreshListView) findViewById(R.id.lv_my_focused);
        focusList.setVerticalScrollBarEnabled(false);
        emptyView = findViewById(R.id.ll_empty_focused);
        lookButton = (Button) findViewById(R.id.btn_to_look);
        lookButton.setOnClickListener(this);
        focusLayout = findViewById(R.id.ll_focused);
        recommendList = (ListView) findViewById(R.id.lv_recommend);
        recommendList.setVerticalScrollBarEnabled(false);
        recommendAdapter = new FocusedAdapter();
        recommendList.setAdapter(recommendAdapter);
        focusAdapter = new PodcasterAdapter(this);
        focusList.setMode(Mode.PULL_FROM_END);
        focusList.setOnRefreshListener((OnRefreshListener2<ListView>) this);
        focusList.setAdapter(focusAdapter);
        focusList.setOnItemClickListener((OnItemClickListener) this);
        ActionBarItem backItem = new ActionBarItem(getString(R.string.public_back), BitmapFactory.decodeResource(
                getResources(), R.drawable.ic_action_bar_back));
        actionBar.setLeftItem(backItem, new MyFocusedBackClickListener(this));
        actionBar.setTitle((CharSequence) getString(R.string.my_focused));
        // The no-network picture, text and refresh button are set up first, then showLoading
        // switches the view to its loading state.
        stateView = new EmptyStateView(findViewById(R.id.layoutEmpty), this, this);
        stateView.showEmptyContent(R.drawable.blank_nowifi, getString(R.string.blank_no_wifi),
                getString(R.string.blank_refresh_btn));
        stateView.showLoading();
        DiscoveryHelper.attach(this);
        // Reports the "concern" category as read through the API client.
        ApiClientProvider.createClient().markAsRead(this, "concern");
    }

    @Override
    public final void onAction() {
        stateView.showLoading();
        if (focusList.getVisibility() == View.VISIBLE) {
            loadFocusedList();
        } else {
            loadRecommend();
        }
    }

    final void loadRecommend() {
        // The response goes to a MyFocusedResultCallback bound to this activity.
        ApiClientProvider.createClient().getRecommendPodcasters(this, new MyFocusedResultCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_to_look:
            StatHelper.recordEventParam(this, PageEvent.MyFocus, "LookCilck", "LookCilck", "LookCilck");
            // A network type of 0 is treated as no connection, so a toast is shown instead of
            // navigating.
            if (LannoRixApplication.getInstance().getNetworkType() != 0) {
                RankPageAdapter.openRankList(this, getString(R.string.podcast_hot_rank), "podcasterHot", rankId + "", 0);
            } else {
                Toast.makeText(this, getString(R.string.common_network_problem_notice), Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Integer division at 20 rows per page: returning after clicking row 45 gives 45 / 20 + 1
        // = 3, and a first visit with itemCount 0 gives page 1. reachedEnd is cleared so pulling
        // up can load again.
        page = (itemCount / 20) + 1;
        reachedEnd = false;
        loadFocusedList();
    }

    private void loadFocusedList() {
        // Requests one page of followed podcasters; the page number is not advanced here.
        ApiClientProvider.createClient().getFollowedPodcasters(this, page, dataCallback);
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Three cases. At the end, it swaps in the warning drawable and bottom labels and posts
        // MyFocusedRefreshToastRunnable after 1000 ms. With network, it loads the current page.
        // Without network, it shows the no-network labels and posts MyFocusedStopRefreshRunnable
        // after 1000 ms.
        if (reachedEnd) {
            focusList.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            focusList.setPullLabel(getResources().getString(R.string.pull_to_refresh_bottom));
            focusList.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
            focusList.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
            focusList.postDelayed(new MyFocusedRefreshToastRunnable(this), 1000);
        } else if (NetworkUtils.isNetworkAvailable(this)) {
            loadFocusedList();
        } else {
            focusList.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            focusList.setPullLabel(getResources().getString(R.string.pull_to_refresh_no_net));
            focusList.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
            focusList.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
            focusList.postDelayed(new MyFocusedStopRefreshRunnable(this), 1000);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyFocusedActivity.class));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions count one leading row before the adapter's data, so position 1 maps to
        // index 0 of the podcaster list.
        Podcaster item = (Podcaster) focusAdapter.getPodcasters().get(position - 1);
        // Remembered so onResume reloads from the page containing this row.
        itemCount = position ;
        // A null item also falls through to the network-problem toast.
        if (item != null && LannoRixApplication.getInstance().getNetworkType() != 0) {
            // Event parameters in order are the clicked position, the literal "podcast" and the
            // podcaster id, all as strings.
            List<String> map = new ArrayList<>();
            map.add(String.valueOf(position));
            map.add("podcast");
            map.add(item.getId() + "");
            StatisticsAgent.onEvent(view.getContext(), "follow page", "podcast_clik", map);
            PodcastHomePageActivity.start(this, item.getId());
        } else {
            ToastUtils.showToast(this, getString(R.string.common_network_problem_notice));
        }
        // Recorded on every click, whether or not navigation happened.
        StatHelper.recordEventParam(this, PageEvent.MyFocus, "ContentClick", "ContentClick", "ContentClick");
    }

    /**
     * Renders podcastList rows in recommendList; getItem and getItemId return placeholders, so
     * nothing can read rows back through them.
     */
    final class FocusedAdapter extends BaseAdapter {
        private FocusedAdapter() {
        }

        @Override
        public final int getCount() {
            return podcastList != null ? podcastList.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view brings its cached holder; only when convertView is null is a row
            // inflated and a new holder cached in its tag.
            FocusedViewHolder holder;
            if (convertView == null) {
                holder = new FocusedViewHolder();
                convertView = View.inflate(MyFocusedActivity.this, R.layout.item_recommed_my_focus, null);
                holder.cover = (RoundedImageView) convertView.findViewById(R.id.focus_roundImage);
                holder.nameText = (TextView) convertView.findViewById(R.id.focus_name);
                holder.updateText = (TextView) convertView.findViewById(R.id.focus_update);
                holder.descText = (TextView) convertView.findViewById(R.id.focus_desc);
                convertView.setTag(holder);
            } else {
                holder = (FocusedViewHolder) convertView.getTag();
            }
            PodCastHotEntityList entity = podcastList.get(position);
            if (entity != null) {
                if (entity.getPodCast() != null) {
                    ImageLoader.displayImage(entity.getPodCast().getImage_url(), holder.cover, headerImageOptions, imageLoadListener);
                    holder.nameText.setText(entity.getPodCast().getReal_name());
                    // An is_v of 1 puts the vip icon right of the name with 6 dp padding; the else
                    // branch clears it, because a recycled row may still carry the icon.
                    if (entity.getPodCast().getIs_v() == 1) {
                        holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vip_ico, 0);
                        holder.nameText.setCompoundDrawablePadding(CommonUtils.dpToPx(6.0f));
                    } else {
                        holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    int showFollowNd = entity.getPodCast().getFollowed_num();
                    // The follower count is shown through StringUtil.formatCount rather than as
                    // the raw number.
                    holder.descText.setText(StringUtil.formatCount(showFollowNd));
                }
                // The update line appears only when the entry has content, prefixed by the
                // my_focused_updateTo string; hiding it otherwise keeps recycled rows from showing
                // stale text.
                if (entity.getContent() != null) {
                    holder.updateText.setVisibility(View.VISIBLE);
                    holder.updateText.setText(getString(R.string.my_focused_updateTo) + entity.getContent().getTitle());
                } else {
                    holder.updateText.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views in its tag so that rebinding skips findViewById.
     */
    static final class FocusedViewHolder {
        RoundedImageView cover;
        TextView descText;
        TextView nameText;
        TextView updateText;
    }
}
