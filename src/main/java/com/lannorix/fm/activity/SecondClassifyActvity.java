/*
 * Lists the subcategories of the Category passed in the "EXTRA_CLASSIFY" extra, titled with that
 * category's title. The adapter is built over classifyList, and row taps go to
 * SecondClassifyItemClickListener. Loading runs in LoadClassifyTask with the category id and a
 * mode chosen by a per-category preference. Without a category the title stays as the activity's
 * own and no load starts.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ListView;

import com.lannorix.fm.AppConfig;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.cache.CacheManager;
import com.lannorix.fm.util.ImageLoader;
import com.lannorix.fm.util.StringUtils;
import com.lannorix.fm.util.TitleBar;
import com.lannorix.fm.util.TitleBarStyle;
import com.lannorix.lib.api2.model.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class SecondClassifyActvity extends BaseActivity {

	private LannoRixApplication app;
	CacheManager cacheManager;
	AppConfig preferenceHelper;
	ImageLoader imageLoader;
	private ListView listView;
	ClassifyAdapter classifyAdapter;
	Category classify;
	/**
	 * The adapter is created over this same list instance.
	 */
	List classifyList = new ArrayList();
	private TitleBar titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null) {
			classify = (Category) intent.getSerializableExtra("EXTRA_CLASSIFY");
		}
		Bitmap errBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.album_bg);
		// album_bg is the loader's error image for images in this list.
		imageLoader = new ImageLoader(errBitmap);
		preferenceHelper = AppConfig.getInstance(this);
		cacheManager = new CacheManager(this);
		app = LannoRixApplication.getInstance();
		setContentView(R.layout.activity_classify);
		titleBar = new TitleBar(this, TitleBarStyle.Back_Title, getTitle(), 0, 0);
		if(classify!=null){
			titleBar.setTitle(classify.getTitle());
		}
		listView = (ListView) findViewById(R.id.lv_channel);
		classifyAdapter = new ClassifyAdapter(this,this,classifyList);
		listView.setAdapter(classifyAdapter);
		listView.setOnItemClickListener(new SecondClassifyItemClickListener(this));
		
		if(classify!=null){
			// The preference key is per category: id 42 reads "not_need_local_assets_classify42";
			// a true value starts the task with mode 0, anything else with mode 2.
			boolean requestResult = StringUtils.isTrue(preferenceHelper.getString("not_need_local_assets_classify"+classify.getId()));
			if(requestResult){
				new LoadClassifyTask(this).executeOnExecutor(Executors.newCachedThreadPool(), classify.getId(),0);
			}else{
				new LoadClassifyTask(this).executeOnExecutor(Executors.newCachedThreadPool(), classify.getId(),2);
			}
		}
		super.onCreate(savedInstanceState);
	}
}
