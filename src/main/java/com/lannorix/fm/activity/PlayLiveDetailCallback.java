/*
 * Applies the live-detail reply to PlayLiveActivity by showing the background image and title, and
 * by acting on the new state when it differs from the activity's playState. State 0 stops playback
 * and starts a countdown on a worker thread. State 1 builds a one-track album from the stream link
 * and starts it. State 2 stops playback. Afterwards the state is stored, polling may start, and
 * the play control is refreshed. Replies that arrive after the activity is finishing or destroyed
 * are ignored.
 */
package com.lannorix.fm.activity;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.business.player.PlayerHelper;
import com.lannorix.fm.business.services.PlayerService;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.RealLiveDetail;
import com.lannorix.lib.api2.model.RealLiveProgram;
import com.lannorix.lib.api2.model.Track;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class PlayLiveDetailCallback extends ApiCallback {
	final PlayLiveActivity activity;

	PlayLiveDetailCallback(PlayLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(ApiResponse apiresponse) {
		if (!activity.isFinishingOrDestroyed()) {
			RealLiveDetail reallivedetail = (RealLiveDetail) apiresponse.getData();
			// A missing program or an empty state goes to showLoadError, the same path as onFailure.
			if (reallivedetail != null && reallivedetail.getCur_data() != null
					&& !TextUtils.isEmpty(reallivedetail.getCur_data().getState())) {
				RealLiveProgram reallivename = reallivedetail.getCur_data();

                if (!StringUtil.isEmpty(reallivename.getBackground_image())) {
					ImageLoader.displayImage(reallivename.getBackground_image(), activity.backgroundView,
							activity.displayOptions);
				} else {
					activity.backgroundView.setImageResource(R.drawable.defult_pic_playlive);
				}

				activity.trackTitleView.setText(reallivename.getTitle());

				// Only a change of state reaches the switch. A repeated reply with the same state
				// leaves playback, countdown and polling as they are, though the image and title
				// above are still refreshed.
				if (!reallivename.getState().equals(activity.playState)) {
					switch (reallivename.getState()) {
					case "0": // 直播预约状态，开始倒计时
						PlayerService.sendAction(activity, "action_stop");
						activity.playControl.setVisibility(View.VISIBLE);
                        // The countdown thread and its handler are created once and reused by
                        // later state-0 replies.
                        if (activity.workerThread == null) {
                            activity.workerThread = new HandlerThread("countDown");
                            activity.workerThread.start();
                            activity.countdownHandler = new Handler(activity.workerThread.getLooper());
                        }
						try {
							// Pending steps are cleared first, so an earlier countdown does not
							// keep ticking next to the new one.
							activity.countdownHandler.removeCallbacksAndMessages(null);
							// Both times are parsed with the activity's dateFormat, and countDown
							// gets the server's current time and the start time in milliseconds. A
							// parse failure only prints the stack trace, and no countdown starts.
							Date date = activity.dateFormat.parse(reallivename.getStart_time());
							Date date1 = activity.dateFormat.parse(reallivename.getCur_time());
							PlayLiveActivity.countDown(activity, date1.getTime(),
									date.getTime());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						break;

					case "1": // 直播进行状态，开始播放
						activity.playControl.setVisibility(View.VISIBLE);
						activity.playControl.setOnClickListener(activity);
						// The stream is skipped when there is no link, or when restoring and
						// showErrorToast are both set.
						if (!TextUtils.isEmpty(reallivename.getHref()) && (
								!activity.restoring || !activity.showErrorToast)) {
							// The live is wrapped as a track of album type 4. The same link fills
							// both bitrate urls, and the live id serves as both track and album
							// id.
							Track track = new Track();
							track.setAlbumType(4);
							track.setTitle(reallivename.getTitle());
							track.setId(activity.liveId);
							track.setTrackUrl32kbits(reallivename.getHref());
							track.setTrackUrl16kbits(reallivename.getHref());
							track.setBackground_image(reallivename.getBackground_image());
							track.setMini_player_image(reallivename.getMini_player_image());
                            track.setImageUrl(reallivename.getMini_player_image());

							Album album = new Album();
							List<Track> list = new ArrayList<>();
							list.add(track);
							album.setTrackList(list);
							album.setId(activity.liveId);
							album.setTitle(activity.liveTitle);
							album.setAlbumType(4);
							album.setImageUrl(reallivename.getImage_url());
							album.setImageUrl(reallivename.getMini_player_image());
							PlayerHelper.startStream(activity, album);
						}
						// The player is bound in state 1 whether or not a stream was started just
						// above.
						activity.bound = true;
						activity.bindPlayer();
						break;

					case "2": // 直播结束状态，直播已结束
						PlayerService.sendAction(activity, "action_stop");
						activity.playControl.setVisibility(View.VISIBLE);
                        // An ended live stops progressRunnable; further down it is not posted again.
                        activity.liveHandler.removeCallbacks(activity.progressRunnable);
						break;

					default:
						break;
					}
                    // Stored after the switch, so the check above ignores later replies that
                    // repeat this state.
                    activity.playState = reallivename.getState();
					// With showErrorToast set, pollRunnable is posted now and progressRunnable
					// after 60 seconds unless the live has ended. The share and brand data are also cached.
					if (activity.showErrorToast) {
						PlayLiveActivity.startPolling(activity);
                        activity.liveHandler.post(activity.pollRunnable);
                        if (!"2".equals(activity.playState)) {
                            activity.liveHandler.postDelayed(activity.progressRunnable,
                                    60000L);
                        }
                        activity.liveHint = reallivename.getShare_url();
                        activity.brandTitle = reallivename.getThird_title();
                        activity.brandUrl = reallivename.getThird_url();
                        activity.placeholderText = reallivename.getImage_url();
					}
					// Runs for every state change, including values handled by the default branch.
					PlayLiveActivity.updatePlayControl(activity);
				}
			} else {
				PlayLiveActivity.showLoadError(activity);
			}
		}
	}

	@Override
	public final void onFailure(ApiResponse apiresponse) {
		// A failed request shows the same load error as an unusable reply, without the finishing
		// check done in onSuccess.
		PlayLiveActivity.showLoadError(activity);
	}
}
