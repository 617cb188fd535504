package com.lannorix.fm.business.image;

import com.lannorix.fm.R;

/**
 * Placeholder images shown while a picture loads or when it has none.
 */
public final class ImageDefaults {

    /** Cover of a track without its own image. */
    public static final int TRACK_IMAGE = R.drawable.ic_track_default;
}
