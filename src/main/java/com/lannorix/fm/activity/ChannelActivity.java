/*
 * Builds the channel home screen: a ViewPager with a circle indicator over a shared list of pages,
 * a title bar with left and right actions, and three image buttons, each wired to its own
 * listener. It then starts LoadChannelsTask on a new cached thread pool, and a stored preference
 * decides the task's second argument. onResume hides the soft keyboard if any view has focus.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lannorix.fm.AppConfig;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.cache.CacheManager;
import com.lannorix.fm.util.ImageLoader;
import com.lannorix.fm.util.StringUtils;
import com.lannorix.fm.util.TitleBar;
import com.lannorix.fm.util.TitleBarStyle;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.concurrent.Executors;

public class ChannelActivity extends BaseActivity  {

	private LannoRixApplication app;
	private ViewPager viewPager;
	ChannelPagerAdapter pagerAdapter;
	/**
	 * The same list object is passed to ChannelPagerAdapter, so whatever fills it feeds the pager.
	 */
	ArrayList pages = new ArrayList();
	CirclePageIndicator pageIndicator; 
	CacheManager assetStore;
	private TitleBar titleBar;
	ImageLoader imageLoader;
	AppConfig preferences;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The drawable is wrapped in a SoftReference and read back immediately to set the content
		// background.
		SoftReference sb = new SoftReference(getResources().getDrawable(R.drawable.background_light));
		findViewById(android.R.id.content).setBackgroundDrawable((Drawable) sb.get());

		imageLoader = new ImageLoader(BitmapFactory.decodeResource(getResources(), R.drawable.reflect));
		preferences = AppConfig.getInstance(this);
		assetStore = new CacheManager(this);
		app = LannoRixApplication.getInstance();

		setContentView(R.layout.activity_main_n);

		findViewById(R.id.imageButton_icon).setOnClickListener(new IconButtonListener(this));
		findViewById(R.id.imageButton_hot).setOnClickListener(new HotButtonListener(this));
		findViewById(R.id.imageButton_log).setOnClickListener(new LogButtonListener(this));

		viewPager = (ViewPager) findViewById(R.id.pager);
		// The adapter receives this activity in two of its parameters along with the pages list.
		pagerAdapter = new ChannelPagerAdapter(this, pages, this);
		viewPager.setAdapter(pagerAdapter);

		pageIndicator = (CirclePageIndicator)findViewById(R.id.pager_indicator);
		// The indicator is bound only after the pager has its adapter.
		pageIndicator.setViewPager(viewPager);

		titleBar = new TitleBar(this, TitleBarStyle.Logo_Left_Right,getTitle(), R.drawable.ic_logo, R.drawable.title_bar_icon_album);
		titleBar.setOnRightClickListener(new TitleRightClickListener(this));
		titleBar.setOnLeftClickListener(new TitleLeftClickListener(this));

		// When the "not_need_local_assets_classify" preference reads as true, the task gets {0,
		// 0}. Otherwise it gets {0, 2}.
		if(StringUtils.isTrue(preferences.getString("not_need_local_assets_classify"))){

			new LoadChannelsTask(this).executeOnExecutor(Executors.newCachedThreadPool(),new Integer[]{0,0});

		}else{
			new LoadChannelsTask(this).executeOnExecutor(Executors.newCachedThreadPool(),new Integer[]{0,2});

		}

		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onResume(){

		InputMethodManager mImmService = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();

		String focusLog = "focus View  ＝ " + focus + "  mImmService == " + mImmService;

		// Nothing is hidden when the service is unavailable or no view holds focus.
		// HIDE_NOT_ALWAYS asks to hide unless the keyboard was shown explicitly.
		if (mImmService != null && focus !=null) {
			mImmService.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

		}
		super.onResume();
	}
}
