/*
 * Drives a sub-category screen: a horizontal column navigation strip sits above a pull-to-refresh
 * list of columns. The constructor inflates the strip as a list header, wires both adapters and
 * their listeners, and starts loading. Each load builds a ClassifyDataLoader that asks the API for
 * the sub-category's columns and reports through a FragmentColumnLoadListener. showColumns adds or
 * removes a listening-history column in the shared columns list, then passes that list to both
 * adapters. Pull-down and the empty view's retry action both call loadData again.
 */
package com.lannorix.fm.modules.home.discovery;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.ClassifyAlbumListActivity;
import com.lannorix.fm.adapters.ColumnNavAdapter;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.common.util.dialog.ActionCallback;
import com.lannorix.fm.modules.home.discovery.adapter.DiscoveryAdapter;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.SubCategory;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.ApiClientProvider;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public final class ClassifyListController implements ActionCallback, PullToRefreshBase.OnRefreshListener2<ListView> {
    ClassifyAlbumListActivity activity;
    PullToRefreshListView listView;
    /**
     * The navigation adapter is built on this list and showColumns passes it to both adapters;
     * positions given to scrollToColumn index into it.
     */
    List<Column> columns = new ArrayList();
    ColumnNavAdapter classifyAdapter;
    DiscoveryAdapter discoveryAdapter;
    List<Column> cachedColumns = new ArrayList<>();
    Column historyColumn;
    /**
     * Starts true; once hideHistory or addHistoryColumn (finding no track) clears it, showColumns
     * removes the history column instead of rebuilding it.
     */
    boolean showHistory = true;
    private SubCategory subCategory;
    private RecyclerView recyclerView;
    private int categoryId;
    /**
     * Created with no Looper argument, so it posts to the thread that builds the controller.
     */
    Handler handler = new Handler();
    /**
     * Ends the list's pull-to-refresh and swallows any exception that call throws.
     */
    Runnable refreshRunnable = new ListRefreshRunnable(this);
    ApiCallback dataCallback = new FragmentDataCallback(this);
    LinearLayoutManager layoutManager;
    private boolean hasCity;
    private Program.OnProgramItemClickListener itemClickListener;
    String searchGuideTip;
    String cityName;
    String cityCode;
    List<HomeRecommend> recommends;
    boolean dataLoaded;

    // Scrolls the column navigation to the given column and marks it selected
    static void scrollToColumn(ClassifyListController controller, int position) {
        // Clamps to the last column: position 7 with 5 columns becomes 4, and with no columns it
        // becomes -1.
        if (position > controller.columns.size() - 1) {
            position = controller.columns.size() - 1;
        }
        // Passing the negated left padding as the offset puts the item's start at the view's left
        // edge instead of after the padding.
        int offset = 0 - controller.layoutManager.getPaddingLeft();
        controller.layoutManager.scrollToPositionWithOffset(position, offset);
        // The selection is set on the adapter, and a full rebind redraws the highlight.
        controller.classifyAdapter.setSelectedPosition(position);
        controller.classifyAdapter.notifyDataSetChanged();
    }

    /**
     * Turns history off for later showColumns calls; the returned value is always false.
     */
    static boolean hideHistory(ClassifyListController controller) {
        controller.showHistory = false;
        return false;
    }

    /**
     * Applies the history setting to columns, then hands the list to both adapters and swaps the
     * empty view for the list.
     */
    static void showColumns(ClassifyListController controller) {
        if (!controller.showHistory) {
            // Only the history object built by addHistoryColumn is removed; with history on,
            // addHistoryColumn inserts or keeps it at index 1.
            if (controller.historyColumn != null && controller.columns.contains(controller.historyColumn)) {
                controller.columns.remove(controller.historyColumn);
            }
        } else {
            controller.addHistoryColumn();
        }
        controller.discoveryAdapter.setColumns(controller.columns);
        controller.discoveryAdapter.notifyDataSetChanged();
        controller.classifyAdapter.setColumns(controller.columns);
        controller.classifyAdapter.notifyDataSetChanged();
        controller.listView.setVisibility(View.VISIBLE);
        controller.activity.getPagerEmptyView().hideLayout();
    }

    /**
     * Shows the loading state and starts a column request before the city, adapters or listeners
     * are set up; the inflated navigation strip becomes the list header at the end.
     */
    public ClassifyListController(ClassifyAlbumListActivity activity, PullToRefreshListView listView, int categoryId, SubCategory subCategory, Program.OnProgramItemClickListener itemClickListener) {
        this.activity = activity;
        this.listView = listView;
        this.categoryId = categoryId;
        this.subCategory = subCategory;
        this.itemClickListener = itemClickListener;
        View fragmentView = View.inflate(this.activity, R.layout.fragment_classify, null);
        recommends = new ArrayList();
        this.activity.getPagerEmptyView().showLoading();
        loadData();
        AppSettings.getInstance();
        hasCity = AppSettings.hasHenanRegion();
        // With a stored region, the last home region and its prefix become the city. On the first
        // such show a fixed region replaces them, the flag is cleared and a second request goes
        // out, so that screen loads twice.
        if (hasCity) {
            AppSettings.getInstance();
            cityName = AppSettings.getLastHomeRegion();
            AppSettings.getInstance();
            cityCode = AppSettings.getRegionPrefix(cityName);
            AppSettings.getInstance();
            if (AppSettings.isFirstShowHenan()) {
                AppSettings.getInstance();
                cityName = "河南";
                AppSettings.getInstance();
                cityCode = AppSettings.getRegionPrefix(cityName);
                AppSettings.getInstance();
                AppSettings.setFirstShowHenan(false);
                loadData();
            }
        } else {
            // Without a region, both city fields are empty strings rather than null.
            cityCode = "";
            cityName = "";
        }
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recommend_selectot_view);
        classifyAdapter = new ColumnNavAdapter(this.activity, columns);
        recyclerView.setAdapter(classifyAdapter);
        // The horizontal layout manager makes the strip scroll sideways; scrollToColumn later
        // scrolls through it.
        layoutManager = new LinearLayoutManager(this.activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        classifyAdapter.setOnColumnClickListener(new FragmentColumnClickListener(this));
        if (discoveryAdapter == null) {
            discoveryAdapter = new DiscoveryAdapter(this.activity, DiscoveryAdapter.ViewStyle.SUB_CHANNEL);
            discoveryAdapter.setColumnViewListener(new FragmentColumnViewListener(this));
        }
        this.listView.setOnScrollListener(new FragmentScrollStateListener(this));
        this.listView.setAdapter(discoveryAdapter);
        this.listView.getRefreshableView().setOnScrollListener(new FragmentNoopScrollListener(this));
        discoveryAdapter.setHistoryCloseListener(new FragmentCloseListener(this));
        long startTime = System.currentTimeMillis();
        ensureSearchTip();
        // ensureSearchTip gives searchGuideTip its default before the help-word request goes out.
        ApiClientProvider.createClient().requestHelpWords(this.activity, new FragmentHelpWordsCallback(this));
        this.listView.getLoadingLayoutProxy().setLoadingDrawable(this.activity.getResources().getDrawable(R.drawable.ic_home_pulltorefresh_arrow));
        this.listView.setOnRefreshListener(this);
        new StringBuilder("onCreateView  cost  time :").append(System.currentTimeMillis() - startTime);
        this.listView.getRefreshableView().addHeaderView(fragmentView);
    }

    /**
     * Builds the history column from the last played track and puts it at index 1. If index 1
     * already holds a history column for the same track object, nothing changes; otherwise that
     * column is removed and a new one is made. With no track, history is turned off.
     */
    final void addHistoryColumn() {
        Track lastTrack = HistoryStore.getInstance().getLastTrack();
        if (lastTrack != null) {
            if (columns != null && columns.size() >= 2) {
                Column recentColumn = columns.get(1);
                if (recentColumn.getType().equals("fm_history")) {
                    List recentDataList = recentColumn.getDataList();
                    // Tracks are compared by reference, so an equal but separate track object
                    // still replaces the column.
                    if (((HomeRecommend) recentDataList.get(0)).getContent() == lastTrack)
                        return;
                    columns.remove(1);
                }
            }
            HomeRecommend fmHomeRecommend = new HomeRecommend();
            fmHomeRecommend.setContent(lastTrack);
            List dataList = new ArrayList();
            dataList.add(fmHomeRecommend);
            historyColumn = new Column();
            historyColumn.setTitle("收听历史");
            historyColumn.setType("fm_history");
            historyColumn.setDataList(dataList);
            // Insertion needs at least one column: with one column the history is appended at
            // index 1, and with none historyColumn is kept but not shown.
            if (columns != null && columns.size() > 0) {
                columns.add(1, historyColumn);
            }
        } else {
            showHistory = false;
            if (historyColumn != null && columns != null) {
                columns.remove(historyColumn);
            }
        }
    }

    /**
     * Falls back to the string resource when the tip is null or empty; isEmpty alone already
     * covers null.
     */
    final void ensureSearchTip() {
        if (searchGuideTip == null || TextUtils.isEmpty(searchGuideTip))
            searchGuideTip = this.activity.getString(R.string.home_search_guide_tip_text);
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        // The label shows an abbreviated date and time, marking when this refresh started.
        String label = DateUtils.formatDateTime(this.activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        view.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        loadData();
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
    }

    /**
     * Builds a fresh loader on each call with the city fields as they are now, so a later city
     * change only affects later loads.
     */
    public final void loadData() {
        ClassifyDataLoader dataLoader = new ClassifyDataLoader(activity, cityCode, cityName, new FragmentColumnLoadListener(this), subCategory);
        dataLoader.load();
    }

    @Override
    public final void onAction() {
        activity.getPagerEmptyView().showLoading();
        loadData();
    }

    public final DiscoveryAdapter getDiscoveryAdapter() {
        return discoveryAdapter;
    }

    /**
     * Holds one request's context, city and sub-category. The city fields are not sent to
     * getColumns; they stay on the loader, which is handed to FragmentColumnLoaderCallback.
     */
    static final class ClassifyDataLoader {
        private Context context;
        String cityName;
        String cityCode;
        private SubCategory subCategory;
        ClassifyLoadListener listener;

        public ClassifyDataLoader(Context context, String cityCode, String cityName, ClassifyLoadListener loadListener, SubCategory subCategory) {
            this.context = context;
            this.cityName = cityName;
            this.cityCode = cityCode;
            listener = loadListener;
            this.subCategory = subCategory;
        }

        public final void load() {
            // subCategory must be non-null, since its value is read here.
            ApiClientProvider.createClient().getColumns(context, subCategory.getValue(), new FragmentColumnLoaderCallback(this));
        }

        /**
         * Result hooks for one load: cached data, network data, a network error and completion,
         * the last two without payload.
         */
        public static interface ClassifyLoadListener {
            void onLoadComplete();

            void onNetworkError();

            void onCacheLoaded(String cityCode, String cityName, ApiResponse response);

            void onNetworkLoaded(String cityCode, String cityName, ApiResponse response);
        }
    }
}
