/*
 * Lists the update tracks of an album passed in under "EXTRA_DATA_ALBUM" and sends chosen tracks
 * to DownloadService. In onCreate the album's track list is requested through
 * FullAlbumLoadCallback, and both download helpers read the resulting fullAlbum. The helpers match
 * update track ids against fullAlbum's tracks and start the service once per track with an intent
 * built by downloadIntent.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapter.TrackAdapter;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.model.TrackUpdate;
import com.lannorix.fm.util.TitleBar;
import com.lannorix.fm.util.TitleBarStyle;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

public class DownloadUpdateActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView trackListView;
    /**
     * 节目更新列表Adapter
     */
    private TrackAdapter trackAdapter;

    /**
     * 标题栏
     */
    private TitleBar titleBar;

    /**
     * 节目更新列表数据
     */
    ArrayList tracks;
    /**
     * The album from the intent; its update list becomes tracks.
     */
    Album album;
    /**
     * 包含全部节目的专辑
     */
    Album fullAlbum;

    LannoRixApplication app;

    private View.OnClickListener addClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        app = LannoRixApplication.getInstance();
        setContentView(R.layout.download_subscribe);
        trackListView = (ListView) findViewById(R.id.track_listview);
        trackListView.setOnItemClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            album = (Album) intent.getSerializableExtra("EXTRA_DATA_ALBUM");
        }
        // Without an album or its update info, tracks stays null, the adapter is given null and no
        // load starts.
        if (album != null && album.getUpdate() != null) {
            tracks = album.getUpdate().getTrackUpdates();
            // The load is answered later on the main thread. Both download helpers read fullAlbum,
            // so their listeners wait for it. Newest first, so the new tracks are on the first page.
            ApiClientProvider.getClient().loadAlbumTracks(this, album.getId(), 1, 1, null, new FullAlbumLoadCallback(this));

        }


        titleBar = new TitleBar(this, TitleBarStyle.Back_Title_Right, getTitle(), 0, R.drawable.download_start_selector);
        titleBar.setOnRightClickListener(new UpdateTitleRightClickListener(this));
        addClickListener = new AddDownloadClickListener(this);
        trackAdapter = new TrackAdapter(this, tracks, addClickListener);;


        trackListView.setAdapter(trackAdapter);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 下载单个更新节目
     */
    static void downloadTrack(DownloadUpdateActivity activity, TrackUpdate trackUpdate) {
        // Stops at the first fullAlbum track that has the update's id. Example: update id 42 found
        // at index 3 ends the scan there. With no match, track stays null.
        Track track = null;
        for (Track candidate : (ArrayList<Track>) activity.fullAlbum.getTrackList()) {
            if (trackUpdate.getTrackId() == candidate.getId()) {
                track = candidate;
                break;
            }
        }
        String logTrack = "######LANNORIX LOG######  track =  " + track;
        Intent intent = downloadIntent(activity, track);
        String logAlbum = "######LANNORIX LOG######  mWithAllTracksAlbum =  " + activity.fullAlbum;
        // The toast is shown before the service is started.
        Toast.makeText(activity, activity.getString(R.string.tip_add_to_download), Toast.LENGTH_SHORT).show();
        activity.startService(intent);
    }

    /**
     * 下载全部更新节目
     */
    static void downloadTrackList(DownloadUpdateActivity activity) {
        // Collects every fullAlbum track whose id appears in the updates. Ids with no match are
        // skipped, and if nothing matches nothing is sent. The download service takes one track per
        // add request (type 6).
        ArrayList downloadTracks = new ArrayList();
        for (TrackUpdate trackUpdate : (ArrayList<TrackUpdate>) activity.tracks) {
            for (Track track : (ArrayList<Track>) activity.fullAlbum.getTrackList()) {
                if (trackUpdate.getTrackId() == track.getId()) {
                    downloadTracks.add(track);
                }
            }
        }
        String logTrack = "######LANNORIX LOG######  track =  " + downloadTracks;
        String logAlbum = "######LANNORIX LOG######  mWithAllTracksAlbum =  " + activity.fullAlbum;
        // One service start for each matched track; the toast below is shown even when the list is
        // empty.
        for (Object track : downloadTracks) {
            activity.startService(downloadIntent(activity, (Track) track));
        }
        Toast.makeText(activity, activity.getString(R.string.tip_add_to_download), Toast.LENGTH_SHORT).show();
    }

    /**
     * The album extra is fullAlbum, not the album from the intent. track is null when
     * downloadTrack found no match.
     */
    static Intent downloadIntent(DownloadUpdateActivity activity, Track track) {
        Intent intent = new Intent(activity, DownloadService.class);
        intent.setAction("duotinfm.download.service.action");
        intent.putExtra("type", 6);
        intent.putExtra("data_track", track);
        intent.putExtra("data_album", activity.fullAlbum);
        return intent;
    }

}
