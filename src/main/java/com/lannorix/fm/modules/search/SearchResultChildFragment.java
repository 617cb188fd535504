/*
 * Shows one tab of search results in a pull-to-refresh expandable list, chosen by a numeric type:
 * everything, albums, tracks or podcasters. Its type, word, results and hot words arrive as
 * fragment arguments from newInstance and are read back in onCreate. Afterwards the parent pushes
 * new data through setSearchWord, setHotWords and updateResults. refreshState repaints the list,
 * redraws the hot-word tags and turns paging on or off, and a pull-up at the end requests the next
 * page for the track, album and podcaster types. A tap on a child opens or plays it and records an
 * analytics event.
 */
package com.lannorix.fm.modules.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.widget.TagLayout;
import com.lannorix.fm.fragment.BaseFragment;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.HotWord;
import com.lannorix.lib.api2.model.PageResult;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.SearchAlbum;
import com.lannorix.lib.api2.model.SearchAll;
import com.lannorix.lib.api2.model.SearchContent;
import com.lannorix.lib.api2.reconstruct.ApiCallback;
import com.lannorix.lib.util.PlayerHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchResultChildFragment extends
		BaseFragment implements ExpandableListView.OnChildClickListener,
		PullToRefreshBase.OnRefreshListener2 {

	private static final String logTag = SearchResultChildFragment.class.getSimpleName();

	/**
	 * Type codes used throughout: 1 tracks, 2 albums, 3 everything, 7 podcasters; 3 is also the
	 * default when no argument is given.
	 */
	private int searchType = 3;

	private String searchWord;

	SearchAll searchAll = new SearchAll();

	private List<HotWord> hotWords = new ArrayList<HotWord>();

	PullToRefreshExpandableListView listView;

	private SearchResultExpandableAdapter adapter;

	private SearchListener callback;

	private View rootView;

	private TagLayout tagLayout;

	private View.OnClickListener clickListener;

	private View emptyView;

	InputMethodManager inputMethodManager;

	/**
	 * Hot words travel as a Gson JSON string and are read back in onCreate with the matching list
	 * type; the results object goes in as a Serializable.
	 */
	public static SearchResultChildFragment newInstance(int searchType, String searchWord,
			SearchAll searchResult, ArrayList<HotWord> hotWords) {
		SearchResultChildFragment fragment = new SearchResultChildFragment();

		Bundle args = new Bundle();
		args.putInt("arg_result_type", searchType);
		args.putString("arg_search_word", searchWord);
		args.putSerializable("arg_search_result_list", searchResult);

		String hotWordsGsonString = new Gson().toJson(hotWords);
		args.putString("arg_hot_words_list_gson_string", hotWordsGsonString);

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Without arguments, the field defaults stay in place.
		if (getArguments() != null) {
			searchType = getArguments().getInt("arg_result_type", 3);
			searchWord = getArguments().getString("arg_search_word");
			new StringBuilder("onCreateView method search word update watch  mSearchWord =  ")
					.append(this.searchWord);
			searchAll = (SearchAll) getArguments().getSerializable("arg_search_result_list");
			Type mHotWordsType = new HotWordListTypeToken(this).getType();
			hotWords = (List<HotWord>) new Gson().fromJson(
				getArguments().getString("arg_hot_words_list_gson_string"),
				mHotWordsType);
			new StringBuilder("[").append(logTag).append("] onCreateView  currentSearchType  ")
					.append(searchType).append("  rootView  == ").append(rootView);
			// Runs before onCreateView, while the adapter, the list and the tag layout are still
			// null, so here only the tag helper is called, and it returns at once on the null
			// layout.
			refreshState();
			setHotWords(hotWords);
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Does nothing unless there is an activity, a focused view with a window token and a keyboard
	 * manager from onAttach.
	 */
	void hideKeyboard() {
		if (getActivity() != null && getActivity().getCurrentFocus() != null
				&& getActivity().getCurrentFocus().getWindowToken() != null
				&& inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(
				getActivity().getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Copies the new results into the held SearchAll through reSetData, sets page back to 1 so
	 * paging starts over, then repaints.
	 */
	public final void updateResults(SearchAll searchAll) {
		this.searchAll.reSetData(searchAll);
		new StringBuilder().append(searchType)
				.append("updateSearchResultData [serach] search data has changed ")
				.append(this.searchAll.getAlbumCount()).append("  ")
				.append(this.searchAll.getTrackCount()).append("    ");
		page = 1; // update cached result => clear page count
		refreshState();
	}

	/**
	 * Kept for the adapter built in onCreateView; if the adapter already exists, it gets the
	 * listener at once.
	 */
	public final void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		if (adapter != null) {
			adapter.setClickListener(this.clickListener);
		}
	}

	public final void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
		new StringBuilder("updateSearchWord method search word update watch  mSearchWord =  ")
				.append(this.searchWord);
	}

	/**
	 * Draws the tags into the empty view's layout, with the attached activity as click listener.
	 * The list passed in is not stored, so refreshState later redraws from the list read in
	 * onCreate.
	 */
	public final void setHotWords(List<HotWord> hotWords) {
		SearchActivity.fillHotWords(hotWords, tagLayout, callback);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		new StringBuilder("[").append(logTag).append("] onCreateView  said   rootView  == ")
				.append(rootView);

		// The view is built once and cached, so later calls reuse it together with its list state.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.fragment_search_result_child, null);
			listView = (PullToRefreshExpandableListView) rootView
				.findViewById(R.id.pull_refresh_list_view);

			// Handed to the list as its empty view, so the hot-word tags show whenever the adapter
			// has no rows.
			emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_empty_search_result_child, null);
			emptyView.setBackgroundResource(R.color.white);
			tagLayout = (TagLayout) emptyView.findViewById(R.id.tag_group);

			listView.b();
			((ExpandableListView) listView.getRefreshableView()).setEmptyView(emptyView);
			listView.setOnScrollListener(new SearchResultChildRetryListener(this));
			((ExpandableListView) listView.getRefreshableView()).setOnChildClickListener(this);
			((ExpandableListView) listView.getRefreshableView())
				.setOnGroupClickListener(new SearchResultChildGroupClickBlocker(this));
			listView.setOnRefreshListener(this);

			adapter = new SearchResultExpandableAdapter(getActivity(), searchAll, searchType,
					clickListener);
			((ExpandableListView) listView.getRefreshableView()).setAdapter(adapter);

			// tagLayout now exists, so the tags can actually be drawn.
			setHotWords(hotWords);

			expandAllGroups((ExpandableListView) listView.getRefreshableView());
			refreshState();
		}

		// detach from a previous parent so the cached view can be returned again
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	/**
	 * Expands every group by index so all children show without tapping the headers; does nothing
	 * without a view or an adapter.
	 */
	private static void expandAllGroups(ExpandableListView elv) {
		if (elv != null) {
			ExpandableListAdapter adapter = elv.getExpandableListAdapter();
			if (adapter != null) {
				int groupCount = adapter.getGroupCount();
				for (int i = 0; i < groupCount; i++) {
					elv.expandGroup(i);
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.inputMethodManager = (InputMethodManager) activity
			.getSystemService(Context.INPUT_METHOD_SERVICE);
		try {
			// The host activity must implement SearchListener and becomes the listener for the
			// hot-word tags; otherwise attaching fails with a ClassCastException.
			callback = (SearchListener) activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Once cleared, tags drawn after detach get no click listener.
		callback = null;
	}

	/**
	 * Last page loaded. onPullUpToRefresh asks for page + 1 without changing it; only setPage and
	 * updateResults change it.
	 */
	int page = 1;

	private ApiCallback<PageResult> pageCallback = new SearchResultChildCallback(this);

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Do nothing
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Example: right after updateResults page is 1, so the first pull-up asks for page 2.
		int nextPage = page + 1;
		new StringBuilder("requestSearchByPage  mSearchWord =  ").append(searchWord)
				.append(" page  =  ").append(nextPage);

		switch (searchType) {
			case 1:	// track
				ApiClientProvider
					.createClient()
					.searchTracksByPage(
						getActivity(), searchWord, nextPage, pageCallback);
				break;
			case 2:	// album
				ApiClientProvider
					.createClient()
					.searchAlbumsByPage(
						getActivity(), searchWord, nextPage, pageCallback);
				break;

			case 7:	// podcaster
				ApiClientProvider
					.createClient()
					.searchPodcastersByPage(
						getActivity(), searchWord, nextPage, pageCallback);
				break;
			// Type 3 and any other code have no paged request, so a pull does nothing;
			// refreshState also keeps pulling disabled for them.
			default:

				break;
		}
	}

	/**
	 * Redraws the tags, refreshes the adapter, reattaches the empty view and expands the groups
	 * again, since newly added groups start collapsed. Pulling from the end is on only while the
	 * results report another page for this tab's type. For example, type 2 with hasNextAlbum()
	 * true gets PULL_FROM_END; otherwise the mode is DISABLED.
	 */
	final void refreshState() {

		new StringBuilder(" [SearchResultChildFragment] currentSearchType =  ").append(searchType)
				.append(" mExpandableListView === ").append(listView);

		setHotWords(hotWords);

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		if (listView != null) {
			((ExpandableListView) listView.getRefreshableView()).setEmptyView(emptyView);
			expandAllGroups((ExpandableListView) listView.getRefreshableView());

			switch (searchType) {
				case 1:

					new StringBuilder("[SearchResultChildFragment] searchAll.hasNextTrack()  =  ")
							.append(searchAll.hasNextTrack()).append("  searchAll = ").append(searchAll);

					listView
						.setMode(searchAll.hasNextTrack() ? PullToRefreshBase.Mode.PULL_FROM_END
								: PullToRefreshBase.Mode.DISABLED);
					break;

				case 2:

					new StringBuilder("[SearchResultChildFragment] searchAll.hasNextAlbum()  =  ")
							.append(searchAll.hasNextAlbum()).append("  searchAll = ").append(searchAll);

					listView
						.setMode(searchAll.hasNextAlbum() ? PullToRefreshBase.Mode.PULL_FROM_END
								: PullToRefreshBase.Mode.DISABLED);
					break;

				case 7:

					listView.setMode((searchAll.hasNextPodcaster() ? PullToRefreshBase.Mode.PULL_FROM_END
							: PullToRefreshBase.Mode.DISABLED));
					break;

				default:

					listView.setMode(PullToRefreshBase.Mode.DISABLED);
					break;
			}
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The adapter's object decides the action: an album opens its track list, search content
		// plays directly and a podcaster opens its home page.
		Object child = null;
		if (adapter != null) {
			child = adapter.getChild(groupPosition, childPosition);
		}
		if (child != null) {
			if (child instanceof SearchAlbum) { // 跳转到专辑页面
				AlbumTrackListActivity.startFromList(getActivity(), ((SearchAlbum) child).getAlbum());
			}
			else if (child instanceof SearchContent) { // 直接播放
				PlayerHelper
					.playTrack(getActivity(), ((SearchContent) child).getContent());
			}
			else if (child instanceof Podcaster) {
				PodcastHomePageActivity.start(getActivity(), ((Podcaster) child).getId());
			}

			// The event label follows the tab type; type 3 and unknown types share the label for
			// everything.
			String type = "";
			switch (searchType) {
				case 1:
					type = "节目";
					break;
				case 2:
					type = "专辑";
					break;
				case 3:
					type = "全部";
					break;
				case 7:
					type = "主播";
					break;
				default:
					type = "全部";
					break;
			}

			StatHelper.recordEventParam(v.getContext(), StatHelper.PageEvent.SearchPage,
				"ContentClick", "Type", type);

		}
		// The click is always reported as handled, even when no child was found.
		return true;
	}

	/**
	 * Lets outside code set the page number that the next pull-up builds on.
	 */
	public final void setPage(int page) {
		this.page = page;
	}
}
