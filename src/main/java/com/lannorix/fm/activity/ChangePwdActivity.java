/*
 * Lets the user change their password through three text fields and a change button. Each tap
 * checks these in order: a network is present, no field is empty, the new password has 6 to 16
 * characters, all three fields hold only ASCII letters or digits, and both new entries match. The
 * first failed check shows a toast and stops. Only when every check passes are the former and new
 * passwords sent to the API client, whose reply goes to a ChangePwdCallback.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.lib.ApiClientProvider;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText formerPwd;
	private EditText newPwd;
	private EditText onceNewPwd;
	private DTActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_change_pwd);
		formerPwd = (EditText) findViewById(R.id.former_pwd);
		newPwd = (EditText) findViewById(R.id.new_pwd);
		onceNewPwd = (EditText) findViewById(R.id.once_new_pwd);
		findViewById(R.id.btn_change).setOnClickListener(this);
		actionBar = (DTActionBar) findViewById(R.id.header);
		DTActionBar.ActionBarItem backBtnItem = new DTActionBar.ActionBarItem(this.getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
		actionBar.setLeftItem(backBtnItem, new ChangePwdBackClickListener(this));
		actionBar.setTitle("修改密码");
		DiscoveryHelper.attach(this);
		// The base onCreate runs only after the layout, fields, back button and title have been
		// set up here.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_change:
			// 0 means no network connection
			if (LannoRixApplication.getInstance().getNetworkType() == 0) {
				Toast.makeText(ChangePwdActivity.this, "没有连接网络", Toast.LENGTH_SHORT).show();
				return;
			}
			String former = formerPwd.getText().toString();
			String newP = newPwd.getText().toString();
			String newOne = onceNewPwd.getText().toString();
			// Becomes true only when every check below passes, and it alone decides whether the
			// request is sent.
			boolean flag = false;
			if (TextUtils.isEmpty(former) || TextUtils.isEmpty(newP)
					|| TextUtils.isEmpty(newOne)) {
				Toast.makeText(ChangePwdActivity.this, "密码不能为空", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Only the new password's length is checked: "abc12" (5 characters) and a
				// 17-character entry are both rejected, while lengths 6 and 16 pass. The repeat
				// field needs no length check of its own, since it must equal this one.
				if (newP.length() < 6) {
					Toast.makeText(ChangePwdActivity.this, "请输入6-16位数字或字母",
							Toast.LENGTH_SHORT).show();
				} else {
					if (newP.length() > 16) {
						Toast.makeText(ChangePwdActivity.this, "请输入6-16位数字或字母",
								Toast.LENGTH_SHORT).show();
					} else {
						// The anchors and "+" make each of the three fields ASCII letters or digits,
						// so "abc_123" or any non-ASCII character is rejected.
						if (former.matches("^[A-Za-z0-9]+$")
								&& newP.matches("^[A-Za-z0-9]+$")
								&& newOne.matches("^[A-Za-z0-9]+$")) {
							if (newP.equals(newOne)) {
								flag = true;

							} else {
								Toast.makeText(ChangePwdActivity.this,
										"两次输入的密码不一致,请重新输入",
										Toast.LENGTH_SHORT)
										.show();
							}
						} else {

							Toast.makeText(ChangePwdActivity.this, "请输入6-16位数字或字母",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			if (flag) {
				ApiClientProvider.createClient().changePassword(ChangePwdActivity.this, formerPwd.getText()
						.toString(), newPwd.getText().toString(),
						new ChangePwdCallback(this));
			}
			break;
		}
	}
	public static void start(Context context) {
		context.startActivity(new Intent(context, ChangePwdActivity.class));
	}
}
