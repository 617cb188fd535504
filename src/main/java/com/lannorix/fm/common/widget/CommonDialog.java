/*
 * A themed two-button dialog whose title, content text, button labels and button actions are set
 * through setters or a chained Builder. The constructor inflates the layout and looks up each
 * child view once, so every setter relies on those views. By default both buttons only dismiss;
 * setOkListener and setCancelListener swap that for a wrapper that dismisses and then calls the
 * caller's listener. showSingleButton reshapes the button row so only the OK button is left.
 */
package com.lannorix.fm.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannorix.fm.R;

public final class CommonDialog extends Dialog {
	/**
	 * Wraps exactly one dialog created in its constructor; each setter writes straight to it and
	 * returns this for chaining, so one Builder never yields a second dialog.
	 */
	public static final class Builder {
		private CommonDialog dialog;

		public Builder(Context context) {
			dialog = new CommonDialog(context);
		}

		public final Builder setCancelListener(
				android.view.View.OnClickListener listener) {
			dialog.setCancelListener(listener);
			return this;
		}

		public final Builder setCancelText(int text) {
			dialog.setCancelText(text);
			return this;
		}

		public final Builder setCancelText(CharSequence text) {
			dialog.setCancelText(text);
			return this;
		}

		public final Builder setContent(CharSequence message) {
			dialog.setContent(message);
			return this;
		}
		
		
		/**
		 * 专辑不存在时展示默认content
		 */
		public final Builder setDisappearContent() {
			dialog.setDisappearContent();
			return this;
		}
		

		public final Builder setOkListener(android.view.View.OnClickListener listener) {
			dialog.setOkListener(listener);
			return this;
		}

		public final Builder setOkText(int text) {
			dialog.setOkText(text);
			return this;
		}

		public final Builder setOkText(CharSequence text) {
			dialog.setOkText(text);
			return this;
		}

		public final Builder setTitle(int title) {
			dialog.setTitle(title);
			return this;
		}

		public final Builder setTitle(CharSequence title) {
			dialog.setTitle(title);
			return this;
		}

		/**
		 * Ends the chain; calling show again on the same Builder shows the same dialog instance.
		 */
		public final void show() {
			dialog.show();
		}
		
		public final Builder showSingleButton() {
			dialog.showSingleButton();
			return this;
		}
	}

	private TextView content;
	private Context context;
	private Button okButton;
	private Button cancelButton;
	private TextView title;
	private View divider;

	public CommonDialog(Context context) {
		this(context, (byte) 0);
	}

	private CommonDialog(Context context, byte b) {
		super(context, R.style.Theme_DialogTheme);
		this.context = context;
		// The layout must be set before the findViewById calls below, or they return null and the
		// setOnClickListener calls that follow throw.
		setContentView(R.layout.dialog_layout);
		content = (TextView) findViewById(R.id.dialog_content);
		title = (TextView) findViewById(R.id.dialog_title);
		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);
		divider = findViewById(R.id.dialog_button_divider);

		// default action for cancel button
		cancelButton.setOnClickListener(new CommonDialogCancelListener(this));

		// default action for ok button
		okButton.setOnClickListener(new CommonDialogOkListener(this));

		// Lets long content scroll inside its TextView rather than growing the dialog.
		content.setMovementMethod(ScrollingMovementMethod.getInstance());

		// Starts empty, so a dialog shown without setContent displays no layout placeholder text.
		content.setText("");
	}

	@Override
	public final void setTitle(CharSequence title) {
		this.title.setText(title);
	}

	@Override
	public final void setTitle(int title) {
		this.title.setText(title);
	}

	public final void setContent(CharSequence content) {
		this.content.setText(content);
	}
	
	
	/**
	 * 专辑不存在时展示默认content
	 */
	public final void setDisappearContent() {
		this.content.setText(R.string.downloaded_album_dialog_disappear_content);
	}

	
	public final void setOkText(CharSequence okText) {
		okButton.setText(okText);
	}

	public final void setOkText(int okText) {
		okButton.setText(okText);
	}

	public final void setCancelText(CharSequence cancelText) {
		cancelButton.setText(cancelText);
	}

	public final void setCancelText(int cancelText) {
		cancelButton.setText(cancelText);
	}


	public final void showSingleButton() {
		// INVISIBLE keeps the divider's space in the layout while hiding it, unlike the cancel
		// button, which is removed with GONE; the OK button switches to a different background
		// drawable.
		divider.setVisibility(View.INVISIBLE);
		okButton.setBackgroundResource(R.drawable.sel_dialog_btn_bottom);
		cancelButton.setVisibility(View.GONE);
	}

	public final void setOkListener(View.OnClickListener okListener) {
		// Replaces the default dismiss-only listener; passing null still dismisses, because the
		// wrapper checks for null.
		okButton.setOnClickListener(wrapListener(okListener));
	}

	public final void setCancelListener(View.OnClickListener cancelListener) {
		cancelButton.setOnClickListener(wrapListener(cancelListener));
	}

	private View.OnClickListener wrapListener(final View.OnClickListener listener) {
		return new CommonDialogButtonListener(this, listener);
	}
}
