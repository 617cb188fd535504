/*
 * Shows a details panel for the player's current track and turns each button tap into a call on
 * the hosting PlayerActivity. The view is built once and filled in again on every onResume from
 * the activity's podcaster, like state and display track. Each click does its action and then pops
 * the fragment back stack, so the panel closes after any tap. The download button adds two checks
 * first: a queue-size limit and, on some network types, a confirmation dialog. The activity
 * reference is kept only between onAttach and onDetach, and onResume and onClick depend on it.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.widget.CommonDialog;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.util.TrackFiles;
import com.lannorix.statistics.StatisticsAgent;

public class MoreDetailsFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	private TextView podcasterName;
	private TextView podcasterFansNum;
	private ImageView podcasterAvatar;
	private View podcasterInfoLayout;
	private Button likeButton;
	private Button downloadButton;
	/**
	 * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
	 * attached.
	 */
	PlayerActivity playerActivity;
	LannoRixApplication application;
	private DownloadManager downloadManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both are fetched before super.onCreate, so they are ready before any later lifecycle
		// callback reads them.
		application = LannoRixApplication.getInstance();
		downloadManager = (DownloadService.getManager(application));
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view and its widget references are kept across onCreateView calls, so
		// listeners are attached only once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_more_details, null);
			podcasterAvatar = (ImageView) findViewInRoot(R.id.podcaster_avatar);
			podcasterName = (TextView) findViewInRoot(R.id.podcaster_name);
			podcasterFansNum = (TextView) findViewInRoot(R.id.podcaster_fans_num);
			podcasterInfoLayout = findViewInRoot(R.id.podcaster_info_layout);
			likeButton = (Button) findViewInRoot(R.id.player_details_like);
			downloadButton = (Button) findViewInRoot(R.id.player_details_download);
			findViewInRoot(R.id.cancel).setOnClickListener(this);
			findViewInRoot(R.id.player_details_view_album).setOnClickListener(this);
			findViewInRoot(R.id.player_details_report_track_incorrect).setOnClickListener(this);
			findViewInRoot(R.id.player_details_share).setOnClickListener(this);
			podcasterInfoLayout.setOnClickListener(this);
			likeButton.setOnClickListener(this);
			downloadButton.setOnClickListener(this);
		}
		// A cached view may still be attached to its old container, and Android rejects adding a
		// view that already has a parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any other host fails at attach time, so later code can cast-free use playerActivity
		// without instanceof checks.
		if (activity instanceof PlayerActivity) {
			playerActivity = (PlayerActivity) activity;
		}
		else {
			throw new ClassCastException(activity.toString()
												 + " must be instance of "
												 + PlayerActivity.class.getName());
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the reference stops the fragment from holding the activity once it is detached.
		playerActivity = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// All displayed state is read fresh here, so changes made while the panel was hidden show
		// up when it returns.
		Podcaster podcaster = playerActivity.getPodcaster();
		// Without a podcaster the whole info row is removed from layout rather than left showing
		// stale text.
		if (podcaster == null) {
			podcasterInfoLayout.setVisibility(View.GONE);
		}
		else {
			podcasterInfoLayout.setVisibility(View.VISIBLE);
			podcasterName.setText(podcaster.getRealName());
			// The follower count is formatted into a string resource, so the surrounding wording
			// comes from resources.
			podcasterFansNum.setText(getString(R.string.podcaster_fans_num,podcaster.getFollowedTimes()));
			ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions(R.drawable.ic_default_avatar_round, ImageSizes.mediumHeight, 0);
			ImageLoader.ImageDisplayConfig config = new ImageLoader.ImageDisplayConfig(true);
			ImageLoader.displayImage(podcaster.getImageUrl(), podcasterAvatar, options, config);
		}

		// Icon and label are swapped together so the like button always matches the activity's
		// current like state.
		if (playerActivity.isCurrentTrackLiked()) {
			likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_track_liked_active, 0, 0, 0);
			likeButton.setText(R.string.player_details_like_active);
		}
		else {
			likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_track_like_nor, 0, 0, 0);
			likeButton.setText(R.string.player_details_like_nor);
		}
		// Downloaded means a local file exists for the track the player is displaying, not that a
		// download was queued.
		boolean down = TrackFiles.hasLocalFile(playerActivity.getDisplayTrack());
		if (!down) {
			downloadButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_track_download_more_details, 0, 0, 0);
			downloadButton.setText(R.string.player_details_download_nor);
		}
		else {
			downloadButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_track_downloaded_more_details, 0, 0, 0);
			downloadButton.setText(R.string.player_details_download_active);
		}
	}

	private View findViewInRoot(int id) {
		return rootView.findViewById(id);
	}

	@Override
	public void onClick(View view) {
		// The cancel button has no case here, so it only reaches the popBackStack at the end.
		switch (view.getId()) {
			case R.id.player_details_like:
				// The play page records the event and likes or unlikes the track (after login).
				playerActivity.toggleLike(view);
				break;
			case R.id.player_details_download:
				StatisticsAgent.recordEvent(view.getContext(), "play page", "download", null);
                // A missing manager is treated like a full queue; with 500 or more entries, a
                // toast is shown and nothing is queued. The break leaves only the switch, so the
                // panel still closes.
                if (downloadManager == null || downloadManager.getTotalCount() >= 500) {
					Toast.makeText(getActivity(), getString(R.string.public_download_toast_queue_full), Toast.LENGTH_LONG).show();
					break;
				}
				view.getTag();
				// Network types 3 and 2 ask for confirmation unless downloading there is already allowed
				if ((application.getNetworkType() == 3
						|| application.getNetworkType() == 2)
						&& !LannoRixApplication.isMobileDownloadAllowed()) {
					// The OK listener receives this fragment, so confirming in the dialog can act
					// on it after the panel itself has closed.
					new CommonDialog.Builder(getActivity())
							.setTitle(getString(R.string.public_hint))
							.setContent(getString(R.string.public_download_dialog_content))
							.setOkText(getString(R.string.public_download_dialog_start))
							.setCancelText(getString(R.string.public_cancel))
							.setOkListener(new MoreDetailsClickListener(this))
							.show();
				}
				else {
					// No confirmation is needed here, so the activity is told to proceed at once.
					playerActivity.scheduleUpdate();
				}
				break;
			case R.id.podcaster_info_layout:
				StatisticsAgent.recordEvent(view.getContext(), "play page", "podcast", null);
                playerActivity.scheduleControlsRefresh();
				break;
			case R.id.player_details_view_album:
				StatisticsAgent.recordEvent(view.getContext(), "play page", "check_album", null);
				playerActivity.scheduleReload();
				break;
			case R.id.player_details_report_track_incorrect:
				StatisticsAgent.recordEvent(view.getContext(), "play page", "feedback", null);
                playerActivity.scheduleCoverRefresh();
				break;
			case R.id.player_details_share:
				playerActivity.postUpdate();
				break;
		}
		// Runs after every click, including the early exit for a full queue, so each tap closes
		// this panel.
		playerActivity.getSupportFragmentManager().popBackStack();
	}

}
