/*
 * Click listener that only dismisses the dialog it was given; it holds the fragment reference, but
 * onClick does not use it.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final DownloadedFragment fragment;
	final DeleteAlbumDialog dialog;
	DismissClickListener(DownloadedFragment downloadedfragment, DeleteAlbumDialog deletealbumdialog) {
		super();
		fragment = downloadedfragment;
		dialog = deletealbumdialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
