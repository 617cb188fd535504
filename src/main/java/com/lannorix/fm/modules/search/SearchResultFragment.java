/*
 * Hosts the result tabs: a ViewPager with a TabLayout over four SearchResultChildFragment pages,
 * one for each entry of searchTypes. The activity feeds it by calling resetSearch, setSearchWord,
 * loadHotWords and setHotWords in turn. loadHotWords sends the search for the stored word, and
 * updateChildren pushes the word, click listener, hot words and results into every child.
 * applyHotWords refreshes only the tags. markReset together with onResume brings the pager back to
 * its first tab.
 */
package com.lannorix.fm.modules.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.fm.business.blank.EmptyStateHelper;
import com.lannorix.fm.common.util.TabViewUtil;
import com.lannorix.fm.common.util.dialog.ActionCallback;
import com.lannorix.fm.fragment.BaseFragment;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.HotWord;
import com.lannorix.lib.api2.model.SearchAll;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment {

	ViewPager viewPager;

	private TabLayout tabLayout;

	SectionsPagerAdapter pagerAdapter;

	/**
	 * Tab order: index i of this array is page i, and its code sets that child's result type, so
	 * the first tab is type 3.
	 */
	static final int[] searchTypes = {
			3, 2, 1, 7
	};

	private String searchWord;

	SearchAll searchAll = new SearchAll();

	private List<SearchResultChildFragment> childFragments = new ArrayList<SearchResultChildFragment>();

	private RelativeLayout contentLayout;

	private InputMethodManager inputMethodManager;

	View rootView;

	/**
	 * Set by markReset and consumed by the next onResume.
	 */
	private boolean pendingReset = false;

	EmptyStateView presenter;

	private ActionCallback loadCallback = new SearchResultFragmentRefreshListener(
		this);

	private ArrayList<HotWord> hotWords = new ArrayList<HotWord>();

	private View.OnClickListener clickListener = new SearchResultTabClickListener(
		this);

	/**
	 * Only marks a reset once the pager exists; before the view is built, the pager starts on page
	 * 0 anyway.
	 */
	public final void markReset() {
		if (viewPager != null) {
			pendingReset = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		enableVisitLog();

		// Built once; later calls return the same view, so the pager, the adapter and the children
		// survive.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
			presenter = EmptyStateHelper.attachEmptyState(rootView, presenter, loadCallback);
			contentLayout = (RelativeLayout) rootView.findViewById(R.id.content);

			tabLayout = (TabLayout) rootView.findViewById(R.id.searchTabs);
			viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
			// A limit of 3 with four pages keeps every page alive.
			viewPager.setOffscreenPageLimit(searchTypes.length - 1);
			// Creating the adapter fills childFragments, and here that happens only on the first
			// build.
			pagerAdapter = new SectionsPagerAdapter(getActivity()
				.getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(new SearchResultPageChangeListener(this));
			tabLayout.setupWithViewPager(viewPager);
			TabViewUtil.setupTabs(tabLayout, new String[] {
					"全部", "专辑", "节目", "主播"
			});
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		this.inputMethodManager = (InputMethodManager) activity
			.getSystemService(Context.INPUT_METHOD_SERVICE);
		super.onAttach(activity);
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		private long itemIdBase = 0;

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);

			// Each child receives the current word, results and hot words as arguments; getItem
			// then returns these same instances by position.
			for (int i = 0; i < searchTypes.length; i++) {
				childFragments.add(i, SearchResultChildFragment.newInstance(
					searchTypes[i], searchWord, searchAll, hotWords));
			}
		}

		@Override
		public Fragment getItem(int position) {
			new StringBuilder("[SearchResultChildFragment] mFragmnetLists.size  ")
					.append(childFragments.size());
			return childFragments.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// With POSITION_NONE, notifyDataSetChanged makes the pager drop and re-add every page.
			// FragmentPagerAdapter finds existing fragments by the id from getItemId, so the same
			// child instances are reattached.
			return POSITION_NONE;
		}

		@Override
		public long getItemId(int position) {
			// With a base of 0 the id is just the position, so each page keeps the same id.
			return itemIdBase + position;
		}

		@Override
		public int getCount() {
			return searchTypes.length;
		}

		/**
		 * Maps the page's type code to its label, and an unknown code gets an empty title; the
		 * label is given the normal tab text size.
		 */
		@Override
		public CharSequence getPageTitle(int position) {

			String title = "";
			switch (searchTypes[position]) {
				case 1:
					title = "节目";
					break;
				case 2:
					title = "专辑";
					break;
				case 3:
					title = "全部";
					break;
				case 7:
					title = "主播";
					break;
				default:
					break;
			}

			Resources rs = LannoRixApplication.getInstance().getResources();
			Spannable str = new SpannableString(title);

			str.setSpan(
				new AbsoluteSizeSpan(
					rs.getDimensionPixelSize(R.dimen.search_tab_title_nomal)), 0,
				title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			str.setSpan(
				new AbsoluteSizeSpan(rs.getDimensionPixelSize(R.dimen.search_tab_title_mini)),
				title.length(), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			return str;
		}
	}

	public final void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}

	public final void setHotWords(ArrayList<HotWord> hotWords) {
		this.hotWords = hotWords;
	}

	/**
	 * updateResults runs last for each child, so its refreshState repaints with the word, listener
	 * and tags already in place.
	 */
	public final void updateChildren() {
		for (SearchResultChildFragment fragment : childFragments) {
			fragment.setSearchWord(searchWord);
			fragment.setClickListener(clickListener);
			fragment.setHotWords(hotWords);
			fragment.updateResults(searchAll);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returns to page 0, the everything tab, once after each reset.
		if (pendingReset) {
			viewPager.setCurrentItem(0);
			pendingReset = false;
		}
	}

	/**
	 * A null or empty list is ignored and the shown tags stay. Otherwise this fragment's list is
	 * refilled in place and every child redraws its tags.
	 */
	public final void applyHotWords(List<HotWord> hotWords) {
		// 热词模块
		if (hotWords != null && !hotWords.isEmpty()) {
			this.hotWords.clear();
			this.hotWords.addAll(hotWords);
			for (SearchResultChildFragment child : childFragments) {
				child.setHotWords(this.hotWords);
			}
		}
	}

	/**
	 * Sends a full search for the current searchWord, with SearchResultFragmentCallback receiving
	 * the answer, then attaches the empty-state view with the retry callback.
	 */
	public final void loadHotWords(Context context) {
		ApiClientProvider
			.createClient()
			.searchAll(
				context, searchWord,
				new SearchResultFragmentCallback(this));

		presenter = EmptyStateHelper.attachEmptyState(rootView, presenter, loadCallback);
	}

	/**
	 * Clears the word and swaps in a new, empty SearchAll; the adapter refresh re-adds the pages,
	 * but the children keep their own data until updateChildren runs.
	 */
	public final void resetSearch() {
		searchWord = "";
		searchAll = new SearchAll();
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	public final String getSearchWord() {
		return searchWord;
	}
}
