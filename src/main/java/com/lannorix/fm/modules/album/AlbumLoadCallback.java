/*
 * Handles the album detail request for AlbumFragment. Success binds the returned album and then
 * reveals the page; failure shows the no-network state if the fragment is still active.
 */
package com.lannorix.fm.modules.album;

import android.view.View;

import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;

final class AlbumLoadCallback extends ApiCallback {
    final AlbumFragment fragment;

    AlbumLoadCallback(AlbumFragment albumFragment) {
        this.fragment = albumFragment;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (this.fragment.isActive()) {
            Album album = (Album) response.getData();
            if (album != null) {
                // Carries the fragment's current sort type over to the fresh album before it
                // replaces the bound one.
                album.setSortType(this.fragment.album.getSortType());
                this.fragment.bindAlbum((Album) response.getData());
            }
        }
        // These lines run even when the fragment is inactive or the album is null.
        this.fragment.emptyStateView.setState(EmptyStateView.ViewState.gone);
        this.fragment.actionLayout.setAlpha(0.0f);
        this.fragment.share.setVisibility(View.VISIBLE);
        this.fragment.blurAlbumImage.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onFailure(ApiResponse response) {
        if (this.fragment.isActive()) {
            this.fragment.emptyStateView.setState(EmptyStateView.ViewState.noNet);
        }
    }

    @Override
    public final void onComplete(ApiResponse response) {
        super.onComplete(response);
    }
}
