/*
 * Builds the home discovery page as a pull-to-refresh list of columns. The root view and adapter
 * are created on the first onCreateView and returned again on later calls, and live channels are
 * fetched only during that first build. When the page resumes while visible, an empty columns list
 * triggers loadColumns; otherwise a guess-like request is sent for the first guess-like column.
 * loadGuessLike does the same without the visibility check, and showColumns pushes columns to the
 * adapter and hides the empty-state view.
 */
package com.lannorix.fm.modules.home.discovery;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.fm.fragment.BaseFragment;
import com.lannorix.fm.modules.home.discovery.adapter.DiscoveryAdapter;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.api2.model2.LiveChannel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPositionSelectListView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment
  extends BaseFragment
  implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  DiscoveryAdapter adapter;
  EmptyStateView emptyStateView;
  /**
   * Shared by every guess-like request from onResume and loadGuessLike.
   */
  ApiCallback guessLikeCallback = new RecommendLoadCallback(this);
  /**
   * Set when a guess-like request has been sent, and cleared at the start of each check.
   */
  boolean guessLikeLoading;
  
  List<LiveChannel> liveChannels = new ArrayList();
  
  PullToRefreshPositionSelectListView listView;
  List<Column> columns = new ArrayList();
  int selectedIndex;
  String city = "";
  View rootView;
  boolean refreshing;
  List<Column> pendingColumns = new ArrayList();
  
  String province = "";
  
  List<HomeRecommend> recommends;
  
  /**
   * Holds the arguments of one column request. load sends only the context and page key, and the
   * loader itself goes to CallbackDelegate.
   */
  static final class ColumnLoader
  {
    private Context context;
    String pageKey;
    LoadCallback callback;
    String province;
    
    public ColumnLoader(Context context, String pageKey, String province, LoadCallback callback)
    {
      this.context = context;
      this.pageKey = pageKey;
      this.province = province;
      this.callback = callback;
    }
    
    public final void load()
    {
      ApiClientProvider.createClient().getColumns(this.context, this.pageKey, new CallbackDelegate(this));
    }
    
    public interface LoadCallback
    {
      void onNetworkError();
      
      void onSuccess(String pageKey, String province, ApiResponse response);
      
      void onFinish();
      
      void onFailure(String pageKey, String province, ApiResponse response);
    }
  }
  
  /**
   * Reads fragment.adapter and emptyStateView, so it may only run after onCreateView has built
   * them.
   */
  static void showColumns(HomeFragment fragment)
  {
    fragment.adapter.setColumns(fragment.columns);
    fragment.adapter.notifyDataSetChanged();
    fragment.emptyStateView.hideLayout();
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    enableUmengStat();
    enableVisitLog();
    View view;
    // Reusing rootView keeps the list and adapter when the fragment's view is created again, and
    // skips a second live-channel request.
    if (this.rootView != null)
    {
      view = this.rootView;
    }
    else
    {
      // Inflated without a parent; the caller attaches the returned view.
      this.rootView = inflater.inflate(R.layout.fragment_home, null);
      this.recommends = new ArrayList();
      this.emptyStateView = new EmptyStateView(this.rootView.findViewById(R.id.layoutEmpty), getActivity(), new HomeRefreshCallback(this));
      this.emptyStateView.showEmptyContent(R.drawable.wifi_xhdpi, getString(R.string.blank_no_wifi), getString(R.string.blank_refresh_btn));
      this.emptyStateView.showLoading();
      this.listView = ((PullToRefreshPositionSelectListView)this.rootView.findViewById(R.id.tmp_list));
      // Friction 1.5 times the system default makes flings stop sooner.
      this.listView.getListView().setFriction(ViewConfiguration.getScrollFriction() * 1.5F);
      this.listView.enableSmoothScrollbar();
      this.listView.disableCaches();
      // Image loading pauses during flings but not during slow scrolls, and scroll events are
      // passed on to HomeFragmentNoopScrollListener.
      this.listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, new HomeFragmentNoopScrollListener(this)));
      this.listView.setRecyclerListener(new ScrapRecyclerListener(this));
      if (this.adapter == null)
      {
        this.adapter = new DiscoveryAdapter(getActivity(), DiscoveryAdapter.ViewStyle.FINDING_PAGE);
        this.adapter.setColumnViewListener(new HomeFragmentHolder(this));
      }
      this.listView.setAdapter(this.adapter);
      this.listView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.ic_home_pulltorefresh_arrow));
      this.listView.setOnRefreshListener(this);
      // Emptied before the request so the response starts from an empty list.
      this.liveChannels.clear();
      ApiClientProvider.createClient().getLiveChannels(getContext(), new LiveChannelCallback(this));
      view = this.rootView;
    }
    return view;
  }
  
  public void onDestroy()
  {
    super.onDestroy();
    // Holders are recycled once the fragment is gone: nothing binds the rows again on resume, so
    // recycling on pause would leave their images blank. The adapter exists once onCreateView ran.
    if (this.adapter != null) {
      this.adapter.recycleHolders();
    }
  }
  
  public void onResume()
  {
    super.onResume();
    // Only the page currently shown to the user loads anything.
    if (getUserVisibleHint())
    {
      this.guessLikeLoading = false;
      if ((this.columns != null) && (this.columns.size() != 0))
      {
        for (int i = 0; i < this.columns.size(); i++)
        {
          Column column = this.columns.get(i);
          if (column.getType().equals("column_style_guess_like"))
          {
            this.guessLikeLoading = true;
            // The last path segment of the href is the guess-like key, so x/y/7 gives 7.
            String[] hrefParts = column.getHref().split("/");
            String str = hrefParts[(hrefParts.length - 1)];
            ApiClientProvider.createClient().getGuessLike(getActivity(), str, this.guessLikeCallback);
            // Only the first guess-like column is requested.
            return;
          }
        }
        // When columns exist but none is guess-like, nothing is requested.
        return;
      }
      loadColumns();
    }
  }
  
  public void onStart()
  {
    super.onStart();
  }
  
  public void onStop()
  {
    super.onStop();
  }
  
  protected final void dispatchVisibility(boolean visible)
  {
    super.dispatchVisibility(visible);
    // Banner autoplay follows page visibility; before onCreateView there is no adapter.
    if (this.adapter != null) {
      this.adapter.setBannerAutoPlay(visible);
    }
  }
  
  public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    String str = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), 524305);
    // The pull header's label shows when this refresh started.
    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(str);
    loadColumns();
  }
  
  public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}
  
  public final void loadColumns()
  {
    // A new loader is built for each call, and its result goes to ColumnLoadCallback.
    new ColumnLoader(getActivity(), this.province, this.city, new ColumnLoadCallback(this)).load();
  }
  
  public final void loadGuessLike()
  {
    // Follows the same rule as onResume, without checking getUserVisibleHint.
    this.guessLikeLoading = false;
    if ((this.columns != null) && (this.columns.size() != 0))
    {
      for (int i = 0; i < this.columns.size(); i++)
      {
        Column column = this.columns.get(i);
        if (column.getType().equals("column_style_guess_like"))
        {
          this.guessLikeLoading = true;
          String[] hrefParts = column.getHref().split("/");
          String str = hrefParts[(hrefParts.length - 1)];
          ApiClientProvider.createClient().getGuessLike(getActivity(), str, this.guessLikeCallback);
          return;
        }
      }
      return;
    }
    // With no columns yet, a full column load runs instead.
    loadColumns();
  }
}
