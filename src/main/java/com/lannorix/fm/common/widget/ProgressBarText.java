/*
 * Shows a progress bar beside a text label, centred in a horizontal row inflated from
 * progressbar_text. The constructors inflate the row and read the text, color and pixel size from
 * styled attributes, and onFinishInflate finds the label and applies them; setText changes the
 * label afterwards.
 */
package com.lannorix.fm.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannorix.fm.R;

public class ProgressBarText extends LinearLayout {
    private TextView infoText;
    private ProgressBar progressBar;
    
    /**
     * Label used when no attributes are given.
     */
    private String text = "页面正在加载···";
    private float textSize = 14;
    private int textColor;

    public ProgressBarText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public ProgressBarText(Context context) {
        super(context);
        applyAttributes(null);
    }
    
    private void applyAttributes(AttributeSet attrs) {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // Attaches the inflated views as children, so findViewById in onFinishInflate can find
        // them.
        mInflater.inflate(R.layout.progressbar_text, this, true);
        if (attrs != null) {
            TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressBarText, 0, 0); 
            // Indexes 0, 1 and 2 are positions in the ProgressBarText styleable array, read here
            // as text, color and size.
            text = mTypedArray.getString(0);
            textColor = mTypedArray.getColor(1, getResources().getColor(R.color.light_gray));
            // Size is read in pixels and later applied as COMPLEX_UNIT_PX, so it is not scaled a
            // second time.
            textSize = mTypedArray.getDimensionPixelSize(2, 14);
            
            mTypedArray.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Orientation and gravity are forced here, overriding any XML values.
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        
        // infoText is assigned only here, and setText depends on it.
        infoText = (TextView) findViewById(R.id.progressbar_info);
        progressBar = (ProgressBar) findViewById(R.id.loading_progressbar);
        
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        infoText.setText(text);
        infoText.setTextColor(textColor);
    }
    
    public final String getText() {
        return text;
    }

    public final void setText(String mText) {
        // A null argument is ignored, keeping the current label.
        if (mText != null) {
            this.text = mText;
            infoText.setText(text);
        }
    }
    
}
