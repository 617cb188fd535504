/*
 * Shows the track picker display layout and keeps its display_tops text view in a field. It
 * extends Activity directly, unlike the BaseActivity screens.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lannorix.fm.R;

public class DisplayTracksActivity extends Activity {

	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tracks_picker_display);
		textView = (TextView)findViewById(R.id.display_tops);
	}

}
