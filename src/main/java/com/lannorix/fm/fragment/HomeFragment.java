/*
 * Builds the home page from one shared columns list, shown both in a horizontal column selector
 * and in a pull-to-refresh list; both adapters and views are created in onCreateView, so that must
 * run before the other methods. loadRecommend sends a RecommendLoader request for the current
 * region and hands the result to HomeRecommendCallback. A pull-down, a region toggle and an empty
 * list on resume all go through loadRecommend. refreshColumns adds or drops a history column at
 * index 1, pushes the list into both adapters and swaps the progress bar for the list.
 */
package com.lannorix.fm.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.lannorix.fm.R;
import com.lannorix.fm.ad.newad.BottomAdView;
import com.lannorix.fm.manager.PlaybackHistory;
import com.lannorix.fm.manager.StorageConfig;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.DTHomePageActionBar;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.api2.model.Track;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPositionSelectListView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment handles its own pull events, and only a pull-down reloads.
 */
public class HomeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private DTActionBar actionBar;
	private DTHomePageActionBar homeActionBar;
	private BottomAdView bottomAd;

	/**
	 * regionCode and regionName are always passed together into RecommendLoader. regionCode is
	 * empty when regions are off or "全国" is chosen.
	 */
	String regionCode;
	String regionName;
	/**
	 * This is read once in onCreateView. It decides which action bar is shown, whether the city
	 * button is wired, and where the search hint goes.
	 */
	private boolean regionEnabled;
	List<HomeRecommend> recommends;
	/**
	 * 猜你喜欢表单
	 */
	boolean hasGuessLike;
	/**
	 * 数据列表
	 */
	List<Column> columns = new ArrayList<Column>();
	
	/**
	 * This is the horizontal selector strip that scrollToColumn scrolls and highlights.
	 */
	RecyclerView recommendView;
	/**
	 * This adapter wraps the same columns list as listAdapter and keeps the highlighted position.
	 */
	com.lannorix.fm.adapters.ColumnSelectorAdapter recommendAdapter;
	LinearLayoutManager recommendLayoutManager;

	/**
	 * 列表
	 */
	PullToRefreshPositionSelectListView listView;
	/**
	 * 列表 适配
	 */
	com.lannorix.fm.adapters.HomeColumnAdapter listAdapter;
	ProgressBarText progressBar;// 显示 数据加载动画
	/**
	 * This index is reapplied to listAdapter in onCreateView and on every refreshColumns.
	 */
	int selectedIndex;
	
	/**
	 * 搜索框关键字
	 */
	String searchGuideTip;
	
	/**
	 * The instance is kept so refreshColumns can remove exactly this column when showHistory is
	 * off.
	 */
	Column historyColumn;
	/**
	 * 是否显示收听 历史 真表单
	 */
	boolean showHistory = true;

	/**
	 * 将栏目选择条滚动到指定位置并选中
	 */
	static void scrollToColumn(HomeFragment fragment, int index) {
		// The index is clamped to the last column: with 5 columns an index of 9 becomes 4, and an
		// empty list gives -1.
		if (index > fragment.columns.size() - 1) {
			index = fragment.columns.size() - 1;
		}
		// The scroll offset is the negated value returned by `getPaddingLeft()`.
		int offset = 0 - fragment.recommendLayoutManager.getPaddingLeft();
		fragment.recommendView.setSelected(true);
		fragment.recommendLayoutManager.scrollToPositionWithOffset(index, offset);
		// The adapter records the selection, and a full rebind redraws the highlight.
		fragment.recommendAdapter.setSelectedPosition(index);
		fragment.recommendAdapter.notifyDataSetChanged();
	}

	/**
	 * This clears showHistory so the next refreshColumns removes the history column, and it always
	 * returns false.
	 */
	static boolean hideHistory(HomeFragment fragment) {
		fragment.showHistory = false;
		return false;
	}

	/**
	 * 在河南与全国之间切换地区并重新加载
	 */
	static void toggleRegion(HomeFragment fragment) {
		// Any name other than "河南", including the empty name used when regions are off, switches
		// to "河南".
		String name = fragment.regionName;
		StorageConfig.getInstance();
		if (name.equals("河南")) {
			// "全国" uses an empty region code, the same as the regions-off case.
			fragment.regionCode = "";
			StorageConfig.getInstance();
			fragment.regionName = "全国";
		} else {
			StorageConfig.getInstance();
			fragment.regionName = "河南";
			fragment.regionCode = StorageConfig.getInstance().getRegionCode(fragment.regionName);
		}
		// This reloads columns for the new region. The city button label is set separately by
		// updateCityButton.
		fragment.loadRecommend();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View _view = inflater.inflate(R.layout.fragment_home, null);
		recommends = new ArrayList<HomeRecommend>();
		progressBar = (ProgressBarText) _view.findViewById(R.id.progressbar_text);
		// The progress bar stays visible until refreshColumns hides it and reveals the list.
		progressBar.setVisibility(View.VISIBLE);

		View selectiv = _view.findViewById(R.id.select);
		final String rc = com.lannorix.lib.api2.util.AppInfoHelper.getChannel(getActivity());
		// The select view is shown only when the channel is non-empty and ends with one of the two
		// listed suffixes. Otherwise it is gone.
		if(!TextUtils.isEmpty(rc)
				&& (rc.endsWith("wandoujia")
						|| rc.endsWith("gfan"))) {
			selectiv.setVisibility(View.VISIBLE);
		}else {
			selectiv.setVisibility(View.GONE);
		}
		/**
		 * 设置地区 显示
		 */
		regionEnabled = StorageConfig.getInstance().isRegionEnabled();
		if(regionEnabled){
			// This restores the last chosen region name, defaulting to "全国", and looks up its
			// code.
			regionName = StorageConfig.getInstance().getPreferences().getString("last_select_home_page_region_name", "全国");
			regionCode = StorageConfig.getInstance().getRegionCode(regionName);
			// When the first-show flag is set, it overrides the saved region with "河南" once,
			// clears the flag and starts a load at once.
			if(StorageConfig.getInstance().getPreferences().getBoolean("is_first_show_henan", false)) {
				StorageConfig.getInstance();
				regionName = "河南";
				regionCode = StorageConfig.getInstance().getRegionCode(regionName);
				StorageConfig.getInstance().setFirstShowHenan(false);
				loadRecommend();
			}
		}else {
			regionCode = "";
			regionName = "";
		}
		recommendView = (RecyclerView) _view.findViewById(R.id.recommend_selectot_view);
		// Both adapters wrap the same columns instance, so edits to columns reach both after a
		// notify.
		recommendAdapter = new com.lannorix.fm.adapters.ColumnSelectorAdapter(getActivity(), columns);
		recommendView.setAdapter(recommendAdapter);
		recommendLayoutManager = new LinearLayoutManager(getActivity());
		recommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recommendView.setLayoutManager(recommendLayoutManager);
		recommendAdapter.setOnColumnSelectListener(new HomeColumnSelectListener(this));
		listView = (PullToRefreshPositionSelectListView) _view.findViewById(R.id.tmp_list);
		// listAdapter survives view recreation. Only the first onCreateView creates it and its
		// click listener, and later views bind to the kept adapter.
		if (listAdapter == null) {
			listAdapter = new com.lannorix.fm.adapters.HomeColumnAdapter(getActivity(), columns);
			listAdapter.setOnColumnClickListener(new HomeColumnClickListener(this));
		}

		listView.a(new HomeListListener(this));
		listAdapter.setSelectedIndex(selectedIndex);
		listView.setAdapter(listAdapter);
		((ListView) listView.getRefreshableView()).setOnScrollListener(new HomeListScrollListener(this));
		// The list stays hidden until refreshColumns has data.
		listView.setVisibility(View.INVISIBLE);
		com.lannorix.lib.util.ListViewUtils.setup(getActivity(), listView, new HomeListLayoutCallback(this));
		HomePositionChangeListener _pos = new HomePositionChangeListener(this);
		listAdapter.setOnPositionChangeListener(_pos);
			long _t = System.currentTimeMillis();
			actionBar = (DTActionBar) _view.findViewById(R.id.dt_header);
			homeActionBar = (DTHomePageActionBar)_view.findViewById(R.id.header);
			// setupActionBar needs both bars and regionEnabled, so it must follow their
			// assignment. onResume runs it again.
			setupActionBar();
			listView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.ic_home_pulltorefresh_arrow));
			listView.setOnRefreshListener(this);

			((ListView) listView.getRefreshableView()).addFooterView(bottomAd = new BottomAdView(getActivity()));
			bottomAd.setVisibility(View.VISIBLE);
			new StringBuilder("onCreateView  cost  time :").append(System.currentTimeMillis() - _t);
		return _view;
	}

	/**
	 * This keeps one history column at index 1 holding the last played track. An existing
	 * "fm_history" column at index 1 is kept when its first item wraps the same Track object;
	 * otherwise it is removed and rebuilt. With no last track, showHistory is turned off instead.
	 */
	final void addHistoryColumn() {
		Track t = PlaybackHistory.getInstance().getLastTrack();
		if (t != null) {
			Column _tmps = null;
			if(columns != null && columns.size() >= 2) {
				_tmps = columns.get(1);
				if( _tmps.getType().equals("fm_history")) {
					// This is a reference comparison: an equal but distinct Track object still
					// causes a rebuild.
					if(((HomeRecommend) _tmps.getDataList().get(0)).getContent() == t) {//如果是一样的歌曲
						return;
					}
					columns.remove(1);//否则移除
				}
			}
			HomeRecommend hr = new HomeRecommend();
			hr.setContent(t);
			List<HomeRecommend> data = new ArrayList<HomeRecommend>();
			data.add(hr);
			historyColumn = new Column();
			historyColumn.setTitle("收听历史");
			historyColumn.setType("fm_history");
			historyColumn.setDataList(data);
			// Inserting needs at least one column. With exactly one column, add(1, …) appends the
			// history column at the end.
			if(columns != null && columns.size() > 0) {
				columns.add(1, historyColumn);
			}
		}else 
			showHistory = false;
	}
	/**
	 * 刷新城市按钮
	 */
	final void updateCityButton() {
		// The city button lives in homeActionBar, so its label is only set in region mode.
		if(regionEnabled) {
			((Button) homeActionBar.findViewById(R.id.city_button)).setText(regionName);
			
		}
		
	}
	/**
	 * 设置顶部搜索框
	 */
	final void setupSearchGuide() {
		// A null or empty tip falls back to the built-in hint string.
		if(searchGuideTip == null || TextUtils.isEmpty(searchGuideTip))
			searchGuideTip = getResources().getString(R.string.home_search_guide_tip_text);
		// In region mode the hint goes to homeActionBar's search field. Otherwise a search box
		// item is set on the plain actionBar.
		if(regionEnabled) {
			homeActionBar.setSearchHint(searchGuideTip);
			homeActionBar.setOnSearchClickListener(new HomeSearchClickListener(this));
		}else {
			actionBar.setItem(new DTActionBar.Item(searchGuideTip, null),
					new HomeSearchActionListener(this), DTActionBar.ItemType.SEARCH_BOX);
		}
		
	}
	/**
	 * This shows exactly one of the two action bars according to regionEnabled, sets up the search
	 * guide, and requests help words. It runs from onCreateView and again on every onResume, so
	 * these steps repeat each time.
	 */
	private void setupActionBar(){
		if(regionEnabled){
			homeActionBar.setVisibility(View.VISIBLE);
			actionBar.setVisibility(View.INVISIBLE);
			((Button) homeActionBar.findViewById(R.id.city_button)).setOnClickListener(new HomeCityClickListener(this));
			updateCityButton();
		}else {
			homeActionBar.setVisibility(View.INVISIBLE);
			actionBar.setVisibility(View.VISIBLE);
		}
		setupSearchGuide();
		com.lannorix.lib.api2.ApiClient.getInstance().requestHelpWords(getActivity(), 
				new HomeSearchGuideCallback(this));
		if(regionEnabled){
			com.lannorix.fm.widget.HomeActionBarHelper _al = new com.lannorix.fm.widget.HomeActionBarHelper(homeActionBar, "home page");
			_al.init();
			homeActionBar.setActionListener(new HomeActionBarListener(this));
		}else {
			com.lannorix.fm.activity.ActionBarHelper _icon = new com.lannorix.fm.activity.ActionBarHelper(actionBar, "home page");
			_icon.init();
			Bitmap b = null;
			SoftReference<Bitmap> icon = null;
			// An OutOfMemoryError while decoding is caught and printed, which leaves b null. The
			// history item is then added with a null icon.
			try {
				b = BitmapFactory.decodeResource(getResources(),R.drawable.ic_action_bar_history);
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_search);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} 
			icon = new SoftReference<Bitmap>(b);
			actionBar.addItem(
					new DTActionBar.Item(getResources().getString(R.string.public_actionbar_history), 
							icon.get()),
							new HomeHistoryActionListener(this));
		}

	}
	/**
	 * 重设数据列表
	 */
	final void refreshColumns() {
		// With history off, only the saved historyColumn instance is removed. With history on,
		// addHistoryColumn inserts or replaces it.
		if(!showHistory) {//如果不显示收听历史
			if(historyColumn != null && columns.contains(historyColumn))
				columns.remove(historyColumn);
		}else {
			addHistoryColumn();
		}
		// Both adapters receive the same list, and selectedIndex is reapplied before the rebind.
		listAdapter.setColumns(columns);
		listAdapter.setSelectedIndex(selectedIndex);
		listAdapter.notifyDataSetChanged();
		recommendAdapter.setColumns(columns);
		recommendAdapter.notifyDataSetChanged();
		progressBar.setVisibility(View.INVISIBLE);
		listView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * An empty list starts a load. Otherwise the first "column_style_guess_like" column triggers a
	 * guess-like request and refreshColumns is skipped here. Without such a column, refreshColumns
	 * runs directly.
	 */
	public void onResume() {
		super.onResume();
		setupActionBar();
		hasGuessLike = false;
		if(columns == null || columns.size() == 0) {
			loadRecommend();
		}else {
			for(int i =0, size = columns.size(); i < size ; i++) {
				Column test = columns.get(i);
				if(test.getType().equals("column_style_guess_like") ) {
					hasGuessLike = true;
					final String ids = test.getHref();
					String [] allIds = ids.split("/");
					// The account id is the last path segment of the href: "x/y/42" gives "42".
					// split drops trailing empty strings, so "x/y/" gives "y".
					String accountId = allIds[allIds.length - 1];
					com.lannorix.lib.api2.ApiClient.getInstance().getGuessLike(getActivity(), accountId,
							guessLikeCallback);
					// Only the first guess-like column is requested.
					break;
				}
			}
			if(!hasGuessLike)
				refreshColumns();
		}
		
	}
	@Override
	public void onStart() {
		super.onStart();
		// listAdapter is marked active between onStart and onStop.
		if(listAdapter != null)
			listAdapter.setActive(true);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onStop() {
		// Stopping clears showHistory, so the next refreshColumns drops the history column.
		showHistory = false;
		if(listAdapter != null)
			listAdapter.setActive(false);
		super.onStop();
	}
	
	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The last-updated label shows the current date and time in abbreviated form.
		final int flags = DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL;
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), flags);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		loadRecommend();
	}

	/**
	 * Pull-up refresh does nothing on this page.
	 */
	@Override
	public final void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
	}

	/**
	 * Each call builds a fresh loader from the current region fields, so a region changed between
	 * calls is picked up.
	 */
	public final void loadRecommend() {
		new RecommendLoader(getActivity(), regionCode, 
				regionName,
				new HomeRecommendCallback(this)).load();
	}

	/**
	 * The loader captures the context, region code and name once, and on load sends a single
	 * getColumns request keyed by regionCode, passing itself to RecommendLoaderCallback.
	 */
	static final class RecommendLoader {
		String regionName;
		String regionCode;
		private Context context;
		LoadCallback callback;
		/**
		 * The code comes before the name, matching the order loadRecommend passes them.
		 */
		public RecommendLoader(Context context2, String reg, String name,
				LoadCallback cb) {			
			context = context2;
			regionCode = reg;
			regionName = name;
			callback = cb;
		}
		public final void load() {
			
			// Only regionCode goes into the request. regionName is kept on the loader for the
			// result.
			com.lannorix.lib.api2.ApiClient.getInstance().getColumns(context, regionCode,
					new RecommendLoaderCallback(this));
		}

		/**
		 * onLoaded delivers the region name and code alongside the ApiResult.
		 */
		public interface LoadCallback {

			public void onLoadStart();

			public void onLoaded(String regName, String reCode, 
					com.lannorix.lib.api2.ApiResult result);
		}
	}
	
	/**
	 * One callback instance is created per fragment and reused for every guess-like request from
	 * onResume.
	 */
	com.lannorix.lib.api2.ApiCallback guessLikeCallback = 
			new HomeGuessLikeCallback(this);
	

}
