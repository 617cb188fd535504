// Stand-in for Chris Banes' Android-PullToRefresh ILoadingLayout (the library is only an apklib on
// Maven Central), as the maker's fork uses it.
package com.handmark.pulltorefresh.library;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    /** text colour of the labels */
    void setTextColor(ColorStateList color);
}
