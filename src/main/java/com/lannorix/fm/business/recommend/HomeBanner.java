/*
 * Builds and drives the home-page banner: a looping pager of recommendation images with indicator
 * dots, timed auto-scroll and ad exposure reporting. createView inflates the layout once and sizes
 * the pager from the screen width and the ratio. It then jumps to a start page far from zero and
 * wires the page-change, tap and touch listeners, which read and update this object's
 * package-visible fields. Auto-scroll runs through scrollHandler: startAutoScroll posts an
 * AutoScrollTask five seconds later, and that task posts itself again while autoScrolling is true.
 */
package com.lannorix.fm.business.recommend;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lannorix.fm.R;
import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.fm.common.widget.bannnerView.BannerViewPager;
import com.lannorix.fm.common.widget.bannnerView.BannerViewPagerAdapter;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页Banner
 */
public final class HomeBanner extends BaseColumnSection {
    private View rootView;
    Context context;

    BannerViewPager viewPager = null;
    BannerViewPagerAdapter adapter;
    List<HomeRecommend> recommends;

    /**
     * This is the raw pager index, not a list index; adapter.getRealPosition maps it onto the
     * list.
     */
    int position = 0;
    /**
     * The value -1 means no page has been selected yet.
     */
    int previousPosition = -1;
    String sourcePage = "home page";

    private int ratioWidth;

    private int ratioHeight;

    // 是否上报广告曝光的flag
    boolean adEnabled = false;
    private boolean autoPlayEnabled = false;

    /**
     * The no-argument Handler constructors bind to the creating thread's Looper, so this object
     * must be constructed on a thread that has one.
     */
    private Handler callbackHandler = new Handler(new BannerHandlerCallback(this));

    //导航点
    ArrayList<ImageView> dots;
    ImageView selectedDot;

    private HomeBanner(Context context, List<HomeRecommend> recommends) {
        this.context = context;
        this.recommends = recommends;
    }

    /** 设置是否自动播放 */
    public final void setAutoPlayEnabled(boolean enabled) {
        this.autoPlayEnabled = enabled;
    }

    /** 设置页面选中的Listener */
    public final void setPageListener(PageSelectListener pageListener) {
        this.pageListener = pageListener;
    }


    /**
     * The previousPosition argument seeds position, not previousPosition; resetPosition then moves
     * it forward by one, or jumps far out if it is 0.
     */
    public HomeBanner(Context context, List<HomeRecommend> recommends, int previousPosition, int ratioWidth, int ratioHeight) {
        this(context, recommends);

        this.position = previousPosition;
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
    }

    private Handler scrollHandler = new Handler();
    boolean autoScrolling = true;
    private Runnable autoScrollTask = new AutoScrollTask(this);
    PageSelectListener pageListener = null;

    public final void updateData(Context context, List<HomeRecommend> recommends) {
        List<HomeRecommend> oldData = this.recommends;
        this.context = context;
        this.recommends = recommends;

        // Only a non-null list that is not equal to the old one resets the adapter and the page.
        // This needs createView to have run first, because resetPosition uses adapter and
        // viewPager.
        if (recommends != null && !recommends.equals(oldData)) {
            resetPosition(true);
        }
    }

