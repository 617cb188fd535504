/*
 * Shows the albums of one custom rank, chosen by the "id" argument, in a pull-to-refresh list with
 * subscribe buttons. Each onCreateView builds a new list and adapter, shows the no-network
 * placeholder and calls loadRank. The click, refresh, retry and load callbacks are separate
 * classes that are given this fragment. updateAlbums converts a CustomRank's contents into Album
 * objects for the list.
 */
package com.lannorix.fm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.SubscribedAlbumAdapter;
import com.lannorix.fm.common.widget.ProgressBarText;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.CustomRank;
import com.lannorix.lib.util.ListViewPlaceholders;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 自定义分类专辑排行
 * 
 * 
 */
public class CateAlbumRankFragment extends BaseFragment {
    SubscribedAlbumAdapter adapter;
    ArrayList<Album> albums;
    private int rankId;
    /**
     * Created together with the field, so one subscribe listener serves every adapter this
     * fragment builds.
     */
    private View.OnClickListener itemClickListener = new CateAlbumSubscribeClickListener(this);
    PullToRefreshListView listView;
    ProgressBarText progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_custom_rank, null);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pullListView);
        progressBar = (ProgressBarText) rootView.findViewById(R.id.progressbar_text);
        albums = new ArrayList<Album>();
        adapter = new SubscribedAlbumAdapter(getActivity(), albums);
        adapter.setSubscribeClickListener(itemClickListener);
        listView.setAdapter(adapter);
        // The list starts invisible.
        listView.setVisibility(View.INVISIBLE);
        listView.setOnItemClickListener(new AlbumRankItemClickListener(this));
        listView.setOnRefreshListener(new CateAlbumRankRefreshListener(this));

        ListViewPlaceholders.showNoNetworkView(getActivity(), listView, new CateAlbumRetryClickListener(this));

        Bundle args = getArguments();
        // Arguments are required: a null getArguments() fails here, and a bundle without "id"
        // gives 0.
        rankId = args.getInt("id");
        loadRank();
        return rootView;
    }

    final void loadRank() {
        // Each call creates a new client and request, and CateAlbumRankCallback receives the
        // result.
        ApiClientProvider.createClient().loadCustomRank(getActivity(), rankId, new CateAlbumRankCallback(this));
    }

    // 将排行内容转换为专辑并刷新列表
    final void updateAlbums(CustomRank rank) {
        if (rank != null) {
            ArrayList<CustomRank.Content> contents = rank.getContents();
            // A null rank or null contents leaves the current list untouched, while an empty
            // contents list clears it.
            if (contents != null) {
                ArrayList<Album> list = new ArrayList<Album>();
                for (CustomRank.Content content : contents) {
                    Album album = new Album();
                    album.setTitle(content.getTitle());
                    album.setId(content.getId());
                    album.setDescription(content.getDescribe());
                    album.setImageUrl(content.getImageUrl());
                    album.setSubscribeCount(content.getSubscribeNumber());
                    album.setSubscribed(content.isSubscribe());
                    list.add(album);
                }
                // The list is replaced in place, so the albums object handed to the adapter's
                // constructor stays the one holding the data. For example, 12 contents give 12
                // rows, however many were shown before.
                albums.clear();
                albums.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
