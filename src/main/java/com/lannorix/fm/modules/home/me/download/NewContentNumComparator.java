package com.lannorix.fm.modules.home.me.download;

import com.lannorix.lib.api2.model.Album;

import java.util.Comparator;

/**
 * Orders albums by new-content count, highest first.
 */
final class NewContentNumComparator implements Comparator {
	final DownloadedFragment fragment;

	NewContentNumComparator(DownloadedFragment downloadedfragment) {
		super();
		fragment = downloadedfragment;
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		Album album = (Album) obj;
		Album album1 = (Album) obj1;
		int flag = 0;
		if (album.getNewContentNum() > album1.getNewContentNum()){
			flag = -1;
		}else if (album.getNewContentNum() < album1.getNewContentNum()){
			flag = 1;
		}
		return flag;
	}
}
