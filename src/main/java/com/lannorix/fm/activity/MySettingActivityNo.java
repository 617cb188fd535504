/*
 * Screen that only inflates the activity_my_setting_no layout and adds no behaviour of its own.
 */
package com.lannorix.fm.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.lannorix.fm.R;

public class MySettingActivityNo extends ActionBarActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_setting_no);
		
	}
	

}
