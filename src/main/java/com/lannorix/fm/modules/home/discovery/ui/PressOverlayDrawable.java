/*
 * Paints a single-color rounded rectangle over a fixed width and height. The constructor fills a
 * bitmap of that size with the color and wraps it in a clamped shader on an anti-aliased fill
 * paint. draw then fills the rectangle from 0,0 to width,height with that paint, rounding the
 * corners by the set radius.
 */
package com.lannorix.fm.modules.home.discovery.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public final class PressOverlayDrawable extends Drawable {
	private BitmapShader shader;
	private Bitmap bitmap;

	private RectF rect;
	private Paint paint;
	private float cornerRadius;
	private int width, height;

	public PressOverlayDrawable(int backgroundColor, int width, int height) {
		// Set before the bitmap is made, because getIntrinsicWidth and getIntrinsicHeight return
		// these fields; both must be above zero, since Bitmap.createBitmap rejects a zero size.
		this.width = width;
		this.height = height;
		ColorDrawable colorDrawable = new ColorDrawable(backgroundColor);
		bitmap = Bitmap.createBitmap(getIntrinsicWidth(), getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		colorDrawable.setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
		colorDrawable.draw(canvas);
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setShader(shader);
		rect = new RectF(0, 0, width, height);
	}

	/**
	 * Returns this so it can be chained after the constructor; a radius of 0 draws square corners.
	 */
	public final PressOverlayDrawable setCornerRadius(float cornerRadius) {
		this.cornerRadius = cornerRadius;
		return this;
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
	}

	@Override
	public final void setAlpha(int alpha) {
	}

	@Override
	public final void setColorFilter(ColorFilter cf) {
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public final int getIntrinsicWidth() {
		return width;
	}

	@Override
	public final int getIntrinsicHeight() {
		return height;
	}
}
