/*
 * Plays an animated onboarding sequence sized to the screen. onCreate records the display width
 * and height in the static fields, inflates the layout and binds every view. It then gives
 * GuideViewGroup the four page layouts, their indicator images and one starter per page, and each
 * starter builds a fresh AnimatorSet and starts it. The builders either slide views horizontally
 * from off-screen to the centre, using screenWidth and startOffset, or drop the last page's feed
 * images vertically. When GuideViewGroup reports a scroll start through its listener, the main
 * activity opens and the guide closes.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lannorix.fm.R;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.widget.GuideViewGroup;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Four-page onboarding guide. Each page has a builder that returns its entrance animation, run when
 * the page comes in; a fling past the last page opens the main screen.
 */
public class GuideActivity extends BaseActivity {
	
	GuideViewGroup scrollView;
	LinearLayout firstPage;
	ImageView firstTop;
	private ImageView firstBottom;
	private ImageView firstCenter;
	LinearLayout secondPage;
	private ImageView secondTop;
	private RelativeLayout secondCenter;
	private ImageView secondBottom;
	RelativeLayout thirdPage;
	private ImageView thirdTop;
	private ImageView thirdCenter;
	private ImageView thirdBottom;
	ImageView thirdCenterCenter;
	RelativeLayout fourPage;
	private ImageView fourFeed1;
	ImageView fourFeed2;
	ImageView fourFeed3;
	ImageView fourFeed4;
	private ImageView fourBottom;
	/**
	 * Distance, used as a negative x, from which the sliding views start. It is set after layout
	 * to the first top image's width plus 100 px and is 0 until then.
	 */
	int startOffset;
	
	ImageView firstPageWhite;
	ImageView secondPageWhite;
	ImageView thirdPageWhite;
	ImageView fourPageWhite;
	
	
	
	AppSettings guideManager;
	
	/**
	 * Public and static, and overwritten by every onCreate from the display metrics.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The width must be recorded before any page animator is built, because every horizontal
		// end position is computed from it.
		screenWidth = metric.widthPixels;  // 屏幕宽度（像素）
		screenHeight = metric.heightPixels;  // 屏幕高度（像素）
		setContentView(R.layout.activity_guide_animation_layout);
		initViews();
        guideManager = AppSettings.getInstance();
        scrollView.setPageLayouts(firstPage, secondPage, thirdPage, fourPage);
        scrollView.setIndicators(firstPageWhite, secondPageWhite, thirdPageWhite, fourPageWhite);
        // Each lambda builds a new AnimatorSet on every call, so a page's entrance uses the view
        // widths and offset current at that moment.
        scrollView.setPageAnimators(() -> firstPageAnimation().start(), () -> secondPageAnimation().start(),
                () -> thirdPageAnimation().start(), () -> fourPageAnimation().start());
        scrollView.setOnScrollStartListener(new GuideViewGroup.OnScrollStartListener() {
			
			@Override
			public void onScrollStart() {
				// The guide finishes right after launching the main screen, so going back from
				// there does not return here.
				startMainActivity();
				finish();
			}
		});
        
	}

	private void initViews() {
		scrollView = (GuideViewGroup) findViewById(R.id.scrollerImageView);
		firstPage = (LinearLayout) findViewById(R.id.first_page);
		firstTop = (ImageView) findViewById(R.id.first_top);
		firstCenter = (ImageView) findViewById(R.id.first_center);
		firstBottom =  (ImageView) findViewById(R.id.first_bottom);
		secondPage = (LinearLayout) findViewById(R.id.second_page);
		secondTop = (ImageView) findViewById(R.id.second_top);
		secondCenter = (RelativeLayout) findViewById(R.id.second_rela_center);
		secondBottom = (ImageView) findViewById(R.id.second_bottom);
		thirdPage = (RelativeLayout) findViewById(R.id.third_page);
		thirdTop = (ImageView) findViewById(R.id.third_top);
		thirdCenter = (ImageView) findViewById(R.id.third_center);
		thirdBottom = (ImageView) findViewById(R.id.third_bottom);
		thirdCenterCenter = (ImageView) findViewById(R.id.third_center_center);
		fourPage = (RelativeLayout) findViewById(R.id.four_page);
		fourFeed1 = (ImageView) findViewById(R.id.four_feed1);
		fourFeed2 = (ImageView) findViewById(R.id.four_feed2);
		fourFeed3 = (ImageView) findViewById(R.id.four_feed3);
		fourFeed4 = (ImageView) findViewById(R.id.four_feed4);
		fourBottom = (ImageView) findViewById(R.id.four_bottom);
		
		firstPageWhite = (ImageView) findViewById(R.id.first_page_white);
		secondPageWhite = (ImageView) findViewById(R.id.second_page_white);
		thirdPageWhite = (ImageView) findViewById(R.id.third_page_white);
		fourPageWhite = (ImageView) findViewById(R.id.four_page_white);
		// Measured width is known only after the first layout pass, so the offset is read in a
		// posted runnable. A page animation built before that runs starts its views at x = 0; with
		// a 400 px image, for example, the offset becomes 500 and views start at -500, wholly left
		// of the screen.
		firstTop.post(new Runnable() {
			
			@Override
			public void run() {
				startOffset = firstTop.getMeasuredWidth() + 100;
			}
		});
	}

	/**
	 * All three views move on x together for 500 ms. Top and bottom enter from the left at
	 * -startOffset and the centre from the right edge at screenWidth. Each ends centred:
	 * screenWidth 1080 and a width of 400 give 1080 / 2 - 400 / 2 = 340. Integer division drops
	 * halves, so a 401 px view also lands at 340.
	 */
	final AnimatorSet firstPageAnimation() {
		final ObjectAnimator topAnim1 = ObjectAnimator.ofFloat(firstTop, "x",
				new float[] { -startOffset, screenWidth / 2 - firstTop.getWidth() / 2 })
				.setDuration(500);
		final ObjectAnimator centerAnim = ObjectAnimator.ofFloat(firstCenter, "x",
				new float[] { screenWidth, screenWidth / 2 - firstCenter.getWidth() / 2 }).setDuration(500);
		final ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(firstBottom, "x",
				new float[] { -startOffset, screenWidth / 2 - firstBottom.getWidth() / 2 }).setDuration(500);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(topAnim1, centerAnim, bottomAnim);
		return set;
	}

