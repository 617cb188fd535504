/*
 * Delete button listener for one row of ListenHistoryActivity's TrackAdapter; position is fixed
 * when the listener is built, so it stays tied to that row index.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class ListenHistoryDeleteListener
        implements android.view.View.OnClickListener
{

    ListenHistoryDeleteListener(com.lannorix.fm.activity.ListenHistoryActivity.TrackAdapter trackadapter, int i)
    {
        holder = trackadapter;
        position = i;
    }

    final com.lannorix.fm.activity.ListenHistoryActivity.TrackAdapter holder;
    final int position;

    @Override
    public final void onClick(View view)
    {
        // Deletion goes through the static deleteHistoryItem with the adapter's activity, and the
        // MyHistory DeleteClick event is recorded after it.
        ListenHistoryActivity.deleteHistoryItem(holder.activity, position);
        StatHelper.recordEventParam(holder.activity, StatHelper.PageEvent.MyHistory, "DeleteClick", "DeleteClick", "DeleteClick");
    }
}
