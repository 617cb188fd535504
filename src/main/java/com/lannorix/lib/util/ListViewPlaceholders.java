/*
 * Inflates placeholder views for a pull-to-refresh list and adds them to the list's parent layout,
 * next to the list. The no-network view becomes the list's empty view and takes the click
 * listener. The empty-data view is only added and returned, so the caller decides how to use it.
 */
package com.lannorix.lib.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

public final class ListViewPlaceholders {

    /**
     *  有连接异常的提示
     */
	public static void showNoNetworkView(Context context, PullToRefreshAdapterViewBase<?> pullView, View.OnClickListener clickListener) {
        // Inflating with no root drops the layout's own root parameters. The view is added to the
        // parent only when the parent is a ViewGroup, and each call inflates and adds a new view.
        View view = LayoutInflater.from(context).inflate(R.layout.no_netconnect, null);
        ViewParent parent = pullView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) pullView.getParent();
            parentGroup.addView(view);
        }
        pullView.setEmptyView(view);
        view.setOnClickListener(clickListener);
    }

	/**
	 *   空对象的提示
	 */
	public static View showEmptyView(final Context context, final PullToRefreshAdapterViewBase<?> pullView, final int imageId, final String text) {
		final View view = LayoutInflater.from(context).inflate(R.layout.empty_layout, null);
		ImageView emptyImg = (ImageView) view.findViewById(R.id.empty_imag);
		TextView emptyText = (TextView) view.findViewById(R.id.empty_text);
		emptyImg.setImageResource(imageId);
		emptyText.setText(text);
		ViewParent parent = pullView.getParent();
		if (parent != null && parent instanceof ViewGroup) {
			ViewGroup parentGroup = (ViewGroup) pullView.getParent();
			parentGroup.addView(view, new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return view;
	}
	
}
