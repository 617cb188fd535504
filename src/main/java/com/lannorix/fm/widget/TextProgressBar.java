/*
 * ProgressBar that paints a text label over its normal drawing and widens its measured width to
 * make room for the text. The label position uses textWidth, which is measured once in the
 * constructors with a default Paint, while onDraw paints with textSize. The setters store a value
 * and call postInvalidate so the label is redrawn.
 */
package com.lannorix.fm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 包装一个文本的ProgressBar
 * 
 */
public class TextProgressBar extends ProgressBar{

	private String text = "加载中。。。";
	
	private int textColor = Color.BLACK;
	
	private float textSize = 15;
	
	private int textWidth;
	
	 public TextProgressBar(Context context, AttributeSet attrs) { 
		 super(context, attrs);
			measureTextWidth(attrs);
	} 

	 public TextProgressBar(Context context, AttributeSet attrs, int defStyle) { 
		 super(context, attrs, defStyle);
			measureTextWidth(attrs);
	} 

	private void measureTextWidth(AttributeSet attrs){
		Paint p = new Paint();
		textWidth = (int) p.measureText(text);
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
        
        super.onDraw(canvas);  //考虑进度条了，绘制圆圈
        Paint paint = new Paint();  
        paint.setAntiAlias(true);
        paint.setColor(textColor);  
        paint.setTextSize(textSize);  
        Rect bounds = new Rect();  
        paint.getTextBounds(text, 0, text.length(), bounds);  //边界
        // The label starts two text widths before the right edge: width 300 and textWidth 40 give
        // x = 220. y puts the baseline half the text size below the vertical center.
        int x=(getWidth()-textWidth*2);  
        
        int y=(getHeight()/2+(int)textSize/2);//这里是计算进度值的高度，设为本身高度的一半，字就居中显示   
        canvas.drawText(text, x, y, paint);  
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 // Adds four text widths to the offered width and keeps the offered mode.
		 super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec)+textWidth*4, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);         
	}

	public String getText() {
		return text;
	}

	public synchronized void setText(String text) {
		// Null becomes an empty string so onDraw can still measure and draw it.
		if(text != null)
			this.text = text;
		else 
			this.text = "";
		postInvalidate();
	}

	public int getTextColor() {
		return textColor;
	}

	public synchronized void setTextColor(int textColor) {
		this.textColor = textColor;
		postInvalidate();
	}

	public float getTextSize() {
		return textSize;
	}

	public synchronized void setTextSize(float textSize) {
		this.textSize = textSize;
		postInvalidate();
	}

}
