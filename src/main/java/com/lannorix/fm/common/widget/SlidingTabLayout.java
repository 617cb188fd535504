package com.lannorix.fm.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager, one per page, that scrolls sideways when the tabs are wider than
 * the screen. The selected tab follows the pager while it swipes, a tap on a tab selects its page,
 * and an optional underline marks the selected tab.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int NORMAL_TEXT_COLOR = 0xFF666666;

    final LinearLayout tabStrip;
    ViewPager viewPager;
    /** Read by SlidingTabClickListener: true jumps straight to the tapped page. */
    boolean smoothScroll;
    TabSelectListener tabSelectListener;

    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private boolean indicatorVisible;
    private boolean distributeEvenly;
    private int indicatorColor = 0xFFFF6600;
    private int tabPaddingLeft;
    private int tabPaddingRight;
    private String[] titles;
    private int selectedPosition;
    private float selectionOffset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position >= 0 && position < tabStrip.getChildCount()) {
                selectedPosition = position;
                selectionOffset = positionOffset;
                scrollToTab(position, positionOffset);
                invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            selectionOffset = 0f;
            updateSelectedTab();
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        indicatorHeight = dpToPx(2f);
        tabPaddingLeft = tabPaddingRight = dpToPx(16f);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Gives every tab an equal share of the width instead of its text width. */
    public void distributeEvenly() {
        distributeEvenly = true;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
    }

    /** Draws the underline below the selected tab. */
    public void showIndicator() {
        indicatorVisible = true;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        updateTabColors();
        invalidate();
    }

    /** Left and right padding of each tab, in dp; applies to tabs already shown too. */
    public void setTabPadding(float leftDp, float rightDp) {
        tabPaddingLeft = dpToPx(leftDp);
        tabPaddingRight = dpToPx(rightDp);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            tab.setPadding(tabPaddingLeft, tab.getPaddingTop(), tabPaddingRight, tab.getPaddingBottom());
        }
    }

    /** Tabs take their titles from the adapter's page titles. */
    public void setViewPager(ViewPager pager) {
        setViewPager(pager, null);
    }

    /** Tabs take their titles from titles, one per page. */
    public void setViewPager(ViewPager pager, String[] titles) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        this.titles = titles;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            selectedPosition = pager.getCurrentItem();
        }
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs after the pager's pages have changed. */
    public void notifyDataSetChanged() {
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = titles != null ? titles.length : adapter == null ? 0 : adapter.getCount();
        View.OnClickListener clickListener = new SlidingTabClickListener(this);
        for (int i = 0; i < count; i++) {
            CharSequence title = titles != null ? titles[i] : adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(tabPaddingLeft, 0, tabPaddingRight, 0);
            tab.setOnClickListener(clickListener);
            tabStrip.addView(tab, tabLayoutParams());
        }
        if (selectedPosition >= count) {
            selectedPosition = Math.max(0, count - 1);
        }
        selectionOffset = 0f;
        updateTabColors();
        requestLayout();
        invalidate();
    }

    /**
     * Shows the tab at position as selected and turns the pager to that page; a page the pager
     * does not have yet leaves the tab on the pager's current page.
     */
    public void setCurrentTab(int position) {
        if (viewPager != null && viewPager.getAdapter() != null && position < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(position);
        }
        selectedPosition = viewPager == null ? position : viewPager.getCurrentItem();
        selectionOffset = 0f;
        updateSelectedTab();
    }

    /** Restyles the tabs and scrolls the selected one into view. */
    public void updateSelectedTab() {
        updateTabColors();
        scrollToTab(selectedPosition, selectionOffset);
        invalidate();
    }

    /** Width of all tabs together, measured at once so it is known before the first layout. */
    public int getTabsWidth() {
        tabStrip.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return tabStrip.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (viewPager != null) {
            scrollToTab(selectedPosition, selectionOffset);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View selected = tabStrip.getChildAt(selectedPosition);
        if (!indicatorVisible || selected == null) {
            return;
        }
        float left = selected.getLeft();
        float right = selected.getRight();
        View next = tabStrip.getChildAt(selectedPosition + 1);
        if (selectionOffset > 0f && next != null) {
            // The underline slides between the two tabs as the pager swipes.
            left += (next.getLeft() - left) * selectionOffset;
            right += (next.getRight() - right) * selectionOffset;
        }
        indicatorPaint.setColor(indicatorColor);
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        return distributeEvenly
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    private void updateTabColors() {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(i == selectedPosition ? indicatorColor : NORMAL_TEXT_COLOR);
        }
    }

    /** Scrolls so that the tab at position, moved on by offset towards the next one, is centred. */
    private void scrollToTab(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        int target = tab.getLeft() + (int) (tab.getWidth() * offset) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
