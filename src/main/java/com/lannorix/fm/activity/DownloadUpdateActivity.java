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
import com.lannorix.fm.model.Album;
import com.lannorix.fm.model.Track;
import com.lannorix.fm.model.TrackUpdate;
import com.lannorix.fm.service.DownloadService;
import com.lannorix.fm.util.TitleBar;
import com.lannorix.fm.util.TitleBarStyle;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * Lists the updated tracks of one album, with one download action per track and one for all of
 * them.
 */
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
     * Read from the "EXTRA_DATA_ALBUM" extra. tracks comes from its update info.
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
        // Without an album or update info, tracks stays null, no full-album load starts, and the
        // adapter receives null.
        if (album != null && album.getUpdate() != null) {
            tracks = album.getUpdate().getTrackUpdates();
            // The load runs on a pool thread. Both download helpers read fullAlbum and depend on
            // it being set before they are used.
            new FullAlbumLoadTask(this, (byte) 0).executeOnExecutor(Executors.newCachedThreadPool(), new Album[] { album });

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
        // The update's track id is looked up in fullAlbum. If no track matches, a null track is
        // put in the intent.
        Intent intent = new Intent(activity, DownloadService.class);
        intent.setAction("add_to_mp3_download");
        Track track = null;
        for (Track candidate : (ArrayList<Track>) activity.fullAlbum.getTracks()) {
            if (trackUpdate.getTrackId() == candidate.getId()) {
                track = candidate;
                break;
            }
        }
        String logTrack = "######LANNORIX LOG######  track =  " + track;
        intent.putExtra("extra_download_track", track);
        intent.putExtra("extra_download_album", activity.fullAlbum);
        String logAlbum = "######LANNORIX LOG######  mWithAllTracksAlbum =  " + activity.fullAlbum;
        Toast.makeText(activity, activity.getString(R.string.tip_add_to_download), Toast.LENGTH_SHORT).show();
        activity.startService(intent);
    }

    /**
     * 下载全部更新节目
     */
    static void downloadTrackList(DownloadUpdateActivity activity) {
        // Collects every fullAlbum track whose id appears in the updates. Ids with no match are
        // skipped, and if nothing matches an empty list is sent.
        Intent intent = new Intent(activity, DownloadService.class);
        intent.setAction("add_to_track_list_download");
        ArrayList downloadTracks = new ArrayList();
        for (TrackUpdate trackUpdate : (ArrayList<TrackUpdate>) activity.tracks) {
            for (Track track : (ArrayList<Track>) activity.fullAlbum.getTracks()) {
                if (trackUpdate.getTrackId() == track.getId()) {
                    downloadTracks.add(track);
                }
            }
        }
        String logTrack = "######LANNORIX LOG######  track =  " + downloadTracks;
        String logAlbum = "######LANNORIX LOG######  mWithAllTracksAlbum =  " + activity.fullAlbum;
        intent.putExtra("extra_download_track_list", downloadTracks);
        intent.putExtra("extra_download_album", activity.fullAlbum);
        Toast.makeText(activity, activity.getString(R.string.tip_add_to_download), Toast.LENGTH_SHORT).show();
        activity.startService(intent);
    }

}