    public final void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public final View createView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.home_listview_recommend_layout, null);
            viewPager = (BannerViewPager) rootView.findViewById(R.id.image_viewpager);
            viewPager.setOffscreenPageLimit(3);
            // The height is ratioHeight × screen width ÷ ratioWidth in integer math; for example,
            // a 720-pixel screen with a 2:1 width-to-height ratio gives 360. A ratioWidth of 0
            // throws ArithmeticException.
            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;

            //设置ViewPager的显示高度
            int height = ratioHeight * widthPixels / ratioWidth;

            // Wrapping height in a Float and taking intValue returns the same int.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(widthPixels, new Float(height).intValue());
            viewPager.setLayoutParams(lp);

            adapter = new BannerViewPagerAdapter(context, recommends, widthPixels, height);
            viewPager.setAdapter(adapter);

            // This must come after setAdapter and before buildDots, which reads the current item
            // to choose the selected dot.
            resetPosition(false);

            LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.dots_layout);
            buildDots(recommends, linearLayout);

            viewPager.addOnPageChangeListener(new BannerPageChangeListener(this));
            viewPager.setOnItemTapListener(new BannerClickListener(this));
            viewPager.setOnTouchListener(new BannerTouchListener(this));

            //统计和上报
            HomeRecommend homeRecommend = recommends.get(adapter.getRealPosition(position));
            if (homeRecommend.getIsAdvertisement() == 1 && adEnabled) {
                AdInfo adInfo = new AdInfo();
                adInfo.setExposure_url(homeRecommend.getExposure_url());
                adInfo.setSecond_exposure_url(homeRecommend.getSecond_exposure_url());
                adInfo.setId(homeRecommend.getId());
                AdUtils.reportAdEvent(context, adInfo, 1);
            }

            startAutoScroll();

        }
        // Later calls return the same root view without rebuilding it.
        return rootView;
    }

    public final int getRatioHeight() {
        return ratioHeight;
    }

    public final int getRatioWidth() {
        return ratioWidth;
    }

    /**
     * This clears autoScrolling and drops any pending step. startAutoScroll does not set the flag
     * again, so a later start schedules a single step and the task does not repost itself.
     */
    public final void pauseAutoScroll() {
        autoScrolling = false;
        scrollHandler.removeCallbacks(autoScrollTask);
    }

    public final void startAutoScroll() {
        // Removing the pending step first means repeated calls, such as one per touch, keep only
        // one step queued.
        scrollHandler.removeCallbacks(autoScrollTask);
        scrollHandler.postDelayed(autoScrollTask, 5000);
    }

    public final void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    private void resetPosition(boolean forceResetAdapter) {
        if (forceResetAdapter) {
            adapter.setData(recommends);
            adapter.notifyDataSetChanged();
        }

        // A position of 0 means no saved page, so the pager starts at size × 100000000; for
        // example, 5 items give 500000000, a multiple of the list size. At 22 or more items the
        // product exceeds the int range and wraps around.
        if (position == 0) {
            position = recommends.size() * 100000000;
        } else {
            position++;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * 修改dot的indicator的位置
     */
    void updateSelectedDot() {
        // The range check skips the update when dots is empty, as it is for a single item.
        int currentItem = adapter.getRealPosition(viewPager.getCurrentItem());
        if (currentItem >= 0 && currentItem < dots.size()) {
            ImageView dot = dots.get(currentItem);
            if (selectedDot != null) {
                selectedDot.setBackgroundResource(R.drawable.shp_bg_dot_unselected_banner);
            }
            dot.setBackgroundResource(R.drawable.shp_bg_dot_selected_banner);
            selectedDot = dot;
        }
    }

    /**
     * 创建导航点
     */
    private void buildDots(List<HomeRecommend> recommendList, LinearLayout container) {
        dots = new ArrayList<>(recommendList.size());
        // A single item hides the dot row and leaves dots empty.
        if (recommendList.size() == 1) {
            container.setVisibility(View.GONE);
            return;
        }

        // The real position of the current item is compared with index i, so resetPosition must
        // have set it before this runs.
        int current = adapter.getRealPosition(viewPager.getCurrentItem());
        for (int i = 0; i < recommendList.size(); i++) {
            ImageView imageView = new ImageView(context);
            // Each dot is 6dp square, with 6dp margins on its left and right.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dpToPx(6), CommonUtils.dpToPx(6));//这里的6表示的是dp
            params.setMargins(CommonUtils.dpToPx(6), 0, CommonUtils.dpToPx(6), 0);
            imageView.setLayoutParams(params);
            if (i == current)
            {
                imageView.setBackgroundResource(R.drawable.shp_bg_dot_selected_banner);
                selectedDot = imageView;
            }
            else
            {
                imageView.setBackgroundResource(R.drawable.shp_bg_dot_unselected_banner);
            }
            container.addView(imageView);
            dots.add(imageView);
        }
    }

    /**
     * Called when a page is selected.
     */
    public interface PageSelectListener {
        void onPageSelected(int position);
    }

}
