/*
 * Shows a confirm dialog with a title and OK and cancel buttons, using the dialog theme. The
 * constructor attaches fixed click handlers to both buttons and passes each one this dialog.
 * Callers then set the title and the two listeners.
 */
package com.lannorix.fm.modules.home.me.download;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannorix.fm.R;

public final class DeleteAlbumDialog extends Dialog{
	
	/**
	 * Package-visible, holds the OK action set through setOkListener; null until a caller sets it.
	 */
	View.OnClickListener okListener;

	View.OnClickListener cancelListener;
	
	private TextView titleView;

	public DeleteAlbumDialog(Context context) {
		super(context,R.style.Theme_DialogTheme);
		setContentView(R.layout.layout_dialog_delete_album);
		
		// The handler receives the dialog itself, not a listener, so a listener set later is still
		// reachable through the dialog.
		findViewById(R.id.tv_ok).setOnClickListener(new DialogPositiveClickListener(this));
		
		findViewById(R.id.tv_cancel).setOnClickListener(new DialogCancelClickListener(this));
		
		titleView = (TextView) findViewById(R.id.tv_title);
	}
	
	
	public final void setOkListener(View.OnClickListener okListener) {
		this.okListener = okListener;
	}

	public final void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * Can be called at any time after construction, because the title view is looked up in the
	 * constructor.
	 */
	public final void setDialogTitle(String title){
		titleView.setText(title);
	}
	
}
