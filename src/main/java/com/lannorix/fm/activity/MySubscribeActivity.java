/*
 * Lists the user's subscribed albums in a pull-up-to-load list, plus a recommended album list and
 * an empty layout whose button opens the album excellence rank. onCreate wires both adapters,
 * shows the loading state and reports "subscribe" as read. onResume works out the page from the
 * last clicked row and requests 20 albums, and each MySubscribeListCallback is given the page it
 * asked for. Pull-up loads the current page unless reachedEnd is set or the network is down, and
 * the state view's retry always reloads subscriptions.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.analytics.StatHelper.PageEvent;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.lannorix.fm.common.util.dialog.ActionCallback;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.DTActionBar.ActionBarItem;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.fm.modules.home.ranklist.RankPageAdapter;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model2.AlbumContentRankEntityList;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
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

public class MySubscribeActivity extends BasePlayerActivity implements OnClickListener, OnItemClickListener, ActionCallback, OnRefreshListener2<ListView> {
    View recommendLayout;
    PullToRefreshListView subscribeList;
    ListView recommendList;
    View emptyLayout;
    private Button lookButton;
    List<AlbumContentRankEntityList> recommendResult;
    SubscribeAdapter subscribeAdapter;
    RecommendAdapter recommendAdapter;
    EmptyStateView stateView;
    private DTActionBar actionBar;
    /**
     * Sent as a decimal string rank id when opening the album rank, e.g. 0 as "0".
     */
    int rankId;
    /**
     * Page requested by loadSubscriptions; onResume sets it from totalCount, and pull-up and retry
     * send it unchanged.
     */
    int page = 1;
    boolean reachedEnd = false;
    /**
     * Holds the position of the last clicked subscription row, which onResume turns into a page
     * number.
     */
    int totalCount = 0;
    private String pageSize = "25";
    /**
     * Default square icon and a 48 by 48 size, shared by the cover images of both adapters.
     */
    private ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_1_to_1,
            48, 48);
    /**
     * Backs SubscribeAdapter and starts empty, so the list shows no rows before the first
     * response.
     */
    List<Album> subscribedAlbums = new ArrayList<>();
    /**
     * Backs RecommendAdapter for recommendList.
     */
    List<AlbumContentRankEntityList> recommendEntries = new ArrayList<>();

    // Randomly removes entries until only five remain.
    static List keepRandomFive(List list) {
        List result = new ArrayList<>();
        // Expects a non-null list; five or fewer entries return the input instance unchanged.
        if (list.size() > 5) {
            int removeCount = list.size() - 5;
            int maxIndex = list.size() - 1;
            // Each pass removes one random index in 0..size-1 from the caller's list and re-reads
            // the size, e.g. 7 entries lose 2 through picks from 0..6, then 0..5.
            for (; removeCount > 0; removeCount--) {
                int nextInt = new Random().nextInt(maxIndex + 1);
                maxIndex += 0;
                list.remove(nextInt % (maxIndex + 1) + 0);
                maxIndex = list.size() - 1;
            }
            // The five survivors are copied into a new list, which is returned; the input has
            // already been shortened in place.
            result.addAll(list);
            list = result;
        }
        return list;
    }

    /**
     * Sets reachedEnd on the given activity and always returns true.
     */
    static boolean markReachedEnd(MySubscribeActivity activity) {
        activity.reachedEnd = true;
        return true;
    }

    /**
     * Requests recommended albums; the response goes to a MySubscribeResultCallback bound to the
     * activity.
     */
    static void loadRecommend(MySubscribeActivity activity) {
        ApiClientProvider.createClient().getRecommendAlbums(activity, new MySubscribeResultCallback(activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscribe);
        actionBar = (DTActionBar) findViewById(R.id.header);
        emptyLayout = findViewById(R.id.empty_subscribe_layout);
        lookButton = (Button) findViewById(R.id.at_once_to_look);
        lookButton.setOnClickListener(this);
        recommendLayout = findViewById(R.id.ll_recommend);
        subscribeList = (PullToRefreshListView) findViewById(R.id.listview);
        subscribeList.setVerticalScrollBarEnabled(false);
        subscribeList.setMode(Mode.PULL_FROM_END);
        subscribeList.setOnRefreshListener((OnRefreshListener2<ListView>) this);
        subscribeList.setOnItemClickListener((OnItemClickListener) this);
        subscribeAdapter = new SubscribeAdapter();
        subscribeList.setAdapter(subscribeAdapter);
        recommendList = (ListView) findViewById(R.id.listview_recommend);
        recommendList.setVerticalScrollBarEnabled(false);
        recommendAdapter = new RecommendAdapter();
        recommendList.setAdapter(recommendAdapter);
        DiscoveryHelper.attach(this);
        ActionBarItem backItem = new ActionBarItem(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_action_bar_back));
        actionBar.setLeftItem(backItem, new MySubscribeBackClickListener(this));
        actionBar.setTitle((CharSequence) "我的订阅");
        stateView = new EmptyStateView(findViewById(R.id.layoutEmpty), this, this);
        // The no-network picture and texts are prepared before showLoading puts the view into its
        // loading state.
        stateView.showEmptyContent(R.drawable.blank_nowifi, getString(R.string.blank_no_wifi), getString(R.string.blank_refresh_btn));
        stateView.showLoading();
        // Reports the "subscribe" category as read through the API client.
        ApiClientProvider.createClient().markAsRead(this, "subscribe");
    }

    @Override
    protected void onResume() {
        // Integer division at 20 rows per page: returning after clicking row 30 gives 30 / 20 + 1
        // = 2, and the first visit, with totalCount 0, requests page 1. The request is issued
        // before super.onResume runs.
        page = (totalCount / 20) + 1;
        reachedEnd = false;
        loadSubscriptions(page);
        super.onResume();
    }

    @Override
    public final void onAction() {
        // Retry from the state view always reloads the subscription page, whichever list is
        // visible.
        stateView.showLoading();
        loadSubscriptions(page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include one leading row before the data, so position 1 reads index 0; the
        // album is null-checked, but the index must be in range.
        Album album = subscribedAlbums.get(position - 1);
        // Stored so that onResume returns to the page holding this row.
        totalCount = position;
        if (album != null && LannoRixApplication.getInstance().getNetworkType() != 0) {
            List<String> map = new ArrayList<>();
            // The position is logged as its quotient and remainder by 2, e.g. position 7 gives "3"
            // and "1", followed by "album" and the album id.
            map.add("" + (position / 2));
            map.add("" + (position % 2));
            map.add("album");
            map.add("" + album.getId());
            StatisticsAgent.onEvent(view.getContext(), "Subscribe page", "album_clik", map);
            AlbumTrackListActivity.startFromList(this, album);
            // Clears the unread count on the local Album after the track list is launched.
            album.setUnreadTrackCount(0);
        } else {
            // A network type of 0, or a null album, shows the hard-coded no-connection toast.
            ToastUtils.showToast(this, "没有连接网络");
        }
        // Logged for every click, including the toast case.
        StatHelper.recordEventParam(this, PageEvent.MyRSS, "ContentClick", "ContentClick", "ContentClick");
    }

    private void loadSubscriptions(int page) {
        // Always asks for 20 items, which matches the divisor in onResume, and the same page
        // number is passed to MySubscribeListCallback.
        ApiClientProvider.createClient().getSubscribedAlbums(this, page, 20, new MySubscribeListCallback(this, page));
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // At the end, it shows the warning drawable and bottom labels and posts
        // MySubscribeRefreshToastRunnable after 1000 ms. With network, it loads the current page.
        // Without network, it shows the no-network labels and posts MySubscribeStopRefreshRunnable
        // after 1000 ms.
        if (reachedEnd) {
            subscribeList.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            subscribeList.setPullLabel(getResources().getString(R.string.pull_to_refresh_bottom));
            subscribeList.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
            subscribeList.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
            subscribeList.postDelayed(new MySubscribeRefreshToastRunnable(this), 1000);
        } else if (NetworkUtils.isNetworkAvailable(this)) {
            loadSubscriptions(this.page);
        } else {
            subscribeList.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            subscribeList.setPullLabel(getResources().getString(R.string.pull_to_refresh_no_net));
            subscribeList.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
            subscribeList.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
            subscribeList.postDelayed(new MySubscribeStopRefreshRunnable(this), 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.at_once_to_look:
            StatHelper.recordEventParam(this, PageEvent.MyRSS, "LookCilck", "LookCilck", "LookCilck");
            // A network type of 0 counts as offline; otherwise it opens the "albumExcellent" rank
            // under the literal title shown, passing 1 as the last argument.
            if (LannoRixApplication.getInstance().getNetworkType() != 0) {
                RankPageAdapter.openRankList(this, "专辑精品榜", "albumExcellent", rankId + "", 1);
            } else {
                Toast.makeText(this, "没有连接网络", Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MySubscribeActivity.class));
    }

    /**
     * Binds recommendEntries into recommendList; getItem and getItemId return placeholders.
     */
    final class RecommendAdapter extends BaseAdapter {
        private RecommendAdapter() {
        }

        @Override
        public final int getCount() {
            return recommendEntries == null ? 0 : recommendEntries.size();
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
            AlbumViewHolder holder;
            if (convertView == null) {
                holder = new AlbumViewHolder();
                convertView = View.inflate(MySubscribeActivity.this, R.layout.item_recommend_download_list, null);
                holder.cover = (RoundedImageView) convertView.findViewById(R.id.iv_album);
                holder.albumTitle = (TextView) convertView.findViewById(R.id.tv_album);
                holder.trackText = (TextView) convertView.findViewById(R.id.tv_track);
                holder.podcasterName = (TextView) convertView.findViewById(R.id.tv_podcastor_name);
                holder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip);
                convertView.setTag(holder);
            } else {
                holder = (AlbumViewHolder) convertView.getTag();
            }
            // Each entry must carry non-null album, content and user parts, since all three are
            // read without checks.
            AlbumContentRankEntityList album = recommendEntries.get(position);
            String imagerUrl = album.getAlbum().getImage_url();
            // An empty URL sets the default icon directly, which also replaces any image left on a
            // recycled row.
            if (TextUtils.isEmpty(imagerUrl)) {
                holder.cover.setImageResource(R.drawable.icon_default_1_to_1);
            } else {
                ImageLoader.displayImage(imagerUrl, holder.cover, imageOptions);
            }
            holder.albumTitle.setText(album.getAlbum().getTitle());
            // The track line appears only when the content title is non-empty, prefixed with a
            // hard-coded label.
            if (!TextUtils.isEmpty(album.getContent().getTitle())) {
                holder.trackText.setVisibility(View.VISIBLE);
                holder.trackText.setText("更新至: " + album.getContent().getTitle());
            } else {
                holder.trackText.setVisibility(View.GONE);
            }
            // The vip icon is visible only when is_v equals 1.
            if (album.getUser().getIs_v() == 1) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }
            // The podcaster name is hidden when the username is empty.
            if (TextUtils.isEmpty(album.getUser().getUsername())) {
                holder.podcasterName.setVisibility(View.GONE);
            } else {
                holder.podcasterName.setVisibility(View.VISIBLE);
                holder.podcasterName.setText(album.getUser().getUsername());
            }
            return convertView;
        }
    }

    /**
     * Binds subscribedAlbums into the pull-to-refresh list; row clicks are handled by the
     * activity, not through getItem.
     */
    final class SubscribeAdapter extends BaseAdapter {
        private SubscribeAdapter() {
        }

        @Override
        public final int getCount() {
            return subscribedAlbums == null ? 0 : subscribedAlbums.size();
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
            SubscribeViewHolder holder;
            if (convertView == null) {
                holder = new SubscribeViewHolder();
                convertView = View.inflate(MySubscribeActivity.this, R.layout.item_my_subscribe, null);
                holder.cover = (RoundedImageView) convertView.findViewById(R.id.iv_album);
                holder.titleText = (TextView) convertView.findViewById(R.id.subscribe_title);
                holder.updateText = (TextView) convertView.findViewById(R.id.subscribe_update);
                holder.timeText = (TextView) convertView.findViewById(R.id.subscribe_time);
                convertView.setTag(holder);
            } else {
                holder = (SubscribeViewHolder) convertView.getTag();
            }
            Album album = subscribedAlbums.get(position);
            String imagerUrl = album.getImageUrl();
            if (TextUtils.isEmpty(imagerUrl)) {
                holder.cover.setImageResource(R.drawable.icon_default_1_to_1);
            } else {
                ImageLoader.displayImage(imagerUrl, holder.cover, imageOptions);
            }
            holder.titleText.setText(album.getTitle());
            // With a last-content title, the update line is orange when getNewContentNum is
            // nonzero and gray otherwise; without a title it is hidden.
            if (!TextUtils.isEmpty(album.getLastContent())) {
                if (album.getNewContentNum() != 0) {
                    holder.updateText.setTextColor(getResources().getColor(R.color.half_orange));
                } else {
                    holder.updateText.setTextColor(getResources().getColor(R.color.globle_gray));
                }
                holder.updateText.setVisibility(View.VISIBLE);
                holder.updateText.setText("更新至: " + album.getLastContent());
            } else {
                holder.updateText.setVisibility(View.GONE);
            }
            // The update time is shown through CommonUtils.formatRelativeTime, and only when
            // getUpdated is non-empty.
            if (!TextUtils.isEmpty(album.getUpdated())) {
                holder.timeText.setVisibility(View.VISIBLE);
                String updateDate = com.lannorix.lib.util.CommonUtils.formatRelativeTime(album.getUpdated());
                holder.timeText.setText(updateDate);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Child views of a subscription row, cached in the row's tag.
     */
    static final class SubscribeViewHolder {
        RoundedImageView cover;
        TextView timeText;
        TextView titleText;
        TextView updateText;
    }

    /**
     * Child views of a recommended album row, cached in the row's tag.
     */
    static final class AlbumViewHolder {
        TextView albumTitle;
        RoundedImageView cover;
        TextView podcasterName;
        TextView trackText;
        ImageView vipIcon;
    }
}
