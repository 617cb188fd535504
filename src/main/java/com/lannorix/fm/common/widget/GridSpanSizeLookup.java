/*
 * Span rule driven by the adapter's view types: type 0 takes every column (all 3 in a 3-column
 * grid), and any other type takes one.
 */
package com.lannorix.fm.common.widget;

import android.support.v7.widget.GridLayoutManager;

final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	private final HeaderAdapter delegate;
	private final GridLayoutManager layoutManager;

	GridSpanSizeLookup(final HeaderAdapter delegate,
			final GridLayoutManager layoutManager) {
		this.delegate = delegate;
		this.layoutManager = layoutManager;
	}

	@Override
	public final int getSpanSize(int position) {
		int type = delegate.getItemViewType(position);
		return type == 0 ? layoutManager.getSpanCount()
				: 1;
	}
}
