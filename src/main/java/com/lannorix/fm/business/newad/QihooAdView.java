/*
 * Container that inflates layout_qihoo_ad into itself. Only the two inflation constructors exist,
 * so it can't be built from a Context alone.
 */
package com.lannorix.fm.business.newad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lannorix.fm.R;

public class QihooAdView extends FrameLayout {

    public QihooAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.layout_qihoo_ad, this);
    }

    public QihooAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_qihoo_ad, this);
    }

}
