/*
 * Reacts to page changes in MainActivity's ViewPager by refreshing the fragment on the newly
 * selected page. The scroll callbacks are left empty.
 */
package com.lannorix.fm.activity;

import android.support.v4.view.ViewPager;

import com.lannorix.fm.modules.home.discovery.HomeFragment;
import com.lannorix.fm.modules.home.discovery.MainAdapter;
import com.lannorix.fm.modules.home.me.MyUserFragment;

final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;
    final MainAdapter adapter;

    MainPageChangeListener(MainActivity activity, MainAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onPageScrollStateChanged(int position) {

    }

    @Override
    public final void onPageSelected(int position) {
        // Only pages 0 and 3 react. Page 0 is cast to HomeFragment and calls loadGuessLike, and
        // page 3 is cast to MyUserFragment and calls updateLoginState. The casts require the
        // adapter to keep those fragment types at those positions.
        switch(position) {
            case 0:
                HomeFragment homeFragment = (HomeFragment) adapter.getItem(0);
                homeFragment.loadGuessLike();
                break;

            case 3:
                MyUserFragment myUserFragment = (MyUserFragment) adapter.getItem(3);
                myUserFragment.updateLoginState();
                break;

            default:
                break;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
