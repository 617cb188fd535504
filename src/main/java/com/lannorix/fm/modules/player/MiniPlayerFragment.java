/*
 * Bottom mini player that mirrors the playback service: album and track titles, a cover, a
 * play/pause button, a next button and a progress bar. The service binder arrives through
 * setPlayerService, which registers two listeners and fills the views from the service. onResume
 * re-registers and refreshes, and onPause unregisters. The listener and handler objects are built
 * with a reference to this fragment. playPosition, duration and the update methods are
 * package-private, so code in this package can drive updates.
 */
package com.lannorix.fm.modules.player;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.player.EmptyPlayerListener;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.business.player.PlayState;
import com.lannorix.fm.business.player.PlayerListener;
import com.lannorix.fm.common.widget.MarqueeTextView;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

public class MiniPlayerFragment extends Fragment {
	private View rootView;

	private View view;
	private ProgressBar progressBar;
	private TextView albumTitleView;
	private MarqueeTextView trackTitleView;
	private ImageView albumCoverView;
	private PlayButton playButton;
	private ImageView nextButton;
	private ImageLoader.DisplayOptions coverOptions = new ImageLoader.DisplayOptions(R.drawable.bg_player_track_blur, 88, 88);

	/**
	 * Playback position and total length as read from the service, kept in fields so
	 * updateProgress can compute the bar without calling the service.
	 */
	long playPosition;
	long duration;

	NewPlayerService.PlayerBinder playerService;

