/*
 * Shows search results for one keyword in four swipeable tabs, each backed by a
 * SearchResultChildFragment that SectionsPagerAdapter creates once and keeps in childFragments.
 * setKeyword supplies the keyword that loadData searches for and that refreshChildFragments hands
 * on. loadData issues a help-words request and a search request. Each successful reply stores its
 * model in the shared field helpWords or searchList and pushes every shared value to all children.
 * The root view is inflated once and reused, switching between content, a progress bar and a
 * network-error view whose tap reruns loadData.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.common.widget.ProgressBarText;
import com.lannorix.lib.ApiService;
import com.lannorix.lib.api2.APIResult;
import com.lannorix.lib.api2.APIResultCodecModel;
import com.lannorix.lib.api2.APIResultListener;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.HelpWords;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.SearchList;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.statistics.TongJi;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Tab labels in pager order, where index i pairs with tabTypes[i]; getCount returns this
     * array's length, so both arrays must stay the same length.
     */
    private static final String[] tabTitles = new String[] { "全部", "主播", "专辑", "节目" };
    /**
     * "Show type" ids of the search tabs
     */
    static final int[] tabTypes = new int[] { 3, 7, 2, 1 };
    /**
     * Latest search reply, replaced on each successful search and emptied in place by
     * clearResults; it starts as an empty model so children and getPageTitle have something to
     * read before the first reply.
     */
    SearchList searchList = new SearchList();
    SectionsPagerAdapter pagerAdapter;
    private String keyword;
    private ViewPager viewPager;
    /**
     * Filled once in the SectionsPagerAdapter constructor, one child per tab in tabTypes order;
     * getItem hands out these same instances instead of creating new ones.
     */
    private List<SearchResultChildFragment> childFragments = new ArrayList<>();
    HelpWords helpWords = new HelpWords();
    /**
     * The list reference never changes; setSuggestWords refills its contents in place.
     */
    private ArrayList<String> suggestWords = new ArrayList<>();
    private InputMethodManager inputMethodManager;

    PageIndicator pageIndicator;

    private View rootView;

    RelativeLayout contentLayout;

    ProgressBarText progressBar;

    View netErrorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the rootView once it has been inflated
        if (rootView == null) {
            // Everything inside this block runs only on the first call; later calls reuse the same
            // views, adapter and child fragments.
            rootView = inflater.inflate(R.layout.fragment_search_result, container, false);

            contentLayout = (RelativeLayout) rootView.findViewById(R.id.content);
            pageIndicator = (PageIndicator) rootView.findViewById(R.id.indicator);
            viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

            pageIndicator.setOnPageChangeListener(this);

            // Inflated with no parent so it can be attached to whichever container is passed in; a
            // tap reruns both requests in loadData.
            netErrorView = LayoutInflater.from(getActivity()).inflate(R.layout.no_netconnect, null);
            netErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(getActivity());
                }
            });

            progressBar = (ProgressBarText) rootView.findViewById(R.id.progressbar_text);

            // Start in the loading state, with content and error view hidden until a reply
            // arrives.
            contentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            netErrorView.setVisibility(View.GONE);

            // Uses the activity's fragment manager, not this fragment's child manager, to hold the
            // tab fragments.
            pagerAdapter = new SectionsPagerAdapter(getActivity().getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            pageIndicator.setViewPager(viewPager);
        }
        // A reused rootView may still be attached from the previous view creation; detaching it
        // avoids the exception ViewGroup.addView throws for a child that already has a parent when
        // the framework attaches the returned view.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // The error view is likewise detached and then added straight into the container, as a
        // sibling of rootView rather than inside it.
        ViewGroup errorParent = (ViewGroup) netErrorView.getParent();
        if (errorParent != null) {
            errorParent.removeView(netErrorView);
        }
        if (container != null) {
            container.addView(netErrorView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removes the error view that onCreateView put into the container, so the next
        // onCreateView can add it again.
        if (netErrorView != null && netErrorView.getParent() != null) {
            ((ViewGroup) netErrorView.getParent()).removeView(netErrorView);
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        // Cached for onPageScrolled, which skips hiding the keyboard while this is null.
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        super.onAttach(activity);
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }


	/**
	 * Pushes the keyword, click listener, help words, suggestion list and search results to every
	 * child. It runs after either request in loadData succeeds, so the reply that arrives second
	 * leaves the children holding both models.
	 */
	public final void refreshChildFragments() {
    	for (SearchResultChildFragment fragment : childFragments) {
    		fragment.updateSearchWord(keyword);
            fragment.setItemClickListener(clickListener);
            fragment.updateHelpWords(helpWords);
            fragment.updateHotWords(suggestWords);
            fragment.updateSearchResults(searchList);
    	}
	}

	/**
	 * Null or empty input is ignored and the previous words are kept; otherwise the words are
	 * copied in and handed to each child.
	 */
	public final void setSuggestWords(List<String> suggestWords) {
		if (suggestWords == null || suggestWords.isEmpty()) {
			return;
		}
		this.suggestWords.clear();
		this.suggestWords.addAll(suggestWords);
        for (SearchResultChildFragment fragment : childFragments) {
            fragment.updateHotWords(this.suggestWords);
        }
	}

	/**
	 * Starts two independent requests, one for help words and one for page 1 of the search for
	 * keyword. Their replies may come back in either order, and each reply sets the visibility of
	 * content, progress bar and error view on its own.
	 */
	public final void loadData(Context ctx) {
		// 加载帮助词
		ApiService.getInstance().requestHelpWords(ctx, new APIResultListener() {

			@SuppressWarnings("unchecked")
			@Override
				public void onLoadComplete(APIResult result) {
                    // Show content by default; the failure branches below override this.
                    contentLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    netErrorView.setVisibility(View.GONE);

					// A reply that arrives after the fragment has lost its activity is dropped
					// without touching the model, though the visibility changes above still apply.
					if (SearchResultFragment.this.getActivity() == null) {
						return;
					}
                    if (result.success) {
                        helpWords = ((APIResultCodecModel<HelpWords>) result).getModel();
                        refreshChildFragments();
                    } else {
                        // A failed result whose errorCode still equals REQUEST_SUCCESS keeps the
                        // loading state; any other error code shows the retry view.
                        if (result.errorCode == APIResult.REQUEST_SUCCESS) {
                            contentLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                        } else {
                            contentLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            netErrorView.setVisibility(View.VISIBLE);
                        }
                    }
				}
			});
		ApiService.getInstance().search(ctx, keyword, 1,  new APIResultListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onLoadComplete(APIResult result) {
                contentLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                netErrorView.setVisibility(View.GONE);

                if (SearchResultFragment.this.getActivity() == null) {
                    return;
                }

                if (result.success) {
                    searchList = ((APIResultCodecModel<SearchList>) result).getModel();
                    // Because getItemPosition returns POSITION_NONE, this notification makes the
                    // pager re-query every page; the indicator is then bound to the pager again.
                    pagerAdapter.notifyDataSetChanged();
                    pageIndicator.setViewPager(viewPager);
                    refreshChildFragments();
                } else {
                    if (result.errorCode == APIResult.REQUEST_SUCCESS) {
                        contentLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        contentLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        netErrorView.setVisibility(View.VISIBLE);
                    }
                }
			}
		});
	}

	/**
     *
     * FragmentPagerAdapter<br>
     * Used to switch tabs: 全部, 主播, 专辑, 节目
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Added to the position to form each item id; it never changes in this class, so the ids
         * are 0 to 3.
         */
        private long baseItemId = 0;   //used to create ids for tab items, initially 0

        public SectionsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // Creates the four children with whatever keyword and models exist at construction;
            // later data reaches them only through refreshChildFragments or setSuggestWords.
            for (int i = 0; i < tabTypes.length; i++) {
                childFragments.add(i, SearchResultChildFragment.newInstance(tabTypes[i], keyword, searchList, helpWords, suggestWords));
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // refresh all fragments when data set changed
            return POSITION_NONE;
        }

        @Override
        public long getItemId(int position) {
            // Stable ids let FragmentPagerAdapter find an already added fragment by its tag
            // instead of calling getItem again.
            return baseItemId + position;
        }

        @Override
        public Fragment getItem(int position) {
            new StringBuilder("[SearchResultChildFragment] mFragmnetLists.size  ").append(childFragments.size());
            // position ranges over getCount, which equals the four entries filled in the
            // constructor.
            return childFragments.get(position);
        }
        
        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The count stays 0 when searchList is null or the tab type has no case.
            int itemCount = 0;
            if (searchList != null) {
                ResultList<Podcaster> podcasterList = searchList.getPodcasterList();
                ResultList<Album> albumList = searchList.getAlbumList();
                ResultList<Track> trackList = searchList.getTrackList();
                // Switches on the tab's show type: 7 counts podcasters, 2 albums and 1 tracks,
                // while 3 adds all three totals; a null list counts as 0.
                switch (tabTypes[position]) {
                case 7:
                    itemCount = podcasterList == null ? 0 : podcasterList.getTotalCount();
                    break;
                case 2:
                    itemCount = albumList == null ? 0 : albumList.getTotalCount();
                    break;
                case 1:
                    itemCount = trackList == null ? 0 : trackList.getTotalCount();
                    break;
                case 3:
                    itemCount += podcasterList == null ? 0 : podcasterList.getTotalCount();
                    itemCount += albumList == null ? 0 : albumList.getTotalCount();
                    itemCount += trackList == null ? 0 : trackList.getTotalCount();
                    break;
                default:
                    break;
                }
            }
            // Counts above 99 are capped. With totals of 40 podcasters, 70 albums and 5 tracks,
            // the first tab shows its label plus "(99+)" (115 in all) and the album tab shows
            // "(70)".
            String tabTitle = new StringBuilder().append("(").append(itemCount > 99 ? "99+" : itemCount).append(")").toString();
            tabTitle = tabTitles[position] + tabTitle;

            Resources res = LannoRixApplication.getInstance().getResources();
            Spannable span = new SpannableString(tabTitle);
            // The label part uses the normal title size and the bracketed count the smaller mini
            // size; both spans are exclusive, so neither grows when text is inserted at its edges.
            span.setSpan(new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.search_tab_title_nomal)), 0, tabTitles[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.search_tab_title_mini)), tabTitles[position].length(), tabTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        }
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // hide soft input method when content scroll
        if (getActivity() != null && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null && inputMethodManager != null) {
            // Hides the keyboard once a page starts moving, using the focused view's window token.
            // The checks above cover a detached fragment, no focused view and an
            // InputMethodManager that was never cached.
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
     */
    @Override
    public void onPageSelected(int position) {
        // Maps the selected tab index to an event label for TongJi.onEvent; an index outside 0 to
        // 3 keeps the all_list default.
        String pageName = "all_list";
        switch(position) {
        case 0:
            pageName = "all_list";
            break;
        case 1:
            pageName = "podcast_list";
            break;
        case 2:
            pageName = "album_list";
            break;
        case 3:
            pageName = "content_list";
            break;
        }
        TongJi.onEvent(getActivity(), "search all result", pageName, null);
    }

    /**
     * Handed to every child by refreshChildFragments; any click it receives empties the results.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            clearResults();
        }
    };

    /**
     * Resets the keyword to an empty string and empties searchList in place rather than replacing
     * it. The adapter check covers calls made before onCreateView has built the pager, and both
     * adapter and indicator are notified so pages and titles reflect the emptied model.
     */
    public final void clearResults() {
        keyword = "";
        searchList.clearAll();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            pageIndicator.notifyDataSetChanged();
        }
    }
}
