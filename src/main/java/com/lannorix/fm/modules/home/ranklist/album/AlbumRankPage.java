/*
 * Shows one album rank list in a RecyclerView. bindRecycler creates the adapter, attaches it and
 * requests the ranking for this page's source and name. AlbumRankCallback fills the adapter when
 * the response arrives.
 */
package com.lannorix.fm.modules.home.ranklist.album;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.lannorix.fm.modules.home.ranklist.RankPageAdapter;
import com.lannorix.lib.ApiClientProvider;

/**
 * 专辑排行的榜单页面
 */
public final class AlbumRankPage extends RankPageAdapter {
    AlbumRankAdapter adapter;

    public AlbumRankPage(String name, String source) {
        super(name, source);
    }

    @Override
    public void bindRecycler(RecyclerView parent) {
        adapter = new AlbumRankAdapter();
        parent.setAdapter(adapter);
        // The page's name is sent as the rank key here, whereas AlbumRankPager sends a period
        // instead.
        ApiClientProvider.createClient().getAlbumRank(parent.getContext(), source, name, new AlbumRankCallback(this, parent));
    }

    @Override
    public void bindPager(ViewPager viewPager) {
        // not support
    }

    @Override
    public void refresh() {
    }
}
