/*
 * Feeds an ExpandableListView from one search result in one of two forms. In mode 3 it shows a
 * mixed page with up to three headed groups of at most two rows each. In a single-kind mode it
 * shows every loaded item of that kind under a zero-height header. In mode 3 every position-based
 * method resolves groups through buildGroupTypes, so counts, row lookup, header text and divider
 * choice share one order. The adapter keeps a reference to the SearchAll it was given and reads it
 * on every call, so any change to that object shows after a notify.
 */
package com.lannorix.fm.modules.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.common.util.TabViewUtil;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.SearchAlbum;
import com.lannorix.lib.api2.model.SearchAll;
import com.lannorix.lib.api2.model.SearchContent;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.CommonUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * expandable adapter
 */
public final class SearchResultExpandableAdapter extends BaseExpandableListAdapter {

  /**
   * Used only to inflate layouts and to build the zero-height placeholder group view.
   */
  private Context context;
  /**
   * Display options for podcaster avatars, with the default head drawable as placeholder;
   * getChildView passes them together with displayOptions.
   */
  private ImageLoader.DisplayOptions headImageOptions = new ImageLoader.DisplayOptions(R.drawable.icon_default_head, ImageSizes.tinySize, 0);
  private ImageLoader.ImageDisplayConfig displayOptions = new ImageLoader.ImageDisplayConfig(true);
  // 类型: 1 节目, 2 专辑, 7 主播, 3 全部
  private int searchType = 3;
  /**
   * When null the adapter is empty: zero groups, zero children, null children, and getGroup
   * returns an empty string.
   */
  private SearchAll searchResult;
  /**
   * Package-visible so FindAllClickListener can read it on each click. The view it receives is the
   * view-all TextView, whose tag holds the kind code.
   */
  View.OnClickListener clickListener;

  RelativeLayout.LayoutParams albumImageParams;
  RelativeLayout.LayoutParams contentImageParams;
  RelativeLayout.LayoutParams divideBlockParams;
  RelativeLayout.LayoutParams podcasterImageParams;


  /**
   * Stores the data, mode and listener, and converts the dp sizes of the image slots to pixels
   * once, not on every bind.
   */
  public SearchResultExpandableAdapter(Context context, SearchAll searchAll, int searchType, View.OnClickListener clickListener) {
    this.context = context;
    this.searchResult = searchAll;
    this.searchType = searchType;
    this.clickListener = clickListener;

    // The album slot is the 57 by 43 dp content size plus 5 pixels in each dimension.
    albumImageParams = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(57f) + 5, CommonUtils.dpToPx(43f) + 5);
    albumImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

