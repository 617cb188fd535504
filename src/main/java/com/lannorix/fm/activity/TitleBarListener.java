package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;

/**
 * The collects title bar: left closes the screen, right enters or leaves edit mode (with the
 * bottom bar of select-all and delete).
 */
final class TitleBarListener implements View.OnClickListener {
	final CollectsActivity activity;

	TitleBarListener(CollectsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.title_bar_left) {
			activity.finish();
			return;
		}
		boolean editMode = !activity.collectAdapter.isEditMode();
		activity.collectAdapter.setEditMode(editMode);
		activity.bottomBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
		activity.titleBar.setRightIcon(editMode ? R.drawable.edit_cancel_selector : R.drawable.btn_history_selector);
	}
}
