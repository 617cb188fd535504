/*
 * Listens for download-service UI broadcasts for the podcaster page and copies a track's download
 * state onto the activity's own album data. It then refreshes the adapter so the rows redraw.
 * findTrack maps the album and track carried in the intent to the matching objects in the
 * activity's albums list.
 */
package com.lannorix.fm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.List;

final class DownloadUpdateReceiver extends BroadcastReceiver {
    final PodcastHomePageActivity activity;

    DownloadUpdateReceiver(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored. A missing type extra reads as -1 and falls
        // to the default branch.
        if (intent != null && "com.lannorix.fm.download.DownloadService.UpdateUi".equals(intent.getAction())) {
            switch (intent.getIntExtra("type", -1)) {
                case 1:
                    Track track = findTrack(intent);
                    if (track != null) {
                        // Type 1 sets state 3 and type 6 sets state 2. When no matching track is
                        // found, the broadcast is dropped without a refresh.
                        track.setState(3);
                        this.activity.adapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                case 6:
                    Track track2 = findTrack(intent);
                    if (track2 != null) {
                        track2.setState(2);
                        this.activity.adapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    private Track findTrack(Intent intent) {
        Album dummyAlbum = (Album) intent.getSerializableExtra("data_album");
        if (dummyAlbum != null) {
            // The extras are copies, so changing them would not reach the list; indexOf compares
            // with equals to find the activity's own instance.
            int index = this.activity.albums.indexOf(dummyAlbum);
            if (index >= 0) {
                Album realAlbum = (Album) this.activity.albums.get(index);
                Track dummyTrack = (Track) intent.getSerializableExtra("data_track");
                List<Track> realTrackList = realAlbum.getTrackList();
                int index2 = realTrackList.indexOf(dummyTrack);
                if (index2 >= 0) {
                    return (Track) realTrackList.get(index2);
                }
            }
        }
        return null;
    }
}
