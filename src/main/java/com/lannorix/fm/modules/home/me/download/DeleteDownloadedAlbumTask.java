/*
 * Deletes downloaded albums through the download manager on a background task and reports start
 * and success to an optional callback. The constructor puts one album in the list. doInBackground
 * deletes each non-null album and publishes a (done, total) pair after each one. onPostExecute
 * then calls onSuccess.
 */
package com.lannorix.fm.modules.home.me.download;

import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.lib.api2.util.BaseAsyncTask;
import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

public class DeleteDownloadedAlbumTask extends BaseAsyncTask<Void, Integer, Boolean> {

    private DownloadManager downloadManager;
    private DeleteCallback callback;
    private ArrayList<Album> albums = new ArrayList<Album>();

    @Override
    protected final void onPreExecute() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected final Boolean doInBackground(Void... params) {

        // Counting starts at 1, so the pair counts albums already deleted: one album publishes (1,
        // 1).
        int progress = 1;
        int total = albums.size();

        for (Album album : albums) {
            // A null entry is skipped without advancing the counter. The constructor adds its
            // album even when it is null.
            if (album == null)
                continue;
            else {
                downloadManager.deleteAlbum(album);
                publishProgress(progress, total);
                progress++;
            }
        }
        return true;
    }

    @Override
    protected final void onPostExecute(Boolean s) {
        super.onPostExecute(s);
        if(callback != null)
            callback.onSuccess();
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    public DeleteDownloadedAlbumTask(Album album, DownloadManager downloadManager, DeleteCallback callback) {
        super();
        this.albums.add(album);
        this.downloadManager = downloadManager;
        this.callback = callback;
    }

}
