/*
 * Hosts the podcast screen: a tab strip and ViewPager of per-tag podcast fragments, plus a
 * drop-down grid of the same tags in a PopupWindow. onCreate builds the views, reads the wanted
 * tag id from the launching intent and requests the tag list, whose reply goes to
 * PodcastActivityCallback. applyTags fills the grid and pager adapters and selects the tag
 * matching selectedTagId, or the first tag. onNewIntent rereads the id and reselects among tags
 * already loaded.
 */
package com.lannorix.fm.modules.podcast;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.SingleLineMultiLineView;
import com.lannorix.fm.common.widget.SlidingTabLayout;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.Tag;

import java.util.ArrayList;
import java.util.List;

public class PodcastActivity extends BasePlayerActivity {

    /**
     * Launches with no tagId extra, so selectedTagId keeps its initial value.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PodcastActivity.class));
    }

    /**
     * Id of the tag to select; starts at -11 and is changed by loadTagFromIntent and
     * resetSelectedTagId.
     */
    int selectedTagId = -11;
    ArrayList<Tag> tags = new ArrayList();
    /**
     * True at creation; only clearFirstLoad changes it.
     */
    boolean firstLoad = true;

    private ApiCallback tagCallback = new PodcastActivityCallback(this);
    /**
     * Integer.valueOf parses the tagId string extra, so "12" sets 12; a null or non-numeric extra
     * throws.
     */
    private void loadTagFromIntent(Intent intent) {
        try {
            selectedTagId = Integer.valueOf(intent.getStringExtra("tagId"));
        } catch (Exception e) {
            // a missing or non-numeric extra keeps the current tag id
        }
    }