	/**
	 * Same three-way 500 ms slide as the first page; every end x here is screenWidth / 2 minus
	 * half of firstTop's width.
	 */
	final AnimatorSet secondPageAnimation() {
		final ObjectAnimator topAnim2 = ObjectAnimator.ofFloat(secondTop, "x",
				new float[] { -startOffset, screenWidth / 2 - firstTop.getWidth() / 2 }).setDuration(500);
		final ObjectAnimator centerAnim2 = ObjectAnimator.ofFloat(secondCenter, "x",
				new float[] { screenWidth, screenWidth / 2 - firstTop.getWidth() / 2 }).setDuration(500);
		final ObjectAnimator bottomAnim2 = ObjectAnimator.ofFloat(secondBottom, "x",
				new float[] { -startOffset, screenWidth / 2 - firstTop.getWidth() / 2 }).setDuration(500);
		AnimatorSet set2 = new AnimatorSet();
		set2.playTogether(topAnim2, centerAnim2, bottomAnim2);
		return set2;
	}
	
	/**
	 * Slides the top, centre and bottom views in for 500 ms, then grows thirdCenterCenter from
	 * scale 0 to 1 on both axes in 250 ms, so the whole page takes 750 ms.
	 */
	final AnimatorSet thirdPageAnimation() {
		final ObjectAnimator topAnim3 = ObjectAnimator.ofFloat(thirdTop, "x",
				new float[] { -startOffset, screenWidth / 2 - firstTop.getWidth() / 2 }).setDuration(500);
		final ObjectAnimator centerAnim3 = ObjectAnimator.ofFloat(thirdCenter, "x",
				new float[] { screenWidth, screenWidth / 2 - firstCenter.getWidth() / 2 }).setDuration(500);
		final ObjectAnimator bottomAnim3 = ObjectAnimator.ofFloat(thirdBottom, "x",
				new float[] { -startOffset, screenWidth / 2 - firstBottom.getWidth() / 2 }).setDuration(500);
		final ObjectAnimator thirdCenterCenterAnim3X = ObjectAnimator.ofFloat(thirdCenterCenter, 
				"scaleX", new float[] { 0f, 1f}).setDuration(250);
		final ObjectAnimator thirdCenterCenterAnim3Y = ObjectAnimator.ofFloat(thirdCenterCenter, 
				"scaleY", new float[] { 0f, 1f}).setDuration(250);
		AnimatorSet mainSet = new AnimatorSet();
		AnimatorSet set3 = new AnimatorSet();
		AnimatorSet scaleSet = new AnimatorSet();
		// thirdCenterCenter is made visible when the slide ends, just before its scale-in begins.
		set3.addListener(new AnimatorListenerAdapter() {
			
			@Override
			public void onAnimationEnd(Animator animation) {
				thirdCenterCenter.setVisibility(View.VISIBLE);
			}
			
		});
		set3.playTogether(topAnim3, centerAnim3, bottomAnim3);
		scaleSet.playTogether(thirdCenterCenterAnim3X, thirdCenterCenterAnim3Y);
		// the scale-in starts only after the three views have slid in
		mainSet.playSequentially(set3, scaleSet);
		return mainSet;
	}
	
	/**
	 * Each feed image drops on y from firstBottom's top to 0 over 400 ms, staggered by 100 ms. The
	 * fourth image starts at 300 ms, so the set ends at 700 ms.
	 */
	final AnimatorSet fourPageAnimation() {
		final ObjectAnimator f1 = ObjectAnimator.ofFloat(fourFeed1, "y",
				new float[] { firstBottom.getTop(), 0 }).setDuration(400);
		final ObjectAnimator f2 = ObjectAnimator.ofFloat(fourFeed2, "y",
				new float[] { firstBottom.getTop(), 0 }).setDuration(400);
		f2.setStartDelay(100);
		final ObjectAnimator f3 = ObjectAnimator.ofFloat(fourFeed3, "y",
				new float[] { firstBottom.getTop(), 0 }).setDuration(400);
		f3.setStartDelay(200);
		final ObjectAnimator f4 = ObjectAnimator.ofFloat(fourFeed4, "y",
				new float[] { firstBottom.getTop(), 0 }).setDuration(400);
		f4.setStartDelay(300);
		// Each listener shows its own image only when that image's delayed animator starts, so the
		// images appear one at a time as they begin to fall.
		f1.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				fourFeed1.setVisibility(View.VISIBLE);
			}
		});
		f2.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				fourFeed2.setVisibility(View.VISIBLE);
			}
		});
		f3.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				fourFeed3.setVisibility(View.VISIBLE);
			}
		});
		f4.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				fourFeed4.setVisibility(View.VISIBLE);
			}
		});
		AnimatorSet set4 = new AnimatorSet();
		set4.playTogether(f1, f2, f3, f4);
		return set4;
	}
	void startMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		// The fromGuide extra marks this launch of MainActivity as coming from the guide.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("fromGuide", true);
		startActivity(intent);
	}
	
}
