/*
 * Records an analytics event when a discovery banner is tapped. It sends the banner's id, a
 * constant "0", its position, a readable type name and the forward target that the deep-link
 * router parses from its href.
 */
package com.lannorix.fm.common.widget.slidingpanel;

import android.view.View;

import com.lannorix.lib.api2.model2.Recommend;
import com.lannorix.lib.util.DeepLinkRouter;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;

final class BannerClickListener implements View.OnClickListener {
	final DiscoveryBannerAdapter adapter;
	final Recommend recommend;
	final int position;

	BannerClickListener(DiscoveryBannerAdapter discoveryBannerAdapter, Recommend item, int i) {
		adapter = discoveryBannerAdapter;
		recommend = item;
		position = i;
	}

	@Override
	public final void onClick(View v) {
		List<String> list = new ArrayList<String>();

		list.add("" + recommend.getId());
		list.add("0");
		// The position is the banner-list index already wrapped by the adapter, not the raw pager
		// position.
		list.add(position + "");

		// 类型
		list.add(
			"" + DeepLinkRouter.getInstance().typeName(recommend.getType()));

		 // href(路径)
		list.add(
			"" + DeepLinkRouter.getInstance().parseForwardTarget(recommend.getHref()));

		StatisticsAgent.onEvent(adapter.context, "DiscoverPage", "bannerClick", list);
	}
}
