// Stand-in for the auto-scroll ViewPager library's LoopAdapter (no registry serves it): a PagerAdapter that loops over its items, one ImageView page each.
package com.autoscrollviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class LoopAdapter<T> extends PagerAdapter {
    protected final List<T> items = new ArrayList<T>();

    @Override
    public int getCount() {
        return items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** The item shown at a pager position, or null when there are none. */
    public T getItem(int position) {
        return items.isEmpty() ? null : items.get(position % items.size());
    }
}
