/*
 * Fills SettingFragment's itemsFormNetLayout with one text row per SettingItem from the reply.
 * Each row opens its item through SettingItemClickListener, and failures leave the layout as it
 * was.
 */
package com.lannorix.fm.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.SettingItem;

import java.util.ArrayList;

final class SettingListCallback extends ApiCallback {

	final SettingFragment fragment;

	SettingListCallback(final SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFailure(final ApiResponse response) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(final ApiResponse response) {
		if (response != null) {
			ArrayList<SettingItem> items = (ArrayList<SettingItem>) response
					.getData();
			Log.e("从网络获取的数据", String.valueOf(items));
			// Removing old rows first keeps a repeated load from duplicating them. This runs even
			// when the list is null, which leaves the layout empty.
			fragment.itemsFormNetLayout.removeAllViews();
			if (items != null && fragment.getActivity() != null) {
				for (final SettingItem item : items) {
					// Null entries are skipped, so a list of three items with one null gives two
					// rows.
					if (item != null) {
						View view = LayoutInflater.from(fragment.getActivity())
								.inflate(
										R.layout.layout_setting_item_signle_text,
										null);
						TextView v = (TextView) view
								.findViewById(R.id.item_text);
						v.setText(item.getTitle());
						view.setOnClickListener(new SettingItemClickListener(this, item));
						fragment.itemsFormNetLayout.addView(view);
					}
				}
			}
		}
	}
}
