/*
 * Forwards a click on a one-column row to the adapter's item listener, passing the adapter's
 * column2 and the item captured at bind time. The click does nothing while no listener is set.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.view.View;

import com.lannorix.lib.api2.model.HomeRecommend;

final class OneColumnClickListener implements View.OnClickListener {

    final OneColumnAdapter owner;
    final HomeRecommend recommend;
    final int position;

    OneColumnClickListener(OneColumnAdapter owner, HomeRecommend recommend, int position) {
        this.owner = owner;
        this.recommend = recommend;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (this.owner.itemClickListener != null)
            this.owner.itemClickListener.onRecommendClick(owner.column2, recommend);
    }
}
