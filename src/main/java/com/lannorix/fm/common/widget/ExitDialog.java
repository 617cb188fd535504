/*
 * A three-button dialog (OK, cancel, minimize) built through a Builder that sets the OK and
 * minimize actions and shows it centered. The constructor inflates the layout and gives each
 * button a default listener that only dismisses. setOkListener and setMinimizeListener replace
 * those defaults with wrappers that dismiss and then call the caller's listener; cancel has no
 * setter here, so it keeps its dismiss-only default.
 */
package com.lannorix.fm.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannorix.fm.R;

public final class ExitDialog extends Dialog {
	public static final class Builder {

		private ExitDialog dialog;

		public Builder(Context context) {
			dialog = new ExitDialog(context);
		}

		public final Builder setMinimizeListener(View.OnClickListener listener) {
			dialog.setMinimizeListener(listener);
			return this;
		}

		public final Builder setOkListener(View.OnClickListener listener) {
			dialog.setOkListener(listener);
			return this;
		}

		/**
		 * Centers the window and then shows it; like every other Builder method it acts on the
		 * single dialog made in the constructor.
		 */
		public final void showCentered() {
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.show();
		}
	}

	private TextView content;
	private Context context;
	private Button okButton;
	private Button cancelButton;
	private Button minimizeButton;
	private TextView title;
	private View divider;

	public ExitDialog(Context context) {
		this(context, (byte) 0);
	}

	private ExitDialog(Context context, byte b) {
		super(context, R.style.Theme_DialogTheme);
		this.context = context;
		// The layout must be inflated first, or the findViewById lookups below return null and the
		// listener setup throws.
		setContentView(R.layout.dialog_exit_layout);
		content = (TextView) findViewById(R.id.dialog_content);
		title = (TextView) findViewById(R.id.dialog_title);
		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);
		minimizeButton = (Button) findViewById(R.id.minimize);
		divider = findViewById(R.id.dialog_button_divider);

		// default action for cancel button
		cancelButton.setOnClickListener(new ExitDialogCancelListener(this));
		minimizeButton
				.setOnClickListener(new ExitDialogMinimizeListener(this));
		okButton.setOnClickListener(new ExitDialogOkListener(this));
	}

	@Override
	public final void setTitle(CharSequence title) {
		this.title.setText(title);
	}

	@Override
	public final void setTitle(int title) {
		this.title.setText(title);
	}

	public final void setOkListener(View.OnClickListener okListener) {
		okButton.setOnClickListener(wrapListener(okListener));
	}

	public final void setMinimizeListener(View.OnClickListener minimizeListener) {
		minimizeButton.setOnClickListener(wrapListener(minimizeListener));
	}

	private View.OnClickListener wrapListener(final View.OnClickListener listener) {
		return new ExitDialogButtonListener(this, listener);
	}
}
