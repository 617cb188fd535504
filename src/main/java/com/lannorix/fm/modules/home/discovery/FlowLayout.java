/*
 * Lays out children left to right and wraps to a new row when the next child, margins included,
 * would pass the width inside the padding. onMeasure works out every child's rectangle and stores
 * it in items. onLayout only applies those rectangles by child index, so layout relies on a
 * measure pass having run for the same children. Each row is as tall as its tallest child, and
 * children are top-aligned within a row.
 */
package com.lannorix.fm.modules.home.discovery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout
  extends ViewGroup
{
  /**
   * Holds one entry per child, in child order; it is cleared and rebuilt on every measure pass.
   */
  private List<ItemBounds> items = new ArrayList();
  
  public FlowLayout(Context context)
  {
    this(context, null);
  }
  
  public FlowLayout(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public FlowLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  /**
   * Inflated children get margin params, which onMeasure casts their params to.
   */
  public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
  {
    return new ViewGroup.MarginLayoutParams(getContext(), attrs);
  }
  
  protected ViewGroup.LayoutParams generateDefaultLayoutParams()
  {
    return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }
  
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    int childCount = getChildCount();
    for (int index = 0; index < childCount; index++)
    {
      View child = getChildAt(index);
      ItemBounds bounds = this.items.get(index);
      child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }
  }
  
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int maxWidth = 0;
    int totalHeight = 0;
    int childCount = getChildCount();
    this.items.clear();
    int lineWidth = 0;
    int lineHeight = 0;
    for (int index = 0; index < childCount; index++)
    {
      View child = getChildAt(index);
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      MarginLayoutParams params = (MarginLayoutParams)child.getLayoutParams();
      int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
      int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
      // Example: width 320 with padding 10 on each side leaves 300. Children 120, 120 and 100 wide
      // give running widths 120 and 240, which fit, then 340, which wraps. A first child wider
      // than 300 also takes the wrap branch, but since lineHeight is still 0 it stays on the top
      // row. If the spec size is 0, every child wraps onto its own row.
      if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight())
      {
        // the child does not fit, so it starts a new line
        maxWidth = Math.max(maxWidth, lineWidth);
        totalHeight += lineHeight;
        // Coordinates are in this view's space: the child starts at the left padding plus its left
        // margin, and totalHeight already includes every row above it.
        this.items.add(new ItemBounds(getPaddingLeft() + params.leftMargin, totalHeight + getPaddingTop() + params.topMargin, -params.rightMargin + (childWidth + getPaddingLeft()), childHeight + totalHeight + getPaddingTop() - params.bottomMargin));
        lineHeight = childHeight;
        lineWidth = childWidth;
      }
      else
      {
        this.items.add(new ItemBounds(getPaddingLeft() + lineWidth + params.leftMargin, totalHeight + getPaddingTop() + params.topMargin, lineWidth + (childWidth + getPaddingLeft()) - params.rightMargin, childHeight + totalHeight + getPaddingTop() - params.bottomMargin));
        lineHeight = Math.max(lineHeight, childHeight);
        lineWidth += childWidth;
      }
      // The last child closes the open row so that its width and height are counted; with no
      // children, maxWidth and totalHeight stay 0.
      if (index == childCount - 1)
      {
        maxWidth = Math.max(lineWidth, maxWidth);
        totalHeight += lineHeight;
      }
    }
    // In EXACTLY mode the parent's size wins; in any other mode the size wraps the content plus
    // padding.
    int measuredWidth = widthMode == View.MeasureSpec.EXACTLY ? widthSize : maxWidth + (getPaddingLeft() + getPaddingRight());
    int measuredHeight = heightMode == View.MeasureSpec.EXACTLY ? heightSize : totalHeight + (getPaddingTop() + getPaddingBottom());
    setMeasuredDimension(measuredWidth, measuredHeight);
  }
  
  /**
   * Margins are already removed from these bounds, so they go to View.layout unchanged.
   */
  private final class ItemBounds
  {
    int bottom;
    int left;
    int right;
    int top;
    
    public ItemBounds(int left, int top, int right, int bottom)
    {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
    }
  }
}
