/*
 * Shows the channel page: a search and history action bar, five "hot" category slots, a no-network
 * panel and a bottom ad, all inside a pull-to-refresh scroll view. onCreateView starts two
 * category-list requests. categoryListener applies the subscribed list and, on success, chains
 * another request to channelListener, which fills the hot titles and teams and reveals the
 * content. onResume uses a cached list from a file or from preferences (moving file data into
 * preferences), or asks the network when that cache is empty or the application reports changed
 * categories. onResume touches views set up in onCreateView, so it depends on that call having run
 * first.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.ActionBarHelper;
import com.lannorix.fm.activity.HistoryActivity;
import com.lannorix.fm.activity.MoreListenerActivity;
import com.lannorix.fm.activity.PodcastActivity;
import com.lannorix.fm.activity.RecentAddActivity;
import com.lannorix.fm.ad.newad.BottomAdView;
import com.lannorix.fm.common.ImageConfig;
import com.lannorix.fm.downloadmgr.util.NetworkUtils;
import com.lannorix.fm.stats.StatsLogger;
import com.lannorix.fm.stats.StatsLogger.PageName;
import com.lannorix.fm.storage.PreferenceStore;
import com.lannorix.fm.storage.StorageConfig;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.lib.LannoRixApi;
import com.lannorix.lib.api.ApiManager;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.AsyncApiListener;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.CategoryList;
import com.lannorix.lib.api2.model.PodCastRadioInfo;
import com.lannorix.lib.api2.model2.Team;
import com.lannorix.lib.api2.parser.CategoryListParser;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.util.image.ImageOptions;
import com.lannorix.lib.api2.util.image.ImageUrlProvider;
import com.lannorix.lib.util.FileCacheUtils;
import com.lannorix.lib.util.LinkHandler;
import com.lannorix.statistics.StatisticsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private PullToRefreshScrollView pullRefreshScrollView;
	private DTActionBar actionBar;
	/**
	 * The action bar that header items were last added to; initHeaderButtons compares it with
	 * actionBar so the items are added only once per inflated bar.
	 */
	private DTActionBar headerButtonsBar;
	/**
	 * Last category list accepted by applyCategoryList; lists that count as empty never replace
	 * it.
	 */
	private CategoryList categoryList;
	/**
	 * The subscribed categories followed by one trailing entry that carries only the "add" title.
	 */
	private ArrayList<Category> channelCategories = new ArrayList<Category>();
	/**
	 * Recommended teams from the last channelListener response that had any; onResume checks it
	 * together with hotCategories to decide on the no-network panel.
	 */
	ArrayList<Team> teams;

	LinearLayout channelPageChildLayout;
	private View rootView;
	String searchHint;
	ImageOptions imageOptions;
	private ImageUrlProvider dataProvider;
	private RelativeLayout contentLayout;
	LinearLayout noNetView;

	ProgressBarText progressBar;
	private BottomAdView bottomAdView;

	/**
	 * Static, so it is shared by every instance of this fragment; this class only ever clears it,
	 * on a failed or null category response.
	 */
	private static final SparseIntArray channelIntCache = new SparseIntArray();

	private LannoRixApplication app;
	private ApiManager apiManager;

	/**
	 * Slots 1 to 5 map to hotCategories indexes 0 to 4, both for titles in channelListener and for
	 * clicks in onClick.
	 */
	ImageView hotFirstImage, hotSecondImage, hotThirdImage, hotFourthImage, hotFifthImage;
	TextView hotFirstTitle, hotSecondTitle, hotThirdTitle, hotFourthTitle, hotFifthTitle;
	/**
	 * Starts empty in onCreate so that onClick and onResume can call size() before any response
	 * arrives.
	 */
	ArrayList<Category> hotCategories;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		imageOptions = new ImageOptions(R.drawable.ic_track_default, ImageConfig.DEFAULT_DISPLAY);
		imageOptions.setFailImage(R.drawable.ic_track_default);
		hotCategories = new ArrayList<Category>();

		dataProvider = new ImageUrlProvider(true);

		// The application singleton and its API manager are cached once per fragment instance.
		app = LannoRixApplication.getInstance();
		apiManager = app.getApiManager();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// This returns at once when the header was already set up for the current actionBar.
		initHeaderButtons();
		CategoryList categoryList = loadCachedCategories();
		// A cached list is applied directly; the network is asked only when the cache is empty or
		// the application flags a category change.
		if (isCategoryListEmpty(categoryList) || LannoRixApplication.getInstance().isCategoryChanged()) {
			LannoRixApi.getInstance().requestCategoryList(getActivity(), new AsyncApiListener<CategoryList>() {

				@Override
				public void onResponse(CategoryList result, ApiResult<CategoryList> apiResponse) {
					if (result != null) {
						applyCategoryList(result);
					}
				}

				@Override
				public void onFailure(Throwable error) {
				}
			});
		} else {
			applyCategoryList(categoryList);
		}
		super.onResume();
		// Without network, a page that already shows hot categories or teams is left as it is.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			// The no-network view appears only when neither hot categories nor teams have been
			// loaded, and only then is the scroll content hidden.
			if ((hotCategories == null || hotCategories.size() == 0) && (teams == null || teams.size() == 0)) {
				noNetView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				pullRefreshScrollView.setVisibility(View.GONE);
			}
		} else {
			noNetView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_channel_new, container, false);

		progressBar = (ProgressBarText) rootView.findViewById(R.id.progressbar_text);
		// The progress bar stays visible and the content invisible until channelListener receives
		// a response.
		progressBar.setVisibility(View.VISIBLE);

		actionBar = (DTActionBar) rootView.findViewById(R.id.header);
		initHeaderButtons();
		pullRefreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_to_refresh_scrollView);
		// Stays INVISIBLE until channelListener's first response sets it VISIBLE.
		pullRefreshScrollView.setVisibility(View.INVISIBLE);
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.rlContentChannel);

		hotFirstImage = (ImageView) rootView.findViewById(R.id.iv_hot_first);
		hotSecondImage = (ImageView) rootView.findViewById(R.id.iv_hot_second);
		hotThirdImage = (ImageView) rootView.findViewById(R.id.iv_hot_third);
		hotFourthImage = (ImageView) rootView.findViewById(R.id.iv_hot_fourth);
		hotFifthImage = (ImageView) rootView.findViewById(R.id.iv_hot_fifth);

		hotFirstTitle = (TextView) rootView.findViewById(R.id.tv_hot_first);
		hotSecondTitle = (TextView) rootView.findViewById(R.id.tv_hot_second);
		hotThirdTitle = (TextView) rootView.findViewById(R.id.tv_hot_third);
		hotFourthTitle = (TextView) rootView.findViewById(R.id.tv_hot_fourth);
		hotFifthTitle = (TextView) rootView.findViewById(R.id.tv_hot_fifth);

		// Taps on the five slot containers go to onClick, which opens the matching hotCategories
		// entry.
		rootView.findViewById(R.id.rl_hot_first).setOnClickListener(this);
		rootView.findViewById(R.id.rl_hot_second).setOnClickListener(this);
		rootView.findViewById(R.id.rl_hot_third).setOnClickListener(this);
		rootView.findViewById(R.id.rl_hot_fourth).setOnClickListener(this);
		rootView.findViewById(R.id.rl_hot_fifth).setOnClickListener(this);

		// Teams are reset on every view creation, so onResume's offline check sees nothing loaded
		// until channelListener fills it.
		teams = new ArrayList<Team>();
		channelPageChildLayout = (LinearLayout) rootView.findViewById(R.id.channel_page_child_layout);

		noNetView = (LinearLayout) rootView.findViewById(R.id.nonet_view);

		noNetView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry repeats the initial pair of requests; the panel hides and the progress bar
				// shows before the responses arrive.
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					progressBar.setVisibility(View.VISIBLE);
					noNetView.setVisibility(View.GONE);
					LannoRixApi.getInstance().requestCategoryList(getActivity(), categoryListener);
					LannoRixApi.getInstance().requestCategoryList(getActivity(), channelListener);
				} else {
					Toast
							.makeText(getActivity(), getString(R.string.prompt_network_notifier),
									Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Both requests fetch the same list; categoryListener issues a further request to
		// channelListener on success, so channelListener can get two responses per load.
		LannoRixApi.getInstance().requestCategoryList(getActivity(), categoryListener);
		LannoRixApi.getInstance().requestCategoryList(getActivity(), channelListener);
		// get podcast
		LannoRixApi.getInstance().requestPodcastRadio(getActivity(), new AsyncApiListener<PodCastRadioInfo>() {
			@Override
			public void onResponse(PodCastRadioInfo result, ApiResult<PodCastRadioInfo> apiResponse) {
				if (result != null) {
					result.getPodCastRadioList();
				}
			}

			@Override
			public void onFailure(Throwable e) {
			}
		});

		//add ad
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The ad is placed below the channel child layout inside the content layout.
		lp.addRule(RelativeLayout.BELOW, R.id.channel_page_child_layout);
		bottomAdView = new BottomAdView(getActivity());
		contentLayout.addView(bottomAdView,lp);
		bottomAdView.setVisibility(View.VISIBLE);

		// 下拉刷新
		pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Refresh only calls categoryListener; that listener ends the refresh spinner and,
				// on success, chains channelListener.
				LannoRixApi.getInstance().requestCategoryList(getActivity(), categoryListener);
			}
		});
		return rootView;
	}

	final void setupActionBar() {
		// A null or empty hint falls back to the bundled guide text, so the search item always has
		// a label.
		if (searchHint == null || TextUtils.isEmpty(searchHint)) {
			searchHint = getResources().getString(R.string.home_search_guide_tip_text);
		}
		// initHeaderButtons calls this before it adds the history item, and the hint response
		// later updates item 0 with the server text.
		actionBar.addItem(new DTActionBar.ActionItem(searchHint, null), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActionBarHelper.openSearch(getActivity(), "channel page");
			}
		}, DTActionBar.ItemStyle.SEARCH);
	}

	private void initHeaderButtons() {
		// Before onCreateView both fields are null and equal, so an early call adds nothing.
		if (headerButtonsBar == actionBar) {
			return;
		}
		headerButtonsBar = actionBar;
		setupActionBar();
		LannoRixApi.getInstance().requestSearchHint(getActivity(), new AsyncApiListener<String>() {

			@Override
			public void onResponse(String result, ApiResult<String> apiResponse) {
				// The field is overwritten even by a null or empty result, which makes the next
				// setupActionBar fall back to the default text.
				searchHint = result;
				if (searchHint != null && !TextUtils.isEmpty(searchHint)) {
					DTActionBar.ActionItem searchItem = new DTActionBar.ActionItem(searchHint, null);
					actionBar.updateItem(searchItem, 0);
				}
			}

			@Override
			public void onFailure(Throwable error) {

			}
		});

		new ActionBarHelper(actionBar, "channel page").setup();
		Bitmap bitmapHistory = null, bitmapSearch = null;
		// An OutOfMemoryError while decoding is caught and leaves the bitmaps null, so the history
		// item is added with a null icon.
		try {
			bitmapHistory = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_history);
			bitmapSearch = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_search);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		// The local variables still hold strong references, so get() on the next lines returns the
		// bitmap that was just decoded.
		SoftReference<Bitmap> historyBitmapReference = new SoftReference<Bitmap>(bitmapHistory);
		SoftReference<Bitmap> searchBitmapReference = new SoftReference<Bitmap>(bitmapSearch);

		actionBar.addItem(	new DTActionBar.ActionItem(getResources().getString(R.string.public_actionbar_history),
						historyBitmapReference.get()), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HistoryActivity.launch(getActivity());
						StatsLogger.logEvent(getActivity(), PageName.ChannelItemClick,
								getResources().getString(R.string.channel_header_history_hint));

						StatisticsAgent.onEvent(v.getContext(), "channel page", "history", null);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (resultCode == Activity.RESULT_OK) {
			// Request code 1 with RESULT_OK carries the list under "added_category_list";
			// applyCategoryList ignores it when it counts as empty.
			switch (requestCode) {
				case 1:
					if (intent != null) {
						applyCategoryList((CategoryList) intent.getSerializableExtra("added_category_list"));
					}
					break;
			}
		}
	}

	final void applyCategoryList(CategoryList value) {
		// An empty list leaves every field untouched. For example, 3 subscribed categories give
		// channelCategories 4 entries, the last being the "add" entry.
		if (!isCategoryListEmpty(value)) {
			categoryList = value;
			channelCategories.clear();
			ArrayList<Category> articleCategories;
			if ((articleCategories = categoryList.getSubcribeCategoryList()) != null) {
				channelCategories.addAll(articleCategories);
			}
			Category addCategory = new Category();
			addCategory.setTitle(getResources().getString(R.string.channel_category_add));
			channelCategories.add(addCategory);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.channel_layout_recent_add:
				StatsLogger.logEvent(getActivity(), PageName.ChannelItemClick,
						getResources().getString(R.string.channel_header_recent_add));
				StatisticsAgent.onEvent(v.getContext(), "channel page", "new_add", null);
				RecentAddActivity.launch(getActivity());
				break;
			case R.id.channel_layout_podcastradio_left:
				StatsLogger.logEvent(getActivity(), PageName.ChannelItemClick,
						getResources().getString(R.string.channel_header_podcast_radio));
				StatisticsAgent.onEvent(v.getContext(), "channel page", "podcast", null);
				PodcastActivity.launch(getActivity());
				break;
			case R.id.channel_layout_all_listen:
				StatsLogger.logEvent(getActivity(), PageName.ChannelItemClick,
						getResources().getString(R.string.channel_header_all_listen));
				StatisticsAgent.onEvent(v.getContext(), "channel page", "people_listening", null);
				MoreListenerActivity.launch(getActivity());
				break;
			case R.id.rl_hot_first:
				// Each slot checks the list size before indexing, so a tap before hot data has
				// loaded, or on a slot past the end, does nothing.
				if (hotCategories.size() > 0 && hotCategories.get(0) != null) {
					LinkHandler.getInstance().open(getActivity(), hotCategories.get(0).getHref(),
							hotCategories.get(0).getTitle());
				}
				break;
			case R.id.rl_hot_second:
				if (hotCategories.size() > 1 && hotCategories.get(1) != null) {
					LinkHandler.getInstance().open(getActivity(), hotCategories.get(1).getHref(),
							hotCategories.get(1).getTitle());
				}
				break;
			case R.id.rl_hot_third:
				if (hotCategories.size() > 2 && hotCategories.get(2) != null) {
					LinkHandler.getInstance().open(getActivity(), hotCategories.get(2).getHref(),
							hotCategories.get(2).getTitle());
				}
				break;
			case R.id.rl_hot_fourth:
				if (hotCategories.size() > 3 && hotCategories.get(3) != null) {
					LinkHandler.getInstance().open(getActivity(), hotCategories.get(3).getHref(),
							hotCategories.get(3).getTitle());
				}
				break;
			case R.id.rl_hot_fifth:
				if (hotCategories.size() > 4 && hotCategories.get(4) != null) {
					LinkHandler.getInstance().open(getActivity(), hotCategories.get(4).getHref(),
							hotCategories.get(4).getTitle());
				}
				break;

		}
	}

	AsyncApiListener<CategoryList> categoryListener = new AsyncApiListener<CategoryList>() {

		@Override
		public void onResponse(CategoryList result, ApiResult<CategoryList> apiResponse) {
			// The refresh spinner is stopped on both branches, so a pull-to-refresh never stays
			// stuck after a response.
			if (result != null) {
				applyCategoryList(result);
				LannoRixApi.getInstance().requestCategoryList(getActivity(), channelListener);
				pullRefreshScrollView.onRefreshComplete();
			} else {
				pullRefreshScrollView.onRefreshComplete();
				channelIntCache.clear();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			// Removing the scroll view here keeps the content hidden until a later channelListener
			// response sets it VISIBLE again.
			progressBar.setVisibility(View.INVISIBLE);
			pullRefreshScrollView.setVisibility(View.GONE);
			pullRefreshScrollView.onRefreshComplete();
			channelIntCache.clear();
		}
	};

	AsyncApiListener<CategoryList> channelListener = new AsyncApiListener<CategoryList>() {
		@Override
		public void onResponse(CategoryList result, ApiResult<CategoryList> apiResponse) {
			// Any response hides the progress bar and shows the content; a null result then
			// returns early.
			progressBar.setVisibility(View.INVISIBLE);
			pullRefreshScrollView.setVisibility(View.VISIBLE);
			if (result == null) {
				return;
			}
			// The hot list is replaced only when the new one is non-empty, so an empty response
			// keeps the previous entries. The five title slots are filled by index; a slot without
			// an entry keeps its text.
			if (result != null && result.getHotCategoryList() != null && result.getHotCategoryList().size() != 0) {
				hotCategories = result.getHotCategoryList();
				// The first slot is always set because the list is non-empty here. For example,
				// with 3 entries, titles 1 to 3 change and slots 4 and 5 keep their old text.
				hotFirstTitle.setText(hotCategories.get(0).getTitle());
				if (hotCategories.size() > 1) hotSecondTitle.setText(hotCategories.get(1).getTitle());
				if (hotCategories.size() > 2) hotThirdTitle.setText(hotCategories.get(2).getTitle());
				if (hotCategories.size() > 3) hotFourthTitle.setText(hotCategories.get(3).getTitle());
				if (hotCategories.size() > 4) hotFifthTitle.setText(hotCategories.get(4).getTitle());
			}
			if (result != null && result.getRecommendTeam() != null && result.getRecommendTeam().size() != 0) {
				// Teams are replaced only when non-empty, matching the hot-list rule above.
				teams = result.getRecommendTeam();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			// Failure only ends the refresh; the progress bar and content visibility stay as they
			// were.
			pullRefreshScrollView.onRefreshComplete();
		}
	};

	private CategoryList loadCachedCategories() {
		// This empty list is what gets returned when the preferences JSON fails to parse or a file
		// parse throws.
		CategoryList value = new CategoryList();
		String allCategoryTag = "all_category";
		File categoryFile = getActivity().getFileStreamPath(allCategoryTag);
		new StringBuilder("file path = ").append(categoryFile.getAbsolutePath());
		String userId = LannoRixApplication.getInstance().getUserId();
		if (!categoryFile.exists()) {
			// use data from sp
			PreferenceStore prf = StorageConfig.getPreferences("subscribe_channel_list_save");
			// The key is suffixed with the user id; a null id gives the literal suffix "null" by
			// string concatenation.
			String jsonCategoryString = prf.getString("subscribe_channel_list_save_" + userId, "");
			ApiResult ferull = new CategoryListParser().parse(jsonCategoryString);
			if (ferull.getErrorCode() == 0) {
				value = (CategoryList) ferull.getData();
			}
		} else {
			// Existence is checked on the unsuffixed "all_category" file, but the cache read below
			// uses the suffixed tag when a user id is present.
			if (!TextUtils.isEmpty(userId)) {// 登陆时，采用带ID的key
				allCategoryTag += ("_" + userId);
			}
			// 从file获取缓存的频道列表
			String jsonCategoryString = FileCacheUtils.read(allCategoryTag);
			if (StringUtil.isEmpty(jsonCategoryString)) {
				// An empty read deletes the file and returns null, which isCategoryListEmpty
				// treats as empty.
				categoryFile.delete();
				value = null;
			} else {
				try {
					// On JSONException the empty list from the start of the method is kept and is
					// then written to preferences.
					value = CategoryParser.parseCategoryList(new JSONObject(jsonCategoryString));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 直接删除文件频道，并将其存入share文件中
				if (categoryFile.exists() & categoryFile.isFile()) {
					categoryFile.delete();
				}
				// 获取当前登陆用户id
				String currentUserId = LannoRixApplication.getInstance().getUserId();
				PreferenceStore categoryEntrySharedPrefs = StorageConfig.getPreferences("subscribe_channel_list_save");
				categoryEntrySharedPrefs
						.putString("subscribe_channel_list_save_" + currentUserId, CategoryListParser.toJson(value))
						.commit();
			}
		}
		return value;
	}

	// 用来判断从缓存中获取迭代完成后是否有数据，然后再决定如何请求网络
	private static boolean isCategoryListEmpty(CategoryList categoryList) {
		// A list with only one non-empty sublist still counts as non-empty; null sublists count as
		// empty.
		return categoryList == null || categoryList.getUnSubcribeCategoryList() == null
				|| categoryList.getSubcribeCategoryList() == null
				|| (categoryList.getUnSubcribeCategoryList().isEmpty() && categoryList.getSubcribeCategoryList()
						.isEmpty());
	}

	/**
	 * Reads {"error_code":0,"data":{"user_category_list":[...],"unsubscribe_category_list":[...]}}
	 * into the subscribed and unsubscribed lists.
	 */
	static final class CategoryParser {
		// 从JSONObject中解析出订阅、非订阅列表
		static CategoryList parseCategoryList(JSONObject responseJsonObj) throws JSONException {
			CategoryList value = new CategoryList();
			// A missing or non-zero error_code returns a CategoryList with neither list set.
			boolean isSuccessful = responseJsonObj.has("error_code") && responseJsonObj.getInt("error_code") == 0;
			if (isSuccessful) {
				JSONObject categoryListObject = null;
				if (responseJsonObj.has("data")) {
					categoryListObject = responseJsonObj.getJSONObject("data");
				}
				if (categoryListObject != null) {
					// An absent key leaves that list unset; a present key whose value is not an
					// array gives null from optJSONArray and so an empty list.
					if (categoryListObject.has("user_category_list")) {
						value.setSubcribeCategoryList(parseCategories(categoryListObject
								.optJSONArray("user_category_list")));
					}
					if (categoryListObject.has("unsubscribe_category_list")) {
						value.setUnSubcribeCategoryList(parseCategories(categoryListObject
								.optJSONArray("unsubscribe_category_list")));
					}
				}
			}
			return value;
		}

		private static ArrayList<Category> parseCategories(JSONArray jsonArray) {
			ArrayList<Category> categories = new ArrayList<Category>();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						// An element that is not an object throws, is caught, and adds nothing;
						// any object element adds a Category, even one with no known fields.
						JSONObject object = jsonArray.getJSONObject(i);
						Category category = new Category();
						if (object != null) {
							JSONObject categoryObject = getChildObject(object, "category");
							if (categoryObject == null) {
								categoryObject = getChildObject(object, "category");
							}
							// Without a non-empty nested "category" object, the fields are read
							// from the element itself.
							if (categoryObject == null || categoryObject.length() <= 0) {
								categoryObject = object;
							}
							category.setId(categoryObject.optInt("id"));
							// An absent or zero "id" falls back to "recommend_category_id".
							if (category.getId() == 0) {
								category.setId(categoryObject.optInt("recommend_category_id"));
							}
							category.setTitle(categoryObject.optString("title"));
							category.setImageUrl(categoryObject.optString("image_url"));
							// type and data_order are read as strings and converted by
							// StringUtil.toInt.
							category.setType(StringUtil.toInt((Object) categoryObject.optString("type")));
							category.setDataOrder(StringUtil.toInt((Object) categoryObject.optString("data_order")));
						}
						categories.add(category);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return categories;
		}

		private static JSONObject getChildObject(JSONObject object, String name) {
			// This never returns null: a missing key or a non-object value yields an empty
			// JSONObject.
			JSONObject childObject = new JSONObject();
			if (object != null && object.has(name)) {
				try {
					childObject = object.getJSONObject(name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return childObject;
		}
	}

}
