/*
 * Plays a track from ListenHistoryActivity once an API request succeeds, without reading the
 * response data. It builds an Album from the track's album id, image and title. When the
 * application's network type is 0 and the track has a local file, it starts NewPlayerService with
 * the activity's track list and this track's position; for any other network type it opens the
 * player through PlayerHelper. On failure it toasts the server message if there is one.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.business.player.PlayerModes;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlayerHelper;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.lib.util.TrackFiles;

import java.util.ArrayList;

// 收听历史播放回调
final class ListenHistoryPlayCallback extends ApiCallback
{
    /**
     * position must index the track in activity.tracks, since it is sent as play_tracks_position
     * alongside that list.
     */
    ListenHistoryPlayCallback(ListenHistoryActivity listenhistoryactivity, Track track1, int i)
    {
        activity = listenhistoryactivity;
        track = track1;
        position = i; //信息记录
    }

    // final Activity
    final ListenHistoryActivity activity;
    //对应的item
    final Track track;
    // 第几个位置
    final int position;

    // 点击后播放回调
    @Override
    public final void onDataLoaded(ApiResponse apiresponse)
    {
    	// 直接创建新的album对象
        Album album = new Album();
        album.setId(track.getAlbumId());
        String imageUrl;
        // Null image URL and album title become empty strings so the Album never carries null for
        // them.
        if(track.getImageUrl() == null)
            imageUrl = "";
        else
            imageUrl = track.getImageUrl();
        album.setImageUrl(imageUrl);
        String albumTitle;
        if(track.getAlbumTitle() == null)
            albumTitle = "";
        else
            albumTitle = track.getAlbumTitle();
        album.setTitle(albumTitle);
        
        // 网络类型获取
        if(LannoRixApplication.getInstance().getNetworkType() == 0)
        {
            boolean flag = TrackFiles.hasLocalFile(track);
            // With network type 0 and no local file, nothing is played and no message is shown.
            if(flag)
            {
                try
                {
                	// Service 启动 -- 添加运行参数
                	Context context = activity;
                    ArrayList arraylist = activity.tracks;
                    int i = position;
                    // The intent carries action action_start, the Album, the full track list, the
                    // start position and SourceType.local as play_content_type.
                    Intent intent = new Intent(context, NewPlayerService.class);
                    intent.setAction("action_start");
                    intent.putExtra("play_album", album);
                    intent.putExtra("play_track", arraylist);
                    intent.putExtra("play_tracks_position", i);
                    PlayerModes.SourceType sourcetype = PlayerModes.SourceType.local;
                    intent.putExtra("play_content_type", sourcetype); 
                    context.startService(intent);
                }
                catch(Exception exception)
                {
                    // A failure to build or start the service is only printed; the user sees
                    // nothing.
                    exception.printStackTrace();
                }
            }
        }
        else
        {
            ListenHistoryActivity listenhistoryactivity = activity;
            Track track1 = track;
            track.getAlbumType();
            PlayerHelper.showPlayerInAlbum(listenhistoryactivity, track1, null);
        }
    }

    // 出错
    @Override
    public final void onLoadFailed(ApiResponse apiresponse)
    {
        // Toast only while the activity is neither finishing nor destroyed, and only for a
        // non-empty message.
        if(!activity.isFinishingOrDestroyed() && apiresponse != null && !TextUtils.isEmpty(apiresponse.getMessage()))
            ToastUtils.showToast(activity, apiresponse.getMessage());
    }
}
