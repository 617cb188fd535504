package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.common.downloadmgr.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The download task list, selectable by track id in edit mode; it shows a copy of the tasks it is
 * given, so the manager's lists can change beneath it.
 */
public final class TrackDownloadAdapter extends SelectableAdapter<DownloadTask> {

    public TrackDownloadAdapter(Context context) {
        super(context, new ArrayList<DownloadTask>());
    }

    public void setTasks(List<DownloadTask> tasks) {
        items = tasks == null ? new ArrayList<DownloadTask>() : new ArrayList<DownloadTask>(tasks);
        notifyDataSetChanged();
    }

    public void setData(List<DownloadTask> tasks) {
        setTasks(tasks);
    }

    public DownloadTask getTask(int position) {
        return getItem(position);
    }

    @Override
    int idOf(DownloadTask task) {
        return task.getTrack().getId();
    }

    @Override
    int rowLayout() {
        return R.layout.item_download_do;
    }

    @Override
    void bind(View row, DownloadTask task) {
        setText(row, R.id.tv_track, task.getTrack().getTitle());
        setText(row, R.id.tv_album, task.getAlbum() == null ? "" : task.getAlbum().getTitle());
    }
}
