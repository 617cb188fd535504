/*
 * Orders Track objects by ascending data order and breaks ties by title, ignoring case.
 */
package com.lannorix.fm.common.downloadmgr;

import com.lannorix.lib.api2.model.Track;

import java.util.Comparator;

final class TrackOrderComparator implements Comparator<Object> {
    final DownloadManager downloadManager;

    TrackOrderComparator(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    @Override
    public final int compare(Object objIn1, Object objIn2) {
        int i = 0;
        // Both arguments must be Track; any other type throws ClassCastException.
        Track track1 = (Track) objIn1;
        Track track2 = (Track) objIn2;
        i = Integer.valueOf(track1.getDataOrder()).compareTo(
                Integer.valueOf(track2.getDataOrder()));
        if (i == 0) {
            // Example: two tracks with data order 3 titled "b" and "A" put "A" first.
            // String.valueOf turns a null title into "null", which then sorts as that text.
            i = String.valueOf(track1.getTitle()).compareToIgnoreCase(
                    String.valueOf(track2.getTitle()));
        }
        return i;
    }
}
