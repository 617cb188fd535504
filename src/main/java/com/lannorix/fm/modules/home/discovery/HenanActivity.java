/*
 * Shows one region's column list in a pull-to-refresh ListView, with a horizontal RecyclerView
 * strip of the same columns for navigation. loadColumns fetches columns through ColumnLoader with
 * a fixed page key, and the results reach the activity through ActivityColumnCallback. updateList
 * then hands the shared columns list to both adapters and reveals the list. onResume either starts
 * the first load, when columns is empty, or requests guess-like data and refreshes the views.
 * While showHistory is on, a column holding the last played track is kept at index 1.
 */
package com.lannorix.fm.modules.home.discovery;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.fm.adapters.ColumnNavAdapter;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.business.newad.BottomAdView;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.ad.AdActivity;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.fm.modules.home.discovery.adapter.DiscoveryAdapter;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.util.AppInfoHelper;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ListViewPlaceholders;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPositionSelectListView;

import java.util.ArrayList;
import java.util.List;

public class HenanActivity
  extends BasePlayerActivity
  implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  private DTActionBar actionBar;
  DiscoveryAdapter adapter;
  EmptyStateView emptyStateView;
  /**
   * One callback instance serves every guess-like request started from onResume.
   */
  ApiCallback guessLikeCallback = new ActivityDataCallback(this);
  /**
   * Cleared at the start of each onResume and set only when a guess-like request is sent.
   */
  boolean guessLikeLoading;
  
  /**
   * The same list object is given to navAdapter and, through updateList, to adapter, so inserting
   * or removing the history column shows in both.
   */
  List<Column> columns = new ArrayList();
  
  String province;
  
  String city;
  
  private boolean locationEnabled;
  
  PullToRefreshPositionSelectListView listView;
  
  private BottomAdView bottomAd;
  
  LinearLayoutManager layoutManager;
  ColumnNavAdapter navAdapter;
  List<Column> recentColumns = new ArrayList();
  
  RecyclerView recommendRecyclerView;
  List<HomeRecommend> recommends;
  int selectedIndex;
  /**
   * Starts true; onStop, disableHistory and a missing last track turn it off.
   */
  boolean showHistory = true;
  Column historyColumn;
  
  /**
   * Holds the arguments of one column request. load sends only the context and page key; the
   * loader itself goes to ActivityLoaderCallback, which can read province and callback from it.
   */
  static final class ColumnLoader
  {
    private Context context;
    ColumnLoader.LoadCallback callback;
    String pageKey;
    String province;
    
    public ColumnLoader(Context context, String pageKey, String province, ColumnLoader.LoadCallback callback)
    {
      this.context = context;
      this.pageKey = pageKey;
      this.province = province;
      this.callback = callback;
    }
    
    public final void load()
    {
      ApiClientProvider.createClient().getColumns(this.context, this.pageKey, new ActivityLoaderCallback(this));
    }
    
    public interface LoadCallback
    {
      void onError();
      
      void onSuccess(String pageKey, String province, ApiResponse response);
      
      void onFinish();
      
      void onFailure(String pageKey, String province, ApiResponse response);
    }
  }
  
  /**
   * Clamps the position to the last column, so position 7 with 5 columns becomes 4. It then
   * scrolls the strip with an offset of minus the layout manager's left padding and marks that
   * column selected in navAdapter.
   */
  static void scrollToColumn(HenanActivity activity, int position)
  {
    if (position > activity.columns.size() - 1) {
      position = activity.columns.size() - 1;
    }
    int offset = 0 - activity.layoutManager.getPaddingLeft();
    activity.recommendRecyclerView.setSelected(true);
    activity.layoutManager.scrollToPositionWithOffset(position, offset);
    activity.navAdapter.setSelectedPosition(position);
    activity.navAdapter.notifyDataSetChanged();
  }
  
  /**
   * Turns history off; the result is always false.
   */
  static boolean disableHistory(HenanActivity activity)
  {
    activity.showHistory = false;
    return false;
  }
  
  /**
   * Keeps at most one history column, at index 1. If that slot already holds the same
   * last track (compared by identity), nothing changes; otherwise the old one is removed and a new
   * column is built. With no last track, history is turned off.
   */
  final void addHistoryColumn()
  {
    Track lastTrack = HistoryStore.getInstance().getLastTrack();
    if (lastTrack != null)
    {
      // Index 1 can only be checked when at least two columns exist.
      if ((this.columns != null) && (this.columns.size() >= 2))
      {
        Column column = this.columns.get(1);
        if (column.getType().equals("fm_history"))
        {
          // the history entry already shows this track
          if (((HomeRecommend)column.getDataList().get(0)).getContent() == lastTrack) {
            return;
          }
          // A history column for an older track is dropped before the new one is built.
          this.columns.remove(1);
        }
      }
      HomeRecommend recommend = new HomeRecommend();
      recommend.setContent(lastTrack);
      List<HomeRecommend> historyList = new ArrayList();
      historyList.add(recommend);
      this.historyColumn = new Column();
      this.historyColumn.setTitle("收听历史");
      this.historyColumn.setType("fm_history");
      this.historyColumn.setDataList(historyList);
      // With no columns, the history column is built but not inserted, so it never appears on its
      // own.
      if ((this.columns != null) && (this.columns.size() > 0)) {
        this.columns.add(1, this.historyColumn);
      }
    }
    else
    {
      this.showHistory = false;
      if ((this.historyColumn != null) && (this.columns != null)) {
        this.columns.remove(this.historyColumn);
      }
    }
  }
  
  public static void launch(Context context)
  {
    context.startActivity(new Intent(context, HenanActivity.class));
  }
  
  public final void loadColumns()
  {
    new ColumnLoader(this, "hbcfm-homepage-fm", this.province, new ActivityColumnCallback(this)).load();
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_henan);
    // The ad request is skipped once AdActivity.adShown is set.
    if (!AdActivity.adShown) {
      ApiClientProvider.createClient().getAdInfo(this, 14, AppInfoHelper.getChannel(this), new ActivityAdCallback(this));
    }
    this.emptyStateView = new EmptyStateView(findViewById(R.id.layoutEmpty), this, new ActivityRefreshListener(this));
    // The no-network content is prepared first, but the loading state is what shows until data
    // arrives.
    this.emptyStateView.showEmptyContent(R.drawable.wifi_xhdpi, getString(R.string.discover_blank_no_net), getString(R.string.discover_blank_no_net_button));
    this.emptyStateView.showLoading();
    this.recommends = new ArrayList();
    View selectView = findViewById(R.id.select);
    String channel = AppInfoHelper.getChannel(this);
    // only the wandoujia and gfan market builds show this view
    if ((!TextUtils.isEmpty(channel)) && ((channel.endsWith("wandoujia")) || (channel.endsWith("gfan")))) {
      selectView.setVisibility(View.VISIBLE);
    } else {
      selectView.setVisibility(View.GONE);
    }
    DiscoveryHelper.setup(this);
    this.actionBar = ((DTActionBar)findViewById(R.id.header));
    DTActionBar.ActionBarItem backItem = new DTActionBar.ActionBarItem(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
    this.actionBar.setLeftItem(backItem, new ActivityFinishListener(this));
    this.actionBar.setTitle((CharSequence)"示例河南");
    this.locationEnabled = true;
    if (this.locationEnabled)
    {
      // The province comes from the last saved home region, and the city from that region's
      // prefix.
      this.province = AppSettings.getInstance().getLastHomeRegion();
      this.city = AppSettings.getInstance().getRegionPrefix(this.province);
      // On the first visit the province is forced and the flag is cleared, so this branch runs
      // once. Only here does onCreate load columns itself; in other cases the first load comes
      // from onResume, which finds columns empty.
      if (AppSettings.getInstance().isFirstShowHenan())
      {
        this.province = "河南";
        this.city = AppSettings.getInstance().getRegionPrefix(this.province);
        AppSettings.getInstance().setFirstShowHenan(false);
        loadColumns();
      }
    }
    else
    {
      this.city = "";
      this.province = "";
    }
    this.recommendRecyclerView = ((RecyclerView)findViewById(R.id.recommend_selectot_view));
    // navAdapter shares the columns list, which is still empty at this point.
    this.navAdapter = new ColumnNavAdapter(this, this.columns);
    this.recommendRecyclerView.setAdapter(this.navAdapter);
    this.layoutManager = new LinearLayoutManager(this);
    this.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    this.recommendRecyclerView.setLayoutManager(this.layoutManager);
    this.navAdapter.setOnColumnClickListener(new ActivityColumnClickListener(this));
    this.listView = ((PullToRefreshPositionSelectListView)findViewById(R.id.tmp_list));
    // The adapter is created only if none exists yet.
    if (this.adapter == null)
    {
      this.adapter = new DiscoveryAdapter(this, DiscoveryAdapter.ViewStyle.CLASSIFY);
      this.adapter.setColumnViewListener(new ActivityColumnViewListener(this));
    }
    this.listView.setOnScrollListener(new ActivityScrollStateListener(this));
    this.listView.setAdapter(this.adapter);
    ((ListView)this.listView.getRefreshableView()).setOnScrollListener(new ActivityNoopScrollListener(this));
    // The list stays hidden until updateList makes it visible.
    this.listView.setVisibility(View.INVISIBLE);
    ListViewPlaceholders.showNoNetworkView(this, this.listView, new ActivityErrorRetryListener(this));
    this.adapter.setHistoryCloseListener(new ActivityCloseListener(this));
    long startTime = System.currentTimeMillis();
    this.listView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.ic_home_pulltorefresh_arrow));
    this.listView.setOnRefreshListener(this);
    // The bottom ad is a footer of the inner ListView, so it scrolls in after the last row.
    this.bottomAd = new BottomAdView(this);
    ((ListView)this.listView.getRefreshableView()).addFooterView(this.bottomAd);
    this.bottomAd.setVisibility(View.VISIBLE);
    String costMessage = "onCreateView  cost  time :" + (System.currentTimeMillis() - startTime);
  }
  
  protected final void onPageVisibilityChanged(boolean visible)
  {
    super.onPageVisibilityChanged(visible);
    if (this.adapter != null) {
      this.adapter.setBannerAutoPlay(visible);
    }
  }
  
  public void onPause()
  {
    super.onPause();
  }
  
  public void onResume()
  {
    super.onResume();
    this.guessLikeLoading = false;
    // With columns present, only the first guess-like column triggers a request, and the list is
    // refreshed whether or not one was found. With no columns, they are loaded instead.
    if ((this.columns != null) && (this.columns.size() != 0))
    {
      for (int i = 0; i < this.columns.size(); i++)
      {
        Column column = this.columns.get(i);
        if (column.getType().equals("column_style_guess_like"))
        {
          this.guessLikeLoading = true;
          String[] hrefParts = column.getHref().split("/");
          // The last path segment of the href is the request key, so a/b/42 gives 42.
          String str = hrefParts[(hrefParts.length - 1)];
          ApiClientProvider.createClient().getGuessLike(this, str, this.guessLikeCallback);
          break;
        }
      }
      updateList();
      return;
    }
    loadColumns();
  }
  
  public void onStart()
  {
    super.onStart();
  }
  
  public void onStop()
  {
    // Leaving the screen turns history off, so the next updateList removes the history column.
    this.showHistory = false;
    super.onStop();
  }
  
  public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    String str = DateUtils.formatDateTime(this, System.currentTimeMillis(), 524305);
    // The pull header's label shows when this refresh started.
    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(str);
    loadColumns();
  }
  
  public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}
  
  final void updateList()
  {
    // Either strips the history column or refreshes it, then pushes the same columns list to both
    // adapters and hides the empty-state view.
    if (!this.showHistory)
    {
      if ((this.historyColumn != null) && (this.columns.contains(this.historyColumn))) {
        this.columns.remove(this.historyColumn);
      }
    }
    else
    {
      addHistoryColumn();
    }
    this.adapter.setColumns(this.columns);
    this.adapter.notifyDataSetChanged();
    this.navAdapter.setColumns(this.columns);
    this.navAdapter.notifyDataSetChanged();
    this.listView.setVisibility(View.VISIBLE);
    this.emptyStateView.hideLayout();
  }
}
