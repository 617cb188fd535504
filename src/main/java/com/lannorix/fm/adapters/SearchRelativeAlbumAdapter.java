/*
 * Shows programs related to a search as rows with a cover thumbnail and a title. getView reuses
 * rows through a holder kept in the view's tag, loads the cover with the shared thumbnail options
 * when the program has an image URL and then sets the title. A null program list counts as empty,
 * and each row's id is just its position.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Program;

import java.util.ArrayList;

public final class SearchRelativeAlbumAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Program> programs;

    public SearchRelativeAlbumAdapter(Context context, ArrayList<Program> items) {
        super();
        this.context = context;
        this.programs = items;
    }

    @Override
    public final int getCount() {
        return programs == null ? 0 : programs.size();
    }

    private Program getProgram(int position) {
        // Returns null for a null list instead of throwing; getView then leaves the row's views
        // untouched.
        return programs == null ? null : programs.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return getProgram(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	SearchRelativeAlbumViewHolder holder = null; 

        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_search_relative_album, null);

            holder = new SearchRelativeAlbumViewHolder();

            holder.cover = (ImageView)convertView.findViewById(R.id.search_result_image);
            holder.title = (TextView) convertView.findViewById(R.id.search_result_title);

            convertView.setTag(holder);
        } else {
            holder = (SearchRelativeAlbumViewHolder) convertView.getTag();
        }

        Program item = getProgram(position);

        if (item != null) {
        	String artWork = item.getImageUrl();

			// An empty URL clears the cover, so a recycled row does not keep its previous image.
			if (!StringUtil.isEmpty(artWork)) {
                // Thumbnail options are fetched from ImageSizes on each bind rather than held in a
                // field.
                ImageLoader.displayImage(artWork, holder.cover, ImageSizes.getThumbOptions());
            } else {
                holder.cover.setImageDrawable(null);
            }

            // The title is set whether or not a cover was loaded.
            holder.title.setText(item.getTitle());
        }

        return convertView;
    }

    final class SearchRelativeAlbumViewHolder{
    	TextView title;
    	ImageView cover;
    }
}
