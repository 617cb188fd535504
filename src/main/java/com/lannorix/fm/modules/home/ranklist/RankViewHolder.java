/*
 * Holds a ranked row's medal image and rank number views and shows one or the other depending on
 * the row's rank.
 */
package com.lannorix.fm.modules.home.ranklist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;

public class RankViewHolder extends RecyclerView.ViewHolder {
    public ImageView medalView;
    public TextView rankNumberView;

    /**
     * Initializes a new instance of RankViewHolder.
     */
    public RankViewHolder(final View view) {
        super(view);
        medalView = (ImageView) view.findViewById(R.id.medal);
        rankNumberView = (TextView) view.findViewById(R.id.rankNumber);
    }

    /**
     * Shows a medal for the first three ranks and the rank number for the rest.
     */
    public final void bindRank(int rank) {
        medalView.setVisibility(View.GONE);
        rankNumberView.setVisibility(View.GONE);
        // rank is zero-based. Ranks 0 to 2 look up drawables by name, no_1_medal to no_3_medal,
        // and rank 3 shows the text 4. Both views are hidden first so that a recycled row never
        // shows both.
        if (rank < 3) {
            medalView.setImageResource(medalView.getResources().getIdentifier("no_" + (rank + 1) + "_medal", "drawable", medalView.getContext().getPackageName()));
            medalView.setVisibility(View.VISIBLE);
        } else {
            rankNumberView.setText((rank + 1) + "");
            rankNumberView.setVisibility(View.VISIBLE);
        }
    }
}
