/*
 * Lists downloaded albums, deletes one on request and marks albums that have new content. The
 * first list comes from newInstance's arguments. Each onResume re-reads local albums from the
 * download manager and asks the API for album updates through DownloadedListCallback.
 * mergeNewContent copies new-content counts onto the local albums, sorts them and hands them to
 * the adapter. Deletes run DeleteDownloadedAlbumTask on the fragment's thread pool. A return from
 * the detail screen flagged "emptyDownloaded" notifies the EmptyListener.
 */
package com.lannorix.fm.modules.home.me.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.fragment.BaseFragment;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.FileSizeUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadedFragment extends BaseFragment {

    /**
     * These are the albums from the arguments, used only to build the adapter.
     */
    ArrayList<Album> albums;
    /**
     * These albums carry new-content counts and are compared by id with localAlbums in syncAlbums
     * and mergeNewContent.
     */
    ArrayList<Album> downloadedAlbums;
    DownloadManager downloadManager;
    /**
     * A cached pool lets delete tasks run in parallel instead of queueing one after another.
     */
    ExecutorService executor = Executors.newCachedThreadPool();
    private View rootView;
    private ListView listView;
    NewPlayerService.PlayerBinder playerService;
    AlbumListAdapter adapter;
    ArrayList<Album> localAlbums;
    EmptyListener emptyListener;

    public interface EmptyListener {
        void onEmpty();
    }

    /**
     * A null album shows no dialog. The OK listener gets the album and the dialog for the delete.
     */
    static void showDeleteDialog(DownloadedFragment fragment, Album album) {
        if (album != null) {
            DeleteAlbumDialog dialog = new DeleteAlbumDialog(fragment.getContext());
            dialog.setCancelListener(new DismissClickListener(fragment, dialog));
            dialog.setOkListener(new DeleteAlbumClickListener(fragment, album, dialog));
            dialog.show();
        }
    }

    /**
     * The result is handled by DeleteResultCallback, which is given the fragment and the album.
     */
    static void deleteAlbum(DownloadedFragment fragment, Album album) {
        new DeleteDownloadedAlbumTask(album, fragment.downloadManager, new DeleteResultCallback(fragment, album))
                .executeOnExecutor(fragment.executor, new Void[0]);
    }

    /**
     * A sync is requested for every pair whose ids differ. For local albums A and B and downloaded
     * albums A and B, the pair (A, B) syncs B and the pair (B, A) syncs A. Each downloaded album
     * is synced once per local album with another id. The callback is null, so replies are
     * ignored.
     */
    static void syncAlbums(DownloadedFragment fragment) {
        for (int i = 0; i < fragment.localAlbums.size(); i++) {
            for (int k = 0; k < fragment.downloadedAlbums.size(); k++) {
                if (fragment.downloadedAlbums.get(k).getId() != fragment.localAlbums.get(i).getId()) {
                    ApiClientProvider.createClient().syncAlbum(fragment.getContext(),
                            (long) fragment.downloadedAlbums.get(k).getId(), (ApiCallback) null);
                }
            }
        }
    }

    /**
     * Albums with no id match keep their count. After sorting localAlbums, the adapter is given
     * localAlbums.
     */
    static void mergeNewContent(DownloadedFragment fragment) {
        // copy the new content count of each album onto the matching local album
        for (int i = 0; i < fragment.downloadedAlbums.size(); i++) {
            for (int k = 0; k < fragment.localAlbums.size(); k++) {
                if (fragment.downloadedAlbums.get(i).getId() == fragment.localAlbums.get(k).getId()) {
                    fragment.localAlbums.get(k).setNewContentNum(fragment.downloadedAlbums.get(i).getNewContentNum());
                }
            }
        }
        // The order comes from NewContentNumComparator. The sorted localAlbums list is the one
        // shown.
        Collections.sort(fragment.localAlbums, new NewContentNumComparator(fragment));
        fragment.updateAlbums(fragment.localAlbums);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The cast is unchecked. albums stays null when no arguments were set.
            albums = (ArrayList<Album>) arguments.getSerializable("albums");
        }
        downloadManager = DownloadService.getManager(getContext());
        // User info is fetched only for a logged-in user, and the reply is not handled here.
        if (LannoRixApplication.getInstance().isLoggedIn()) {
            ApiClientProvider.createClient().getUserInfo(getActivity(), null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and reused when the view is recreated, so the adapter and
        // listeners are set only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frgament_downloaded, null);
            listView = (ListView) rootView.findViewById(R.id.lv_downloadAlbum);

            adapter = new AlbumListAdapter(getContext(), albums);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new DownloadedItemClickListener(this));
            adapter.setListener(new DownloadedDeleteListener(this));
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This flag is set by DownloadAlbumDetailActivity.finishIfEmpty when no downloads remain.
        if (data != null && data.getBooleanExtra("emptyDownloaded", false) && emptyListener != null) {
            emptyListener.onEmpty();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Local albums are re-read before the update check, so a later merge works on current
        // downloads.
        localAlbums = (ArrayList<Album>) downloadManager.getAlbums();
        ApiClientProvider.createClient()
                .checkAlbumUpdates(getActivity(), new DownloadedListCallback(this));
    }

    public final void setPlayerService(NewPlayerService.PlayerBinder playerService) {
        this.playerService = playerService;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public final void updateAlbums(ArrayList<Album> albums) {
        adapter.setAlbums(albums);
    }

    public final void setEmptyListener(EmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    static final class AlbumListAdapter extends BaseAdapter {

        /**
         * The given list is copied, so later changes to it do not reach the adapter.
         */
        public AlbumListAdapter(Context context, ArrayList<Album> albums) {
            this.context = context;
            this.albums = new ArrayList<Album>();
            this.albums.addAll(albums);
        }

        private Context context;
        private ArrayList<Album> albums;
        private ArrayList<Album> localAlbums;
        AlbumDeleteListener listener;

        interface AlbumDeleteListener {
            void onItemDelete(int position);
        }

        /**
         * Each album with tracks gets its total size, the sum of each track's getFileSize32kbits.
         * Tracks of 1000, 2000 and 500 give 3500. An album without tracks keeps its earlier size.
         */
        public final void setAlbums(ArrayList<Album> albums) {
            this.albums.clear();
            this.albums.addAll(albums);

            if (this.albums.size() > 0) {
                for (Album album : albums) {
                    if (album.getTrackList() != null && album.getTrackList().size() > 0) {
                        long size = 0;
                        for (Track track : album.getTrackList()) {
                            size = size + track.getFileSize32kbits();
                        }
                        album.setAlbumTracksSize(size);
                    }
                }
            }
            notifyDataSetChanged();
        }

        public final void setLocalAlbums(ArrayList<Album> localAlbums) {
            this.localAlbums = localAlbums;
        }

        public final void setListener(AlbumDeleteListener listener) {
            this.listener = listener;
        }

        @Override
        public final int getCount() {
            return albums.size();
        }

        @Override
        public final Object getItem(int position) {
            return getAlbum(position);
        }

        /**
         * An out-of-range position returns null instead of throwing.
         */
        public final Album getAlbum(int position) {
            if (albums == null || position < 0 || position >= albums.size())
                return null;
            return albums.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            AlbumViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_downloaded_album, null);
                holder = new AlbumViewHolder();
                holder.coverView = (RoundedImageView) convertView.findViewById(R.id.iv_album);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_album);
                holder.trackView = (TextView) convertView.findViewById(R.id.tv_track);
                holder.trackCountView = (TextView) convertView.findViewById(R.id.tv_track_count);
                holder.sizeView = (TextView) convertView.findViewById(R.id.tv_download_size);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(holder);
            } else {
                holder = (AlbumViewHolder) convertView.getTag();
            }

            Album album = getAlbum(position);

            ImageLoader.displayImage(album.getImageUrl(), holder.coverView, ImageSizes.getThumbOptions());
            holder.titleView.setText(album.getTitle());

            holder.sizeView.setText(context.getString(R.string.me_download_album_user_disk,
                    FileSizeUtil.formatSize(album.getAlbumTracksSize())));

            holder.trackCountView.setText(context.getString(R.string.me_download_album_local_count,
                    album.getCount()) + "集");

            // 判断是否有更新
            holder.trackView.setVisibility(View.GONE);
            if (localAlbums != null && localAlbums.size() > 0) {
                for (Album localAlbum : localAlbums) {
                    if (localAlbum.getId() == albums.get(position).getId()) {
                        String updateDate = localAlbum.getLastContent();
                        if (!TextUtils.isEmpty(updateDate)) {
                            if (localAlbum.getNewContentNum() != 0) {
                                holder.trackView.setTextColor(context.getResources().getColor(R.color.half_orange));
                            } else {
                                holder.trackView.setTextColor(context.getResources().getColor(R.color.globle_gray));
                            }
                            holder.trackView.setVisibility(View.VISIBLE);
                            holder.trackView.setText("更新至: " + updateDate);
                        } else {
                            holder.trackView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // The row position is kept in the button's tag for the click listener.
            holder.deleteButton.setTag(position);
            holder.deleteButton.setOnClickListener(new FinishedDeleteClickListener(this, holder));
            return convertView;
        }

        final class AlbumViewHolder {
            RoundedImageView coverView;
            TextView titleView;
            TextView trackView;
            TextView trackCountView;
            TextView sizeView;
            ImageView deleteButton;
        }
    }

    /**
     * The list is stored as a serializable argument and read back in onCreate.
     */
    public static DownloadedFragment newInstance(ArrayList<Album> albums) {

        Bundle args = new Bundle();
        args.putSerializable("albums", albums);

        DownloadedFragment downloadedFragment = new DownloadedFragment();
        downloadedFragment.setArguments(args);
        return downloadedFragment;
    }
}
