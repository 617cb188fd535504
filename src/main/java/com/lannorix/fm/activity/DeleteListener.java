/*
 * Takes the adapter's current selection, sends an unlike request per item with no callback, then
 * drops those items from the shared list and clears the selection.
 */
package com.lannorix.fm.activity;

import android.content.DialogInterface;

import com.lannorix.fm.model.CollectTrackItem;
import com.lannorix.lib.ApiClientProvider;

import java.util.ArrayList;

/**
 * Confirmed deletion of the selected favourites: each is unliked on the server and leaves the list.
 */
final class DeleteListener implements DialogInterface.OnClickListener {
	final CollectsActivity activity;

	DeleteListener(CollectsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The selection is copied first, so it can be cleared and the list changed without
		// altering the collection being iterated.
		ArrayList<CollectTrackItem> removed = new ArrayList<CollectTrackItem>(activity.collectAdapter.getSelectedItems());
		for (CollectTrackItem item : removed) {
			ApiClientProvider.getClient().unlikeTrack(activity, Math.abs(item.getTrack().getAlbumId()),
					item.getTrack().getId(), null);
		}
		activity.items.removeAll(removed);
		activity.collectAdapter.clearSelection();
	}
}
