/*
 * Opens the track list of an album tapped in ClassifyAlbumListActivity. The item gets its type
 * from the activity's categoryGroup before AlbumTrackListActivity.startFromList receives it, so
 * the opened screen gets an album that carries the group's track type.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.business.share.ShareConfig;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program;

final class ClassifyItemClickListener implements
        Program.OnProgramItemClickListener {
    final ClassifyAlbumListActivity activity;

    ClassifyItemClickListener(
            ClassifyAlbumListActivity classifyAlbumListActivity) {
        this.activity = classifyAlbumListActivity;
    }

    /**
     * The clicked item is cast to Album, given the category group's track type and opened; items
     * that are not Albums throw ClassCastException.
     */
    @Override
    public final void onItemClickListener(View view, Program program, int i,
                                          int j) {
        ((Album) program).setType(activity.categoryGroup
                .getTrackType());
        if (activity.categoryGroup.getTrackType() == ShareConfig.MediaType.AUDIO.getCode()) {
            ShareConfig.MediaType mediaType = ShareConfig.MediaType.AUDIO;
        } else if (activity.categoryGroup.getTrackType() == ShareConfig.MediaType.MUSIC.getCode()) {
            ShareConfig.MediaType mediaType = ShareConfig.MediaType.MUSIC;
        } else {
            ShareConfig.MediaType mediaType = ShareConfig.MediaType.AUDIO;
        }
        // The same object whose type was just set is passed on, cast to Album a second time.
        AlbumTrackListActivity.startFromList(activity, (Album) program);
    }
}
