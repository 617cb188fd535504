/*
 * Click handler whose onClick does nothing, so a title bar view can hold a listener that takes no
 * action on tap.
 */
package com.lannorix.fm.common.widget;

import android.view.View;

final class CustomTitleBarNoopListener implements View.OnClickListener {

    private final CustomTitleBar titleBar;

    CustomTitleBarNoopListener(final CustomTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(final View v) {
    }
}
