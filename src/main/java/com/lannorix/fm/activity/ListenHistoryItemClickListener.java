/*
 * Opens the player for a tapped recommendation in ListenHistoryActivity. The tapped index selects
 * an AlbumContentRankEntityList from the activity's recommendations, a Track is built from its
 * album, content and user parts, PlayerHelper.showPlayerInAlbum opens it, and a MyHistory Commend
 * event is recorded.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.downloadmgr.util.NetworkUtils;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model2.AlbumContentRankEntityList;
import com.lannorix.lib.util.PlayerHelper;
import com.lannorix.lib.util.TrackFiles;

final class ListenHistoryItemClickListener
        implements android.widget.AdapterView.OnItemClickListener
{
	//排行界面
    ListenHistoryItemClickListener(ListenHistoryRankCallback listenhistoryrankcallback)
    {
        parent = listenhistoryrankcallback;  //建立关联
    }

    //Rank
    final ListenHistoryRankCallback parent;

    // Item点击事件
    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // i indexes recommendations directly with no header offset, so the list's rows must match
        // that list one to one; a null album, content or user part throws below.
        AlbumContentRankEntityList albumcontentrankentitylist = (AlbumContentRankEntityList)parent.activity.recommendations.get(i);  //AlbumContentRankEntityList的实例
        Track track = new Track();
        track.setAlbumId(albumcontentrankentitylist.getAlbum().getId());
        track.setTitle(albumcontentrankentitylist.getContent().getTitle());
        track.setId(albumcontentrankentitylist.getContent().getId());
        track.setAlbumTitle(albumcontentrankentitylist.getAlbum().getTitle());
        track.setUsername(albumcontentrankentitylist.getUser().getUsername());
        track.setIs_v(albumcontentrankentitylist.getUser().getIs_v());
        
        //网络问题处理
        if(!NetworkUtils.isWifi(parent.activity) && TrackFiles.hasLocalFile(track))
            PlayerHelper.showPlayerInAlbum(parent.activity, track, null);  //打开页面
        else
        {
            // Both branches open the same track through showPlayerInAlbum with a null third
            // argument.
            ListenHistoryActivity listenhistoryactivity = parent.activity;
            track.getAlbumType();
            PlayerHelper.showPlayerInAlbum(listenhistoryactivity, track, null);
        }
        StatHelper.recordEventParam(parent.activity, StatHelper.PageEvent.MyHistory, "Commend", "Commend", "Commend");
    }
}
