/*
 * Shows one downloaded album's tracks and lets the user delete or re-queue single tracks while the
 * player stays in step. The album arrives in the intent built by start and is re-read from the
 * download manager on every resume. Play positions are filled from HistoryStore and, once the
 * player binds, from the player's playlist. A delete removes the track from the manager, re-reads
 * the album, adjusts the player and refreshes the list. finishIfEmpty closes the screen when the
 * album or every download is gone, and flags the second case in the result for the launching
 * fragment. The static helpers take the activity as an explicit argument.
 */
package com.lannorix.fm.modules.home.me.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.business.player.EmptyPlayerListener;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.business.player.PlayerDataSource;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.FileSizeUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadAlbumDetailActivity extends BasePlayerActivity {

    private DTActionBar actionBar;

    // album info area
    private ImageView albumCoverView;
    private TextView albumNameView;
    /**
     * The "update" extra from start. A null or empty value hides the update line.
     */
    private String updateText;
    TextView podcasterNameView;
    private TextView trackTextView;
    TextView downloadCountView;
    ImageView vipIcon;
    ImageView sortIcon;

    // list view
    ListView trackListView;
    AlbumTrackAdapter trackAdapter;

    /**
     * This is replaced by the manager's copy in onResume and deleteTrack. onResume swaps in a
     * blank Album when the manager has none.
     */
    Album album;
    DownloadManager downloadManager;
    Track track;
    NewPlayerService.PlayerBinder playerService;
    /**
     * The sort icon shows descending for 0 and ascending for any other value.
     */
    int sortOrder = 0;

    // flag
    private boolean deleted = false;

    // handler
    Handler handler = new TrackUpdateHandler(this);

    /**
     * When the podcaster or its real name is null, nothing changes. The VIP icon is shown only for
     * VIP podcasters.
     */
    static void showPodcaster(DownloadAlbumDetailActivity activity, Podcaster podcaster) {
        if (podcaster != null && podcaster.getRealName() != null) {
            activity.podcasterNameView.setVisibility(View.VISIBLE);
            activity.podcasterNameView.setText(podcaster.getRealName());
            activity.vipIcon.setVisibility(podcaster.isVip() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The track is removed from the manager before it is queued again: the service gets type 6
     * with the album and track. A type 5 broadcast then refreshes other download screens. Because
     * the track is no longer in the manager, finishIfEmpty may close the screen.
     */
    static void redownload(DownloadAlbumDetailActivity activity, Track track, Album album) {
        activity.downloadManager.removeTrack(track, album);
        // queue the track in the download service again
        Intent intent = new Intent(activity, DownloadService.class);
        intent.setAction("duotinfm.download.service.action");
        intent.putExtra("type", 6);
        intent.putExtra("data_album", album);
        intent.putExtra("data_track", track);
        activity.startService(intent);
        ToastUtils.showToast(activity, activity.getString(R.string.public_download_toast_had_queued));
        // tell the download screens to refresh
        Intent updateIntent = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
        updateIntent.putExtra("type", 5);
        updateIntent.putExtra("data_track", track);
        updateIntent.putExtra("data_album", album);
        activity.sendBroadcast(updateIntent);
        activity.finishIfEmpty();
    }

    /**
     * oldAlbum keeps the id for the player check, because the re-read album may be null (as
     * onResume handles). If the album still has tracks and the deleted track is playing, the
     * player stops and takes the reduced album. If another track is playing, only that track
     * leaves the player's list. If the album is now empty, the whole album is removed from the
     * player. Nothing happens to the player when it plays another album or has no current track.
     */
    static void deleteTrack(DownloadAlbumDetailActivity activity, Track track) {
        if (track != null) {
            activity.downloadManager.removeTrack(track, activity.album);
            Album oldAlbum = activity.album;
            activity.album = activity.downloadManager.getAlbumById(activity.album.getId());
            // keep the player in step with the deleted track
            if (activity.playerService != null) {
                Album playerAlbum = activity.playerService.getCurrentAlbum();
                Track playerTrack = activity.playerService.getCurrentTrack();
                if (playerAlbum != null && playerAlbum.getId() == oldAlbum.getId()) {
                    if (activity.album != null && activity.album.getTrackList() != null
                            && activity.album.getTrackList().size() != 0) {
                        if (playerTrack != null && playerTrack.getId() == track.getId()) {
                            activity.playerService.stop();
                            activity.playerService.setAlbum(activity.album);
                        } else if (playerTrack != null && playerTrack.getId() != track.getId()) {
                            activity.playerService.removeTrack(track);
                        }
                    } else {
                        activity.playerService.removeAlbum(oldAlbum);
                    }
                }
            }
            // finishIfEmpty may already have called finish(). The list is still refreshed, using
            // an empty list when the album or its track list is gone.
            activity.finishIfEmpty();
            activity.showTracks();
        }
    }

    /**
     * A null track shows no dialog. The OK listener receives the track and the dialog, and the
     * cancel listener dismisses the dialog.
     */
    static void showDeleteDialog(DownloadAlbumDetailActivity activity, Track track) {
        if (track != null) {
            DeleteAlbumDialog dialog = new DeleteAlbumDialog(activity);
            dialog.setDialogTitle("删除所选节目吗？");
            dialog.setCancelListener(new DialogDismissClickListener(activity, dialog));
            dialog.setOkListener(new PlayAlbumClickListener(activity, track, dialog));
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_download_album_detail);
        // header
        actionBar = (DTActionBar) findViewById(R.id.header);
        DTActionBar.ActionBarItem tabItem = new DTActionBar.ActionBarItem(getString(R.string.public_back), BitmapFactory
                .decodeResource(getResources(), R.drawable.ic_action_bar_back));
        actionBar.setLeftItem(tabItem, new BackClickListener(this));
        actionBar.setTitle((CharSequence) "详情");

        // get parameter
        album = (Album) getIntent().getSerializableExtra("album");
        updateText = getIntent().getStringExtra("update");

        if (album == null) {
            finish();
        }

        // The same sort lookup runs again in onPlayerBound, which also sets the sort icon.
        // Here sortOrder is only taken if a binder is already set.
        if (playerService != null) {
            PlayerDataSource playlistManager = playerService.getPlaylistManager();
            if (playlistManager != null) {
                Album playerAlbum = playlistManager.getAlbum();
                if (playerAlbum != null && playerAlbum.isLocalData()) {
                    if (album.getId() == playerAlbum.getId()) {
                        sortOrder = playlistManager.getSortType();
                    }
                }
            }
        }

        // The manager is fetched with the application context, not the activity.
        downloadManager = DownloadService.getManager(getApplicationContext());

        // albumContainer
        albumNameView = (TextView) findViewById(R.id.tv_album);
        albumCoverView = (ImageView) findViewById(R.id.iv_album);
        podcasterNameView = (TextView) findViewById(R.id.tv_podcastor_name);
        trackTextView = (TextView) findViewById(R.id.tv_track);
        if (!TextUtils.isEmpty(updateText)) {
            trackTextView.setVisibility(View.VISIBLE);
            trackTextView.setText("更新至: " + updateText);
        } else {
            trackTextView.setVisibility(View.GONE);
        }
        downloadCountView = (TextView) findViewById(R.id.tv_download_track_Count);
        vipIcon = (ImageView) findViewById(R.id.iv_vip);
        sortIcon = (ImageView) findViewById(R.id.iv_sort);

        // list
        trackListView = (ListView) findViewById(R.id.lv_track_list);
        trackListView.setOnItemClickListener(new DownloadItemClickListener(this));

        // click event
        findViewById(R.id.rl_album).setOnClickListener(new AlbumDetailClickListener(this));
        sortIcon.setOnClickListener(new SortClickListener(this));

        // data
        albumNameView.setText(album.getTitle());
        ImageLoader.displayImage(album.getImageUrl(), albumCoverView, ImageSizes.getThumbOptions());
        // The adapter reports per-row delete clicks through TrackDeleteListener.
        trackAdapter = new AlbumTrackAdapter(DownloadAlbumDetailActivity.this, new TrackDeleteListener(this));
        trackListView.setAdapter(trackAdapter);

        // get(0) needs at least one track. The podcaster is looked up through that track's info,
        // and the result is handled by PodcasterFetchCallback.
        if (album.getTrackList() != null) {
            downloadCountView.setText("已下载" + album.getTrackList().size()
                    + "个节目");
            Track track = album.getTrackList().get(0);
            ApiClientProvider.createClient().getTrackInfo(DownloadAlbumDetailActivity.this, (long) track.getId(),
                    new PodcasterFetchCallback(this));
        }
    }

    /**
     * This listener is added in onResume and removed in onPause, so it only receives player events
     * while the screen is visible.
     */
    private EmptyPlayerListener playerListener2 = new PlayerProgressListener(this);

    @Override
    protected void onResume() {
        super.onResume();
        super.addPlayerListener(playerListener2);
                if (album != null) {
            // The album is re-read on each resume so that deletions and re-downloads made
            // elsewhere show. Positions are then copied from HistoryStore by indexOf, which
            // matches tracks through Track.equals.
            album = downloadManager.getAlbumById(album.getId());
        }
        if (album == null) {
            album = new Album();
        } else {
            List<Track> trackList = HistoryStore.getInstance().getAlbumTracks(album.getId());
            for (Track track : album.getTrackList()) {
                int idx = trackList.indexOf(track);
                if (idx >= 0) {
                    track.setHistorySeconds(trackList.get(idx).getHistorySeconds());
                }
            }
        }

        trackAdapter.setTracks((ArrayList) album.getTrackList());
    }

    @Override
    protected void onPause() {
        super.onPause();
        super.removePlayerListener(playerListener2);
    }

    @Override
    protected final void onPlayerBound(NewPlayerService.PlayerBinder playerService) {
        this.playerService = playerService;
        trackAdapter.setPlayerService(playerService);
        // set sort
        if (playerService != null) {
            PlayerDataSource playlistManager = playerService.getPlaylistManager();
            if (playlistManager != null) {
                Album playerAlbum = playlistManager.getAlbum();
                if (playerAlbum != null && playerAlbum.isLocalData()) {
                    if (album.getId() == playerAlbum.getId()) {
                        sortOrder = playlistManager.getSortType();
                        sortIcon.setImageResource(sortOrder == 0 ? R.drawable.ic_rank_desc
                                : R.drawable.ic_rank_asc);
                    }
                }
            }
        }

        refreshTrackHistory();
    }

    @SuppressWarnings("unchecked")
    final void refreshTrackHistory() {
        if (playerService != null) {
            PlayerDataSource playlistManager = playerService.getPlaylistManager();
            if (playlistManager != null) {
                ArrayList<Track> tracks = playlistManager.getTracks();
                if (album != null) {
                    ArrayList<Track> albumTracks = (ArrayList<Track>) album.getTrackList();
                    if (tracks != null && albumTracks != null) {
                        for (Track albumTrack : albumTracks) {
                            int idx = tracks.indexOf(albumTrack);
                            if (idx >= 0 && idx < tracks.size())
                                albumTrack.setHistorySeconds(tracks.get(idx).getHistorySeconds());
                        }
                        trackAdapter.setTracks((ArrayList<Track>) album.getTrackList());
                    }
                }
            }
        }
    }

    /**
     * With no downloads at all, "emptyDownloaded" is put into the launching intent, the result is
     * RESULT_CANCELED, the screen finishes and deleted is set. Otherwise the screen finishes only
     * when this album has no tracks. DownloadedFragment.onActivityResult reads that flag to call
     * its EmptyListener.
     */
    final void finishIfEmpty() {
        ArrayList<Album> albums = (ArrayList) downloadManager.getAlbums();
        if (albums == null || albums.size() == 0) {
            Intent data = this.getIntent();
            data.putExtra("emptyDownloaded", true);
            setResult(RESULT_CANCELED, data);
            this.finish();
            deleted = true;
        }

        if (deleted) {
            return;
        }

        if (album == null || album.getTrackList() == null || album.getTrackList().size() == 0) {
            this.finish();
        }
    }

    /** Shows the album's tracks and their count after a delete; a null album or track list shows none. */
    final void showTracks() {
        // The album's own list is passed as is; the adapter copies it into its own list.
        ArrayList<Track> tracks = album == null || album.getTrackList() == null ? new ArrayList<Track>()
                : (ArrayList<Track>) album.getTrackList();
        trackAdapter.setTracks(tracks);
        downloadCountView.setText("已下载" + tracks.size() + "个节目");
    }

    /**
     * The adapter keeps its own list, and only setTracks changes it. Changes to a caller's list do
     * not show until setTracks runs again.
     */
    static final class AlbumTrackAdapter extends BaseAdapter {

        TrackDeleteListener listener;

        interface TrackDeleteListener {
            void onDeleteClick(int position);
        }

        public AlbumTrackAdapter(Context context, TrackDeleteListener listener) {
            this.context = context;
            tracks = new ArrayList<Track>();
            this.listener = listener;
        }

        private ArrayList<Track> tracks;
        private Context context;
        private NewPlayerService.PlayerBinder playerService;

        /**
         * The adapter's list is cleared before copying. Passing the list returned by getTracks
         * would therefore leave the adapter empty.
         */
        public final void setTracks(ArrayList<Track> tracks) {
            this.tracks.clear();
            this.tracks.addAll(tracks);
            notifyDataSetChanged();
        }

        public final void setPlayerService(NewPlayerService.PlayerBinder playerService) {
            this.playerService = playerService;
            notifyDataSetChanged();
        }

        public final ArrayList<Track> getTracks() {
            return tracks;
        }

        @Override
        public final int getCount() {
            return tracks.size();
        }

        @Override
        public final Object getItem(int position) {
            return getTrack(position);
        }

        public final Track getTrack(int position) {
            return tracks.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Every row reports id 0, so row ids cannot tell tracks apart.
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            TrackViewHolder holder;
            // Views are recycled through a holder kept in the row's tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_downloaded_track_detail, null);
                holder = new TrackViewHolder();
                convertView.setTag(holder);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_track);
                holder.sizeView = (TextView) convertView.findViewById(R.id.tv_track_size);
                holder.playInfoView = (TextView) convertView.findViewById(R.id.tv_play_info);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);

            } else {
                holder = (TrackViewHolder) convertView.getTag();
            }

            Track track = getTrack(position);

            holder.titleView.setText(track.getTitle());
            // The playing track's title turns orange and other titles black. Colors are set only
            // when a player is bound.
            if (playerService != null) {
                Track playerTrack = playerService.getCurrentTrack();
                if (playerTrack != null && playerTrack.getId() == track.getId()) {
                    holder.titleView.setTextColor(holder.titleView.getResources().getColor(R.color.brightOrange));
                } else {
                    holder.titleView.setTextColor(Color.BLACK);
                }
            }

            holder.sizeView.setText(FileSizeUtil.formatSize(track.getFileSize32kbits()));

            // The cast applies before the division, and the value is divided by 1000 before
            // formatting: 90000 becomes 90. The duration is appended unformatted.
            holder.playInfoView.setText("播放至：" + StringUtil.formatTime((int) track.getHistorySeconds() / 1000) + "/"
                    + track.getDuration());
            // The row position is kept in the button's tag for the click listener. A new listener
            // is made on every bind.
            holder.deleteButton.setTag(position);
            holder.deleteButton.setOnClickListener(new DeleteButtonClickListener(this, holder));

            return convertView;
        }

        public final class TrackViewHolder {
            TextView titleView;
            TextView sizeView;
            TextView playInfoView;
            ImageView deleteButton;
        }
    }

    /**
     * The activity is started for a result with request code 0, so the fragment's onActivityResult
     * receives the "emptyDownloaded" flag.
     */
    public static void start(Fragment fragment, Album album, String update) {
        Intent intent = new Intent(fragment.getActivity(), DownloadAlbumDetailActivity.class);
        intent.putExtra("album", album);
        intent.putExtra("update", update);
        fragment.startActivityForResult(intent, 0);
    }
}
