/*
 * Scroll view for the player page that fades its header and footer as the user scrolls past the
 * cover. Each over-scroll callback turns the offset into an alpha. It paints the title bar white
 * and the bottom bar black with that alpha, darkens the title text by the same amount, and swaps
 * the icons to dark variants once the bar is mostly opaque.
 */
package com.lannorix.fm.modules.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannorix.fm.R;

/**
 * 播放页面，滚动布局
 *
 */
public class CustomScrollView extends ScrollView {
	private View titleBar;
	private View coverView;
	private TextView titleText;
	private ImageView moreIcon;
	private ImageView backIcon;
	private View bottomBar;
	private int scrollY = 0;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// Negative offsets, from pulling past the top, leave all colors unchanged.
		if (scrollY < 0) {
			return;
		} else {
			// The fade spans the distance down to the cover's bottom edge. For example, cover top
			// 0 and height 600 with scrollY 300 gives percent 0.5 and alpha 127. A scroll beyond
			// 600 would exceed 255, hence the clamp below.
			float percent = scrollY * 1.0f / (coverView.getTop() + coverView.getMeasuredHeight());
			int alpha = (int) (percent * 255);
			
			if (alpha > 255) {
				alpha = 255;
			}
			
			int backColor = Color.argb(alpha, 255, 255, 255); // 半透明的白
			titleBar.setBackgroundColor(backColor);
			int bottomBarColor = Color.argb(alpha, 0, 0, 0); // 半透明的黑
			bottomBar.setBackgroundColor(bottomBarColor);
			// Text goes from white at alpha 0 to black at alpha 255, the inverse of the title bar.
			int textColor = Color.argb(255, 255 - alpha, 255 - alpha, 255 - alpha); // textColor
			titleText.setTextColor(textColor);
			
			this.scrollY = scrollY;
			
			// Light icons stay while alpha is below 130 (255 - 129 = 126 > 125). From 130 on, the
			// dark icons are used against the mostly white bar.
			if (255 - alpha > 125) {
				moreIcon.setImageResource(R.drawable.xml_player_more);
				backIcon.setImageResource(R.drawable.xml_player_back);
			} else {
				moreIcon.setImageResource(R.drawable.xml_player_more_black);
				backIcon.setImageResource(R.drawable.xml_player_back_black);
			}
		}
	}

	// onOverScrolled uses every view given here, so the host sets all of them before the content
	// can scroll.
	public final void setTitleBar(View titleBar) {
		this.titleBar = titleBar;
	}

	public final void setCoverView(View coverView) {
		this.coverView = coverView;
	}

	public final void setTitleText(TextView titleText) {
		this.titleText = titleText;
	}

	public final void setMoreIcon(ImageView moreIcon) {
		this.moreIcon = moreIcon;
	}

	public final void setBackIcon(ImageView backIcon) {
		this.backIcon = backIcon;
	}

	public final void setBottomBar(View bottomBar) {
		this.bottomBar = bottomBar;
	}
}
