/*
 * Handles a tap on a subscribe button in the category album rank list. The album comes from the
 * view's tag. A logged-out user is sent to the login guide, and a logged-in user's tap toggles the
 * subscription through AlbumSubscriptionHelper.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.business.task.AlbumSubscriptionHelper;
import com.lannorix.lib.api2.model.Album;

final class CateAlbumSubscribeClickListener implements View.OnClickListener {
    final CateAlbumRankFragment fragment;

    CateAlbumSubscribeClickListener(CateAlbumRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Album album = (Album)view.getTag();
        if(!LannoRixApplication.getInstance().isLoggedIn()) {
            // A view with no album tag does nothing in either branch.
            if(album != null) {
                LoginGuideActivity.startForResult(this.fragment.getActivity(), 1);
            }
        } else if(album != null) {
            Activity activity = this.fragment.getActivity();
            // A new result listener and helper are built for each tap, and the outcome comes back
            // through AlbumSubscribeResultListener.
            AlbumSubscribeResultListener listener = new AlbumSubscribeResultListener(this);
            AlbumSubscriptionHelper helper = new AlbumSubscriptionHelper(activity, album, listener);
            helper.toggleSubscription();
        }

    }
}
