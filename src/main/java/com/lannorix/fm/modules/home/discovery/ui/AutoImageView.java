/*
 * Shows a rounded-corner image at a size set in code and draws a colored overlay while pressed.
 * setSize stores the size, and onMeasure forces both dimensions to exactly that size whatever the
 * parent's specs. dispatchSetPressed invalidates on each press change, so onDraw adds or drops the
 * overlay.
 */
package com.lannorix.fm.modules.home.discovery.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.lannorix.fm.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class AutoImageView extends RoundedImageView {
	private PressOverlayDrawable pressOverlay;

	private int placeholderColor;
	private int width;
	private int height;

	public AutoImageView(Context context) {
		super(context);
		initColor();
	}

	public AutoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColor();
	}

	public AutoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initColor();
	}

	private void initColor() {
		placeholderColor = getContext().getResources().getColor(R.color.block);
	}

	public final void setSquareSize(int size) {
		setSize(size, size);
	}

	/**
	 * Only a real change reapplies the params, which requests a new layout; before the first call
	 * both sizes are 0, so the view measures 0 by 0.
	 */
	public final void setSize(int width, int height) {
		if (this.height != height || this.width != width) {
			this.height = height;
			this.width = width;
			ViewGroup.LayoutParams params = getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(this.width, this.height);
			}
			setLayoutParams(params);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		System.currentTimeMillis();
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		System.currentTimeMillis();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		System.currentTimeMillis();
		super.onDraw(canvas);
		if (isPressed()) {
			// Built on the first pressed draw from the current size and corner radius, then
			// reused; the view must already have a nonzero size by then.
			if (pressOverlay == null) {
				pressOverlay = new PressOverlayDrawable(placeholderColor,
						getWidth(), getHeight());
				pressOverlay.setCornerRadius(super.getCornerRadius());
			}
			pressOverlay.draw(canvas);
		}
		System.currentTimeMillis();
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		super.dispatchSetPressed(pressed);
		invalidate();
	}

}
