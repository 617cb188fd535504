/*
 * Shows one track rank list in a RecyclerView. bindRecycler requests the ranking for this page's
 * source and name, and TrackRankCallback fills the adapter when the response arrives.
 */
package com.lannorix.fm.modules.home.ranklist.track;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.lannorix.fm.modules.home.ranklist.RankPageAdapter;
import com.lannorix.lib.ApiClientProvider;

public final class TrackRankPage extends RankPageAdapter {
    TrackRankAdapter adapter;

    public TrackRankPage(String name, String source) {
        super(name, source);
    }

    @Override
    public void bindRecycler(RecyclerView parent) {
        adapter = new TrackRankAdapter();
        parent.setAdapter(adapter);

        // The page's name is sent as the rank key here, whereas TrackRankPager sends a period
        // instead.
        ApiClientProvider.createClient().getTrackRank(parent.getContext(), source, name, new TrackRankCallback(this, parent));
    }

    @Override
    public void bindPager(ViewPager viewPager) {
        // not support
    }

    @Override
    public void refresh() {
        // Before bindRecycler this does nothing. Afterwards notifyDataSetChanged rebinds every
        // row, so each title's active highlight is recomputed.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
