/*
 * Base activity that sets the sliding-panel layout as its content in onCreate, after the parent's
 * setup has run.
 */
package com.lannorix.fm.common.widget.slidingpanel;

import android.os.Bundle;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.BaseActivity;

public class BaseSlidingPanelActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_slidingpanel);
	}
	
}
