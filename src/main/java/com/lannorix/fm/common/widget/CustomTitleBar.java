/*
 * Builds a title bar entirely in code, with a back arrow ImageView pinned left and a single-line
 * TextView centred in the bar. Sizes are given in dp and converted to pixels with the screen
 * density. The back button has no click listener until bindActivity runs. setup gives the bar
 * itself a listener, and showTitle only sets the text.
 */
package com.lannorix.fm.common.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar of BaseTitleBarActivity: a back button on the left that closes the bound activity,
 * and a centred title.
 */
public class CustomTitleBar extends RelativeLayout {

    private final ImageView backButton;
    private final TextView titleView;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        backButton = new ImageView(context);
        backButton.setImageResource(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        // The back arrow is 48 dp wide and full height, so at density 2 it is 96 px wide.
        LayoutParams backParams = new LayoutParams((int) (48 * density), LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backButton, backParams);

        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // 56 dp side margins keep the title 8 dp clear of the 48 dp back button, so a long title
        // ellipsizes before overlapping it.
        titleParams.leftMargin = titleParams.rightMargin = (int) (56 * density);
        addView(titleView, titleParams);
        setMinimumHeight((int) (48 * density));
    }

    /** The back button finishes activity. */
    public void bindActivity(Activity activity) {
        // Calling this again replaces the previous listener and its activity.
        backButton.setOnClickListener(new CustomTitleBarBackListener(this, activity));
    }

    /** Makes the bar take its own taps, so they do not reach the content below it. */
    public void setup() {
        setOnClickListener(new CustomTitleBarNoopListener(this));
    }

    public void showTitle(CharSequence title) {
        titleView.setText(title);
    }
}
