/*
 * Gives every RecyclerView item the same offsets: none on the left and top, and bottomSpace and
 * rightSpace pixels on the bottom and right. Both values are 0 until code in the same package sets
 * them.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {

	int bottomSpace = 0;
	int rightSpace = 0;
	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.left = 0;
		outRect.top = 0;
		outRect.bottom = bottomSpace;
		outRect.right = rightSpace;
	}
	
}