    contentImageParams = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(57f), CommonUtils.dpToPx(43f));
    contentImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

    // Matches the 57 dp image width, wraps its height, and aligns left, right and bottom edges
    // with the view whose id is image.
    divideBlockParams = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(57f), RelativeLayout.LayoutParams.WRAP_CONTENT);
    divideBlockParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.image);
    divideBlockParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.image);
    divideBlockParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image);
    divideBlockParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

    podcasterImageParams = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(56f), CommonUtils.dpToPx(56f));
    podcasterImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
  }

  /**
   * Takes effect at once for headers that are already bound, because their forwarding listeners
   * read this field at click time.
   */
  public final void setClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  /**
   * In mode 3 this is one group per kind with loaded items, so at most three, and it equals the
   * size of buildGroupTypes. A single-kind mode gives 1 when that kind has items and 0 otherwise.
   * An unknown mode gives 0.
   */
  @Override
  public final int getGroupCount() {
    int groupCount = 0;

    if (searchResult != null) {
      switch (searchType) {
        case 3: {
          groupCount += searchResult.getTrackCount() > 0 ? 1 : 0;
          groupCount += searchResult.getAlbumCount() > 0 ? 1 : 0;
          groupCount += searchResult.getPodcasterCount() > 0 ? 1 : 0;
          break;
        }
        case 1: {
          groupCount += searchResult.getTrackCount() > 0 ? 1 : 0;
          break;
        }
        case 2: {
          groupCount += searchResult.getAlbumCount() > 0 ? 1 : 0;
          break;

        }
        case 7: {
          groupCount += searchResult.getPodcasterCount() > 0 ? 1 : 0;
          break;

        }
      }
    }
    return groupCount;
  }

  /**
   * Mode 3 caps each group at two rows, so 5 loaded tracks show 2 and 1 album shows 1. A
   * single-kind mode shows every loaded item and ignores groupPosition.
   */
  @Override
  public final int getChildrenCount(int groupPosition) {
    int result = 0;

    if (searchResult != null) {
      int trackCount = searchResult.getTrackCount();
      int albumCount = searchResult.getAlbumCount();
      int podcastCount = searchResult.getPodcasterCount();

      if (searchType == 3) {
        ArrayList<Integer> types = buildGroupTypes(searchResult);
        int type = 0;

        // A position past the kinds list falls back to type 0, which matches no case below and
        // leaves 0 children.
        if (groupPosition < types.size()) {
          type = types.get(groupPosition);
        }

        switch (type) {
          case 1: {
            result = trackCount >= 2 ? 2 : trackCount;
            break;
          }
          case 2: {
            result = albumCount >= 2 ? 2 : albumCount;
            break;
          }
          case 7: {
            result = podcastCount >= 2 ? 2 : podcastCount;
            break;
          }
        }
      } else {
        switch (searchType) {
          case 1: {
            result = searchResult.getTrackCount();
            break;
          }
          case 2: {
            result = searchResult.getAlbumCount();
            break;
          }
          case 7: {
            result = searchResult.getPodcasterCount();
            break;
          }
        }
      }
    }

    return result;
  }

  /**
   * Fixes the group order for mode 3: albums first, then tracks, then podcasters. Kinds with no
   * loaded item are skipped, as in getGroupCount. For example, album 0, track 4 and podcaster 1 give [1, 7]. A
   * null argument yields an empty list. Group positions in every other method are resolved through
   * this order.
   */
  private static ArrayList<Integer> buildGroupTypes(SearchAll searchAll) {
    ArrayList<Integer> groupTypes = new ArrayList<>();
    int trackTotalCount = searchAll == null ? 0 : searchAll.getTrackCount();
    int albumTotalCount = searchAll == null ? 0 : searchAll.getAlbumCount();
    int podcastTotalCount = searchAll == null ? 0 : searchAll.getPodcasterCount();

    if (albumTotalCount > 0) {
      groupTypes.add(2);
    }
    if (trackTotalCount > 0) {
      groupTypes.add(1);
    }
    if (podcastTotalCount > 0) {
      groupTypes.add(7);
    }

    return groupTypes;
  }

  /**
   * In mode 3 this returns a map with "type", the kind code, and "count", the getTotal figure for
   * that kind, not the loaded count used for rows. In other modes the map is empty, and with no
   * result it is the empty string. getGroupView checks for a Map before reading either key.
   */
  @Override
  public final Object getGroup(int groupPosition) {
    Object result = "";

    if (searchResult != null) {
      int trackResultCount = searchResult.getTotalTrackCount();
      int albumResultCount = searchResult.getTotalAlbumCount();
      int podcasterResultCount = searchResult.getTotalPodcasterCount();

      Map<String, Integer> data = new HashMap<String, Integer>();
      if (searchType == 3) {
        ArrayList<Integer> types = buildGroupTypes(searchResult);
        int type = 0;

        if (groupPosition < types.size()) {
          type = types.get(groupPosition);
        }
        data.put("type", type);

        int count = 0;
        switch (type) {
          case 1: {
            count = trackResultCount;
            break;
          }
          case 2: {
            count = albumResultCount;
            break;
          }
          case 7: {
            count = podcasterResultCount;
            break;
          }
        }
        data.put("count", count);
      }
      result = data;
    }

    return result;
  }

  /**
   * Resolves a row to a SearchContent, SearchAlbum or Podcaster, using the same kind order as the
   * counts. It returns null when the list is missing, the index is past its end or the kind is
   * unknown. getChildView then leaves all three sub-layouts hidden.
   */
  @Override
  public final Object getChild(int groupPosition, int childPosition) {
    Object child = null;

    if (searchResult != null) {
      if (searchType == 3) {
        ArrayList<Integer> types = buildGroupTypes(searchResult);

        int type = 0;
        if (groupPosition < types.size()) {
          type = types.get(groupPosition);
        }

        switch (type) {
          case 1: {
            List<SearchContent> searchContents = searchResult.getTrackList();

            if (searchContents != null && childPosition < searchContents.size()) {
              child = searchContents.get(childPosition);
            }

            break;
          }
          case 2: {
            List<SearchAlbum> searchAlbums = searchResult.getAlbumList();

            if (searchAlbums != null && childPosition < searchAlbums.size()) {
              child = searchAlbums.get(childPosition);
            }

            break;
          }
          case 7: {
            List<Podcaster> podcasters = searchResult.getPodcasterList();

            if (podcasters != null && childPosition < podcasters.size()) {
              child = podcasters.get(childPosition);
            }

            break;
          }
        }
      } else {
        switch (searchType) {
          case 1: {
            List<SearchContent> searchContents = searchResult.getTrackList();

            if (searchContents != null && childPosition < searchContents.size()) {
              child = searchContents.get(childPosition);
            }

            break;
          }
          case 2: {
            List<SearchAlbum> searchAlbums = searchResult.getAlbumList();

            if (searchAlbums != null && childPosition < searchAlbums.size()) {
              child = searchAlbums.get(childPosition);
            }

            break;
          }
          case 7: {
            List<Podcaster> podcasters = searchResult.getPodcasterList();

            if (podcasters != null && childPosition < podcasters.size()) {
              child = podcasters.get(childPosition);
            }

            break;
          }
        }
      }
    }
    return child;
  }

  @Override
  public final long getGroupId(int groupPosition) {
    return groupPosition;
  }

  /**
   * Packs group and row into one number, for example group 1 row 3 gives 13.
   */
  @Override
  public final long getChildId(int groupPosition, int childPosition) {
    return groupPosition * 10 + childPosition;
  }

  /**
   * Ids come from positions, not from items, so they cannot be declared stable.
   */
  @Override
  public final boolean hasStableIds() {
    return false;
  }

  /**
   * Mode 3 binds a header with the kind title and a view-all link. Other modes return a new
   * zero-height view for every group.
   */
  @Override
  public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
      ViewGroup parent) {
    View view;

    // 在多选项模式下显示header,其他状况隐藏
    if (searchType == 3) {
      Object tag = convertView == null ? null : convertView.getTag();

      // A recycled view carrying the placeholder tag is the plain zero-height View, which lacks
      // the header widgets, so a header is inflated instead. A header holding a GroupViewHolder
      // tag is reused.
      if (convertView == null || (tag != null && "intervention_or_single_list".equals(tag))) {
        convertView = LayoutInflater.from(context).inflate(R.layout.group_item_search, null);
        convertView.setTag(null);
      }
      view = convertView;
      // A fresh holder is built on each call, even for recycled headers, so both findViewById
      // lookups run on every bind.
      GroupViewHolder viewHolder = new GroupViewHolder();
      viewHolder.titleView = (TextView) view.findViewById(R.id.group_titile);
      viewHolder.findAllView = (TextView) view.findViewById(R.id.findAll);

      view.setTag(viewHolder);

      // 重置group内容
      viewHolder.titleView.setText("");
      viewHolder.findAllView.setText("");

      Object group = getGroup(groupPosition);
      if (group instanceof Map) {
        Map<String, Integer> data = (Map<String, Integer>) group;

        // Missing keys fall back to 0, which matches no kind and leaves both texts empty.
        int type = data.containsKey("type") ? data.get("type") : 0;
        int count = data.containsKey("count") ? data.get("count") : 0;

        String groupTitle = "";
        String findAllTitle = "";

        switch (type) {
          case 1: {
            groupTitle = "节目";
            findAllTitle = "个节目";
            break;
          }
          case 2: {
            groupTitle = "专辑";
            findAllTitle = "张专辑";
            break;
          }
          case 7: {
            groupTitle = "主播";
            findAllTitle = "个主播";
            break;
          }
        }

        viewHolder.titleView.setText(groupTitle);

        // The link is filled only for a positive total. For example, an album total of 37 gives
        // the view-all prefix, then 37, then the album unit. The tag carries the kind code 1, 2 or
        // 7 for the shared listener.
        if (count > 0) {
          viewHolder.findAllView.setText("查看全部" + count + findAllTitle);
          viewHolder.findAllView.setTag(type);
          viewHolder.findAllView.setOnClickListener(new FindAllClickListener(this));
        }
      }
    } else {
      // The ExpandableListView still needs a group row, so a zero-height view stands in. Its tag
      // lets mode 3 refuse it as convertView.
      View newView = new View(context);
      newView.setTag("intervention_or_single_list");
      newView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
      view = newView;
    }
    return view;
  }

  /**
   * One row layout holds all three sub-layouts, and its holder caches the widgets of all of them,
   * because a recycled row may later show any kind.
   */
  @Override
  public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
      View convertView, ViewGroup parent) {
    View root;
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.list_item_search_child_result, null);
    }
    root = convertView;

    Object vh = root.getTag();
    ChildViewHolder viewHolder;
    if (vh == null) {
      viewHolder = new ChildViewHolder();

      viewHolder.albumLayout = (ViewGroup) root.findViewById(R.id.albumLayout);
      viewHolder.contentLayout = (ViewGroup) root.findViewById(R.id.contentLayout);
      viewHolder.podcasterLayout = (ViewGroup) root.findViewById(R.id.podcasterLayout);
      viewHolder.divideBlock = root.findViewById(R.id.divideBlock);

      viewHolder.albumImage = (ImageView) root.findViewById(R.id.albumImage);
      viewHolder.albumTitle = (TextView) root.findViewById(R.id.albumTitle);
      viewHolder.lastContent = (TextView) root.findViewById(R.id.lastContent);
      viewHolder.playNumber = (TextView) root.findViewById(R.id.playNumber);

      // The compound drawables are set only when the holder is created, so rebinding a recycled
      // row does not repeat the work.
      TabViewUtil.setCompoundDrawableRes(viewHolder.playNumber, R.drawable.play_count_ico_xhdpi);

      viewHolder.contentCount = (TextView) root.findViewById(R.id.contentCount);
      TabViewUtil.setCompoundDrawableRes(viewHolder.contentCount, R.drawable.ico_number_xhdpi);

      viewHolder.contentTitle = (TextView) root.findViewById(R.id.contentTitle);
      viewHolder.contentImage = (ImageView) root.findViewById(R.id.contentImage);
      viewHolder.albumTitleOfContent = (TextView) root.findViewById(R.id.albumTitleOfContent);

      viewHolder.podcasterImage = (RoundedImageView) root.findViewById(R.id.podcasterImage);
      viewHolder.vipImage = (ImageView) root.findViewById(R.id.vipImage);
      viewHolder.podcastTitle = (TextView) root.findViewById(R.id.podcastTitle);
      viewHolder.albumCount = (TextView) root.findViewById(R.id.albumCount);
      TabViewUtil.setCompoundDrawableRes(viewHolder.albumCount, R.drawable.ico_number_xhdpi);
      viewHolder.followers = (TextView) root.findViewById(R.id.followers);
      TabViewUtil.setCompoundDrawableRes(viewHolder.followers, R.drawable.ico_fans_xhdpi);

      root.setTag(viewHolder);
    } else {
      viewHolder = (ChildViewHolder) vh;
    }

    // Hiding all three first makes a recycled row show only the layout for its current item, or
    // none when getChild returned null.
    viewHolder.albumLayout.setVisibility(View.GONE);
    viewHolder.contentLayout.setVisibility(View.GONE);
    viewHolder.podcasterLayout.setVisibility(View.GONE);

    Object dataObj = getChild(groupPosition, childPosition);

    if (dataObj != null) {
      if (dataObj instanceof SearchAlbum) {
        // Each sub-layout has its own line with the same id, so the line is looked up inside the
        // visible one on every bind.
        viewHolder.divideLine = viewHolder.albumLayout.findViewById(R.id.divideLine);

        SearchAlbum searchAlbum = (SearchAlbum) dataObj;
        viewHolder.albumLayout.setVisibility(View.VISIBLE);

        ImageLoader.displayImage(searchAlbum.getAlbum().getImageUrl(), viewHolder.albumImage, ImageSizes.getThumbOptions());
        // Html.fromHtml turns markup in the highlighted titles into styled text; the track and
        // podcaster titles below get the same treatment.
        viewHolder.albumTitle.setText(Html.fromHtml(searchAlbum.getAlbum().getHighTitle()));

        // The first entry of the content list supplies the update line. An empty list or a blank
        // title shows a fixed message instead.
        if (searchAlbum.getContentList().size() > 0) {
          String trackTitle = ((Track) searchAlbum.getContentList().get(0)).getHighTitle();
          if (!StringUtil.isEmpty(trackTitle)) {
            viewHolder.lastContent.setText(Html.fromHtml("更新至：" + trackTitle));
          } else {
            viewHolder.lastContent.setText("尚未添加任何节目");
          }
        } else {
          viewHolder.lastContent.setText("尚未添加任何节目");
        }

        viewHolder.playNumber.setText(StringUtil.formatCount(searchAlbum.getAlbum().getPlayTimes()));
        viewHolder.contentCount.setText("" + searchAlbum.getAlbum().getCount());
      } else if (dataObj instanceof SearchContent) {
        viewHolder.divideLine = viewHolder.contentLayout.findViewById(R.id.divideLine);
        viewHolder.contentLayout.setVisibility(View.VISIBLE);

        SearchContent searchTrack = (SearchContent) dataObj;
        viewHolder.contentTitle.setText(Html.fromHtml(searchTrack.getContent().getHighTitle()));
        viewHolder.albumTitleOfContent.setText(Html.fromHtml(searchTrack.getAlbum().getHighTitle()));

        ImageLoader.displayImage(searchTrack.getContent().getImageUrl(), viewHolder.contentImage, ImageSizes.getThumbOptions());
      } else if (dataObj instanceof Podcaster) {
        viewHolder.divideLine = viewHolder.podcasterLayout.findViewById(R.id.divideLine);
        viewHolder.podcasterLayout.setVisibility(View.VISIBLE);

        Podcaster searchPodcast = (Podcaster) dataObj;

        // Only a null URL gets the default head drawable directly; any other URL goes through the
        // loader with the placeholder options.
        if (searchPodcast.getImageUrl() == null) {
          viewHolder.podcasterImage.setImageResource(R.drawable.icon_default_head);
        } else {
          ImageLoader.displayImage(searchPodcast.getImageUrl(), viewHolder.podcasterImage, headImageOptions, displayOptions);
        }

        // For VIP podcasters, 1 dp converted to pixels is passed to setBorderWidth(); for everyone else, 0.
        if (searchPodcast.isVip()) {
          viewHolder.vipImage.setVisibility(View.VISIBLE);
          viewHolder.podcasterImage.setBorderWidth(0f + DisplayUtil.dpToPx(viewHolder.podcasterImage.getContext(), 1f));
        } else {
          viewHolder.vipImage.setVisibility(View.GONE);
          viewHolder.podcasterImage.setBorderWidth(0f);
        }

        viewHolder.podcastTitle.setText(Html.fromHtml(searchPodcast.getHighRealName()));
        viewHolder.albumCount.setText("" + searchPodcast.getContentNum());
        viewHolder.followers.setText("" + searchPodcast.getFollowedTimes());
      }
    }


    // Inside a group each row shows the thin line. A group's last row hides the line but keeps its
    // space, and shows the thick block only when another group follows. With groups [2, 1, 7], the
    // last album row and the last track row get the block and the last podcaster row does not.
    // Single-kind lists never show the block.
    if (isLastChild) {
      if (searchType == 3) {
        ArrayList<Integer> types = buildGroupTypes(searchResult);
        int lastGroup = types.size() - 1;

        if (groupPosition == lastGroup) {
          viewHolder.divideBlock.setVisibility(View.GONE);
        } else {
          viewHolder.divideBlock.setVisibility(View.VISIBLE);
        }
      } else {
        viewHolder.divideBlock.setVisibility(View.GONE);
      }

      viewHolder.divideLine.setVisibility(View.INVISIBLE);

    } else {
      viewHolder.divideBlock.setVisibility(View.GONE);
      viewHolder.divideLine.setVisibility(View.VISIBLE);
    }

    return root;
  }

  @Override
  public final boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  // --------------------
  // view holder 结构定义
  // --------------------
  public static final class GroupViewHolder {
    public TextView titleView;
    /**
     * After binding, its tag holds the kind code, and clicks reach the adapter's listener through
     * a FindAllClickListener.
     */
    public TextView findAllView;
  }

  /**
   * Holds the widgets of all three row layouts at once. Only divideLine changes after creation: it
   * is pointed at the line inside whichever sub-layout is shown.
   */
  public static final class ChildViewHolder {
    ViewGroup albumLayout;
    ViewGroup contentLayout;
    ViewGroup podcasterLayout;
    /**
     * The spacer between groups, shared by all three sub-layouts.
     */
    View divideBlock;
    View divideLine;

    ImageView albumImage;
    TextView albumTitle;
    TextView lastContent;
    TextView playNumber;
    TextView contentCount;

    TextView contentTitle;
    ImageView contentImage;
    TextView albumTitleOfContent;


    RoundedImageView podcasterImage;
    ImageView vipImage;
    TextView podcastTitle;
    TextView albumCount;
    TextView followers;

  }
}
