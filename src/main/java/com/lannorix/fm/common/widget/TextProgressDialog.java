/*
 * Progress dialog that shows its message in a custom text progress bar inflated in onCreate
 * instead of the standard layout.
 */
package com.lannorix.fm.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.lannorix.fm.R;

public final class TextProgressDialog extends ProgressDialog {
	private String message;
	private ProgressBarText progressBar;

	public TextProgressDialog(Context context, String message) {
		super(context);
		this.message = message;
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.progressdialog_layout);
		progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);
		progressBar.setText(message);
	}

	public final void setMessage(String message) {
		// Before onCreate the bar is null and the new text is dropped; onCreate then shows the
		// message passed to the constructor.
		if (message != null && progressBar != null) {
			progressBar.setText(message);
		}
	}

	public final String getMessage() {
		// The bar exists only after onCreate, so any earlier call returns an empty string.
		if (progressBar != null) {
			return progressBar.getText();
		} else {
			return "";
		}
	}
}
