package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.model.CollectTrackItem;

/**
 * A row's download button: queues that favourite track (the row's item is the button's tag).
 */
final class AdapterClickListener implements View.OnClickListener {
	final CollectsActivity activity;

	AdapterClickListener(CollectsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.downloadTrack((CollectTrackItem) view.getTag());
	}
}
