/*
 * Opens ClassifyActivity for the tapped sub-classify and passes the Category under the
 * "EXTRA_CLASSIFY" extra.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannorix.lib.api2.model.Category;

/** A tapped sub-classify opens its album list. */
final class SecondClassifyItemClickListener implements AdapterView.OnItemClickListener {
	final SecondClassifyActvity activity;

	SecondClassifyItemClickListener(SecondClassifyActvity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ClassifyActivity.class);
		// position indexes classifyList directly, so the list's rows must match that list one to
		// one, with no header offset.
		intent.putExtra("EXTRA_CLASSIFY", (Category) activity.classifyList.get(position));
		activity.startActivity(intent);
	}
}
