/*
 * Inflates a quick-entry layout for each HomeRecommend, sets its title and loads its image through
 * ImageLoader with thumbnail options. Each row's click passes the holder's current adapter
 * position to the listener registered with setClickListener.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.api2.util.ImageLoader;

import java.util.List;

/**
 * Entry row of a board column (column_style_board_coast): one icon with its title per item. A tap
 * reports the item's position to the click listener.
 */
public final class BoardAdapter extends RecyclerView.Adapter<BoardAdapter.BoardViewHolder> {
    private final Context context;
    private final List<HomeRecommend> items;
    /**
     * Package-private and may be null, and clicks made before a listener is set are ignored.
     */
    BoardItemListener clickListener;

    public interface BoardItemListener {
        void onItemClick(int position);
    }

    public BoardAdapter(Context context, List<HomeRecommend> items) {
        this.context = context;
        this.items = items;
    }

    public final void setClickListener(BoardItemListener listener) {
        this.clickListener = listener;
    }

    @Override
    public BoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BoardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_config_quick, parent, false));
    }

    @Override
    public void onBindViewHolder(final BoardViewHolder holder, int position) {
        HomeRecommend item = items.get(position);
        holder.title.setText(item.getTitle());
        ImageLoader.displayImage(item.getImageUrl(), holder.image, ImageSizes.getThumbOptions());
        // A new click handler is made on each bind, and it reads the listener field at click time,
        // so a listener set later still takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time instead of capturing the bound one, which
                    // can be stale after the data changes. RecyclerView returns NO_POSITION (-1)
                    // while the row is being removed.
                    clickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so no row is bound.
        return items == null ? 0 : items.size();
    }

    static final class BoardViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        BoardViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_data);
            title = (TextView) view.findViewById(R.id.tv_data);
        }
    }
}
