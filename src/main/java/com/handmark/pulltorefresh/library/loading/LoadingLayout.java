/*
 * Serves as the abstract header or footer view for a pull-to-refresh widget. The constructor
 * inflates a vertical or horizontal layout, picks content gravity and the three labels by mode,
 * applies the styled attributes, installs the loading drawable, and then calls reset. The view
 * switches between two groups. onPull shows the text-and-arrow group. applyPullOffset shows the
 * music group of six notes and a disk, and startMusicAnimation animates that group. Callers move
 * it through onPull, showReleasing, showRefreshing and reset. useAnimationDrawable decides whether
 * those steps start or stop the drawable's frames or call the subclass hooks.
 */
package com.handmark.pulltorefresh.library.loading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

@SuppressLint("ViewConstructor")
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    /**
     * Shared by every instance and used by the subclasses' rotation animations.
     */
    final static  Interpolator linearInterpolator = new LinearInterpolator();
	final PullToRefreshBase.Mode mode;
	/**
	 * Scroll orientation, compared against PullToRefreshBase.Orientation values
	 */
	final int orientation;
	/**
	 * Public and final so subclasses can start animations on the notes and the disk directly.
	 */
	public final ImageView musicNote1, musicNote2, musicNote3,musicNote4,musicNote5,musicNote6,diskImage;
	private View innerLayout;
	private View musicLayout;
	private View textLayout;

	private final TextView titleText;
	private final TextView subText;
	public final ImageView arrowImage;

	private CharSequence pullLabel;
	private CharSequence refreshingLabel, releaseLabel;
	/**
	 * Set only in setLoadingDrawable, and true when the drawable is an AnimationDrawable.
	 */
	private boolean useAnimationDrawable;

	public LoadingLayout(Context context, final PullToRefreshBase.Mode mode, final int orientation, TypedArray attrs) {
		super(context);
		this.mode = mode;
		this.orientation = orientation;

		// Any orientation other than VERTICAL gets the horizontal layout.
		if (orientation != PullToRefreshBase.Orientation.VERTICAL) {
			LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_horizontal, this);
		} else {
			LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
		}

		// innerLayout must exist in both layouts, because its layout params are cast to
		// FrameLayout.LayoutParams below and the other children are looked up inside it.
		innerLayout = (View) findViewById(R.id.fl_inner);
		musicLayout = (View)findViewById(R.id.musicLayout);
		textLayout = (View)findViewById(R.id.textLayout);
		
		// These images, musicLayout and textLayout must exist in both layouts, because later
		// methods use them without a null check.
		musicNote1 = (ImageView) innerLayout.findViewById(R.id.img_music_1);
		musicNote2 = (ImageView) innerLayout.findViewById(R.id.img_music_2);
		musicNote3 = (ImageView) innerLayout.findViewById(R.id.img_music_3);
		musicNote4 = (ImageView) innerLayout.findViewById(R.id.img_music_4);
		musicNote5 = (ImageView) innerLayout.findViewById(R.id.img_music_5);
		musicNote6 = (ImageView) innerLayout.findViewById(R.id.img_music_6);
		diskImage = (ImageView) innerLayout.findViewById(R.id.img_disk);
		
		titleText = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_text);
		subText = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_sub_text);
		arrowImage = (ImageView) innerLayout.findViewById(R.id.pull_to_refresh_image);
	
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();
		// PULL_FROM_END pins the inner content to the top, or to the left when horizontal. Every
		// other mode, including the default, pins it to the bottom or right and uses the
		// non-bottom labels.
		switch (mode) {
			case PULL_FROM_END:
				lp.gravity = orientation == PullToRefreshBase.Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;
				
				// Load in labels
				pullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
				refreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
				releaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
				break;

			case PULL_FROM_START:
			default:
				lp.gravity = orientation == PullToRefreshBase.Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;

				// Load in labels
				pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
				refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
				releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
				break;
		}

		// Set XML attrs
		if (attrs.hasValue(1)) {
			Drawable background = attrs.getDrawable(1);
			if (null != background) {
				// setBackground exists from API 16, and older releases need the older setter.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					setBackground(background);
				} else {
					setBackgroundDrawable(background);
				}
			}
		}

		// This appearance goes to both texts first, and the one at index 11 is applied after it so
		// it overrides the sub text only. Keep that order.
		if (attrs.hasValue(10)) {
			TypedValue styleID = new TypedValue();
			attrs.getValue(10, styleID);
			if (titleText != null) {
				titleText.setTextAppearance(getContext(), styleID.data);
			}
			if (subText != null) {
				subText.setTextAppearance(getContext(), styleID.data);
			}
		}

		if (attrs.hasValue(11)) {
			TypedValue styleID = new TypedValue();
			attrs.getValue(11, styleID);
			if (subText != null) {
				subText.setTextAppearance(getContext(), styleID.data);
			}
		}

		// The colour at index 2 goes to both texts, then the colour at index 3 overrides the sub
		// text alone.
		if (attrs.hasValue(2)) {
			ColorStateList colors = attrs.getColorStateList(2);
			if (null != colors) {
				setTextColor(colors);
			}
		}

		if (attrs.hasValue(3)) {
			ColorStateList colors = attrs.getColorStateList(3);
			if (null != colors && subText != null) {
				subText.setTextColor(colors);
			}

		}

		// The general drawable is replaced by a mode-specific one when present. Indexes 17 and 18
		// are read only when the preferred index is absent, and reading them logs a deprecation
		// warning.
		if (attrs.hasValue(6)) {
			loadingDrawable = attrs.getDrawable(6);
		}

		// Check Specific Drawable from Mode
		switch (mode) {
			case PULL_FROM_END:
				if (attrs.hasValue(8)) {
					loadingDrawable = attrs.getDrawable(8);
				} else if (attrs.hasValue(18)) {
					Utils.warnDeprecation("ptrDrawableBottom", "ptrDrawableEnd");
					loadingDrawable = attrs.getDrawable(18);
				}
				break;

			case PULL_FROM_START:
			default:
				if (attrs.hasValue(7)) {
					loadingDrawable = attrs.getDrawable(7);
				} else if (attrs.hasValue(17)) {
					Utils.warnDeprecation("ptrDrawableTop", "ptrDrawableStart");
					loadingDrawable = attrs.getDrawable(17);
				}
				break;
		}

		// If we don't have a user defined drawable, load the default
		if (null == loadingDrawable) {
			loadingDrawable = context.getResources().getDrawable(R.drawable.loading);
		}

		// Set Drawable
		setLoadingDrawable(loadingDrawable);

		// Must follow setLoadingDrawable, because reset reinstalls loadingDrawable and branches on
		// useAnimationDrawable.
		reset();
	}

	public final void setHeight(int height) {
		// Needs existing layout params, so the view must already have them from its parent before
		// this is called.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		requestLayout();
	}

	public final void setWidth(int width) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		requestLayout();
	}

	public final int getInnerSize() {
		// Returns 0 before the first layout pass has measured innerLayout.
		return (PullToRefreshBase.Orientation.VERTICAL == orientation) ? innerLayout.getHeight() : innerLayout.getWidth();
	}

	public final void onPull(float scaleOfLayout) {
		// Switches from the music group back to the text and arrow.
		musicLayout.setVisibility(View.GONE);
		textLayout.setVisibility(View.VISIBLE);
		arrowImage.setVisibility(View.VISIBLE);

		// A static drawable gets the pull progress through onPullProgress. An animated drawable
		// gets no per-pull update, and the subclass is told to stop instead.
		if (!useAnimationDrawable) {
			onPullProgress(scaleOfLayout);
		} else {
            stopRefreshAnimation();
		}
	}

    public final void applyPullOffset(float scaleOfLimit, float offsetY){
        arrowImage.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        musicLayout.setVisibility(View.VISIBLE);
		// For example, scaleOfLimit 0.75 gives 360*0.75-180 = 90, scaleOfLimit 0.4 gives -36 and
		// clamps to 0, and scaleOfLimit 1.2 gives 252 and clamps to 180.
		final float scale = Math.max(0, Math.min(180, (360 * scaleOfLimit) - 180));//当是下拉时，0~180；超过特定值设定为180

        Matrix matrix = new Matrix();
        matrix.postTranslate(0f, offsetY);
        matrix.setTranslate(scale, 0);

    }
    //生成小音符开始动画
	public final void startMusicAnimation(){
		if (titleText != null) {
			titleText.setText(pullLabel);
		}

		// Offsets are RELATIVE_TO_SELF, so -7.0 moves the note seven of its own widths left. Each
		// note fades from opaque to clear over the same 2000 ms loop.
		TranslateAnimation animation =  new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.0f,
				Animation.RELATIVE_TO_SELF, -7.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

		animation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatCount(Animation.INFINITE);

		// With true, the set shares its interpolator with both children. The set's setDuration
		// also overrides the children's durations, so translate and fade stay in step.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(animation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(2000);
		musicNote1.startAnimation(animationSet);

		TranslateAnimation animation1 =  new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 10.0f, Animation.RELATIVE_TO_SELF, -0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);

		animation1.setRepeatCount(Animation.INFINITE);
		alphaAnimation1.setRepeatCount(Animation.INFINITE);

		AnimationSet animationSet1 = new AnimationSet(true);
		animationSet1.addAnimation(animation1);
		animationSet1.addAnimation(alphaAnimation1);
		animationSet1.setDuration(2000);
		musicNote2.startAnimation(animationSet1);

		TranslateAnimation animation2 =  new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.0f,
				Animation.RELATIVE_TO_SELF, -10.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 10.0f);
		AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);

		animation2.setRepeatCount(Animation.INFINITE);
		alphaAnimation2.setRepeatCount(Animation.INFINITE);

		AnimationSet animationSet2 = new AnimationSet(true);
		animationSet2.addAnimation(animation2);
		animationSet2.addAnimation(alphaAnimation2);
		animationSet2.setDuration(2000);
		musicNote3.startAnimation(animationSet2);
		
		TranslateAnimation animation3 =  new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.0f,
				Animation.RELATIVE_TO_SELF, -10.0f, Animation.RELATIVE_TO_SELF, -0.0f,
				Animation.RELATIVE_TO_SELF, -10.0f);
		AlphaAnimation alphaAnimation3 = new AlphaAnimation(1.0f, 0.0f);
		
		animation3.setRepeatCount(Animation.INFINITE);
		alphaAnimation3.setRepeatCount(Animation.INFINITE);
		
		AnimationSet animationSet3 = new AnimationSet(true);
		animationSet3.addAnimation(animation3);
		animationSet3.addAnimation(alphaAnimation3);
		animationSet3.setDuration(2000);
		musicNote4.startAnimation(animationSet3);
		
		TranslateAnimation animation4 =  new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 10.0f, Animation.RELATIVE_TO_SELF, -0.0f,
				Animation.RELATIVE_TO_SELF, -5.0f);
		AlphaAnimation alphaAnimation4 = new AlphaAnimation(1.0f, 0.0f);
		
		animation4.setRepeatCount(Animation.INFINITE);
		alphaAnimation4.setRepeatCount(Animation.INFINITE);
		
		AnimationSet animationSet4 = new AnimationSet(true);
		animationSet4.addAnimation(animation4);
		animationSet4.addAnimation(alphaAnimation4);
		animationSet4.setDuration(2000);
		musicNote5.startAnimation(animationSet4);

		TranslateAnimation animation5 =  new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 10.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 5.0f);
		AlphaAnimation alphaAnimation5 = new AlphaAnimation(1.0f, 0.0f);

		animation5.setRepeatCount(Animation.INFINITE);
		alphaAnimation5.setRepeatCount(Animation.INFINITE);

		AnimationSet animationSet5 = new AnimationSet(true);
		animationSet5.addAnimation(animation5);
		animationSet5.addAnimation(alphaAnimation5);
		animationSet5.setDuration(2000);
		musicNote6.startAnimation(animationSet5);
		
		Animation mAnimation=new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mAnimation.setDuration(2000);
		mAnimation.setRepeatCount(100);
		mAnimation.setInterpolator(new LinearInterpolator());
		// This INFINITE call replaces the earlier count of 100, so the disk turns once every 2000
		// ms without end.
		mAnimation.setRepeatCount(Animation.INFINITE);
		diskImage.startAnimation(mAnimation);

		// Hands off to the subclass, and ArrowLoadingLayout uses this hook to rotate its arrow
		// back.
		onReleaseToPull();
	}
	public final void showRefreshing() {
		if (titleText != null) {
			titleText.setText(refreshingLabel);
		}
		if (useAnimationDrawable) {
			((AnimationDrawable) arrowImage.getDrawable()).start();
		} else {
			startRefreshAnimation();
		}

		if (null != subText) {
			subText.setVisibility(View.GONE);
		}
	}
	public final void showReleasing() {
		if (titleText != null) {
			titleText.setText(releaseLabel);
		}
		onReleaseStart();
	}

	public final void reset() {
		// PULL_FROM_START leaves the arrow visibility and the title text as they are. All other
		// modes show the arrow and restore the pull label.
		boolean isPullToRefresh = mode == PullToRefreshBase.Mode.PULL_FROM_START;

		arrowImage.setImageDrawable(loadingDrawable);
		if (isPullToRefresh == false) {
			arrowImage.setVisibility(View.VISIBLE);
			if (titleText != null) {
				titleText.setText(pullLabel);
			}
		}

		if (useAnimationDrawable) {
			((AnimationDrawable) arrowImage.getDrawable()).stop();
		} else {
	        stopRefreshAnimation();
		}

		if (null != subText) {
			// A sub text that is null or empty is hidden, so an empty row takes no space.
			if (TextUtils.isEmpty(subText.getText())) {
				subText.setVisibility(View.GONE);
			} else {
				subText.setVisibility(View.VISIBLE);
			}
		}
		// cancel ends each running loop and leaves the animation attached, so the later null
		// checks still find it.
		if (musicNote1.getAnimation()!=null) {
			musicNote1.getAnimation().cancel();
		}
		if (musicNote2.getAnimation()!=null) {
			musicNote2.getAnimation().cancel();
		}
		if (musicNote3.getAnimation()!=null) {
			musicNote3.getAnimation().cancel();
		}
		if (musicNote4.getAnimation()!=null) {
			musicNote4.getAnimation().cancel();
		}
		if (musicNote5.getAnimation()!=null) {
			musicNote5.getAnimation().cancel();
		}
		if (musicNote6.getAnimation()!=null) {
			musicNote6.getAnimation().cancel();
		}
		if (diskImage.getAnimation()!=null) {
			diskImage.getAnimation().cancel();
		}

	}

	/**
	 * Filled from the attributes in the constructor, then replaced in setLoadingDrawable. reset
	 * puts it back on arrowImage each time.
	 */
	protected Drawable loadingDrawable;
	@Override
	public final void setLoadingDrawable(Drawable imageDrawable) {
		// the passed drawable is ignored; the built-in loading drawable is always used
		loadingDrawable = this.getResources().getDrawable(R.drawable.loading);
		arrowImage.setImageDrawable(loadingDrawable);

		// Decides which branch onPull, showRefreshing and reset take.
		useAnimationDrawable = loadingDrawable instanceof AnimationDrawable;
		// This runs during the LoadingLayout constructor, before any subclass constructor body, so
		// the subclass fields are still unassigned.
		onDrawableSet(loadingDrawable);
	}

	@Override
	public final void setPullLabel(CharSequence pullLabel) {
		// The new label appears the next time reset or startMusicAnimation writes the title.
		this.pullLabel = pullLabel;
	}

	@Override
	public final void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	@Override
	public final void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}
	/**
	 * null or empty hides the sub text, and any other label is written and shown.
	 */
	@Override
	public final void setLastUpdatedLabel(CharSequence label) {
		if (subText != null) {
			if (TextUtils.isEmpty(label)) {
				subText.setVisibility(View.GONE);
			} else {
				subText.setText(label);
				// Only set it to Visible if we're GONE, otherwise VISIBLE will
				// be set soon. Saves a draw
				if (View.GONE == subText.getVisibility()) {
					subText.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public final void restoreTextVisibility() {
		// Only INVISIBLE is turned back to VISIBLE, and GONE stays. titleText and subText must
		// both exist here, since they are not null-checked.
		if (View.INVISIBLE == titleText.getVisibility()) {
			titleText.setVisibility(View.VISIBLE);
		}
		arrowImage.getVisibility();
		if (View.INVISIBLE == subText.getVisibility()) {
			subText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void setTextColor(ColorStateList color) {
		if (titleText != null) {
			titleText.setTextColor(color);
		}
		if (subText != null) {
			subText.setTextColor(color);
		}

	}
	// abstract methods
	protected abstract void onReleaseToPull();
	/**
	 * Called by showReleasing after the release label is set.
	 */
	protected abstract void onReleaseStart();
	/**
	 * Called by onPull only when the drawable is not animated.
	 */
	protected abstract void onPullProgress(float scaleOfLimit);
	/**
	 * Called by showRefreshing when the drawable is not animated.
	 */
	protected abstract void startRefreshAnimation();
	/**
	 * Called by onPull and reset, including the reset at the end of the constructor.
	 */
	protected abstract void stopRefreshAnimation();
	/**
	 * Called from setLoadingDrawable, which also runs from the constructor.
	 */
	protected abstract void onDrawableSet(Drawable imageDrawable);

}
