/*
 * Turns a successful live-detail response into a playable album. The channel held by the activity
 * supplies the album fields, each program in the response becomes one track, and the list goes to
 * the player starting at the response's current position. An empty or missing program list shows a
 * short toast, and a request error shows a long one.
 */
package com.lannorix.fm.module.Play;

import android.text.TextUtils;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.player.PlayerHelper;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model2.LiveDetail;
import com.lannorix.lib.api2.model2.LiveProgram;
import com.lannorix.lib.api2.reconstruct.RequestCallback;

import java.util.ArrayList;

final class LiveDetailCallback extends RequestCallback {
    final PlayNewsActivity activity;

    LiveDetailCallback(PlayNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object livedetail) {
        LiveDetail event = (LiveDetail)livedetail;
        // Drops the response once the activity is finishing or destroyed, so no playback starts
        // from a closed screen.
        if (activity.isFinishingOrDestroyed()) return;
        if (event !=null && !DisplayUtil.isListEmpty(event.getData_list())) {
            //得到新闻列表，组装成专辑后播放
            Album album = new Album();

            album.setId(activity.liveChannel.getId());
            album.setTitle(activity.liveChannel.getTitle());
            album.setImageUrl(activity.liveChannel.getImage_url());

            // TextUtils.equals tolerates a null type, which takes the else branch and gives album
            // type 5.
            if (TextUtils.equals(activity.liveChannel.getType(), "1")) {
                album.setAlbumType(6);
            }else{
                album.setAlbumType(5);
            }
            ArrayList<Track> programTracks = new ArrayList<Track>();
            for (LiveProgram live : event.getData_list()) {
                Track programTrack = new Track();
                programTrack.setTitle(live.getTitle());
                programTrack.setId(live.getId());
                programTrack.setDescription(live.getDescribe());

                // Both bitrate slots get the same href, so either quality choice plays the same
                // stream.
                programTrack.setTrackUrl32kbits(live.getHref());
                programTrack.setTrackUrl16kbits(live.getHref());
                programTrack.setImageUrl(live.getMini_player_image());

                programTrack.setStart_time(live.getStart_time());//开始时间
                programTrack.setEnd_time(live.getEnd_time());//结束时间

                programTrack.setBackground_image(live.getBackground_image());
                programTrack.setMini_player_image(live.getMini_player_image());

                // Each track repeats the album's type choice and also uses it as its own type.
                if (TextUtils.equals(activity.liveChannel.getType(), "1")) {
                    programTrack.setAlbumType(6);
                    programTrack.setType(6);
                }else{
                    programTrack.setAlbumType(5);
                    programTrack.setType(5);
                }

                programTracks.add(programTrack);
            }
            album.setTrackList(programTracks);

            // Stored before playback starts so that updateTrackInfo's background lookup and the
            // popup list see the new album.
            activity.album=album;
            // getCurrent_position from the response picks which program in the list plays first.
            PlayerHelper.startNews(activity, album, (ArrayList) album.getTrackList(), event.getCurrent_position());

            if (activity.app.getNetworkType() == 3 || activity.app.getNetworkType() == 2){
                LannoRixApplication.isMobileDataAllowed();
            }

        }else{
            Toast.makeText(activity, "暂时没有直播节目", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onError(int code, String message) {
        super.onError(code, message);
        Toast.makeText(activity, "获取直播数据失败", Toast.LENGTH_LONG).show();
    }

}
