// Part of the PullToRefresh stand-in (Chris Banes' library is only an apklib on Maven Central):
// the header or footer shown while pulling, built from plain platform widgets.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows a label and an optional image. Unlike the library's loading layouts, it has no default
 * image and nothing turns or flips while the user pulls. With no AnimationDrawable set, refreshing
 * swaps the image for an indeterminate ProgressBar.
 */
final class PullLoadingView extends LinearLayout implements ILoadingLayout {
    private final ImageView image;
    private final ProgressBar progress;
    private final TextView title;
    private final TextView sub;
    private CharSequence pullLabel = "Pull to refresh…";
    private CharSequence releaseLabel = "Release to refresh…";
    private CharSequence refreshingLabel = "Loading…";

    PullLoadingView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(View.GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        title = new TextView(context);
        sub = new TextView(context);
        sub.setVisibility(View.GONE);
        texts.addView(title);
        texts.addView(sub);
        int icon = (int) (32 * context.getResources().getDisplayMetrics().density);
        addView(image, new LayoutParams(icon, icon));
        addView(progress, new LayoutParams(icon, icon));
        addView(texts);
        reset();
    }

    void pull() {
        title.setText(pullLabel);
    }

    void release() {
        title.setText(releaseLabel);
    }

    void refreshing() {
        title.setText(refreshingLabel);
        Drawable d = image.getDrawable();
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).start();
        } else {
            image.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        }
    }

    void reset() {
        title.setText(pullLabel);
        Drawable d = image.getDrawable();
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).stop();
        }
        image.setVisibility(d == null ? View.GONE : View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        sub.setText(label);
        sub.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        image.setImageDrawable(drawable);
        if (progress.getVisibility() != View.VISIBLE) {
            image.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setPullLabel(CharSequence label) {
        // The library's setter only stores the label; here a title that currently shows the old
        // label is changed at once, and the release and refreshing setters do the same.
        if (TextUtils.equals(title.getText(), pullLabel)) {
            title.setText(label);
        }
        pullLabel = label;
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        if (TextUtils.equals(title.getText(), refreshingLabel)) {
            title.setText(label);
        }
        refreshingLabel = label;
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        if (TextUtils.equals(title.getText(), releaseLabel)) {
            title.setText(label);
        }
        releaseLabel = label;
    }

    @Override
    public void setTextColor(ColorStateList color) {
        title.setTextColor(color);
        sub.setTextColor(color);
    }
}
