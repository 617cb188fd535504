/*
 * Shows the current track's podcaster in the player as a row with name, avatar, VIP badge and a
 * follow button, and hides the row when no podcaster is set. Views are inflated once; setPodcaster
 * writes into them and into a divider in the host activity, so it must run after onCreateView
 * while the fragment is attached. Tapping follow sends a logged-out user to a login guide;
 * otherwise it records an analytics event and asks PlayerApiHelper to follow or unfollow, with the
 * result going to callback objects that hold this fragment. The follow button's look comes from
 * both this fragment's podcaster and the application's cached copy of it.
 */
package com.lannorix.fm.modules.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.fragment.BaseFragment;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.Podcaster;

/**
 * Fragment showing the podcaster with avatar, name and follow button.
 */
public class PlayerPodcastFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private TextView nameText;
    private TextView followText;
    private ImageView avatarImage;
    private ImageView vipBadge;
    private RelativeLayout podcasterLayout;
    Podcaster podcaster;
    /**
     * The default head drawable serves as the placeholder, with a 35 by 35 size passed to the
     * image loader.
     */
    private ImageLoader.DisplayOptions imageOptions = new ImageLoader.DisplayOptions(R.drawable.ic_default_head, 35, 35);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and wire listeners only once; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_player_podcast, container, false);
            nameText = (TextView) rootView.findViewById(R.id.tv_podcastor_name);
            followText = (TextView) rootView.findViewById(R.id.tv_podcastor_follow);
            followText.setOnClickListener(this);
            avatarImage = (ImageView) rootView.findViewById(R.id.iv_podcastor);
            vipBadge = (ImageView) rootView.findViewById(R.id.iv_podcastor_vip);
            podcasterLayout = (RelativeLayout) rootView.findViewById(R.id.rl_podcastor);
            podcasterLayout.setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_podcastor_follow: {
            // The login check comes first, so a logged-out tap never reaches the follow API; the
            // request codes passed are 2 and 5.
            if (!LannoRixApplication.getInstance().isLoggedIn()) {
                LoginGuideActivity.startFromFragmentForResult(this, 2, 5);
            } else if (podcaster != null) {
                // state is the follow state this tap moves to, and it picks which event label is
                // recorded.
                boolean state = !podcaster.isFollowed();
                StatHelper.recordEventParam(getActivity(), StatHelper.PageEvent.Player, "FocusClick", "AIM",
                        state ? "关注" : "取消关注");
                // Branches on the current state: followed goes to unfollow, otherwise to follow().
                if (podcaster.isFollowed()) {
                    PlayerApiHelper.getInstance().unfollowPodcaster(getActivity(), podcaster.getId(),
                            new UnfollowCallback(this));
                } else {
                    follow();
                }
            }
            break;
        }
        case R.id.rl_podcastor: {
            if (podcaster != null) {
                StatHelper.recordEventParam(getActivity(), StatHelper.PageEvent.Player, "AnchorViewClick",
                        "AnchorViewClick", "AnchorViewClick");
                PodcastHomePageActivity.start(getActivity(), podcaster.getId());
            }
            break;
        }
        }
    }

    /** Do perform follow action. */
    public final void follow() {
        // Assumes podcaster is non-null, and unlike onClick it does not check login.
        PlayerApiHelper.getInstance().followPodcaster(getActivity(), podcaster.getId(),
                new FollowCallback(this));
    }

    /** Update view display. */
    public final void setPodcaster(Podcaster podcaster) {
        this.podcaster = podcaster;
        // A null podcaster clears the name, restores the default head, and hides both the row and
        // the activity's divider.
        if (podcaster != null) {
            nameText.setText(podcaster.getRealName());
            ImageLoader.displayImage(podcaster.getImageUrl(), avatarImage, imageOptions);
            if (podcaster.isVip()) {
                vipBadge.setVisibility(View.VISIBLE);
            } else {
                vipBadge.setVisibility(View.GONE);
            }
            updateFollowButton();
            // The divider lives in the activity's layout, so getActivity() must be non-null here.
            getActivity().findViewById(R.id.divider_line3).setVisibility(View.VISIBLE);
            podcasterLayout.setVisibility(View.VISIBLE);
        } else {
            nameText.setText("");
            avatarImage.setImageResource(R.drawable.ic_default_head);
            vipBadge.setVisibility(View.GONE);
            podcasterLayout.setVisibility(View.GONE);
            getActivity().findViewById(R.id.divider_line3).setVisibility(View.GONE);
        }
    }

    /**
     * Update Subscribe button state.
     */
    final void updateFollowButton() {
        if (podcaster != null) {
            // Update button with latest data.
            Podcaster current = LannoRixApplication.getInstance().findPodcaster(podcaster.getId());
            if (podcaster.isFollowed()
                    || (current != null && current.isFollowed() && LannoRixApplication.getInstance().isLoggedIn())) {
                followText.setText("已关注");
                followText.setBackgroundResource(R.drawable.shp_player_select);
                followText.setTextColor(getResources().getColor(R.color.brightOrange));
            } else {
                followText.setText("关注");
                followText.setBackgroundResource(R.drawable.shp_rounded_retangle_orange_solid);
                followText.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

}
