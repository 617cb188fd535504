/*
 * Places adapter-provided views in equal-width cells spanning the screen width minus a margin on
 * each side. setColumns must be called with a nonzero count before the first setAdapter, because
 * the cell width divides by it. setAdapter either creates one child per adapter item or, when
 * children already exist, rebinds them in place. onMeasure then forces the content width and
 * leaves the height unbounded.
 */
package com.lannorix.fm.modules.home.discovery.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lannorix.fm.R;

public class TableLayout extends LinearLayout {
	private int sideMargin;
	private int endMargin;
	private int itemMargin;
	private int columns;
	private int contentWidth;
	private int verticalSpacing = 0;
	private int heightMeasureSpec;
	private int screenWidth;
	private Adapter adapter;

	public TableLayout(Context context) {
		this(context, null);
	}

	public TableLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Integer.MAX_VALUE shifted right by two fits in the size bits of a MeasureSpec, giving an
		// AT_MOST bound large enough for the children to take whatever height they need.
		this.heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		this.sideMargin = (int) context.getResources()
				.getDimension(R.dimen.fm30_discovery_card_margin_left_and_right);
		this.itemMargin = (int) context
				.getResources()
				.getDimension(R.dimen.fm30_discovery_card_item_horizontal_margin);
		this.endMargin = sideMargin;
		// For example, a 1080 px screen with 30 px side margins gives 1020 px of content.
		this.contentWidth = this.screenWidth - sideMargin - endMargin;
	}

	public final void setColumns(int columns) {
		this.columns = columns;
	}

	public final void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
	}

	public final void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		if (this.adapter == null) {
			removeAllViews();
		} else {
			int imagesCount = getChildCount();
			System.currentTimeMillis();
			// Existing children are passed to getView as convert views and the returned view is
			// not used, so the adapter must update them in place; the child count is not changed
			// to match the adapter.
			if (imagesCount > 0) {
				if (this.adapter != null) {
					int childCount = getChildCount();
					for (int i = 0; i < childCount; i++) {
						View view = getChildAt(i);
						adapter.getView(i, view, this);
					}
				}
				System.currentTimeMillis();
			} else {
				imagesCount = adapter.getCount();
				// With 1020 px of content and 3 columns, each cell is 340 px wide; integer
				// division drops any remainder.
				int imageWidth = (screenWidth - sideMargin - endMargin) / columns;
				for (int i = 0; i < imagesCount; i++) {
					System.currentTimeMillis();
					View convertView = this.adapter == null ? null : this.adapter.getView(i,
							null, null);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, 0, 0);
					addView(convertView, params);
					System.currentTimeMillis();
				}
				System.currentTimeMillis();
			}
		}
	}

	public final Adapter getAdapter() {
		return this.adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		System.currentTimeMillis();
		super.onMeasure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
				this.heightMeasureSpec);
		System.currentTimeMillis();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		System.currentTimeMillis();
		super.onLayout(changed, l, t, r, b);
		System.currentTimeMillis();
	}

}
