/*
 * Card showing the current track's title and description, with a button to see more when the
 * description runs long. bindTrack stores the track and then shows it. showTrack fills the views,
 * or hides the whole card when there is no track.
 */
package com.lannorix.fm.modules.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.fragment.BaseFragment;
import com.lannorix.lib.api2.model.Track;

/**
 * 播放页面，内容介绍
 *
 */
public class PlayerContentFragment extends BaseFragment {
    
    Track track;
    private View rootView;
    private TextView titleView;
    private TextView introduceView;
    private TextView lookMoreButton;
    private View container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once; later calls reuse the same views and listener.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_player_content, container, false);
            this.container = rootView.findViewById(R.id.root);
            titleView = (TextView) rootView.findViewById(R.id.tv_content_title);
            introduceView = (TextView) rootView.findViewById(R.id.tv_content_introduce);
            lookMoreButton = (TextView) rootView.findViewById(R.id.tv_look);
            lookMoreButton.setOnClickListener(new RecommendAllClickListener(this));
        }
        
        return rootView;
    }
    
    /**
     * 记录播放的Track，并调用showTrack方法显示。
     * 
     * @param track 播放的Track
     */
    public final void bindTrack(Track track) {
        // Unlike showTrack alone, a null track here also clears the stored track.
        this.track = track;
        showTrack(this.track);
    }
    
    /**
     * 显示Track的标题和介绍，没有Track时隐藏内容区域。
     * 
     * @param track 播放的Track
     */
    public final void showTrack(Track track) {
        if (track != null) {
            this.track = track;
            container.setVisibility(View.VISIBLE);
            titleView.setText(track.getTitle());
            introduceView.setText(track.getDescription());
            // The more button appears only for descriptions over five lines. getLineCount reads
            // the current layout, and TextView returns 0 before a layout exists.
            if (introduceView.getLineCount() > 5) {
                lookMoreButton.setVisibility(View.VISIBLE);
            } else {
                lookMoreButton.setVisibility(View.GONE);
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }
}
