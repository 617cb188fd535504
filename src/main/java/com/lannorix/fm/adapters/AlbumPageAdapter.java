/*
 * Builds one centred TextView for each page of the album, with its label from TrackRangeHelper and
 * a colour chosen by comparing the cell's 1-based page with currentPage. setCurrentPage refreshes
 * the grid so the highlight moves.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.TrackRangeHelper;
import com.lannorix.lib.api2.model.Album;

/**
 * The page grid of an album's track list: one cell per page, labelled with its track range
 * ("1-100", "101-200", ...). The page being browsed (1-based) is drawn in orange.
 */
public final class AlbumPageAdapter extends BaseAdapter {
    private final Context context;
    private final Album album;
    private int currentPage;

    public AlbumPageAdapter(Context context, int currentPage, Album album) {
        this.context = context;
        this.currentPage = currentPage;
        this.album = album;
    }

    public final void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // A null album gives an empty grid, and otherwise the album's total page count sets the
        // number of cells.
        return album == null ? 0 : album.getTotalPage();
    }

    @Override
    public final Object getItem(int position) {
        // Items are 1-based page numbers, so position 0 returns page 1.
        return position + 1;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            // The size is already in pixels from getDimensionPixelSize, and COMPLEX_UNIT_PX keeps
            // it from being scaled a second time.
            cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_h3));
        }
        cell.setText(TrackRangeHelper.formatTrackRange(album, position));
        // For example, with currentPage 2 the cell at position 1 is orange and every other cell is
        // gray.
        cell.setTextColor(context.getResources().getColor(position + 1 == currentPage ? R.color.orange : R.color.text_color_gray_1));
        return cell;
    }
}
