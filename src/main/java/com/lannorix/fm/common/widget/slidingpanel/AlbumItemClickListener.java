/*
 * Handles a tap on one album cell: it forwards the album, its list position and the adapter's
 * category to the adapter's controller. It then records a sub-channel analytics event whose name
 * depends on whether the hosting activity was opened from the classify fragment.
 */
package com.lannorix.fm.common.widget.slidingpanel;

import android.view.View;

import com.lannorix.fm.activity.ClassifyAlbumListActivity;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.model.Album;

final class AlbumItemClickListener implements View.OnClickListener {
	final AlbumListAdapter adapter;
	final Album album;
	final int position;

	AlbumItemClickListener(AlbumListAdapter adapter, Album album, int i) {
		this.adapter = adapter;
		this.album = album;
		position = i;
	}

	@Override
	public final void onClick(View v) {
		adapter.controller.onProgramClick(v, album, position, adapter.category);
		
		final String event;
		// Only a ClassifyAlbumListActivity can report that origin, so any other activity type gets
		// the normal-page event.
		if (adapter.activity instanceof ClassifyAlbumListActivity 
				&& ((ClassifyAlbumListActivity) adapter.activity).isFromClassifyFragment()) {
			event = "ReclassfyUnfoldPage_ContentClick";
		} else {
			event = "NormalPage_ContentClick";
		}
		StatHelper.recordEventParam(adapter.activity, StatHelper.PageEvent.SubChannel, event,
			"Sub Category Name", adapter.category.getTitle() + "_" + adapter.subCategory.getTitle());
	}
}
