/*
 * Shows a four-page swipeable guide and records in app settings that it has been seen. onCreate
 * inflates each page layout, routes its skip button to this activity's onClick, keeps the page's
 * element image for a fade-in, and hands the page list to the inner adapter. Page changes then
 * recolor the indicator dots and fade in the selected page's element. markWelcomeSeen writes the
 * seen flag on a skip click, back press, stop and destroy, so leaving by any of these paths marks
 * the guide seen; the last page's start button has a separate listener.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.cache.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class NewVersionWelcomeActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;
	/**
	 * Holds the four inflated guide pages in swipe order; the adapter serves these same view
	 * objects, and initBitViews sizes the dot array from its length.
	 */
	private List<View> pageViews;
	private ViewPagerAdapter pagerAdapter;
	/**
	 * 引导图片资源
	 **/
	private ImageView[] guideElements;
    private Button startButton;

    AlphaAnimation alphaAnimation;
    private ImageView[] bitViews;
    /**
     * One indicator dot per page. initBitViews indexes this by page, and onPageSelected loops over
     * its full length into bitViews and guideElements, so all three must stay the same length.
     */
    private int[] bitIds = new int[]{
            R.id.iv_bit1,
            R.id.iv_bit2,
            R.id.iv_bit3,
            R.id.iv_bit4};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Must run before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_newversion_welcome);

		LayoutInflater inflater = LayoutInflater.from(this);
		pageViews = new ArrayList<View>();
		guideElements = new ImageView[4];

        //加载viewpager上面的view
		View guide_1 = inflater.inflate(R.layout.guide_one, null);
		// Each page has its own skip button, and all of them go to onClick.
		View skipOneBtn = guide_1.findViewById(R.id.guide_1_skip);
		skipOneBtn.setOnClickListener(this);
		guideElements[0] = (ImageView) guide_1.findViewById(R.id.guide1_elements);
		pageViews.add(guide_1);

		View guide_2 = inflater.inflate(R.layout.guide_two, null);
        View skipTwoBtn = guide_2.findViewById(R.id.guide_2_skip);
        skipTwoBtn.setOnClickListener(this);
		guideElements[1] = (ImageView) guide_2.findViewById(R.id.guide2_elements);
		pageViews.add(guide_2);

		View guide_3 = inflater.inflate(R.layout.guide_three, null);
        View skipThreeBtn = guide_3.findViewById(R.id.guide_3_skip);
        skipThreeBtn.setOnClickListener(this);
        guideElements[2] = (ImageView) guide_3.findViewById(R.id.guide3_elements);
        pageViews.add(guide_3);

		View guide_4 = inflater.inflate(R.layout.guide_four, null);
		guideElements[3] = (ImageView) guide_4.findViewById(R.id.guide4_elements);
		View skipFourBtn = guide_4.findViewById(R.id.guide_4_skip);
        skipFourBtn.setOnClickListener(this);
		pageViews.add(guide_4);

        //加载ViewPager
		pagerAdapter = new ViewPagerAdapter(pageViews, this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

        // One animation is shared by all pages, fading from almost transparent to opaque over one
        // second; starting it on a newly selected element restarts it there.
        alphaAnimation = new AlphaAnimation(0.01f, 1.0f);
        alphaAnimation.setDuration(1000);

        initBitViews();

        // Index 3 is the last page; its start button gets its own listener instead of this
        // activity's onClick.
        startButton = (Button) pageViews.get(3).findViewById(R.id.btn_start);
        startButton.setOnClickListener(new NewVersionWelcomeClickListener(this));
	}

	private static void markWelcomeSeen() {
		// Stores true under one fixed key in the named preference group; repeat calls rewrite the
		// same value.
		AppSettings.getPreferences("welcom").putBoolean("3.0.0_new_version_welcome", true).applyChanges();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		markWelcomeSeen();
	}

	@Override
	protected void onStop() {
		super.onStop();
		markWelcomeSeen();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		markWelcomeSeen();
	}

    private void initBitViews() {
        // Dots are looked up in the activity layout, not in the pages, one per page, so the page
        // count and bitIds must match.
        bitViews = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            bitViews[i] = (ImageView) findViewById(bitIds[i]);
        }
    }

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Example: selecting page 2 turns dot 2 orange and replays the fade on that page's
		// element, while dots 0, 1 and 3 turn gray.
		for (int i = 0; i < bitIds.length; i++) {
			if (position == i) {
                bitViews[i].setImageResource(R.color.brightOrange);
				guideElements[i].startAnimation(alphaAnimation);
			} else {
                bitViews[i].setImageResource(R.color.dark_gray);
			}
		}
	}

	public class ViewPagerAdapter extends PagerAdapter {
		private List<View> pageList;
		private Context context;

		public ViewPagerAdapter(List<View> pageList, Context context) {
			this.pageList = pageList;
			this.context = context;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageList.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageList.get(position));
			return pageList.get(position);
		}

		@Override
		public int getCount() {
			return pageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public void onClick(View v) {
		// Every skip button ends here: mark the guide seen, then close.
		markWelcomeSeen();
		this.finish();
	}
}
