/*
 * Album card on the player page: title, cover, play count, latest-update line and a subscribe
 * button. showAlbum fills the views and reconciles the subscribe state with the app's stored copy
 * of the album. A click leads to toggleSubscribe, which either sends the user to login or issues a
 * subscribe or unsubscribe request; the returned callbacks are held in fields. Subscription state
 * lives in two places, the album here and the app's copy found by id, and the update methods keep
 * both in step while logged in.
 */
package com.lannorix.fm.modules.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.cache.AlbumCacheDao;
import com.lannorix.fm.fragment.BaseFragment;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

public class PlayerAlbumFragment extends BaseFragment {
	private View rootView;
	private ImageView coverView;
	private TextView playCountView;
	private TextView albumTitleView;
	private TextView subscribeButton;
	private TextView describeView;
	private LinearLayout playCountLayout;
	Album album;
	private Track track;
	private PlayerApiHelper.ForwardingCallback unsubscribeRequest;
	PlayerApiHelper.ForwardingCallback subscribeRequest;
	AlbumCacheDao subscriptionHelper;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are inflated once and reused on later calls, keeping the same listeners.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_player_album, container, false);
			albumTitleView = (TextView) rootView.findViewById(R.id.tv_album);
			coverView = (ImageView) rootView.findViewById(R.id.iv_album);
			playCountView = (TextView) rootView.findViewById(R.id.tv_play_count);
			subscribeButton = (TextView) rootView.findViewById(R.id.tv_subscribe);
			describeView = (TextView) rootView.findViewById(R.id.tv_album_describe);
			playCountLayout = (LinearLayout) rootView.findViewById(R.id.ll_play_count);
			subscribeButton.setOnClickListener(new AlbumRefreshClickListener(this));
			rootView.findViewById(R.id.root).setOnClickListener(new AlbumViewClickListener(this));       
		}
		
		return rootView;
	}
  
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the login guide started from toggleSubscribe; a successful return runs
		// the toggle again.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				toggleSubscribe();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the delegate of each request callback still held, so those callbacks no longer
		// reference this fragment's listener objects.
		if (subscribeRequest != null) {
			subscribeRequest.delegate = null;
		}
		
		if (unsubscribeRequest != null) {
			unsubscribeRequest.delegate = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshSubscribeButton();
	}
	
	/**
	 * Syncs from the app's copy; with no album or no stored copy, the button is left as it is. A
	 * subscribed copy shows the selected style only when logged in. When logged out, the local
	 * flag is kept, but the plain subscribe style is shown.
	 */
	void refreshSubscribeButton() {
		if (album == null) {
			return;
		}
		
		Album subscribedAlbum = LannoRixApplication.getInstance().findAlbum(album.getId());
		if (subscribedAlbum == null) {
			return;
		}
		
		if (subscribedAlbum.isSubscribed() && LannoRixApplication.getInstance().isLoggedIn()) {
			album.setSubscribed(true);
			subscribeButton.setText("已订阅");
			subscribeButton.setBackgroundResource(R.drawable.shp_player_select);
			subscribeButton.setTextColor(getResources().getColor(R.color.brightOrange));
		} else {
			if (LannoRixApplication.getInstance().isLoggedIn()) {
				album.setSubscribed(false);
			}
			subscribeButton.setText("订阅");
			subscribeButton.setBackgroundResource(R.drawable.shp_rounded_retangle_orange_solid);
			subscribeButton.setTextColor(getResources().getColor(R.color.white));
		}
	}
	
	/**
	 * 设置专辑对象
	 * 
	 * @param album 专辑
	 * @param track 内容
	 */
	public final void showAlbum(Album album, Track track) {
		// refreshSubscribeButton runs first, so album.isSubscribed(), passed to
		// updateSubscribeState below, already reflects the app's copy. The views must already be
		// inflated.
		this.album = album;
		refreshSubscribeButton();
		
		this.track = track;
		if (album != null) {
			albumTitleView.setText(album.getTitle());
			if (!StringUtil.isEmpty(album.getLastContent())) {
				describeView.setText("更新至：" + album.getLastContent());
				describeView.setVisibility(View.VISIBLE);
			} else {
				describeView.setVisibility(View.GONE);
			}
			showPlayCount(album.getPlayTimes());
			updateSubscribeState(album.isSubscribed());
			
			// The app's banner cache is tried first; on a miss, the cover loads asynchronously
			// into coverView.
			Bitmap cachedBanner = LannoRixApplication.getInstance().getCachedBanner(album.getImageUrl());
			if (cachedBanner != null) {
				coverView.setImageBitmap(cachedBanner);
			} else {
				ImageLoader.loadImage(album.getImageUrl(), new AlbumCoverLoadListener(this, coverView), ImageSizes.getThumbOptions());
			}
			
		} else {
			describeView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 展示最新节目信息
	 * 
	 * @param lastContent 最新节目
	 */
	public final void showLastContent(String lastContent) {
		if (!StringUtil.isEmpty(lastContent)) {
			describeView.setVisibility(View.VISIBLE);
			describeView.setText("更新至：" + lastContent);
		} else {
			describeView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 展示播放次数
	 * 
	 * @param playCount 播放次数
	 */
	public final void showPlayCount(long playCount) {
		// The formatted count is set even when hidden; a zero or negative count hides the whole
		// row.
		playCountView.setText(StringUtil.formatCount(playCount));
		if (playCount <= 0) {
			playCountLayout.setVisibility(View.GONE);
		} else {
			playCountLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 更新订阅状态，根据订购状态显示不同
	 * 
	 * @param isSubscribed 是否已被订阅
	 */
	public final void updateSubscribeState(boolean isSubscribed) {
		// Writes the shown state back to the app's copy so a later refreshSubscribeButton agrees
		// with it. When logged out, the copy is left alone and the plain style is shown.
		if (album == null) {
			return;
		}
		
		Album subscribedAlbum = LannoRixApplication.getInstance().findAlbum(album.getId());
		
		if (isSubscribed && LannoRixApplication.getInstance().isLoggedIn()) {
			if (subscribedAlbum != null) {
				subscribedAlbum.setSubscribed(true);
			}
			
			subscribeButton.setText("已订阅");
			subscribeButton.setBackgroundResource(R.drawable.shp_player_select);
			subscribeButton.setTextColor(getResources().getColor(R.color.brightOrange));
		} else {
			if (subscribedAlbum != null && LannoRixApplication.getInstance().isLoggedIn()) {
				subscribedAlbum.setSubscribed(false);
			}
			
			subscribeButton.setText("订阅");
			subscribeButton.setBackgroundResource(R.drawable.shp_rounded_retangle_orange_solid);
			subscribeButton.setTextColor(getResources().getColor(R.color.white));
		}
	}
	
	/**
	 * 订阅专辑按钮被点击时，调用此方法
	 */
	public final void toggleSubscribe() {
		// Needs the fragment attached, since getActivity() supplies the context here and for the
		// request.
		subscriptionHelper = new AlbumCacheDao(getActivity());
		if (album != null) {
			if (!LannoRixApplication.getInstance().isLoggedIn()) {
				// Login is started with request code 1, which onActivityResult maps back to this
				// method.
				LoginGuideActivity.startFromFragmentForResult(this, 1, 4);
			} else {
				// 统计用户点击订阅的行为
				String action = album.isSubscribed() ? "取消订阅" : "订阅";
				StatHelper.recordEventParam(getContext(), StatHelper.PageEvent.Player, "RSSClick", "AIM", action);
				if (album.isSubscribed()) {
					// The listeners do the follow-up work of unsubscribe and subscribe. The returned callbacks are kept
					// so onDestroy can detach them.
					unsubscribeRequest = PlayerApiHelper.getInstance().unsubscribeAlbum(
							getActivity().getApplicationContext(), album.getId(),
							new PlayerAlbumUnsubscribeListener(PlayerAlbumFragment.this));
				} else {
					subscribeAlbum();
				}
			}
		}
	}
	
	/**
	 * Assumes a non-null album and an attached fragment; toggleSubscribe checks the album before
	 * calling here.
	 */
	public final void subscribeAlbum() {
		subscribeRequest = PlayerApiHelper.getInstance().subscribeAlbum(getActivity().getApplicationContext(), album.getId(),
				new PlayerAlbumSubscribeListener(PlayerAlbumFragment.this));
	}
}
