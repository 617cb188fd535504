/*
 * Drives an auto-scrolling banner pager and holds the state its listeners share. bind creates the
 * AutoScrollTask and hooks touch and page-change listeners onto the pager. The task advances
 * currentIndex every five seconds and reschedules itself through scheduleNext until paused is set.
 * BannerPageListener reads and updates the indices, dots and adExposureEnabled, and
 * BannerTouchListener restarts the countdown after a touch. clearViews stops the cycle and empties
 * the pager, and destroy releases everything.
 */
package com.lannorix.fm.modules.home.discovery.ui.banner;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.fm.common.widget.bannnerView.BannerViewPager;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.HomeRecommend;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class BannerController {
	private static final int DELAY_TIMEOUT_NEXT_SCROLL = 5000;

	public final static class AutoScrollTask implements Runnable {
		private BannerViewPager pager;
		private BannerController owner;
		private List<HomeRecommend> recommendations;
		private boolean active = true;

		public AutoScrollTask(BannerController owner, BannerViewPager pager,
				List<HomeRecommend> recommendations) {
			this.owner = owner;
			this.pager = pager;
			this.recommendations = recommendations;
		}

		public final void detach() {
			owner = null;
			pager = null;
		}

		public final void setActive(boolean active) {
			this.active = active;
		}

		@Override
		public final void run() {
			// Advances the shared index; with a pager, the smooth scroll fires onPageSelected,
			// which writes the selected position back to currentIndex.
			++owner.currentIndex;
			if (pager != null) {
				pager.setCurrentItem(owner.currentIndex, true);
			} else {
				int count = recommendations.size();
				int currentIndex = owner.currentIndex;
				// Maps the ever-growing index onto the list: 3 items and index 7 give position 1,
				// and an empty list yields 0, which the range check then rejects.
				int realPosition = count == 0 ? 0 : currentIndex % count;
				List<HomeRecommend> array = recommendations;
				if (array != null && realPosition >= 0
						&& realPosition <= array.size() - 1 && active) {
					HomeRecommend recommend = array.get(realPosition);
					/*	report ad if this is an ad item.	*/
					if (recommend.getIsAdvertisement() == 1) {
						AdInfo adInfo = new AdInfo();
						adInfo.setId(recommend.getId());
						adInfo.setTitle(recommend.getTitle());
						adInfo.setHref(recommend.getHref());
						adInfo.setExposure_url(recommend.getExposure_url());
						adInfo.setSecond_exposure_url(recommend
								.getSecond_exposure_url());
						adInfo.setClick_url(recommend.getClick_url());
						adInfo.setSecond_click_url(recommend
								.getSecond_click_url());
						AdUtils.reportAdEvent(LannoRixApplication.getInstance(),
								adInfo, 1);
					}
				}
			}
			// Runs in both branches, so the cycle keeps going until scheduleNext finds paused set.
			owner.scheduleNext();
		}
	}

	public Context context = null;
	public View bannerView;
	public WeakReference<BannerViewPager> pager;
	public ArrayList<ImageView> dots;
	public LinearLayout dotContainer;
	public ImageView selectedDot;
	public int currentIndex = 0;
	public int previousIndex = 0;
	/* The flag to indicate whether `ad` exposure is enabled */
	public boolean adExposureEnabled = true;
	/**
	 * Set by clearViews and cleared by showPage; while it is true, scheduleNext posts nothing, so
	 * a running cycle ends after its current step.
	 */
	boolean paused = false;
	private Handler handler = new Handler();
	public AutoScrollTask scrollTask = null;

	public BannerController(Context context) {
		this.context = context;
	}

	public final void bind(BannerViewPager pager,
			List<HomeRecommend> recommendations) {
		this.pager = new WeakReference<BannerViewPager>(pager);
		scrollTask = new AutoScrollTask(this, pager, recommendations);
		this.pager.get().setOnTouchListener(new BannerTouchListener(this));
		this.pager.get().addOnPageChangeListener(new BannerPageListener(this));
	}

	public final void scheduleNext() {
		if (!paused) {
			// Removing first means a touch-up during a countdown restarts the five seconds instead
			// of adding a second pending run.
			handler.removeCallbacks(scrollTask);
			handler.postDelayed(scrollTask, DELAY_TIMEOUT_NEXT_SCROLL);
		}
	}

	public final void showPage(int position) {
		currentIndex = position;
		paused = false;
		if (pager.get() != null) {
			pager.get().setCurrentItem(position);
		}
		// Unlike scheduleNext, this does not remove a pending run first.
		handler.postDelayed(scrollTask, DELAY_TIMEOUT_NEXT_SCROLL);
	}

	public final void clearViews() {
		paused = true;
		if (pager != null && pager.get() != null) {
			int childCount = pager.get().getChildCount();
			for (int i = 0; i < childCount; i++) {
				// Every child is cast to ImageView, so the pager must hold only ImageViews here.
				ImageView view = (ImageView) pager.get().getChildAt(i);
				if (view != null) {
					view.setImageBitmap(null);
					view.setBackground(null);
				}
			}
			pager.get().removeAllViews();
		}
	}

	public final void destroy() {
		clearViews();
		this.bannerView = null;
		this.dotContainer = null;
		this.selectedDot = null;
		this.dots = null;
		this.context = null;
		this.pager = null;
		// Requires bind to have run, since scrollTask is dereferenced; afterwards handler is null,
		// so scheduleNext and showPage must not be called.
		scrollTask.detach();
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}
}
