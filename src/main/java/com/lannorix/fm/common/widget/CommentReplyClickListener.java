/*
 * Closes the given reply popup menu first, then forwards the click to the wrapped listener if one
 * was supplied.
 */
package com.lannorix.fm.common.widget;

import android.view.View;

final class CommentReplyClickListener implements View.OnClickListener {

	private final CommentReplyPopupMenu popupMenu;
	private final View.OnClickListener listener;

	CommentReplyClickListener(final CommentReplyPopupMenu popupMenu,
			final View.OnClickListener listener) {
		this.popupMenu = popupMenu;
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		popupMenu.dismiss();
		if (listener != null) {
			listener.onClick(view);
		}
	}
}
