/*
 * Lists a category's columns with pull-up paging and is marked deprecated. The category id comes
 * from the intent's `"categoryId"` extra. `onCreate` and pull-up both call `loadCategoryColumns`
 * with `categoryId`, `page` and `firstCallback`. The two callbacks are built with this activity,
 * so they can reach its shared lists. The list shows `HomePageColumnAdapter` over `recommendList`.
 * A static helper opens a tapped item's link through `DeepLinkRouter`.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.ColumnAdapter;
import com.lannorix.fm.adapters.HomePageColumnAdapter;
import com.lannorix.fm.modules.base.BasePlayerActivity;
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
@Deprecated
public class MoreListSubjectActivity extends BasePlayerActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    List<Column> columnList = new ArrayList<Column>();
    List<HomeRecommend> recommendList = new ArrayList<HomeRecommend>();
    int categoryId = 0;
    ColumnAdapter subjectAdapter;
    HomePageColumnAdapter adapter;
    EmptyStateView emptyView;
    TextView headerTitle;
    PullToRefreshListView listView;

    ArrayList<AdInfo> adInfos;
    private ArrayList<Column> columns;

    int page = 1;

    /**
     * One callback instance handles every category request from this screen.
     */
    ApiCallback firstCallback = new MoreListSubjectDataCallback(this);

    ApiCallback secondCallback = new MoreListSubjectAdCallback(this);

    // Converts an ad entry into a recommend item for the list
    static HomeRecommend toHomeRecommend(AdInfo info) {
        HomeRecommend recommend = new HomeRecommend();
        recommend.setHref(info.getHref());
        // Only the first image path is taken, so the ad must carry at least one.
        recommend.setImageUrl((String) info.getImage_paths().get(0));
        recommend.setImage_width(info.getImage_width());
        recommend.setImage_height(info.getImage_height());
        recommend.setExposure_url(info.getExposure_url());
        recommend.setSecond_exposure_url(info.getSecond_exposure_url());
        recommend.setClick_url(info.getClick_url());
        recommend.setSecond_click_url(info.getSecond_click_url());
        // No title is copied, so opening an ad item passes the default title of `HomeRecommend`.
        recommend.setIs_adInfo(true);
        return recommend;
    }

    /**
     * Opens the item's href through DeepLinkRouter and passes the item's title with it.
     */
    static void openRecommend(MoreListSubjectActivity activity, HomeRecommend recommend) {
        String href = recommend.getHref();
        String title = recommend.getTitle();
        DeepLinkRouter.getInstance();
        DeepLinkRouter.handleDeepLink(activity, href, title);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_morelist);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves `categoryId` at 0.
            categoryId = intent.getIntExtra("categoryId", 0);
        }

        // The empty view starts with no-wifi content and is then switched to loading. Its reload
        // listener receives this activity.
        emptyView = new EmptyStateView(findViewById(R.id.layoutEmpty), this, new MoreListSubjectReloadListener(this));
        emptyView.showEmptyContent(R.drawable.wifi_xhdpi, getString(R.string.blank_no_wifi), getString(R.string.blank_refresh_btn));
        emptyView.showLoading();

        listView = (PullToRefreshListView) this.findViewById(R.id.more_listview);
        headerTitle = (TextView) findViewById(R.id.header_title);

        findViewById(R.id.back_button).setOnClickListener(new MoreListSubjectBackListener(this));

        // `subjectAdapter` wraps `columnList` but is not the adapter given to the list.
        subjectAdapter = new ColumnAdapter(this, columnList, ColumnAdapter.ColumnPageType.home);
        // The rows are drawn from `recommendList`, which this adapter shares.
        adapter = new HomePageColumnAdapter(this, recommendList, "3:1");
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // With `PULL_FROM_END` only the pull-up gesture triggers loading.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adInfos = new ArrayList<AdInfo>();
        columns = new ArrayList<Column>();

        // On first creation `page` is 1, so the loading view is shown.
        if (page == 1) {
            emptyView.showLoading();
        } else {
            emptyView.hideLayout();
        }

        listView.setOnItemClickListener(new MoreListSubjectItemClickListener(this));

        ApiClientProvider.createClient().loadCategoryColumns(this, firstCallback, categoryId, page);
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 1 shows the full-screen loading view; later pages hide it and keep the list in
        // view.
        if (page == 1) {
            emptyView.showLoading();
        } else {
            emptyView.hideLayout();
        }
        // The request reuses the current `page` value; this method does not advance it.
        ApiClientProvider.createClient().loadCategoryColumns(this, firstCallback, categoryId, page);
    }
}
