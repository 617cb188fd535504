/*
 * Callback the click handlers here use to pass a tapped recommend and its column upward.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;

public interface OnRecommendClickListener {
    /**
     * 点击推荐项的回调
     *
     * @param recommend
     */
    void onRecommendClick(Column column, HomeRecommend recommend);
}
