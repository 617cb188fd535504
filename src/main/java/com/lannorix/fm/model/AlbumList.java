package com.lannorix.fm.model;

import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

/** The albums loaded so far of a paged album list, with the number of pages it is known to have. */
public class AlbumList extends ArrayList<Album> {
	private int numPages;

	public int getNumPages() {
		return numPages;
	}

	public void setNumPages(int numPages) {
		this.numPages = numPages;
	}
}