	private EmptyPlayerListener serviceCallback = new MiniPlayerPlaybackListener(this);
	private PlayerListener playbackListener = new PlayerCallback(this);
	Handler handler = new MiniPlayerHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so a later call reuses the same widgets and click listeners
		// instead of inflating again.
		if (view != null) {
			return view;
		} else {
			view = inflater.inflate(R.layout.fragment_bottom_player, container, false);
			//首次获取时，缓存fragment内的布局和控件
			rootView = view.findViewById(R.id.root);
			albumCoverView = (ImageView) view.findViewById(R.id.iv_album);
			albumTitleView = (TextView) view.findViewById(R.id.tv_album);
			trackTitleView = (MarqueeTextView) view.findViewById(R.id.tv_track);
			nextButton = (ImageView) view.findViewById(R.id.btn_next);
			playButton = (PlayButton) view.findViewById(R.id.btn_pause_or_play);
			progressBar = (ProgressBar) view.findViewById(R.id.pb_player_progress);
			rootView.setOnClickListener(new MiniPlayerUnfoldListener(this));
			rootView.findViewById(R.id.btn_pause_or_play).setOnClickListener(new MiniPlayerPlayPauseListener(this));
			rootView.findViewById(R.id.btn_next).setOnClickListener(new MiniPlayerNextListener(this));
		}
		return view;
	}


	@Override
	public void onResume() {
		super.onResume();
		if (playerService != null) {
			playerService.addPlayerListener(playbackListener);
			playerService.addLiveListener(serviceCallback);

			// With no current album, the placeholder is shown rather than service data.
			if (playerService.getCurrentAlbum() == null) {
				showDefaultInfo();
			} else {
				playPosition = playerService.getPosition();
				duration = playerService.getDuration();
				refreshPlayerInfo();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (playerService != null) {
			playerService.removeLiveListener(serviceCallback);
			playerService.removePlayerListener(playbackListener);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		albumCoverView.setImageBitmap(null);
	}

	/**
	 * The views must already exist, because a non-null service immediately writes to them. Passing
	 * null only clears the reference.
	 */
	public final void setPlayerService(NewPlayerService.PlayerBinder service) {
		playerService = service;
		if (playerService != null) {
			playerService.addPlayerListener(playbackListener);
			playerService.addLiveListener(serviceCallback);

			if (service.getCurrentAlbum() == null) {
				showDefaultInfo();
			} else {
				playPosition = service.getPosition();
				duration = service.getDuration();
				refreshPlayerInfo();
			}
		}
	}

	private void showDefaultInfo() {
		albumTitleView.setText("好故事，在路上");
		trackTitleView.setText("示例电台");
		trackTitleView.setVisibility(View.VISIBLE);
		albumTitleView.setVisibility(View.VISIBLE);
		albumCoverView.setImageResource(R.drawable.icon_player_default_1_to_1);
		updatePlayButton();
		showNextButton();
	}

	/**
	 * Play mode 1 is the only mode that shows the next button. Both updateAlbumTitle and
	 * updateTrackInfo may fall back to showDefaultInfo along the way.
	 */
	private void refreshPlayerInfo() {
		updateAlbumTitle();
		updateTrackInfo();
		updatePlayButton();
		updateProgress();

		if (playerService != null) {
			if (playerService.getPlayMode() == 1) {
				showNextButton();
			} else {
				hideNextButton();
			}
		}
	}

	final void hideNextButton() {
		nextButton.setVisibility(View.GONE);
	}

	final void showNextButton() {
		nextButton.setVisibility(View.VISIBLE);
	}

	final void updateAlbumTitle() {
		if (playerService != null) {
			Album album = playerService.getCurrentAlbum();
			if (album != null) {
				// An empty title hides the album line entirely, and a missing album drops back to
				// the placeholder.
				if (!StringUtil.isEmpty(album.getTitle())) {
					albumTitleView.setVisibility(View.VISIBLE);
					albumTitleView.setText(album.getTitle());
					updateAlbumVisibility();
				} else {
					albumTitleView.setText("");
					albumTitleView.setVisibility(View.GONE);
				}
			} else {
				showDefaultInfo();
			}
		}
	}

	final void updateTrackInfo() {
		if (playerService != null) {
			Track track = playerService.getCurrentTrack();
			if (track != null) {
				trackTitleView.setVisibility(View.VISIBLE);
				trackTitleView.setText(track.getTitle());
				updateAlbumVisibility();
				// When the track has no image URL, the album's image URL is used instead. If both
				// are empty, coverUrl is passed on as it stands.
				String coverUrl = track.getImageUrl();
				if (StringUtil.isEmpty(coverUrl)) {
					Album album = playerService.getCurrentAlbum();
					if (album != null) {
						coverUrl = album.getImageUrl();
					}
				}

				// The app-level bitmap cache is tried first. On a miss, the image loads
				// asynchronously, and the listener is given this fragment, the cover view and the
				// URL.
				Bitmap cachedCover = LannoRixApplication.getInstance().getCachedAvatar(coverUrl);
				if (cachedCover != null) {
					albumCoverView.setImageBitmap(cachedCover);
				} else {
					ImageLoader.loadImage(
							coverUrl,
							new MiniPlayerCoverLoadListener(this, albumCoverView, coverUrl),
							ImageSizes.getThumbOptions());
				}
			} else {
				// A track-less album hides the track line and shows the default cover. With
				// neither track nor album, the whole placeholder is shown.
				if (playerService.getCurrentAlbum() == null) {
					showDefaultInfo();
				} else {
					trackTitleView.setVisibility(View.GONE);
					albumCoverView.setImageResource(R.drawable.icon_player_default_1_to_1);
				}
			}
		}
	}

	private void updateAlbumVisibility() {
		// Only reached after playerService was checked non-null. The album line is hidden when
		// either title is blank or both titles match, except in play mode 1, where it stays
		// visible.
		if (TextUtils.isEmpty(trackTitleView.getText())
				|| TextUtils.isEmpty(albumTitleView.getText())
				|| trackTitleView.getText().equals(albumTitleView.getText())) {
			if (playerService.getPlayMode() != 1) {
				albumTitleView.setVisibility(View.GONE);
			} else {
				albumTitleView.setVisibility(View.VISIBLE);
			}
		} else {
			albumTitleView.setVisibility(View.VISIBLE);
		}
	}

	final void updatePlayButton() {
		if (playerService != null) {
			int state = playerService.getPlayState();
			// State 0 is shown as paused, because PlayButton.setPlayState ignores 0 and would
			// otherwise keep its previous icon.
			if (state != 0) {
				playButton.setPlayState(state);
			} else {
				playButton.setPlayState(PlayState.PAUSED);
			}
		}
	}

	final void updateProgress() {
		// Progress is the share of duration played: position 30000 of 120000 gives 0.25, set as
		// 25. A zero or negative duration resets the bar to 0 instead of dividing by it.
		if (duration > 0) {
			float percentage = ((float)(playPosition)) / ((float)duration);
			progressBar.setProgress((int) (percentage * 100));
		} else {
			progressBar.setProgress(0);
		}
	}
}
