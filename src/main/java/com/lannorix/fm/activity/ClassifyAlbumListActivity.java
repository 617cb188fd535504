/*
 * Shows the albums of one category, which arrives as a serialized Category under the intent key
 * "data_category". onCreate also reads the "outside_from_classifyfragment" flag, shows a loading
 * state and requests the category detail by id through the API client with
 * ClassifyAlbumListCallback. The nested AlbumPagerAdapter gives each sub-category a
 * pull-to-refresh list page and caches the lists by position. When the adapter's fromOutside flag
 * is set, page 1 is driven by a ClassifyListController, and every other page by an
 * AlbumListController using the current sort type, where "0" highlights the hot label and any
 * other value the new label.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.TagSelectPopup;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.MarqueeTextView;
import com.lannorix.fm.common.widget.SingleLineMultiLineView;
import com.lannorix.fm.common.widget.SlidingTabLayout;
import com.lannorix.fm.common.widget.slidingpanel.AlbumListController;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.fm.modules.home.discovery.ClassifyListController;
import com.lannorix.fm.modules.home.discovery.adapter.DiscoveryAdapter;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.SubCategory;
import com.lannorix.lib.api2.model2.CategoryGroup;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most fields are package-private, which lets same-package helpers built with this activity, such
 * as its listeners and callback, read and change them.
 */
