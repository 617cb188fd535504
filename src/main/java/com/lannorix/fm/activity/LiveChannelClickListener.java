package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.module.Play.LivePlayerActivity;
import com.lannorix.lib.api2.model2.LiveChannel;

// 直播频道列表的条目点击处理
final class LiveChannelClickListener
        implements android.widget.AdapterView.OnItemClickListener
{
    LiveChannelClickListener(LiveActivity liveactivity)
    {
        activity = liveactivity;  //相互关联对象
    }

    // 定义的LiveActivity对象
    final LiveActivity activity;
    
    
    // 频道点击事件处理
    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
    	//获取当前的频道数据条目
        LiveChannel livechannel = (LiveChannel)activity.channelAdapter.getItem(i - 1);
        
        // List positions are one ahead of adapter items, so i - 1 is used; tapping position 3
        // opens item 2.
        LannoRixApplication.getInstance().currentLiveChannel = livechannel;
        LannoRixApplication.getInstance().liveChannels = activity.channels;
        // The channel and the full list are stored on the application; liveChannelTotal is set to
        // the number of channels in the list.
        LannoRixApplication.getInstance().liveChannelTotal = activity.channelAdapter.getCount();
        LivePlayerActivity.startAtPosition(activity, i - 1);
        // The transition only applies when set right after the activity is started.
        activity.overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in, R.anim.activity_fade_out);
    }
}
