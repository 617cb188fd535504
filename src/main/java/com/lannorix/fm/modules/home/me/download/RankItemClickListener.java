/*
 * Item click handler for the recommended albums on the empty downloaded page. It builds an Album
 * that holds only the clicked entry's album id, opens the album track list with it, and logs a
 * recommendation click.
 */
package com.lannorix.fm.modules.home.me.download;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model2.AlbumContentRankEntityList;

final class RankItemClickListener implements AdapterView.OnItemClickListener
{
    final /* synthetic */ MyDownloadedEmptyFragment fragment;

    RankItemClickListener(MyDownloadedEmptyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        AlbumContentRankEntityList albumContentRankEntityList = fragment.adapter.getAlbumItem(position);
        // Only the id is copied from the rank entry; every other field keeps its default.
        Album albumRecommend = new Album(); // 创建一个新的专辑类
        albumRecommend.setId(albumContentRankEntityList.getAlbum().getId()); // 注入专辑ID
        AlbumTrackListActivity.startFromList(fragment.getActivity(), albumRecommend); // 打开专辑
        albumRecommend.setUnreadTrackCount(0); // 专辑未读部分刷新为0
        // 统计操作
        StatHelper.recordEventParam(fragment.getContext(),
                StatHelper.PageEvent.MyDownLoad,
                "Commend",
                "Commend",
                "Commend");
    }
}
