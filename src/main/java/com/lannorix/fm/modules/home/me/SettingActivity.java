/*
 * Hosts SettingFragment inside the fragment_container of the activity_setting layout.
 */
package com.lannorix.fm.modules.home.me;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.lannorix.fm.R;
import com.lannorix.fm.fragment.SettingFragment;
import com.lannorix.fm.modules.base.BasePlayerActivity;

/**
 * 我的设置页面
 */
public class SettingActivity extends BasePlayerActivity {
	private SettingFragment settingFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// A layout without fragment_container gets no fragment. commitAllowingStateLoss lets the
		// commit go ahead even after the state has been saved, but the transaction may then be
		// lost if the activity is restored.
		if (findViewById(R.id.fragment_container) != null) {
			if (settingFragment == null) {
				settingFragment = new SettingFragment();
			}

			FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
			transaction.replace(R.id.fragment_container, settingFragment);
			transaction.commitAllowingStateLoss();
		}
	}
}
