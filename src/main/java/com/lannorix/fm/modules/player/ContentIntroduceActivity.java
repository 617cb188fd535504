/*
 * Shows a full-screen introduction for one track. launch packs the track into the intent. onCreate
 * unpacks it, fills the title and description views, and then sets up the action bar with a back
 * item and a fixed title. The only state is the track, read once at creation.
 */
package com.lannorix.fm.modules.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.base.BasePlayerActivity;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.lib.api2.model.Track;

/**
 * 播放页面，内容介绍
 *
 */
public class ContentIntroduceActivity extends BasePlayerActivity {
	
	/**
	 * The track travels under the key "track", and onCreate reads it back with
	 * getSerializableExtra, so both sides must keep that key.
	 */
	public static void launch(Context context, Track track) {
		Intent intent = new Intent(context, ContentIntroduceActivity.class);
		intent.putExtra("track", track);
		context.startActivity(intent);
	}

	private Track track;
	private TextView introduceView;
	private DTActionBar actionBar;
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content_introduce);
		
		Intent intent = getIntent();
		if (intent != null) {
			this.track = (Track) intent.getSerializableExtra("track");
		}
		
		actionBar = (DTActionBar) findViewById(R.id.header);
		titleView = (TextView) findViewById(R.id.tv_title);
		introduceView = (TextView) findViewById(R.id.tv_introduce);
		
		// With no intent or no extra, the track stays null and both text views keep whatever the
		// layout gives them.
		if (track != null) {
			titleView.setText(track.getTitle());
			introduceView.setText(track.getDescription());
		}
		
		DiscoveryHelper.attach(this);	
		
		// The back item pairs the localized back label with a bitmap decoded from resources each
		// time the activity is created.
		DTActionBar.ActionBarItem backItem = new DTActionBar.ActionBarItem(
				getString(R.string.public_back),
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
		actionBar.setLeftItem(backItem, new ContentBackClickListener(this));
		
		actionBar.setTitle(getString(R.string.content_introduce));
	}
}
