/*
 * Shows one category's columns in a pull-to-refresh list. The category id comes from the launching
 * intent. `onCreate` and each pull-up call `loadCategoryColumns` with `categoryId`, `page` and
 * `firstCallback`. `firstCallback` and `secondCallback` are built with this activity, so they can
 * reach its package-visible fields such as `recommendList`, `adInfos` and `adLoaded`. Rows come
 * from `HomePageColumnAdapter`, which wraps the same `recommendList` instance. The static helpers
 * turn ad entries into list items, flag that ads were placed, and open a tapped item's link.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.HomePageColumnAdapter;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.fm.modules.home.discovery.adapter.DiscoveryAdapter;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.util.DeepLinkRouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/*
 * 频道更多列表
 */
public class MoreListActivity extends BasePlayerActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    List<Column> columnList = new ArrayList<Column>();
    List<HomeRecommend> recommendList = new ArrayList<HomeRecommend>();
    int categoryId = 0;
    DiscoveryAdapter discoveryAdapter;
    HomePageColumnAdapter adapter;
    EmptyStateView emptyView;
    TextView headerTitle;
    PullToRefreshListView listView;

    ArrayList<AdInfo> adInfos;
    private ArrayList<Column> columns;

    int page = 1;

    /**
     * Every category request, on create and on pull-up, reports to this single callback instance.
     */
    ApiCallback firstCallback = new MoreListDataCallback(this);

    /**
     * Starts false for each new activity; only `prepareAdSlots` sets it to true.
     */
    boolean adLoaded = false;

    ApiCallback secondCallback = new MoreListAdCallback(this);

    // Converts an ad entry into a recommend item for the list
    static HomeRecommend adInfoToRecommend(AdInfo info) {
        HomeRecommend recommend = new HomeRecommend();
        recommend.setHref(info.getHref());
        // Only the first image path is used, so an ad needs at least one entry in `image_paths`.
        recommend.setImageUrl((String) info.getImage_paths().get(0));
        recommend.setImage_width(info.getImage_width());
        recommend.setImage_height(info.getImage_height());
        recommend.setExposure_url(info.getExposure_url());
        recommend.setSecond_exposure_url(info.getSecond_exposure_url());
        recommend.setClick_url(info.getClick_url());
        recommend.setSecond_click_url(info.getSecond_click_url());
        // No title is set on ad items, so `openRecommend` passes whatever title `HomeRecommend`
        // holds by default.
        recommend.setIs_adInfo(true);
        return recommend;
    }

    /** The ads are put in once; later pages and ad replies leave the list as it is. */
    static void prepareAdSlots(MoreListActivity activity) {
        activity.adLoaded = true;
    }

    /**
     * Opens the item's href through DeepLinkRouter and passes the item's title along with it.
     */
    static void openRecommend(MoreListActivity activity, HomeRecommend recommend) {
        String href = recommend.getHref();
        String title = recommend.getTitle();
        DeepLinkRouter.getInstance();
        DeepLinkRouter.handleDeepLink(activity, href, title);
    }

    /**
     * The `"categoryId"` extra key must match the one `onCreate` reads back.
     */
    public static void start(Context context, int cateId) {
        Intent i = new Intent(context, MoreListActivity.class);
        i.putExtra("categoryId", cateId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_morelist);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 0, the same as the field's default.
            categoryId = intent.getIntExtra("categoryId", 0);
        }

        // The reload listener gets this activity. The no-wifi content is set first and then
        // switched straight to the loading state.
        emptyView = new EmptyStateView(findViewById(R.id.layoutEmpty), this, new MoreListReloadListener(this));
        emptyView.showEmptyContent(R.drawable.wifi_xhdpi, getString(R.string.blank_no_wifi), getString(R.string.blank_refresh_btn));
        emptyView.showLoading();

        listView = (PullToRefreshListView) this.findViewById(R.id.more_listview);
        headerTitle = (TextView) findViewById(R.id.header_title);

        findViewById(R.id.back_button).setOnClickListener(new MoreListBackListener(this));

        discoveryAdapter = new DiscoveryAdapter(this, DiscoveryAdapter.ViewStyle.HENAN);
        // The adapter shares the `recommendList` instance, so rows show whatever is in that list
        // when the adapter redraws.
        adapter = new HomePageColumnAdapter(this, recommendList, "3:1");
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // Only pulling from the end is enabled, so paging goes through `onPullUpToRefresh`.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adInfos = new ArrayList<AdInfo>();
        columns = new ArrayList<Column>();

        // `page` is still 1 here, so the full-screen loading view stays shown.
        if (page == 1) {
            emptyView.showLoading();
        } else {
            emptyView.hideLayout();
        }

        listView.setOnItemClickListener(new MoreListItemClickListener(this));

        ApiClientProvider.createClient().loadCategoryColumns(this, firstCallback, categoryId, page);
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Same branching as `onCreate`: page 1 covers the screen with the loading view, while
        // later pages hide it so the list stays visible.
        if (page == 1) {
            emptyView.showLoading();
        } else {
            emptyView.hideLayout();
        }
        // This method does not change `page`; it requests whatever value `page` holds.
        ApiClientProvider.createClient().loadCategoryColumns(this, firstCallback, categoryId, page);
    }
}
