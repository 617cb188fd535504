/*
 * Hosts the my-downloads screen: "downloaded" and "downloading" tabs in a ViewPager under a
 * sliding tab strip, with a back item in the action bar. Each resume reads the manager's albums
 * and, when there are any, hands them to DownloadPagerAdapter. Its POSITION_NONE makes the pager
 * rebuild, so tab 0 can switch from the empty fragment to DownloadedFragment. The binder from
 * onPlayerBound goes to the adapter, which passes it to the downloaded page. Results with request
 * code 1 are forwarded to the downloading page.
 */
package com.lannorix.fm.modules.home.me.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.common.downloadmgr.DownloadManager;
import com.lannorix.fm.common.downloadmgr.DownloadService;
import com.lannorix.fm.common.util.PreferenceUtil;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.SlidingTabLayout;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.lib.api2.model.Album;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 我的下载主页面
 *
 */
public class MyNewDownloadActivity extends BasePlayerActivity implements View.OnClickListener {

	DownloadPagerAdapter pagerAdapter;
	private ArrayList<Album> albums;
	private ViewPager pager;
	DownloadManager downloadManager;
	private SlidingTabLayout tabLayout;
	/**
	 * The order matches getItem: position 0 is the downloaded page, and any other position is the
	 * downloading page.
	 */
	private final String tabTitles[] = { "已下载", "下载中" };
    private DTActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_new_download);
		downloadManager = DownloadService.getManager(getApplicationContext());
		tabLayout = 	(SlidingTabLayout)findViewById(R.id.pagerSlidingTabs);
		tabLayout.distributeEvenly();
		tabLayout.showIndicator();
		tabLayout.setIndicatorColor(getResources().getColor(R.color.orange));
		pager = 		(ViewPager)findViewById(R.id.vp_container);
		pagerAdapter = 	new DownloadPagerAdapter(getSupportFragmentManager(),this);
		pager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(pager, tabTitles);
		tabLayout.setTabPadding(50f,50f);
		actionBar =     (DTActionBar) findViewById(R.id.header);
		DTActionBar.ActionBarItem closeActivityItem = new DTActionBar.ActionBarItem(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(),R.drawable.ic_action_bar_back));
		actionBar.setLeftItem(closeActivityItem,new CloseActivityClickListener(this));
        actionBar.setTitle("我的下载");
		DiscoveryHelper.attach(this);
        // When the user is not logged in, stores hasCheckDownload as true in preferences.
        if(!LannoRixApplication.getInstance().isLoggedIn()){
            PreferenceUtil.setBoolean(this,"hasCheckDownload",true);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cast requires getAlbums to return an ArrayList. A null or empty result leaves the
		// adapter's albums untouched, so page 0 never switches back to the empty fragment here.
		albums = (ArrayList<Album>) downloadManager.getAlbums();
		if(albums != null && albums.size() > 0)pagerAdapter.setAlbums(albums);
		// Paired with the removal in onPause, so the listener only gets events while the activity
		// is resumed.
		downloadManager.addListener(downloadListener);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		downloadManager.removeListener(downloadListener);
	}

	private DownloadManager.DownloadListener downloadListener = new NewDownloadListener(this);
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1){
			// getCurrentFragment returns the downloading page whichever tab is showing. It is null
			// until that page is first created, and then the call is skipped.
			MyDownloadingFragment fragment = (MyDownloadingFragment) pagerAdapter.getCurrentFragment();
			if (fragment != null && fragment.isAdded()) {
				fragment.pauseAll();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	protected final void onPlayerBound(final NewPlayerService.PlayerBinder binder) {
		super.onPlayerBound(binder);
		if (pagerAdapter != null) {
			pagerAdapter.setPlayerBinder(binder);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
		// Every clicked view, not only the back button, gets the round_button background.
		v.setBackgroundResource(R.drawable.round_button);
	}

	static final class DownloadPagerAdapter extends
			FragmentStatePagerAdapter {
		/**
		 * A WeakReference does not keep the activity reachable; each stats call first checks that
		 * the context is still there.
		 */
		WeakReference<Context> contextRef;
		private DownloadedFragment downloadedFragment;
		private MyDownloadedEmptyFragment emptyFragment;
		private Fragment downloadingFragment;
		private NewPlayerService.PlayerBinder playerBinder;
		private ArrayList<Album> albums;

		public DownloadPagerAdapter(FragmentManager fm, Context context) {
			super(fm);
			contextRef = new WeakReference<Context>(context);
		}

		public final void setAlbums(ArrayList<Album> albums) {
			this.albums = albums;
			notifyDataSetChanged();
		}

		public final Fragment getCurrentFragment() {
			return downloadingFragment;
		}

		/**
		 * Stored for a downloaded page created later, and pushed straight away to one that already
		 * exists.
		 */
		public final void setPlayerBinder(final NewPlayerService.PlayerBinder playerBinder) {
			this.playerBinder = playerBinder;
			if (downloadedFragment != null) {
				downloadedFragment.setPlayerService(playerBinder);
			}
		}

		@Override
		public final Fragment getItem(final int position) {
			Fragment item;
			
			switch (position) {
			case 0:
				if(albums == null || albums.size() == 0){
					if (emptyFragment == null) {
						emptyFragment = new MyDownloadedEmptyFragment();
					}
					if (contextRef.get() != null) {
						StatHelper.recordEventParam(contextRef.get(), StatHelper.PageEvent.MyDownLoad, "visit", "AIM","无下载记录");
					}
					item = emptyFragment;
					
				}else{
					if (downloadedFragment == null) {
						downloadedFragment = DownloadedFragment.newInstance(albums);
					}
					// The empty listener and player binder are set again on every call, even on a
					// reused fragment.
					downloadedFragment.setEmptyListener(new ReloadDownloadedListener(this));
					downloadedFragment.setPlayerService(playerBinder);
					if (contextRef.get() != null) {
						StatHelper.recordEventParam(contextRef.get(), StatHelper.PageEvent.MyDownLoad, "visit", "AIM","有下载记录");
					}
					item = downloadedFragment;}
				break;
			default:
				if (downloadingFragment == null) {
					downloadingFragment = new MyDownloadingFragment();
				}
				if (contextRef.get() != null) {
					// The downloading tab logs the same "has download records" value whether or
					// not any albums exist.
					StatHelper.recordEventParam(contextRef.get(), StatHelper.PageEvent.MyDownLoad, "visit", "AIM","有下载记录");
				}
				item = downloadingFragment;
				break;
			}

			return item;
		}

		@Override
		public final int getCount() {
			return 2;
		}

		@Override
		public final int getItemPosition(Object object) {
			// Returning POSITION_NONE for every page makes notifyDataSetChanged drop all pages and
			// call getItem again.
			return POSITION_NONE;
		}

	}
	
	/**
	 * Starts the activity with no extras; it reads its data from the download manager itself.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, MyNewDownloadActivity.class);
		context.startActivity(intent);
	}
}
