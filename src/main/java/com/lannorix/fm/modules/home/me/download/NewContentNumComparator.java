/*
 * Orders albums by new-content count, largest first. Ties return 0, so a stable sort keeps tied
 * albums in their existing order.
 */
package com.lannorix.fm.modules.home.me.download;

import com.lannorix.lib.api2.model.Album;

import java.util.Comparator;

final class NewContentNumComparator implements Comparator {
	final DownloadedFragment fragment;

	NewContentNumComparator(DownloadedFragment downloadedFragment) {
		super();
		fragment = downloadedFragment;
	}

	@Override
	public final int compare(Object first, Object second) {
		Album firstAlbum = (Album) first;
		Album secondAlbum = (Album) second;
		int result = 0;
		// Both items must be Album, or the casts throw. For example, counts 5 and 2 give -1, so
		// the album with 5 comes first.
		if (firstAlbum.getNewContentNum() > secondAlbum.getNewContentNum()){
			result = -1;
		}else if (firstAlbum.getNewContentNum() < secondAlbum.getNewContentNum()){
			result = 1;
		}
		return result;
	}
}
