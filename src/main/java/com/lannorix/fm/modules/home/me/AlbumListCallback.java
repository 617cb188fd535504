package com.lannorix.fm.modules.home.me;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

final class AlbumListCallback extends ApiCallback {
    final MyUserFragment fragment;

    AlbumListCallback(MyUserFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The cast requires the data to be an ArrayList of Album. A null or empty list leaves the
     * download dot unchanged.
     */
    @Override
    public final void onSuccess(ApiResponse pResponse) {
        ArrayList<Album> albums;
        albums = (ArrayList<Album>)pResponse.getData();
        if (albums != null && albums.size() > 0) {
            // The first album with new content shows the dot and ends the loop, so the dot is
            // hidden only when no album has any. For example, new counts [2, 0] end VISIBLE.
            for (Album album : albums) {
                if (album.getNewContentNum() > 0) {
                    fragment.downloadingDot.setVisibility(View.VISIBLE);
                    break;
                } else {
                    fragment.downloadingDot.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Failure is ignored, so the download dot keeps its current state.
     */
    @Override
    public final void onFailure(ApiResponse pResponse) {
        
    }

    @Override
    public final void onError(ApiResponse pResponse) {
        super.onError(pResponse);
    }
}
