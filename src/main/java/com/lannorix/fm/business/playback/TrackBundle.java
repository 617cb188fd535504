/*
 * Carries a list of tracks with a position, a total and their album as public fields; isEmpty
 * treats a null bundle as empty and otherwise passes its tracks to DisplayUtil.isListEmpty.
 */
package com.lannorix.fm.business.playback;

import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

/**
 * 表示一组Track
 */
public final class TrackBundle {

    public ArrayList<Track> tracks = new ArrayList<Track>();
    public int position;
    public int total;
    public Album album;

    public static boolean isEmpty(TrackBundle bundle) {
        return bundle == null || DisplayUtil.isListEmpty(bundle.tracks);
    }
}
