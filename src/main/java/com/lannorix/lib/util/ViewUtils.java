package com.lannorix.lib.util;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * View helpers: a loading spinner on a button while its request runs, and measuring a view that
 * has not been laid out.
 */
public final class ViewUtils {

    /** Left drawable each loading button had before its spinner, to put back afterwards. */
    private static final Map<TextView, Drawable> LOADING = new WeakHashMap<TextView, Drawable>();

    /**
     * Shows (or removes) a spinning progress indicator at the left of the button's text. The
     * spinner takes the look of context's theme.
     */
    public static void setLoading(Context context, TextView button, boolean loading) {
        Drawable[] drawables = button.getCompoundDrawables();
        if (loading) {
            if (LOADING.containsKey(button)) {
                return;
            }
            Drawable spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall).getIndeterminateDrawable();
            int size = (int) button.getTextSize();
            spinner.setBounds(0, 0, size, size);
            LOADING.put(button, drawables[0]);
            button.setCompoundDrawables(spinner, drawables[1], drawables[2], drawables[3]);
            if (spinner instanceof Animatable) {
                ((Animatable) spinner).start();
            }
        } else if (LOADING.containsKey(button)) {
            if (drawables[0] instanceof Animatable) {
                ((Animatable) drawables[0]).stop();
            }
            button.setCompoundDrawables(LOADING.remove(button), drawables[1], drawables[2], drawables[3]);
        }
    }

    /** Height the view wants at its current width (any width if it has none yet). */
    public static int getMeasuredHeight(View view) {
        int width = view.getWidth();
        view.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}
