/*
 * Shows a vertical picker of strings inside a ScrollView. setItems pads the list with paddingCount
 * empty strings on each end, and buildItems adds one centered TextView per entry, sizing the view
 * to 2 × paddingCount + 1 rows of the first row's measured height. Every scroll recolors the row
 * nearest the selection band, and lifting a finger posts scrollCheckTask after settleDelay ms.
 * selectItem stores the padded index and posts a scroll runnable, and once the width is known the
 * background is always replaced by a WheelDividerDrawable.
 */
package com.lannorix.fm.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannorix.fm.common.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {
	public static final String TAG = WheelView.class.getSimpleName();

	public static final class OnWheelListener {
	}

	Paint borderPaint;
	/**
	 * Scroll offset captured on ACTION_UP, before scrollCheckTask runs.
	 */
	int lastScrollY;
	Runnable scrollCheckTask;
	/**
	 * View宽度
	 */
	int viewWidth;
	/**
	 * Cached on first use and never recomputed, so later changes to itemHeight or paddingCount are
	 * not reflected.
	 */
	int[] visibleBounds;
	int visibleItems;
	List<String> items;
	/**
	 * Read by setItems and buildItems, so resetPaddingCount must run before setItems to take
	 * effect.
	 */
	int paddingCount = 1;
	/**
	 * Index into the padded list; the default 1 is the first real item when paddingCount is 1.
	 */
	int selectedIndex = 1; // 选中项的position。
	/**
	 * Delay in milliseconds between touch release and scrollCheckTask.
	 */
	int settleDelay = 50;
	int itemHeight = 0;

	private Context context;
	private LinearLayout itemContainer;

	OnWheelListener listener; // 监听器回调

	static void notifySelected(WheelView view) {
		if (view.listener != null) {
			view.items.get(view.selectedIndex);
		}
	}

	// Lazily computes the top and bottom bounds of the selection area
	static int[] obtainSelectedAreaBorder(WheelView view) {
		if (view.visibleBounds == null) {
			view.visibleBounds = new int[2];
			// With itemHeight 40 and paddingCount 1, the band is [40, 80].
			view.visibleBounds[0] = view.itemHeight * view.paddingCount;
			view.visibleBounds[1] = view.itemHeight * (view.paddingCount + 1);
		}
		return view.visibleBounds;
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WheelView(Context context) {
		super(context);
		initView(context);
	}

	public final void setItems(final List<String> items) {
		if (this.items == null) {
			this.items = new ArrayList<String>();
		}

		this.items.clear();
		// items must be non-null; addAll on null throws.
		this.items.addAll(items);

		// With paddingCount 1, ["a", "b"] becomes ["", "a", "b", ""].
		for (int i = 0; i < paddingCount; i++) {
			this.items.add(0, "");
			this.items.add("");
		}
		buildItems();
	}

	public final int getPaddingCount() {
		return paddingCount;
	}

	public final void resetPaddingCount() {
		paddingCount = 3;
	}

	private void initView(Context context) {
		this.context = context;
		this.setVerticalScrollBarEnabled(false);
		itemContainer = new LinearLayout(context);
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		addView(itemContainer);
		scrollCheckTask = new WheelSnapRunnable(this);
	}

	private void buildItems() {
		visibleItems = paddingCount * 2 + 1;
		itemContainer.removeAllViews();
		TextView item;
		for (String item_text : items) {
			item = new TextView(context);
			item.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			item.setSingleLine(true);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
			item.setText(item_text);
			item.setGravity(Gravity.CENTER);
			int padding = DisplayUtil.dpToPx(context, 8.0f);
			item.setPadding(0, padding, 0, padding);

			// Only the first row is measured; every row is assumed to have the same height.
			if (this.itemHeight == 0) {
				int itemHeight = item.getMeasuredHeight();
				if (itemHeight <= 0) {
					item.measure(
							MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
							MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
					itemHeight = item.getMeasuredHeight();
				}
				this.itemHeight = itemHeight;
				itemContainer.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, itemHeight * visibleItems));
				// The cast requires the wheel's layout params to be LinearLayout params, so the
				// view must sit in a LinearLayout.
				LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) getLayoutParams();
				setLayoutParams(new LinearLayout.LayoutParams(parentParams.width, itemHeight * visibleItems));
			}
			itemContainer.addView(item);

		}
		highlightItem(0);
	}

	// 设置高亮选中的Item
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		highlightItem(t);
		if (t > oldt) {
			this.scrollDirection = SCROLL_DOWN;
		} else {
			this.scrollDirection = SCROLL_UP;
		}
	}

	private int scrollDirection = -1;
	private static final int SCROLL_DOWN = 1;
	private static final int SCROLL_UP = 0;

	/**
	 * 滑动结束后,高亮某个Item并为其字体变色
	 */
	private void highlightItem(int t) {
		int y = t;
		// itemHeight must be nonzero, which buildItems ensures. With itemHeight 40 and
		// paddingCount 1, t = 50 gives offset 10 and child 2, while t = 65 gives offset 25 > 20
		// and rounds up to child 3.
		int newId = paddingCount + (y / itemHeight);
		int off = y % itemHeight;
		int base = y / itemHeight;

		if (off == 0) {
			newId = paddingCount + base;// position仍然为base
		} else {
			if (off > itemHeight / 2) {
				newId = paddingCount + base + 1;
			}
		}
		int count = itemContainer.getChildCount();
		TextView child;
		for (int i = 0; i < count; i++) {
			child = (TextView) itemContainer.getChildAt(i);
			if (child == null) {
				break;
			}
			if (newId == i) {
				// The chosen row gets the highlight color and every other row gets the plain
				// color.
				child.setTextColor(Color.parseColor("#FF9966"));
			} else {
				child.setTextColor(Color.parseColor("#000000"));
			}
		}
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		// Once the width is positive, any background passed in is discarded and the divider
		// drawable is used instead.
		if (this.viewWidth == 0) {
			this.viewWidth = this.getWidth();
		}
		/**
		 * border
		 */
		if (this.viewWidth > 0) {
			if (this.borderPaint == null) {
				this.borderPaint = new Paint();
				this.borderPaint.setColor(Color.parseColor("#FF646464"));
				this.borderPaint.setStrokeWidth(1);
			}
			background = new WheelDividerDrawable(this);
		}

		super.setBackgroundDrawable(background);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		// Passing null re-runs the override with the new width, installing the divider drawable.
		setBackgroundDrawable(null);
	}

	/**
	 * Sets the position of the selector in this wheel.
	 * 
	 * @param index The position to set the selector, counted without the padding items.
	 */
	public final void selectItem(int index) {
		// With paddingCount 1, index 0 stores selectedIndex 1; the scroll is posted so it runs
		// after layout.
		selectedIndex = index + paddingCount;
		post(new WheelScrollToItemRunnable(this, index));
	}

	public final String getSelectedItem() {
		String text;
		// Returns an entry from the padded list; within this class only selectItem changes
		// selectedIndex.
		text = items.get(selectedIndex);
		return text;
	}

	@Override
	public void fling(int velocityY) {
		// Flings travel a third as fast; a velocity of 3000 becomes 1000.
		super.fling(velocityY / 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// The position is recorded before the delayed check, so the runnable can compare
			// against where the finger lifted.
			this.lastScrollY = this.getScrollY();
			this.postDelayed(scrollCheckTask, this.settleDelay);
		}
		return super.onTouchEvent(ev);
	}
}