    /**
     * Does nothing for a null or empty list. Otherwise the tag names go to the grid adapter and
     * the Tag list to the pager adapter, the tab strip is refreshed, and grid and pager move to
     * the matching position. The loop does not stop at a match, so among duplicate ids the last
     * one wins. With ids [0, 5, 9] and selectedTagId 9 the position is 2; with no match both go to
     * 0.
     */
    static void applyTags(PodcastActivity activity, ArrayList list) {
        if (list != null && list.size() != 0) {
            List<SingleLineMultiLineView.Item> tagItems = new ArrayList<>();
            // -3 means no tag matches the selected tag id
            int selectedPosition = -3;
            int i = 0;
            for (Tag tag : (ArrayList<Tag>) list) {
                tagItems.add(new SingleLineMultiLineView.Item(tag.getName()));
                if (tag.getId() == activity.selectedTagId) {
                    selectedPosition = i;
                }
                i++;
            }
            activity.tagAdapter.setTagItems(tagItems);
            activity.pagerAdapter.setTags(list);
            activity.tabLayout.notifyDataSetChanged();
            if (selectedPosition != -3) {
                activity.tagAdapter.setSelectedPosition(selectedPosition);
                activity.viewPager.setCurrentItem(selectedPosition);
            } else {
                activity.tagAdapter.setSelectedPosition(0);
                activity.viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Sets selectedTagId to 0 and returns that value.
     */
    static int resetSelectedTagId(PodcastActivity activity) {
        activity.selectedTagId = 0;
        return 0;
    }

    /**
     * Clears firstLoad and returns the new value, false.
     */
    static boolean clearFirstLoad(PodcastActivity activity) {
        activity.firstLoad = false;
        return false;
    }

    /**
     * Drops the tag grid popup below the action bar; tagPopup is built in onCreate and must exist
     * first.
     */
    static void showTagPopup(PodcastActivity activity) {
        activity.tagPopup.showAsDropDown(activity.actionBar);
    }


    private ImageView subSlideDownButton;

    int tabIndex = 0;
    PopupWindow tagPopup;
    TagAdapter tagAdapter;
    EmptyStateView emptyView;
    PodcastFragmentAdapter pagerAdapter;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    DTActionBar actionBar;
    GridView tagGrid;
    ImageView closeButton;
    private View divider;
    LinearLayout contentLayout2;
    /**
     * The tag id is read from the intent before anything uses selectedTagId. Every view and
     * adapter is built before loadTags, so the reply finds tagAdapter, pagerAdapter, tabLayout and
     * viewPager in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_podcast_three);
        loadTagFromIntent(getIntent());
        tagAdapter = new TagAdapter(this);
        View tagView = View.inflate(this, R.layout.layout_podcast_tag_view, null);
        tagView.getBackground().setAlpha(250);

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the popup starts non-focusable
        // and is made focusable below.
        tagPopup = new PopupWindow(tagView, -1, -2, false);
        tagPopup.setContentView(tagView);
        // A PopupWindow reacts to outside touches only when it has a background, so an empty
        // BitmapDrawable is set along with outside-touchable and focusable.
        tagPopup.setBackgroundDrawable(new BitmapDrawable());
        tagPopup.setOutsideTouchable(true);
        tagPopup.setFocusable(true);

        tagGrid = (GridView) tagView.findViewById(R.id.gridView_Tags);
        closeButton = (ImageView) tagView.findViewById(R.id.image_view_close);
        closeButton.setOnClickListener(new DismissClickListener(this));

        tagGrid.setAdapter(tagAdapter);

        // The empty view gets its no-wifi content, with a refresh button wired to
        // PodcastLoadListener, and is then switched to the loading state.
        emptyView = new EmptyStateView(findViewById(R.id.layoutEmpty), this, new PodcastLoadListener(this));
        emptyView.showEmptyContent(R.drawable.wifi_xhdpi, getString(R.string.blank_no_wifi), getString(R.string.blank_refresh_btn));
        emptyView.showLoading();




        contentLayout2 = (LinearLayout) findViewById(R.id.ll_content);



        actionBar = (DTActionBar) findViewById(R.id.dt_action_bar);
        actionBar.setTitle((CharSequence) "");
        actionBar.setLeftItem(new DTActionBar.ActionBarItem(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back)), new BackClickListener(this));

        divider = findViewById(R.id.line);

        tabLayout = (SlidingTabLayout) findViewById(R.id.pagerSlidingTabs);
        tabLayout.showIndicator();
        tabLayout.setTabPadding(10.0f, 10.0f);
        tabLayout.setIndicatorColor(getResources().getColor(R.color.orange));
        viewPager = (ViewPager) findViewById(R.id.vp_child_view);
        subSlideDownButton = (ImageView) findViewById(R.id.iv_sub_slide_down);
        // The pager adapter starts with no tags; pages appear only once applyTags passes them in.
        pagerAdapter = new PodcastFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        subSlideDownButton.setOnClickListener(new ActionClickListener(this));
        DiscoveryHelper.init(this);
        loadTags();
    }

    /**
     * A new API client is made for each request; the reply goes to tagCallback.
     */
    final void loadTags() {
        ApiClientProvider.createClient().getPodcastTags(getApplicationContext(), tagCallback);
    }

    /**
     * Rereads the tag id and selects it among the tags the pager already has. Unlike applyTags, a
     * failed match leaves the current page alone, and a missing or bad extra keeps the old id.
     * With no tags loaded yet, only selectedTagId changes, and applyTags uses it once tags arrive.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadTagFromIntent(intent);
        if (pagerAdapter.getCount() > 0) {
            int selectedPosition = -3;
            int i = 0;
            for (Tag tag : pagerAdapter.getTags()) {
                if (tag.getId() == selectedTagId) {
                    selectedPosition = i;
                }
                i++;
            }
            if (selectedPosition != -3) {
                tagAdapter.setSelectedPosition(selectedPosition);
                // The grid items are unchanged and only the highlight moves, so the grid must be
                // told to redraw.
                tagAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(selectedPosition);
            }
        }
    }

    /**
     * Adapter for the popup's tag grid. It holds the items built by applyTags and highlights the
     * one at selectedPosition, which starts at 0.
     */
    final class TagAdapter extends BaseAdapter {
        final PodcastActivity activity = PodcastActivity.this;
        private int selectedPosition;
        private final LayoutInflater inflater;
        private List<SingleLineMultiLineView.Item> tagItems;

        public TagAdapter(Context context) {
            tagItems = new ArrayList();
            inflater = LayoutInflater.from(context);
        }

        public final void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public final int getCount() {
            return tagItems.size();
        }

        /**
         * Replaces the list reference without calling notifyDataSetChanged.
         */
        public final void setTagItems(List<SingleLineMultiLineView.Item> tagItems) {
            this.tagItems = tagItems;
        }

        public final SingleLineMultiLineView.Item getTagAt(int position) {
            return tagItems.get(position);
        }

        @Override
        public final Object getItem(int position) {
            return getTagAt(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * The TextView is cached as the row's tag under R.id.text, so recycled rows skip
         * findViewById. Each bind stores the position as the text view's tag and sets a fresh
         * CategoryItemClickListener. Both highlight branches set the background and the text
         * colour, which a recycled row needs in order to drop an earlier selection.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            TextView textViewCategory;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_item_tag, parent, false);
                convertView.setTag(R.id.text, convertView.findViewById(R.id.text));
            }

            textViewCategory = (TextView) convertView.getTag(R.id.text);
            textViewCategory.setText(getTagAt(position).getText());
            textViewCategory.setTag(Integer.valueOf(position));

            if (position == selectedPosition) {
                textViewCategory.setBackgroundResource(R.drawable.blank_bg_selector);
                textViewCategory.setTextColor(getResources().getColor(R.color.white));
            } else {
                textViewCategory.setBackgroundColor(getResources().getColor(R.color.transparent));
                textViewCategory.setTextColor(getResources().getColor(R.color.black));
            }

            textViewCategory.setOnClickListener(new CategoryItemClickListener(this));
            return convertView;
        }
    }
}
