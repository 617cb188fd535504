/*
 * Bottom banner view that inflates its own layout in every constructor, exposes the ad container
 * and close button, and wires the container to a BottomAdClickListener.
 */
package com.lannorix.fm.business.newad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannorix.fm.R;

public class BottomAdView extends FrameLayout {
    public RelativeLayout adContainer;
    public ImageView closeButton;

    public BottomAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public BottomAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BottomAdView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Runs from each constructor, so the children exist as soon as the view is built; the view
     * starts GONE and stays hidden until other code makes it visible.
     */
    private void initViews() {
        final View view = inflate(getContext(), R.layout.layout_bottom_ad, this);
        adContainer = (RelativeLayout) view.findViewById(R.id.iv_ad_bottom_ad);
        closeButton = (ImageView) view.findViewById(R.id.iv_close_ad_bottom_ad);

        adContainer.setOnClickListener(new BottomAdClickListener(this));
        this.setVisibility(GONE);
    }
}
