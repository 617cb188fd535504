/*
 * Inflates the floating window layout, then runs BaseActivity's onCreate; no other logic is added
 * here.
 */
package com.lannorix.fm.activity;

import android.os.Bundle;

import com.lannorix.fm.R;

public class DTFloatWindowActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_float_window);
		super.onCreate(savedInstanceState);
	}
}
