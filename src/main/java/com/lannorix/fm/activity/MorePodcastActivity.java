/*
 * Lists the podcasters behind one podcast link, one page at a time, and draws each with an avatar,
 * name, latest items and a VIP badge. The podcast id is parsed from the intent's `"href"` extra.
 * Each page load builds a `PodcastFetcher`, which calls `PodcastLauncher.loadPodcasts` with a
 * delegate wrapping the fetcher. Results reach `loadListener`, which holds this activity.
 * Pull-down and the empty-view retry go back to page 1, while pull-up increments `page` before
 * requesting. `PodcastAdapter` draws rows straight from the shared `podcasters` list, reusing row
 * views through `PodcastViewHolder`.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.fm.modules.podcast.PodcastLauncher;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.Podcaster;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class MorePodcastActivity extends BasePlayerActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private DTActionBar actionBar;
    PullToRefreshListView listView;

    private String title;
    private int podcastId;

    /**
     * The page last requested; it is set back to 1 by pull-down, `reloadPodcasts` and `onCreate`.
     */
    private int page;

    private int pageSize = 20;

    ArrayList<Podcaster> podcasters = new ArrayList<Podcaster>();
    PodcastAdapter adapter;
    EmptyStateView emptyView;

    /**
     * One options object serves every row's avatar load, with the default head drawable as its
     * placeholder.
     */
    private ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_head, 58, 58);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_podcast);
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            // `"href"` must be present. All slashes are removed and the text from index 8 on is
            // parsed as the id. For example, `"/abcdefgh/123"` becomes `"abcdefgh123"`, which
            // gives `"123"` and then 123. A non-numeric remainder makes `parseInt` throw.
            String href = intent.getStringExtra("href").replace("/", "");
            podcastId = Integer.parseInt(href.substring(8));
        }
        actionBar = (DTActionBar) findViewById(R.id.header);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new MorePodcastItemClickListener(this));
        // Only pull-up is enabled in this mode, so paging runs through `onPullUpToRefresh`.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        page = 1;
        listView.setOnRefreshListener(this);
        adapter = new PodcastAdapter();
        listView.setAdapter(this.adapter);
        DiscoveryHelper.setup(this);
        DTActionBar.ActionBarItem backItem = new DTActionBar.ActionBarItem(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_action_bar_back));
        actionBar.setLeftItem(backItem, new MorePodcastBackClickListener(this));
        actionBar.setTitle((CharSequence) title);
        // The empty view's retry listener receives this activity; the loading state is shown until
        // the first response.
        emptyView = new EmptyStateView(findViewById(R.id.layoutEmpty), this, new MorePodcastLoadListener(this));
        emptyView.showEmptyContent(R.drawable.blank_nowifi, getString(R.string.blank_no_wifi), getString(R.string.blank_refresh_btn));
        emptyView.showLoading();

        // The first request is page 1, matching the `page` field set above.
        loadPage(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static void start(Context context, String title, String href) {
        final Intent intent = new Intent(context, MorePodcastActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("href", href);
        context.startActivity(intent);
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        loadPage(page);
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // `page` is incremented before the request. After the first page, the first pull-up asks
        // for page 2.
        page++;
        loadPage(page);
    }

    /**
     * Retry from the empty view: starts again from page 1.
     */
    static void reloadPodcasts(MorePodcastActivity activity) {
        // Resetting the field keeps the next pull-up asking for page 2.
        activity.page = 1;
        activity.loadPage(1);
    }

    /**
     * Each call builds a new fetcher. The parameter shadows the field, so callers pass the page
     * explicitly.
     */
    private void loadPage(int page) {
        new PodcastFetcher(this, podcastId, page, loadListener).load();
    }

    /**
     * Declared after `loadPage`, but initialized at construction, before `onCreate` calls
     * `loadPage(1)`.
     */
    private PodcastFetcher.PodcastLoadListener loadListener = new MorePodcastListCallback(this);

    /**
     * Holds the arguments of one request. `load` hands the whole fetcher to the delegate, so the
     * delegate can read `page` and `listener`.
     */
    static final class PodcastFetcher {
        private int podcastId;
        int page;
        private Context context;
        PodcastLoadListener listener;

        public PodcastFetcher(Context context, int podcastId, int page, PodcastLoadListener listener) {
            this.context = context;
            this.podcastId = podcastId;
            this.page = page;
            this.listener = listener;
        }

        public final void load() {
            PodcastLauncher.loadPodcasts(context, podcastId, page, new MorePodcastCallbackDelegate(this));
        }

        /**
         * Callbacks for one request. The cached and loaded pages carry their page number, so
         * responses can be told apart by page.
         */
        public static interface PodcastLoadListener {
            void onCacheLoaded(int page, ApiResponse response);

            void onLoaded(int page, ApiResponse response);

            void onNetworkError();

            void onLoadFinished();
        }
    }

    final class PodcastAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            // The null check covers the list, though `podcasters` is initialized at declaration.
            return podcasters == null ? 0 : podcasters.size();
        }

        @Override
        public final Object getItem(int position) {
            // Rows expose no item object. This returns null for every position, so code handling a
            // row must index `podcasters` itself.
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            PodcastViewHolder holder;
            // A fresh row view is inflated only when none is recycled. The holder caches its child
            // views in the tag.
            if (convertView == null) {
                holder = new PodcastViewHolder();
                convertView = View.inflate(MorePodcastActivity.this, R.layout.item_more_podcast, null);
                holder.avatar = (RoundedImageView) convertView.findViewById(R.id.focus_roundImage);
                holder.name = (TextView) convertView.findViewById(R.id.focus_name);
                holder.latestAlbum = (TextView) convertView.findViewById(R.id.new_album);
                holder.latestContent = (TextView) convertView.findViewById(R.id.new_content);
                holder.vipBadge = convertView.findViewById(R.id.focus_is_vip);
                convertView.setTag(holder);
            } else {
                holder = (PodcastViewHolder) convertView.getTag();
            }

            Podcaster podcaster = podcasters.get(position);

            String imageUrl = podcaster.getImageUrl();
            // A null or empty URL uses the default head drawable without calling the image loader.
            if (TextUtils.isEmpty(imageUrl)) {
                holder.avatar.setImageResource(R.drawable.icon_default_head);
            } else {
                ImageLoader.displayImage(imageUrl, holder.avatar, imageOptions);
            }

            holder.name.setText(podcaster.getRealName());

            // The album title goes into the `new_content` view with a fixed prefix. That view is
            // hidden when the title is empty, so recycled rows do not keep an old title.
            if (!TextUtils.isEmpty(podcaster.getAlbumTitle())) {
                holder.latestContent.setVisibility(View.VISIBLE);
                holder.latestContent.setText("更新至: " + podcaster.getAlbumTitle());
            } else {
                holder.latestContent.setVisibility(View.GONE);
            }

            // The `new_album` view is made visible in both branches. It falls back to fixed
            // placeholder text when there is no latest content.
            if (!TextUtils.isEmpty(podcaster.getLatestContent())) {
                holder.latestAlbum.setVisibility(View.VISIBLE);
                holder.latestAlbum.setText(podcaster.getLatestContent());
            } else {
                holder.latestAlbum.setVisibility(View.VISIBLE);
                holder.latestAlbum.setText("尚未添加任何节目");
            }

            // The badge is set in both directions because a recycled row may still show the
            // previous podcaster's state.
            if (podcaster.isVip()) {
                holder.vipBadge.setVisibility(View.VISIBLE);
            } else {
                holder.vipBadge.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Caches each row's child views, so `getView` skips `findViewById` on reused rows.
     */
    final static class PodcastViewHolder {
        View vipBadge;
        RoundedImageView avatar;
        TextView name, latestAlbum, latestContent;
    }
}
