/*
 * Sorts Track objects the same way TrackOrderComparator does: ascending data order, then title
 * ignoring case.
 */
package com.lannorix.fm.common.downloadmgr;

import com.lannorix.lib.api2.model.Track;

import java.util.Comparator;

final class TrackOrderTitleComparator implements Comparator {
    final DownloadManager downloadManager;

    TrackOrderTitleComparator(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    @Override
    public final int compare(Object objIn1, Object objIn2) {
        int i = 0;
        // Both arguments must be Track; anything else throws ClassCastException.
        Track track1 = (Track) objIn1;
        Track track2 = (Track) objIn2;
        i = Integer.valueOf(track1.getDataOrder()).compareTo(Integer.valueOf(track2.getDataOrder()));
        if (i == 0) {
            // Example: data orders 2 and 2 with titles "beta" and "Alpha" put "Alpha" first. A
            // null title compares as the text "null".
            i = String.valueOf(track1.getTitle()).compareToIgnoreCase(String.valueOf(track2.getTitle()));
        }

        return i;
    }
}
