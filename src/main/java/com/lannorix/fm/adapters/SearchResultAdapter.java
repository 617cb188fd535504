/*
 * Renders search results that mix tracks and albums into rows with a cover, a title, a captioned
 * value and an optional size area. Rows reuse a holder kept in the view's tag. Each Program gets
 * its cover and title the same way, then the row is shaped by type. A Track shows its duration
 * under a duration caption and its formatted play count in a visible size area. An Album shows its
 * program count under a count caption and hides and empties the size area.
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
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

public final class SearchResultAdapter extends BaseAdapter {

    /**
     * Caches the six child views of one result row; it lives in the row's tag.
     */
    final class SearchResultViewHolder{
    	TextView title;
    	TextView timeLabel;
    	ImageView cover;
    	TextView sizeText;
    	TextView durationText;
    	View sizeLayout;
    }

	private Context context;
	private ArrayList<Program> programs;

    public SearchResultAdapter(Context context, ArrayList<Program> items) {
        super();
        this.context = context;
        this.programs = items;
    }

    @Override
    public final int getCount() {
        return programs == null ? 0 : programs.size();
    }

    private Program getProgram(int position) {
        // Null list gives null; getCount reports 0 then, so ListView does not ask for rows.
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
    	SearchResultViewHolder holder = null; 

        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_search_result, null);

            holder = new SearchResultViewHolder();

            holder.cover = (ImageView)convertView.findViewById(R.id.search_result_image);
            holder.sizeText = (TextView)convertView.findViewById(R.id.search_result_size);
            holder.durationText = (TextView)convertView.findViewById(R.id.search_result_time);
            holder.title = (TextView) convertView.findViewById(R.id.search_result_title);
            holder.timeLabel = (TextView)convertView.findViewById(R.id.search_result_time_label);
            holder.sizeLayout = convertView.findViewById(R.id.search_result_size_layout);

            convertView.setTag(holder);
        } else {
            holder = (SearchResultViewHolder) convertView.getTag();
        }

        Program item = getProgram(position);

        if (item != null) {
        	String artWork = item.getImageUrl();

			// An empty URL clears the cover, so a recycled row does not keep its previous image.
			if (!StringUtil.isEmpty(artWork)) {
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                ImageLoader.displayImage(artWork, holder.cover, ImageSizes.getThumbOptions());
            } else {
                holder.cover.setImageDrawable(null);
            }

            holder.title.setText(item.getTitle());

            //size
            if (item instanceof Track){
            	// The size area is set visible again here because a recycled row may last have
            	// shown an album, which hides it.
            	Track track = (Track) item;
            	holder.timeLabel.setText("时长");
            	// The duration string is shown as the track supplies it, without formatting here.
            	holder.durationText.setText(track.getDuration());
            	// The size area holds the play count, formatted for display by StringUtil.
            	holder.sizeText.setText(StringUtil.formatCount(track.getPlayCount()));
            	holder.sizeLayout.setVisibility(View.VISIBLE);
            }
            
            if (item instanceof Album){
            	Album album = (Album) item;
            	// The caption switches to a program count, shown as plain digits, e.g. 25 becomes
            	// "25".
            	holder.timeLabel.setText("节目数量");
            	holder.durationText.setText(String.valueOf(album.getCount()));
            	// Albums carry no play count, so the size area is taken out of layout and its text
            	// emptied.
            	holder.sizeLayout.setVisibility(View.GONE);
            	holder.sizeText.setText("");
            }
        }

        return convertView;
    }
}
