/*
 * Reacts to banner page selection by reporting ad exposure and moving the dot highlight. It
 * converts the previous and new pager positions to item positions through the pager's LoopAdapter.
 * When the shown item changes to an ad and the controller allows exposure, it reports one. It then
 * records the new position in the controller and highlights the matching dot.
 */
package com.lannorix.fm.modules.home.discovery.ui.banner;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.fm.common.widget.bannnerView.LoopAdapter;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.HomeRecommend;

import java.util.ArrayList;

final class BannerPageListener implements ViewPager.OnPageChangeListener {
	final BannerController controller;

	BannerPageListener(BannerController controller) {
		this.controller = controller;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageSelected(int position) {
		if (controller.pager == null || controller.pager == null || controller.pager.get() == null) {
			return;
		}
		PagerAdapter adapter = controller.pager.get().getAdapter();
		final int prevRealPosition, currRealPosition;
		if (adapter instanceof LoopAdapter) {
			LoopAdapter loopAdapter = (LoopAdapter) adapter;
			prevRealPosition = loopAdapter.getRealPosition(controller.previousIndex);
			currRealPosition  = loopAdapter.getRealPosition(position);
		} else {
			// Without a LoopAdapter both positions are 0, so the cast below is only reached with a
			// LoopAdapter.
			prevRealPosition = 0;
			currRealPosition = 0;
		}
		if (prevRealPosition != currRealPosition) {
			LoopAdapter loopAdapter = (LoopAdapter) adapter;
			// getItems must return an ArrayList for this cast to succeed, and currRealPosition
			// indexes into that list.
			ArrayList<HomeRecommend> recommendations = (ArrayList<HomeRecommend>) loopAdapter.getItems();
			HomeRecommend recommend = recommendations.get(currRealPosition);
			if (recommend.getIsAdvertisement() == 1 && controller.adExposureEnabled) {
				AdInfo adInfo = new AdInfo();
				adInfo.setExposure_url(recommend.getExposure_url());
				adInfo.setSecond_exposure_url(recommend.getSecond_exposure_url());
				adInfo.setId(recommend.getId());
				AdUtils.reportAdEvent(controller.context, adInfo, 1);
				Logger.logDebug("dhc");
			}
			controller.previousIndex = controller.currentIndex;
			controller.currentIndex = position;
		}
		// Both indices are overwritten on every selection that gets past the early return, so the
		// next selection compares against this position.
		controller.previousIndex = position;
		controller.currentIndex = position;
		/* highlight the dot of the current page */
		if (controller.pager.get() != null) {
			int currentItem = controller.pager.get().getCurrentItem();
			// The dot is picked by the pager's raw item index, not the item position; an index
			// outside the dots list leaves the highlight where it was, and dots must be set before
			// pages change.
			if (currentItem >= 0 && currentItem < controller.dots.size()) {
				ImageView dot = controller.dots.get(currentItem);
				if (controller.selectedDot != null) {
					controller.selectedDot.setBackgroundResource(R.drawable.shp_bg_dot_unselected_banner);
				}
				dot.setBackgroundResource(R.drawable.shp_bg_dot_selected_banner);
				controller.selectedDot = dot;
			}
		}
	}
}
