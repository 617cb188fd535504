/*
 * ViewGroup that places its children left to right, each with a fixed width of 31/96 of the
 * display width, and starts a new row when the next child would pass the padded width. onMeasure
 * computes each child's rectangle into childBounds and sizes the group. onLayout only replays
 * those rectangles, so it relies on a measure pass over the same set of children.
 */
package com.lannorix.fm.modules.home.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 三栏布局
 */
public class ThreeColumnLayout extends ViewGroup {

    /**
     * Holds one rectangle per child, in child order, relative to this view. It is cleared and
     * rebuilt on each measure pass.
     */
    private List<ChildBounds> childBounds = new ArrayList<ChildBounds>();

    private final class ChildBounds {
        int left, top, right, bottom;

        public ChildBounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    public ThreeColumnLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ThreeColumnLayout(Context context) {
        this(context, null);
    }

    public ThreeColumnLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int maxWidth = 0;
        int maxHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;

        final int childCount = getChildCount();

        childBounds.clear();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            final MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = 0;
            int childHeight = 0;

            // The slot width ignores both the child's measured width and this view's width. It is
            // taken from the whole display.
            WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService("window");
            int wwidth = wm.getDefaultDisplay().getWidth();
            // 每个子视图宽度固定为屏幕宽度的31/96
            childWidth = wwidth * 31/96;
            // Height includes the vertical margins. The row height is the tallest such value in
            // the row.
            childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;

            // Example: a 960px display gives childWidth 310. With 960px of padded width, children
            // start at x 0, 310 and 620. The fourth child wraps, because 930 + 310 is greater than
            // 960.
            if (lineWidth + childWidth > width - getPaddingLeft() - getPaddingRight()) {
                maxWidth = Math.max(maxWidth, lineWidth);
                // Adding the finished row's height makes maxHeight the top of the new row.
                maxHeight += lineHeight;
                // The left and right margins shrink the child inside its fixed slot instead of
                // widening the slot.
                childBounds.add(new ChildBounds(getPaddingLeft() + params.leftMargin,
                        maxHeight + getPaddingTop() +  params.topMargin,
                        getPaddingLeft() + childWidth -  params.rightMargin,
                        maxHeight + getPaddingTop() + childHeight -  params.bottomMargin));    

                // 换行后新的一行从当前子视图开始
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                childBounds.add(new ChildBounds(lineWidth + getPaddingLeft() + params.leftMargin,
                       maxHeight + getPaddingTop() + params.topMargin,
                       lineWidth + getPaddingLeft() +  childWidth -  params.rightMargin,
                       maxHeight + getPaddingTop() + childHeight -  params.bottomMargin));

                lineHeight = Math.max(lineHeight, childHeight);
                lineWidth += childWidth;
            }

            // The last row is never closed by a wrap, so its width and height are added here. With
            // no children, the content size stays zero.
            if (i == childCount - 1) {
                maxWidth = Math.max(lineWidth, maxWidth);
                maxHeight += lineHeight;
            }

        }

        // An EXACTLY spec keeps the given size. Any other mode uses the content size plus padding.
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? width : maxWidth + getPaddingLeft() + getPaddingRight(),
                (modeHeight == MeasureSpec.EXACTLY) ? height : maxHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams, which onMeasure casts to. Children
        // added in code must be given margin params as well.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int т, int r, int b) {

        int childCount = getChildCount();

        for (int i = 0; i <  childCount; i++) {
            final View child = getChildAt(i);
            // Expects onMeasure to have stored one entry per current child. The positions are
            // already relative to this view, so the l, t, r and b arguments are not needed.
            ChildBounds childBound = childBounds.get(i);

            child.layout(childBound.left, childBound.top, childBound.right,
                    childBound.bottom);

        }

    }

}
