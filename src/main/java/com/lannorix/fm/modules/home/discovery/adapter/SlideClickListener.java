/*
 * Forwards a slide card click to the adapter's item listener, passing the inherited column and the
 * item captured at bind time. The click does nothing when no listener is set.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.view.View;

import com.lannorix.lib.api2.model.HomeRecommend;

final class SlideClickListener implements View.OnClickListener {

	final SlideAdapter owner;
	final HomeRecommend recommend;
	final int position;

	SlideClickListener(SlideAdapter owner, HomeRecommend recommend, int position) {
		this.owner = owner;
		this.recommend = recommend;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (this.owner.itemClickListener != null) {
			this.owner.itemClickListener.onRecommendClick(owner.column, recommend);
		}
	}
}
