/*
 * Base of the podcast ranking pages. bindRecycler installs a PodcastRankAdapter on the given
 * RecyclerView and requests the ranking named by name, with the period from getRankType, and
 * PodcastRankCallback handles the answer. Subclasses choose only the row layout and the period.
 * refresh and bindPager do nothing, so data loads once per bindRecycler call. The adapter binds
 * each RankItem into a PodcastViewHolder and resets the podcaster fields for items without a
 * podcaster, because rows are recycled.
 */
package com.lannorix.fm.modules.home.ranklist.podcast;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.common.widget.HeaderAdapter;
import com.lannorix.fm.modules.home.ranklist.RankPageAdapter;
import com.lannorix.fm.modules.home.ranklist.RankViewHolder;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.RankItem;

public abstract class PodcastRankList extends RankPageAdapter {

    /**
     * Period sent with the request; null means no period and is sent as an empty string.
     */
    abstract RankPeriod getRankType();

    /**
     * Recreated on every bindRecycler call; PodcastRankCallback fills it when data arrives.
     */
    PodcastRankAdapter adapter;

    protected abstract int getLayoutId();

    @Override
    public final void refresh() {
    }

    @Override
    public final void bindRecycler(RecyclerView recyclerView) {
        adapter = new PodcastRankAdapter(getLayoutId());
        recyclerView.setAdapter(adapter);
        final RankPeriod rankType = getRankType();
        // Each call sends a new request, and the new adapter stays empty until
        // PodcastRankCallback.onSuccess.
        ApiClientProvider.createClient().getPodcastRank(recyclerView.getContext(),
                name, rankType != null ? rankType.toString() : "", new PodcastRankCallback(this, recyclerView));
    }

    @Override
    public final void bindPager(ViewPager pager) {
    }

    /**
     * @param source 来源
     * @param name 榜单命名
     */
    public PodcastRankList(String source, String name) {
        super(source, name);
    }

    static final class PodcastRankAdapter extends HeaderAdapter {

        private ImageLoader.DisplayOptions imageOptions;
        private ImageLoader.ImageDisplayConfig avatarOptions;
        int layoutRes;

        public PodcastRankAdapter(int layout) {

            // imageOptions uses the default head drawable at thumbnail size; avatarOptions, built
            // with true, is passed along with it for every avatar.
            this.imageOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_head, ImageSizes.thumbSize, 0);
            this.avatarOptions =new ImageLoader.ImageDisplayConfig(true);
            this.layoutRes = layout;
        }

        @Override
        public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            final View inflate = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            return new PodcastViewHolder(inflate);
        }

        @Override
        public final void bindItem(RecyclerView.ViewHolder holder, int position, Object context) {
            final PodcastViewHolder pHolder = (PodcastViewHolder) holder;
            // Items were stored as Object by PodcastRankCallback, so each is cast back to
            // RankItem; null entries are skipped.
            final RankItem rankItem = (RankItem) getItems().get(position);

            if (rankItem != null) {
                final Podcaster podcaster = rankItem.getPodcaster();
                final Album album = rankItem.getAlbum();

                // bindRank receives the adapter position.
                pHolder.bindRank(position);
                if (podcaster != null) {
                    ImageLoader.displayImage(podcaster.getImageUrl(), pHolder.avatarView, imageOptions, avatarOptions);
                    // The VIP icon is set from a resource id with its intrinsic bounds; the else
                    // branch clears it, so a recycled row that showed a VIP podcaster does not
                    // keep the mark.
                    if(podcaster.isVip()){
                        pHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vip_ico_new, 0);
                    }else{
                        pHolder.nameView.setCompoundDrawables(null, null, null, null);
                    }

                    pHolder.nameView.setText(podcaster.getRealName() + " ");
                    // fansView and albumView may be null when the inflated layout lacks their id,
                    // so both are checked; contentView is used unchecked and must exist in every
                    // layout.
                    if (pHolder.fansView != null) {
                        pHolder.fansView.setText(StringUtil.formatCount(podcaster.getFollowedTimes()));
                    }
                } else {
                    // A row without a podcaster clears what a recycled row still shows.
                    pHolder.avatarView.setImageDrawable(null);
                    pHolder.nameView.setCompoundDrawables(null, null, null, null);
                    pHolder.nameView.setText("");
                    if (pHolder.fansView != null) {
                        pHolder.fansView.setText("");
                    }
                }


                // The latest content gets a fixed prefix; a missing album or empty text shows
                // podcast_detail_none instead.
                if (album != null && !TextUtils.isEmpty(album.getLastContent())) {
                    pHolder.contentView.setText("更新至: " + album.getLastContent());
                } else {
                    pHolder.contentView.setText(pHolder.contentView.getContext().getString(R.string.podcast_detail_none));
                }

                //绑定专辑名
                if(pHolder.albumView != null){
                    // The album title is shown only when present; otherwise the view is GONE and
                    // takes no space.
                    if (album != null && !TextUtils.isEmpty(album.getTitle())) {
                        pHolder.albumView.setText(album.getTitle());
                        pHolder.albumView.setVisibility(View.VISIBLE );
                    } else {
                        pHolder.albumView.setVisibility(View.GONE);
                    }
                }



            }
        }

        /**
         * 播客ViewHolder
         *
         */
        private static final class PodcastViewHolder extends RankViewHolder {

            ImageView avatarView;
            TextView nameView;
            TextView contentView;
            TextView fansView;
            TextView albumView;

            public PodcastViewHolder(View itemView) {
                super(itemView);
                // An id missing from the inflated layout leaves the matching field null.
                avatarView = (ImageView) itemView.findViewById(R.id.podcasterImage);
                nameView = (TextView) itemView.findViewById(R.id.podcastName);
                contentView = (TextView) itemView.findViewById(R.id.lastContent);
                fansView = (TextView) itemView.findViewById(R.id.fansNumber);
                albumView = (TextView) itemView.findViewById(R.id.albumName);
            }
        }
    }
}
