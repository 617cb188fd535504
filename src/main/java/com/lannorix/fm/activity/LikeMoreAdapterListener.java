/*
 * Binds a LikeMoreActivity to LikeMoreAdapter's ItemClickListener interface, holding it in the
 * activity field.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.adapters.LikeMoreAdapter;

// LikeMoreAdapter的 Item点击事件
final class LikeMoreAdapterListener
        implements LikeMoreAdapter.ItemClickListener
{
	//对应的LikeMoreActivity
    LikeMoreAdapterListener(LikeMoreActivity likemoreactivity)
    {
        activity = likemoreactivity;  //构建关联
    }

    final LikeMoreActivity activity;

}
