/*
 * Feeds a list of columns, with each row inflated from list_item_home_page: a title bar with a
 * "more" link, and a child container that getView empties and refills on every bind. The view
 * placed in that container is chosen by the column's type string. getItemViewType maps those
 * strings to 13 view types, so a recycled row only comes back for a column of the same type. Slide
 * banners are tracked so notifyDataSetChanged can pause and detach the stale ones while keeping
 * currentSlideBanner alive, and SlidePositionListener writes the shown page back into
 * slidePosition. Click handling is delegated to listener classes that read context and pageType
 * directly.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.fm.business.recommend.ColumnSectionView;
import com.lannorix.fm.business.recommend.ColumnViewBuilder;
import com.lannorix.fm.business.recommend.HomeBanner;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.fm.common.widget.HeightAtMostListView;
import com.lannorix.fm.modules.podcast.RecommendAdapter;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目Adapter
 */
public final class ColumnAdapter extends BaseAdapter {

	/**
	 * 栏目所属页面
	 */
	public static final class ColumnPageType {
		/**
		 * These page identifiers are compared against pageType by the click listeners; the home
		 * value also hides every row title in getView.
		 */
		public static final int findingPage = 1;
		public static final int subChannel = 2;
		public static final int podcast = 3;
		public static final int home = 4;
		public static final int henan = 5;

		private static final int[] values = { findingPage, subChannel, podcast, home, henan };

		protected ColumnPageType() {
		}
	}

	/**
	 * Package-private so the click listeners can pick their statistics event; it is set once, in
	 * the constructor.
	 */
	int pageType;
	Context context;
	/**
	 * Last page selected in the row-0 slide banner, written by SlidePositionListener. It becomes
	 * the start page when row 0 needs a new banner.
	 */
	int slidePosition;

	/**
	 * Passed to setAdEnabled of the row-0 banner on each bind; defaults to false.
	 */
	private boolean autoPlay;
	private List<Column> columns;
	private int padding;
	/**
	 * Holds every banner handed out since the last notifyDataSetChanged, including banners for
	 * rows other than 0, so they can be stopped when the data changes.
	 */
	private ArrayList<HomeBanner> slideBanners;

	public ColumnAdapter(Context context, List<Column> columns, int pageType) {
		this.context = context;
		this.columns = columns;
		this.pageType = pageType;

		slideBanners = new ArrayList<HomeBanner>();
		// The 15dp padding is converted to pixels once and reused for the margins and for the
		// currency image width.
		padding = CommonUtils.dpToPx(15.0F);
	}

