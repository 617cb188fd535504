package com.lannorix.fm.business;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.model.Album;

/**
 * Helper class for formatting track ranges and checking the network type.
 *
 */
public final class TrackRangeHelper {

    /**
     * Format the track range display string.
     *
     * @param album        the album object
     * @param currentPage  the current page index (0-based)
     * @return a string such as "1-100", or empty string if album is null or the page is out of range
     */
    public static String formatTrackRange(Album album, int currentPage) {
        if (album == null || currentPage >= album.getTotalPage()) {
            return "";
        }
        // Each page holds 100 tracks, so page 2 (0-based) starts at track 201.
        int start = currentPage * 100 + 1;
        int end;
        // The last page ends at the album's total track count. For example, 250 tracks on 3 pages
        // gives "201-250". Earlier pages end at a full multiple of 100.
        if (currentPage == album.getTotalPage() - 1) {
            end = album.getTrackListTotoalNumber();
        } else {
            end = (currentPage + 1) * 100;
        }
        return start + "-" + end;
    }

    /**
     * Returns true unless the network type is 2 or 3 and mobile download is not allowed.
     */
    public static boolean isPlayerBusy() {
        // Only network types 2 and 3 are treated as mobile. Any other type returns true at once.
        int connectType = LannoRixApplication.getInstance().getNetworkType();
        boolean isMobile = connectType == 3
                || connectType == 2;
        if (isMobile == false) {
            return true;
        }
        if (LannoRixApplication.isMobileDownloadAllowed()) {
            return true;
        }
        return false;
    }
}
