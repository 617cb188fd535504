package com.lannorix.fm.activity;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Scroll listener of the album's track list: image loading pauses while the list flings.
 */
final class AlbumListListener extends PauseOnScrollListener {
	final AlbumActivity activity;

	AlbumListListener(AlbumActivity activity) {
		super(ImageLoader.getInstance(), false, true);
		this.activity = activity;
	}
}