	@Override
	public void notifyDataSetChanged() {
		// Every banner except the current one is paused and loses its page listener, so it stops
		// scrolling and stops writing slidePosition. currentSlideBanner is kept so row 0 can reuse
		// it.
		for (HomeBanner banner : slideBanners) {
			if ((banner != null) && (banner != currentSlideBanner)) {
				banner.pauseAutoScroll();
				banner.setPageListener(null);
			}
		}

		// Cleared before the superclass call, so the rebinds that follow re-add only the banners
		// still in use.
		slideBanners.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (columns == null ? 0 : columns.size());
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions and a null list give null instead of throwing.
		return ((columns != null) && (position >= 0) && (position < columns.size()) ? columns.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position itself as the id, or -1 outside 0..size-1.
		return (((position >= 0) && (position < columns.size())) ? position : -1);
	}

	@Override
	public int getItemViewType(int position) {
		// A null column or an unknown type string falls back to type 0, the slide type. For
		// example, "fm_radio" gives 4 and an empty type string gives 9.
		Column column = (Column) getItem(position);

		if (column != null) {
			switch (column.getType()) {
			case "fm_slide":
				return 0;
			case "column_style_board_coast":
				return 1;
			case "column_style_guess_like":
				return 2;
			case "fm_history":
				return 8;
			case "fm_homepageRanks":
				return 3;
			case "fm_radio":
				return 4;
			case "fm_slides":
				return 5;
			case "fm_common_column":
				return 7;
			case "":
				return 9;
			case "currency":
				return 10;
			case "fm_subject":
				return 11;
			case "column_podcast_stand":
				return 12;

			default:
				break;
			}
		}

		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed 12, the largest value getItemViewType returns, so that every type has its
		// own recycling pool.
		return 13;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Each inflated row keeps its ViewHolder as its tag, so a recycled convertView skips the
		// findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_home_page, null);
			holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.home_page_title_layout);
			holder.titleView = (TextView) convertView.findViewById(R.id.home_page_title);
			holder.moreView = (TextView) convertView.findViewById(R.id.home_page_more);
			holder.childLayout = (LinearLayout) convertView.findViewById(R.id.home_page_child_layout);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Column column = (Column) getItem(position);

		// On the home page every row hides its title bar whatever its type; on other pages,
		// visibility depends on the view type.
		if (pageType == ColumnPageType.home) {
			holder.titleLayout.setVisibility(View.GONE);
		} else {
			switch (getItemViewType(position)) {
			case 0:
				holder.itemLayout.setVisibility(View.VISIBLE);
				holder.titleLayout.setVisibility(View.GONE);
				break;
			case 1:
				holder.moreView.setVisibility(View.GONE);
				holder.titleLayout.setVisibility(View.GONE);
				// Board rows with no data collapse their item layout instead of showing an empty
				// section.
				if ((column.getDataList() == null) || (column.getDataList().size() == 0)) {
					holder.itemLayout.setVisibility(View.GONE);
				} else {
					holder.itemLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				holder.itemLayout.setVisibility(View.VISIBLE);
				holder.titleLayout.setVisibility(View.VISIBLE);
				holder.moreView.setVisibility(View.VISIBLE);
				holder.titleView.setText(column.getTitle());
				if ((column.getDataList() == null) || (column.getDataList().size() == 0)) {
					holder.itemLayout.setVisibility(View.GONE);
				} else {
					holder.itemLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
			case 4:
			case 5:
			case 7:
			case 11:
				holder.moreView.setVisibility(View.VISIBLE);
				holder.itemLayout.setVisibility(View.VISIBLE);
				holder.titleLayout.setVisibility(View.VISIBLE);
				holder.titleView.setText(column.getTitle());
				break;
			case 9:
				holder.itemLayout.setVisibility(View.GONE);
				break;
			case 10:
				holder.itemLayout.setVisibility(View.VISIBLE);
				holder.titleLayout.setVisibility(View.GONE);
				break;
			case 12:
				holder.itemLayout.setVisibility(View.VISIBLE);
				holder.titleLayout.setVisibility(View.VISIBLE);
				holder.titleView.setText(column.getTitle());
				holder.moreView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

		// Runs after the type switch, so the href decides the more link's visibility whatever the
		// switch set. A null or empty href hides the link; otherwise it shows the column's
		// redirect words.
		if (TextUtils.isEmpty(column.getHref())) {
			holder.moreView.setVisibility(View.GONE);
		} else {
			holder.moreView.setVisibility(View.VISIBLE);
			holder.moreView.setText(column.getRedirectWords());
		}

		// A new listener is set on every bind so that a recycled row never keeps the previous
		// column's link.
		holder.moreView.setOnClickListener(new MoreButtonClickListener(this, column));

		LinearLayout childLayout = holder.childLayout;
		String type = column.getType();
		String itemType = column.getItemType();
		List< HomeRecommend> modelMappingList = column.getDataList();

		View view = null;
		// The container is emptied because the row may be recycled from another column of the same
		// view type.
		childLayout.removeAllViews();

		if ("fm_slide".equals(type)) {
			int position2;
			HomeBanner banner;

			position2 = slidePosition;
			// Only row 0 shares currentSlideBanner; slides in any other row get a fresh banner
			// that starts at page 0 and has no page listener.
			if (position != 0) {
				banner = new HomeBanner(context, modelMappingList, 0, column.getImageWidth(), column.getImageHeight());
			} else {
				// Reuse requires the same image ratio; the existing banner only takes the new data
				// and keeps its page and listener.
				if ((currentSlideBanner != null) && (currentSlideBanner.getRatioWidth() == column.getImageWidth()) && (currentSlideBanner.getRatioHeight() == column.getImageHeight())) {
					banner = currentSlideBanner;
					currentSlideBanner.updateData(context, modelMappingList);
				} else {
					// The old banner is stopped and detached before it is replaced, so it no
					// longer updates slidePosition.
					if (currentSlideBanner != null) {
						currentSlideBanner.pauseAutoScroll();
						currentSlideBanner.setPageListener(null);
					}
					// The replacement starts at slidePosition, so a rebuilt banner resumes on the
					// page the user last saw.
					banner = new HomeBanner(context, modelMappingList, position2, column.getImageWidth(), column.getImageHeight());
					currentSlideBanner = banner;
					currentSlideBanner.setPageListener(new SlidePositionListener(this));
				}

				currentSlideBanner.setAdEnabled(autoPlay);
			}

			// Tracked so the next notifyDataSetChanged can stop it, unless it is
			// currentSlideBanner.
			slideBanners.add(banner);

			view = banner.createView();
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(childLayout.getLayoutParams());
			// Slides span the full width, so the container's margins are reset to zero, undoing
			// any side padding left by a recycled row.
			params.setMargins(0, 0, 0, 0);
			childLayout.setLayoutParams(params);
			Logger.logDebug("dhc");
		} else if ("fm_common_column".equals(type) || "column_style_guess_like".equals(type) || "fm_subject".equals(type)) {
			view = new ColumnViewBuilder(context, column, modelMappingList, itemType, pageType).createView();
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(childLayout.getLayoutParams());
			// The "3:1" item type adds 10dp below the container; other styles keep only the side
			// padding.
			if ("3:1".equals(itemType)) {
				params.setMargins(padding, 0, padding, CommonUtils.dpToPx(10.0F));
			} else {
				params.setMargins(padding, 0, padding, 0);
			}

			childLayout.setLayoutParams(params);
			// Guess-like columns pass their title to setPendingUrl on every bind.
			if ("column_style_guess_like".equals(type)) {
				LannoRixApplication.getInstance();
				LannoRixApplication.setPendingUrl(column.getTitle());
			}
		} else if ("column_style_board_coast".equals(type) || "fm_radio".equals(type) || "fm_homepageRanks".equals(type) || "fm_slides".equals(type)) {
			view = new ColumnSectionView(context, column, modelMappingList, type, pageType).createView();
			// Board columns get vertical padding only, radio columns get side padding whatever
			// their column count, and slides get left padding only. Ranks keep whatever margins
			// the container already had.
			if ("column_style_board_coast".equals(type)) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(childLayout.getLayoutParams());
				params.setMargins(0, padding, 0, padding);
				childLayout.setLayoutParams(params);
			} else if ("fm_radio".equals(type) && (column.getColumn() <= 3)) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(childLayout.getLayoutParams());
				params.setMargins(padding, 0, padding, 0);
				childLayout.setLayoutParams(params);
			} else if ("fm_radio".equals(type)) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(childLayout.getLayoutParams());
				params.setMargins(padding, 0, padding, 0);
				childLayout.setLayoutParams(params);
			} else if ("fm_slides".equals(type)) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(childLayout.getLayoutParams());
				params.setMargins(padding, 0, 0, 0);
				childLayout.setLayoutParams(params);
			}
		} else if ("currency".equals(type)) {
			view = LayoutInflater.from(context).inflate(R.layout.homepage_item_currency, null);
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			ImageView imageView = (ImageView) view.findViewById(R.id.currency_image);
			AdInfo info = new AdInfo();
			// The image load and the ad report need a first item with an image URL. Otherwise the
			// AdInfo stays empty, and the click listener checks the list itself.
			if ((modelMappingList != null) && (modelMappingList.size() > 0) && (modelMappingList.get(0) != null) && (modelMappingList.get(0).getImageUrl() != null)) {
				ImageLoader.displayImage(modelMappingList.get(0).getImageUrl(), imageView, defaultImageOptions);
				HomeRecommend ad = modelMappingList.get(0);
				info.setId(ad.getId());
				info.setTitle(ad.getTitle());
				info.setHref(ad.getHref());
				info.setExposure_url(ad.getExposure_url());
				info.setSecond_exposure_url(ad.getSecond_exposure_url());
				info.setClick_url(ad.getClick_url());
				info.setSecond_click_url(ad.getSecond_click_url());
				// Reports event code 1 every time this row is bound, so scrolling it back into
				// view reports it again.
				AdUtils.reportAdEvent(context, info, 1);
			}
			view.setOnClickListener(new AdClickListener(this, modelMappingList, info, column));
			// The image width is the screen width minus both paddings, and the height keeps the
			// column's ratio using integer math. For example, with 45px padding on a 1080px screen
			// the width is 990, and a 16:9 column gives a height of 990*9/16 = 556. The column's
			// image width must be nonzero.
			int fullWidth = context.getResources().getDisplayMetrics().widthPixels - padding * 2;
			int fullHeight = fullWidth * column.getImageHeight() / column.getImageWidth();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fullWidth, fullHeight);
			params.setMargins(padding, padding, padding, 0);
			imageView.setLayoutParams(params);
		} else if ("column_podcast_stand".equals(type)) {
			view = LayoutInflater.from(context).inflate(R.layout.homepage_item_podcastot_list, null);
			HeightAtMostListView lv_podcast = (HeightAtMostListView) view.findViewById(R.id.lv_podcast);
			// The listener casts the list's adapter to RecommendAdapter, which is the adapter set
			// just below.
			lv_podcast.setOnItemClickListener(new PodcastItemClickListener(this, column));
			RecommendAdapter ra = new RecommendAdapter(context, modelMappingList);
			lv_podcast.setAdapter(ra);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lp.setMargins(0, 0, 0, padding);
			lv_podcast.setLayoutParams(lp);

		}

		// Types without a branch, such as history or an empty type string, leave the container
		// empty.
		if (view != null) {
			holder.childLayout.addView(view);
		}

		return convertView;
	}

	/**
	 * Banner for the slide column in row 0; it is kept across notifyDataSetChanged so its page and
	 * scrolling survive a refresh.
	 */
	private HomeBanner currentSlideBanner = null;

	/**
	 * Placeholder and size options used for the currency image.
	 */
	private ImageLoader.DisplayOptions defaultImageOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_16_to_9, ImageSizes.tinySize, 0);

	/**
	 * Cached child views of a row, stored as the convertView tag.
	 */
	static final class ViewHolder {
		RelativeLayout titleLayout;
		TextView titleView;
		TextView moreView;
		LinearLayout childLayout;
		LinearLayout itemLayout;
	}
}
