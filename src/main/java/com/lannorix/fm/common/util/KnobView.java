/*
 * An ImageView knob that the user turns with a finger, drawn through a Matrix. onSizeChanged
 * centers the bitmap once and applies the saved rotation. The inner touch listener turns each drag
 * step into a rotation about the view center, equal to the change in the finger's angle. rotation
 * keeps the accumulated turn in degrees within [0, 360).
 */
package com.lannorix.fm.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class KnobView extends ImageView {
	
	/**
	 * Holds every translate and rotate applied so far; it is never reset after setup, so each move
	 * adds to the current pose.
	 */
	private Matrix matrix;
	private int width;
	private int height;
	private Bitmap bitmap;
	
	private float rotation;
	/**
	 * Checked on ACTION_DOWN; while it is false, the down event is not consumed.
	 */
	private boolean rotatable;

	private KnobListener knobListener;
	
	public KnobView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		if (matrix == null) {
			matrix = new Matrix();
		} else {
			matrix.reset();
		}
		setOnTouchListener(new RotateTouchListener());
	}
	
	/**
	 * The setup runs only for the first nonzero size, because later calls find width and height
	 * already set. The drawable must be a BitmapDrawable, or the cast throws ClassCastException.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if ((height == 0) || (width == 0)) {
			height = h;
			width = w;
			Drawable drawable = getDrawable();
			if (drawable != null) {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
				// Uses integer halves: a 300x300 view with a 201x201 bitmap gives 150 - 100 = 50
				// on each axis.
				float initX = width / 2 - (bitmap.getWidth() / 2);
				float initY = height / 2 - (bitmap.getHeight() / 2);
				matrix.postTranslate(initX, initY);
				setImageMatrix(matrix);
				
				matrix.postRotate(rotation, width / 2, height / 2);
				setImageMatrix(matrix);
			}
		}
	}
	
	private final class RotateTouchListener implements OnTouchListener {

		private double angle;

		@Override
		@SuppressLint("ClickableViewAccessibility")
		public final boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Converts the touch to coordinates centered on the view with y pointing up, so a
				// touch straight above the center has x = 0 and a positive y.
				double x = event.getX() - (width / 2.0);
				double y = height - (double) event.getY() - (height / 2.0);

				// Maps the touch to an angle from 0 to 360 degrees, counterclockwise from the
				// right. asin alone covers only -90 to 90, so quadrants 2 and 3 use 180 minus it
				// and quadrant 4 adds 360. For example, x = -1, y = 1 gives asin 45, so the angle
				// is 135.
				switch (whichQuadrant(x, y)) {
				case 1:
					angle = Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
					break;
				case 2:
				case 3:
					angle = 180 - (Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
					break;
				case 4:
					angle = 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
					break;
				}

				if (!rotatable) {
					return false;
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				x = event.getX() - (width / 2.0);
				y = height - (double) event.getY() - (height / 2.0);

				double diffAngle;
				float diff;
				int quadrant = whichQuadrant(x, y);
				switch (quadrant) {
				case 1:
					diffAngle = Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
					break;
				case 2:
				case 3:
					diffAngle = 180 - (Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
					break;
				case 4:
					diffAngle = 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
					break;
				default:
					diffAngle = Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
				}

				// A counterclockwise drag raises the finger's angle, so diff is negative.
				// postRotate treats positive values as clockwise on screen, so the image turns
				// counterclockwise with the finger.
				diff = (float) (angle - diffAngle);
				matrix.postRotate(diff, width / 2, height / 2);
				setImageMatrix(matrix);

				// Crossing the 0/360 boundary produces a jump of almost a full turn.
				if (diff > 300) {
					diff -= 360;
				} else if (diff < -300) {
					diff += 360;
				}
				// For example, a move from 350 to 10 degrees gives diff 340, which is corrected to
				// -20 before it is added.
				rotation += diff;
				// The % operator keeps the sign of rotation, so a negative remainder is shifted
				// up: -20 becomes 340.
				rotation %= 360.0;
				if (rotation < 0) {
					rotation += 360;
				}

				if (quadrant != 0) {
					angle = diffAngle;
				}
				break;
			case MotionEvent.ACTION_UP:
				break;
			}
			return true;
		}

		/**
		 * Points on an axis count as nonnegative on that axis, so (0, -3) is quadrant 4 and (-3,
		 * 0) is quadrant 2.
		 */
		private int whichQuadrant(double x, double y) {
			if (x >= 0) {
				if (y >= 0) {
					return 1;
				}
				return 4;
			} else {
				if (y >= 0) {
					return 2;
				}
				return 3;
			}
		}
	}
	
	public static interface KnobListener {
	}

}
