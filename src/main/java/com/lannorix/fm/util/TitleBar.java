package com.lannorix.fm.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;

/**
 * The title bar of the older screens (layout/title_bar.xml included in the screen's layout): a left
 * button (back, which finishes the screen unless a listener is set), the title and a right button.
 */
public class TitleBar {
	private final ImageView left;
	private final TextView title;
	private final ImageView right;

	public TitleBar(final Activity activity, TitleBarStyle style, CharSequence text, int leftIcon, int rightIcon) {
		left = (ImageView) activity.findViewById(R.id.title_bar_left);
		title = (TextView) activity.findViewById(R.id.title_bar_title);
		right = (ImageView) activity.findViewById(R.id.title_bar_right);
		setStyle(style);
		setTitle(text);
		setLeftIcon(leftIcon != 0 ? leftIcon : R.drawable.ic_action_bar_back);
		setRightIcon(rightIcon);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	public void setStyle(TitleBarStyle style) {
		left.setVisibility(style.hasLeft() ? View.VISIBLE : View.GONE);
		right.setVisibility(style.hasRight() ? View.VISIBLE : View.GONE);
	}

	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	public void setLeftIcon(int res) {
		left.setImageResource(res);
	}

	public void setRightIcon(int res) {
		right.setImageResource(res);
	}

	public void setLeftEnabled(boolean enabled) {
		left.setEnabled(enabled);
	}

	public void setRightEnabled(boolean enabled) {
		right.setEnabled(enabled);
	}

	public void setOnLeftClickListener(View.OnClickListener listener) {
		left.setOnClickListener(listener);
	}

	public void setOnRightClickListener(View.OnClickListener listener) {
		right.setOnClickListener(listener);
	}

	/** One listener for both buttons; it tells them apart by R.id.title_bar_left / title_bar_right. */
	public void setListener(View.OnClickListener listener) {
		setOnLeftClickListener(listener);
		setOnRightClickListener(listener);
	}
}