public class ClassifyAlbumListActivity extends BasePlayerActivity implements
		View.OnClickListener, SingleLineMultiLineView.OnSelectListener {
	private ImageView backButton;
	MarqueeTextView titleView;
	RelativeLayout rankLayout;
	TextView hotText;
	TextView newText;

	Category category;
	CategoryGroup categoryGroup = new CategoryGroup();
	Boolean flag = true;
	/**
	 * Index of the page that openSlidingPanel reloads; it picks both the list view and the
	 * sub-category, so it must stay within subCategories.
	 */
	int currentIndex = 0;
	boolean pending = false;
	boolean refreshing = false;
	boolean loaded = false;
	private boolean stopped = false;
	/**
	 * Sort type handed to the list controllers; "0" is the default and highlights the hot label.
	 */
	String sortType = "0";
	boolean fromClassifyFragment = false;

	boolean firstLoad = true;
	/** Set when a sub-category of type "0" (the column page, shown second) exists. */
	boolean selectSecondTab;
	boolean hasTypeZeroCategory;
	ImageView slideDownButton;
	SlidingTabLayout tabLayout;
	NoScrollViewPager viewPager;
	RelativeLayout tabsLayout;
	/**
	 * Indexed by currentIndex in openSlidingPanel, so it must be filled before that method runs.
	 */
	ArrayList<SubCategory> subCategories;
	EmptyStateView emptyView;
	/**
	 * Created only in showViewPager, which must run before openSlidingPanel, refreshPagerEmptyView
	 * or getPagerEmptyView are used.
	 */
	EmptyStateView emptyViewPager;
	AlbumPagerAdapter pagerAdapter;
	DTActionBar.ActionBarItem backButtonItem;
	/**
	 * onClick shows this popup for the slide-down button, so it must be set before that button is
	 * tapped.
	 */
	TagSelectPopup slidePanel;
	Program.OnProgramItemClickListener itemClickListener = new ClassifyItemClickListener(this);
	
	private FrameLayout frameLayout;
    private ApiCallback albumCallback = new ClassifyAlbumListCallback(this);

	/**
	 * Highlights the hot sort label when {@code hot} is true, otherwise the new sort label.
	 */
	static void updateSortTabColor(ClassifyAlbumListActivity activity, Boolean hot) {
		// hot is unboxed here, so a null Boolean throws instead of choosing a label.
		if (hot) {
			activity.hotText.setTextColor(activity.getResources().getColor(R.color.fm30_gloable_oriange));
			activity.newText.setTextColor(activity.getResources().getColor(R.color.black));
		} else {
			activity.newText.setTextColor(activity.getResources().getColor(R.color.fm30_gloable_oriange));
			activity.hotText.setTextColor(activity.getResources().getColor(R.color.black));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_sub);
		frameLayout = (FrameLayout) findViewById(R.id.framelayout);
		slideDownButton = (ImageView) findViewById(R.id.subSlideDown);

		tabLayout = (SlidingTabLayout) findViewById(R.id.pagerSlidingTabs);
		tabLayout.showIndicator();
		tabLayout.setTabPadding(10.0F, 10.0F);
		viewPager = (NoScrollViewPager) findViewById(R.id.subClassViewPager);
		tabsLayout = (RelativeLayout) findViewById(R.id.rLTabs);
		backButtonItem = new DTActionBar.ActionBarItem(
				this.getString(R.string.public_back),
				BitmapFactory.decodeResource(getResources(),
						R.drawable.filter_ico_xhdpi));
		backButton = (ImageView) findViewById(R.id.back_btn);

		titleView = (MarqueeTextView) findViewById(R.id.title);
		rankLayout = (RelativeLayout) findViewById(R.id.rank_layout);
		hotText = (TextView) findViewById(R.id.hot_text);
		newText = (TextView) findViewById(R.id.new_text);

		backButton.setOnClickListener(new ClassifyAlbumListCloseListener(this));

		hotText.setOnClickListener(new ClassifyAlbumListHotSortListener(this));

		newText.setOnClickListener(new ClassifyAlbumListNewSortListener(this));

		emptyView = new EmptyStateView(findViewById(R.id.layoutEmpty), this,
				new ClassifyAlbumListRetryListener(this));
		// Configures the no-network picture and retry button, then switches to the loading state;
		// onTabsLoaded later hides the whole layout.
		emptyView.showEmptyContent(R.drawable.wifi_xhdpi,
				getString(R.string.blank_no_wifi),
				getString(R.string.blank_refresh_btn));
		emptyView.showLoading();
		if (getIntent() != null) {
			Serializable categorySerializable = getIntent().getSerializableExtra(
							"data_category");
			fromClassifyFragment = getIntent().getBooleanExtra(
					"outside_from_classifyfragment", false);
			if(categorySerializable != null){
				category = (Category)categorySerializable;
				// setTabsVisible(true) hides the tab strip and locks paging. Only in this case is
				// the title set here, with a null title becoming an empty string, and setTitle
				// then leaves it unchanged.
				if (fromClassifyFragment) {
					setTabsVisible(true);
					titleView.setText(category.getTitle() == null ? ""
							: category.getTitle());
				}else{
					setTabsVisible(false);
				}
			}
		}
		
		// Reached when the intent or its category extra is missing: a toast is shown, the activity
		// finishes and nothing is loaded, so the slide-down button also gets no listener.
		if (category == null) {
			Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
			// loadAlbums reads the id from categoryGroup, so the category must be stored there
			// first.
			categoryGroup.setCategory(category);
			loadAlbums();
			slideDownButton.setOnClickListener(this);
		}
  }
	
    /**
     * false shows the tab strip and unlocks swiping; true locks swiping and removes the tab strip
     * from the layout.
     */
    void setTabsVisible(Boolean flag) {
        if (flag == false) {
            tabsLayout.setVisibility(View.VISIBLE);
            viewPager.setScrollLocked(false);
        } else {
            viewPager.setScrollLocked(true);
            tabsLayout.setVisibility(View.GONE);
        }
    }

    public final void setTitle(String title) {
        // Ignored when opened from the classify fragment, where onCreate already set the title
        // from the category.
        if (!fromClassifyFragment) {
            titleView.setText(title);
        }
    }
	
	final void loadAlbums() {
		
		// Each call starts a new request for the category id, and every call shares the one
		// albumCallback instance.
		ApiClientProvider
				.createClient()
				.loadCategoryDetail(
						this,
						categoryGroup.getCategory().getId(),
						albumCallback);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subSlideDown:
			slidePanel.show(rankLayout);
			break;
		// Restores the same tab state that onCreate chose from fromClassifyFragment.
		case R.id.subSlideUp:
			if (fromClassifyFragment) {
                setTabsVisible(true);
            } else {
                setTabsVisible(false);
            }
			break;
		}

	}

	/**
	 * Turns type into the sort string (2 becomes "2"), shows the pager loading state and stores
	 * the sort on the adapter so pages built later use it. It then builds an AlbumListController
	 * for the current page's list and sub-category, always passing true for the last flag.
	 * pagerAdapter, emptyViewPager and subCategories must already be set.
	 */
	public final void openSlidingPanel(int type) {
		sortType = String.valueOf(type);
		emptyViewPager.showLoading();
		pagerAdapter.setSortType(sortType);
		new AlbumListController(this, category,
				pagerAdapter.getListView(currentIndex), sortType,
				subCategories.get(currentIndex), itemClickListener, true);
	}

	/**
	 * Starts the list with the outside flag false, so the tabs stay visible and the title comes
	 * from setTitle.
	 */
	public static void start(Context context, Category category) {
		Intent intent = new Intent(context, ClassifyAlbumListActivity.class);
		intent.putExtra("data_category", category);
		intent.putExtra("outside_from_classifyfragment", false);
		context.startActivity(intent);
	}

	public static void start(Context context, Category category,
			Boolean fromClassFragment) {
		Intent intent = new Intent(context, ClassifyAlbumListActivity.class);
		intent.putExtra("data_category", category);
		intent.putExtra("outside_from_classifyfragment",
				fromClassFragment);
		context.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected final void onPageVisibilityChanged(boolean visibility) {
		super.onPageVisibilityChanged(visibility);
		// Banner autoplay follows page visibility only once the adapter has built a
		// ClassifyListController, which happens just for page 1 when fromOutside is set.
		DiscoveryAdapter adapter = (pagerAdapter == null || pagerAdapter
				.getFragment() == null) ? null : pagerAdapter.getFragment()
				.getDiscoveryAdapter();
		if (adapter != null) {
			adapter.setBannerAutoPlay(visibility);
		}
	}
	
	public final void refreshPagerEmptyView() {
		emptyViewPager.passTouchThrough();
		emptyViewPager.showEmpty();
	}
	
	public final void showViewPager() {
		this.frameLayout.setVisibility(View.VISIBLE);
		// Each call creates a new pager empty view with the no-network content and a retry
		// listener, replacing any earlier one.
		emptyViewPager = new EmptyStateView(findViewById(R.id.layoutEmptyViewPager), this, new ClassifyAlbumListPanelListener(this));
        emptyViewPager.showEmptyContent(R.drawable.wifi_xhdpi, getString(R.string.blank_no_wifi), getString(R.string.blank_refresh_btn));
	}

	/** The sub-category tabs are built: the loading state gives way to the pages. */
	final void onTabsLoaded() {
		loaded = true;
		emptyView.hideLayout();
	}

	/**
	 * Only clears firstLoad; nothing in this class sets it back to true.
	 */
	final void onFirstPageSelected() {
		firstLoad = false;
	}

	public final EmptyStateView getPagerEmptyView() {
		return this.emptyViewPager;
	}

	public final EmptyStateView getEmptyView() {
		return this.emptyView;
	}

	public final boolean isFromClassifyFragment() {
		return this.fromClassifyFragment;
	}

	/**
	 * Pages are PullToRefreshListViews, one per sub-category, cached in listViews by position from
	 * instantiateItem until destroyItem drops them. currentPosition records the last position
	 * instantiated or asked for a title, and serves as the fallback in getListView. initialized is
	 * false only while the first page is built, so that page's controller gets false and every
	 * later one gets true.
	 */
	static final class AlbumPagerAdapter extends PagerAdapter {
		private ClassifyListController fragment;
		private List<SubCategory> subCategoryList;
		private int currentPosition;
		private Map<Integer, PullToRefreshListView> listViews = new HashMap<>();
		private Category category;
		private Program.OnProgramItemClickListener itemClickListener;
		private ViewGroup container;
		private boolean refreshed = false;
		private ClassifyAlbumListActivity activity;
		private String sortType;
		private RelativeLayout emptyLayout;
		private SlidingTabLayout tabLayout;
		private Boolean fromOutside;
		private boolean initialized = false;

		public final ClassifyListController getFragment() {
			return this.fragment;
		}

		public AlbumPagerAdapter(SlidingTabLayout tabLayout,
				ClassifyAlbumListActivity activity, Category category,
				List<SubCategory> subCategoryList,
				Program.OnProgramItemClickListener itemClickListener,
				Boolean fromOutside, String sortType,
				RelativeLayout emptyLayout) {
			this.activity = activity;
			this.subCategoryList = subCategoryList;
			this.itemClickListener = itemClickListener;
			this.category = category;
			this.fromOutside = fromOutside;
			this.sortType = sortType;
			this.tabLayout = tabLayout;
			this.emptyLayout = emptyLayout;
		}

		@Override
		public final int getCount() {
			return subCategoryList.size();
		}

		@Override
		public final boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public final void setSortType(String sortType) {
			this.sortType = sortType;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			currentPosition = position;
			Object temlist;
			// A cached list is reused as is, without building a new controller.
			if (listViews.get(Integer.valueOf(position)) != null) {
				temlist = listViews.get(Integer.valueOf(position));
				Logger.logJoined(new String[] { "instantiateItem listViews.get(position)" });
			} else {
				// Page 1 with fromOutside set gets a ClassifyListController kept in fragment and
				// hides emptyLayout; any other page gets an AlbumListController and shows
				// emptyLayout.
				if (position == 1) {
					if (fromOutside.booleanValue()) {
						temlist = new PullToRefreshListView(this.activity);
						fragment = new ClassifyListController(this.activity,
								(PullToRefreshListView) temlist, position,
								subCategoryList.get(position),
								this.itemClickListener);
						emptyLayout.setVisibility(View.INVISIBLE);
					} else {
						temlist = new PullToRefreshListView(this.activity);
						new AlbumListController(
								this.activity, category,
								(PullToRefreshListView) temlist, sortType,
								subCategoryList.get(position),
								itemClickListener, this.initialized);
						// Example: sortType "0" highlights hot, while "1" highlights new.
						if ("0".equals(sortType)) {
							ClassifyAlbumListActivity.updateSortTabColor(this.activity, true);
						} else {
							ClassifyAlbumListActivity.updateSortTabColor(this.activity, false);
						}
						emptyLayout.setVisibility(View.VISIBLE);
					}
				} else {
					temlist = new PullToRefreshListView(this.activity);
					new AlbumListController(this.activity, category,
							(PullToRefreshListView) temlist, sortType,
							subCategoryList.get(position), itemClickListener,
							this.initialized);
					if ("0".equals(sortType)) {
						ClassifyAlbumListActivity.updateSortTabColor(this.activity, true);
					} else {
						ClassifyAlbumListActivity.updateSortTabColor(this.activity, false);
					}
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}

			listViews.put(Integer.valueOf(position),
					(PullToRefreshListView) temlist);
			container.addView((View) temlist);
			this.container = container;
			// Example: if pages 0 and 1 are built in that order, page 0's controller gets false
			// and page 1's gets true.
			initialized = true;
			return temlist;
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			Logger.logJoined(new String[] { "getPageTitle(int position)"
					+ position });
			// Asking for a title also moves currentPosition, so getListView's fallback can point
			// at the titled page.
			currentPosition = position;
			return subCategoryList.get(position).getTitle();
		}

		@Override
		public final void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView((View) object);
			Logger.logJoined(new String[] { "container.removeView((View) object);" });
			// Dropping the cache entry means that returning to this page builds a new list and
			// controller.
			listViews.remove(Integer.valueOf(position));
			Logger.logJoined(new String[] { "listViews.remove(listViews.get(position));" });
		}


		/**
		 * Falls back to the list at currentPosition when sub has none, and returns null if neither
		 * is cached.
		 */
		public final PullToRefreshListView getListView(int sub) {
			PullToRefreshListView result;
			if (listViews.get(Integer.valueOf(sub)) == null) {
				result = listViews
						.get(Integer.valueOf(currentPosition));
			} else {
				result = listViews.get(Integer.valueOf(sub));
			}
			return result;
		}

		@Override
		public final void unregisterDataSetObserver(DataSetObserver observer) {
			// Null observers are ignored; all others go to the base class.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
				return;
			}
		}
	}
}
