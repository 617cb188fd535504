package com.lannorix.fm.modules.home.discovery.adapter;

import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;

import java.util.ArrayList;

/**
 * Mutable holder passed into setData. isTitle starts false and pageIndex starts at 0.
 */
public final class RecommendData {
	public Column column;
	public ArrayList<HomeRecommend> items;
	public boolean isTitle = false;
	public int pageIndex = 0;
}
