/*
 * Details tab of an album page. It reads the Album passed in its arguments and lists the related
 * albums in a vertical RecyclerView. Above them, set on the adapter, is a header holding the
 * description, one orange text label per tag, and an expand toggle. initViews must find the list
 * before initData builds the adapter and header, and the description's expand/collapse handling is
 * deferred through a runnable posted to the intro view.
 */
package com.lannorix.fm.modules.album;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.fragment.AbstractBaseFragment;
import com.lannorix.lib.api2.model.Album;

/**
 * 专辑详情
 */
public class AlbumDetailInfoFragment extends AbstractBaseFragment {
    RecyclerView relatedList;
    TextView introView;
    LinearLayout tagLayout;
    View expandIntroToggle;
    private RelatedAlbumAdapter relatedAdapter;
    Album album;
    int introDefaultLines;
    View.OnClickListener expandClickListener = new AlbumIntroToggleListener(this);
    public static AlbumDetailInfoFragment newInstance(Album album) {
        AlbumDetailInfoFragment fragment = new AlbumDetailInfoFragment();
        Bundle args = new Bundle();
        // The bundle holds the clone when clone returns one, and falls back to the caller's own
        // instance when it returns null.
        Album clone = album.clone();
        args.putSerializable("album", clone != null ? clone : album);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_album_detail_info;
    }

    @Override
    protected final void initViews() {
        relatedList = (RecyclerView) findViewById(R.id.relatedAlbums);
    }

    @Override
    protected final void initData() {
        // When the argument is absent, album stays null and nothing below is built, so the list
        // gets no adapter.
        if (getArguments() != null && getArguments().containsKey("album")) {
            album = (Album) getArguments().getSerializable("album");
        }
        if (album != null) {
            relatedList.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false));
            relatedAdapter = new RelatedAlbumAdapter();
            relatedAdapter.setContext(getContext());
            relatedAdapter.setPageName("AlbumTrackListPage");
            // The rows come from the album's related list; the description header is handed to the
            // adapter below rather than added to the RecyclerView itself.
            relatedAdapter.setItems(album.getRelatedList());
            relatedList.setAdapter(relatedAdapter);

            View header = LayoutInflater.from(getContext()).inflate(R.layout.header_album_detail_info,
                    relatedList, false);

            tagLayout = (LinearLayout) header.findViewById(R.id.tagLayout);

            introView = (TextView) header.findViewById(R.id.albumIntro);
            expandIntroToggle = header.findViewById(R.id.toggleExpandIntro);
            relatedAdapter.setHeaderView(header);

            introView.setText(album.getDescription());

            // Tag views are built only for a non-empty tag list; otherwise tagLayout keeps
            // whatever the layout file gives it.
            if (!DisplayUtil.isListEmpty(album.getTagList())) {
                Resources res = getResources();
                int tagTextColor = res.getColor(R.color.brightOrange);
                int padding = 0;
                int rightMargin = DisplayUtil.dpToPx(header.getContext(), 4);
                int padding4Right = DisplayUtil.dpToPx(header.getContext(), (float) 10);
                int padding4Top = DisplayUtil.dpToPx(header.getContext(), (float) 3);


                // One LayoutParams instance with a 4dp right margin is shared by every tag view.
                // Each tag has 0 padding on the left, 3dp on the top and bottom and 10dp on the
                // right.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, rightMargin, 0);
                for (String tagValue : album.getTagList()) {
                    TextView textView = new TextView(header.getContext());
                    textView.setPadding(padding, padding4Top, padding4Right, padding4Top);
                    textView.setLayoutParams(params);
                    textView.setText(tagValue);
                    textView.setTextColor(tagTextColor);
                    Resources resources = header.getResources();
                    // getDimension returns pixels and setTextSize(float) takes sp, so the pixel
                    // size is divided by density first: a 24px dimension at density 2.0 becomes
                    // setTextSize(12).
                    float tagTextSize = resources.getDimension(R.dimen.fm30_row_tag_text_size);
                    float density = resources.getDisplayMetrics().density;
                    tagTextSize = tagTextSize / density;
                    textView.setTextSize(tagTextSize);
                    tagLayout.addView(textView);
                }

            }

            // Posting queues the expand/collapse check on the intro view to run after this method
            // returns, once the description text set above is in place; introDefaultLines is
            // assigned in this same pass, before the queued runnable gets its turn.
            introView.post(new ExpandCollapseRunnable(this));

            introDefaultLines = introView.getResources().getInteger(R.integer.album_desc_recommend_default_lines);
        }
    }

}
