/*
 * Base for paged ranking screens. onCreateView inflates a pager with an indicator, loads the tab
 * titles from the rank_time_groups string array and asks the subclass for its pages through
 * createPages. It then passes both lists to a ViewPagerAdapter. Subclasses supply the pages and a
 * selectPage hook.
 */
package com.lannorix.fm.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.ViewPagerAdapter;
import com.viewpagerindicator.PageIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * 热榜
 */
public abstract class HotRankFragment extends BaseFragment {
    private ViewPager viewPager;
    private PageIndicator pageIndicator;
    private CharSequence[] titles;
    private ViewPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the inflater does not attach it; the fragment framework adds
        // the returned view.
        View view = inflater.inflate(R.layout.fragment_hot_rank, null);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        pageIndicator = (PageIndicator) view.findViewById(R.id.indicator);

        titles = getResources().getStringArray(R.array.rank_time_groups);

        List<View> pages = createPages();
        pagerAdapter = new ViewPagerAdapter(Arrays.asList(titles), pages);

        viewPager.setAdapter(pagerAdapter);
        // The indicator is bound only after the pager has its adapter, which the indicator library
        // requires.
        pageIndicator.setViewPager(viewPager);

        return view;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new HotRankPageListener(this);

    protected abstract List<View> createPages();

    protected abstract void selectPage(int position);
}
