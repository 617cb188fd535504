/*
 * Sizes the album header once its action bar has been laid out: it stores the bar height on the
 * fragment, and on KitKat or later shifts the content, blurred cover, fake bar and sticky
 * navigation down by the status bar height. Earlier versions only get the sticky offset. Any
 * exception is printed, and the steps after it are skipped.
 */
package com.lannorix.fm.modules.album;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lannorix.fm.R;
import com.lannorix.fm.common.util.DisplayUtil;

final class AlbumBlurLayoutRunnable implements Runnable {
    final AlbumFragment fragment;

    AlbumBlurLayoutRunnable(AlbumFragment albumFragment) {
        this.fragment = albumFragment;
    }

    @Override
    public final void run() {
        // getHeight is 0 until the view has been measured, so this has to run after layout; the
        // stored height feeds the sticky offset below.
        this.fragment.currentPage = this.fragment.actionLayout.getHeight();
        try {
            if (DisplayUtil.isKitKatOrLater()) {
                int statusBarHeight = DisplayUtil.getStatusBarHeight(this.fragment.getActivity());
                this.fragment.getContentInfoLayout().setPadding(0, DisplayUtil.getStatusBarHeight(this.fragment.getActivity()), 0, 0);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.fragment.blurAlbumImage.getLayoutParams();
                layoutParams.width = -1;
                layoutParams.height = DisplayUtil.dimenToPx(this.fragment.actionLayout.getResources(), R.dimen.album_fragment_blur_image_height) + statusBarHeight;
                this.fragment.blurAlbumImage.setLayoutParams(layoutParams);
                this.fragment.fakeActionLayout.setPadding(0, statusBarHeight, 0, 0);
                // The offset is the bar height plus the status bar, e.g. 112 + 48 = 160 px.
                this.fragment.stickyNav.setTopOffset(this.fragment.currentPage + statusBarHeight);
                ViewGroup.LayoutParams statusBarParams = this.fragment.statusBarBackground.getLayoutParams();
                statusBarParams.height = statusBarHeight;
                this.fragment.statusBarBackground.setLayoutParams(statusBarParams);
            } else {
                this.fragment.stickyNav.setTopOffset(this.fragment.currentPage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
