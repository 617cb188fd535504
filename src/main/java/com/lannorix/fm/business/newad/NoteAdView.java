/*
 * Card view for a single note ad. The constructors inflate nothing; bindAd builds the image, title
 * and description children from an AdInfo, installs a click listener tied to that ad and makes the
 * view visible. Clicks and exposures are reported through AdUtils with event types 2 and 1.
 */
package com.lannorix.fm.business.newad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.common.util.AlbumImageLoader;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.util.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class NoteAdView extends FrameLayout {

    /**
     * These stay null until the first bindAd, since the constructors inflate nothing.
     */
    public ImageView adImage;
    public TextView titleView;
    public TextView describeView;

    private AdInfo adInfo;

    public NoteAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoteAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteAdView(Context context) {
        super(context);
    }

    /**
     * A null ad leaves the view as it was. Each call replaces the children with a fresh copy of
     * the layout, binds them and counts one exposure.
     */
    public final void bindAd(AdInfo ad) {
        if (ad == null)
            return;

        adInfo = ad;
        removeAllViews();
        final View view = inflate(getContext(), R.layout.layout_note_ad, this);
        adImage = (ImageView) view.findViewById(R.id.iv_ad_note_ad);
        titleView = (TextView) view.findViewById(R.id.tv_title_note_ad);
        describeView = (TextView) view.findViewById(R.id.tv_describe_note_ad);

        // Only the first image path is used; with none, an empty string is passed along with the
        // note_ad_defult drawable.
        List<String> imagePaths = ad.getImage_paths();
        AlbumImageLoader.displayImage(DisplayUtil.isListEmpty(imagePaths) ? "" : imagePaths.get(0),
                R.drawable.note_ad_defult,
                new ImageLoader.ImageDisplayConfig(false),
                new ImageViewAware(adImage));
        titleView.setText(ad.getTitle());
        describeView.setText(ad.getInfo());

        // A new listener is set on each bind, so a click acts on the ad bound last.
        setOnClickListener(new NoteAdClickListener(this, ad));
        setVisibility(VISIBLE);
        AdUtils.reportAdEvent(getContext(), ad, 1);
    }
}
