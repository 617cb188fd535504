/*
 * Collects a nickname as a registration step inside LoginGuideActivity and submits the
 * registration. The next button checks three things: the input is not empty, its length runs from
 * 2 up to the nickname_max_lenghth integer resource, and it has no character from a punctuation
 * set. Only when all three pass does it read the user name, user id and avatar from the host and
 * call the API client's register with RegisterCallback. The view is inflated once and reused, and
 * the keyboard is hidden whenever the fragment pauses.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.util.KeyboardUtil;
import com.lannorix.lib.api2.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterSetNickNameFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	LoginGuideActivity loginActivity;
	View clearButton;
	/** 下一步按钮 */
	private View nextButton;
	EditText nickNameInput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_register_set_nick_name, container, false);
			nickNameInput = (EditText) findViewById(R.id.inputNickName);
			nextButton = findViewById(R.id.nickNameNext);
			findViewById(R.id.trial_btn).setOnClickListener(this);
			findViewById(R.id.root_set_nick).setOnClickListener(this);
			clearButton = findViewById(R.id.register_clear_nick);
			clearButton.setOnClickListener(this);
			nickNameInput.requestFocus();
			nextButton.setOnClickListener(this);

			nickNameInput.addTextChangedListener(new NickNameTextWatcher(this));

		}
		// A view can have only one parent, so the cached view is detached from any earlier
		// container before it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		KeyboardUtil.hideSoftInput(loginActivity);
	}

	/**
	 * 由于Fragment的特性，需要用此方法查找local View，而不能直接调用Activity的findViewById
	 */
	private View findViewById(int layoutId) {
		return rootView.findViewById(layoutId);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a LoginGuideActivity host is accepted; onPause and the click handlers use
		// loginActivity.
		if (!(activity instanceof LoginGuideActivity)) {
			throw new ClassCastException(activity.toString() + " must be instance of "
					+ LoginGuideActivity.class.getName());
		}
		loginActivity = (LoginGuideActivity) activity;
	}

	/**
	 * 根据输入状态更新下一步按钮的背景
	 * 
	 */
	final void updateNextButton(boolean flag) {
		// true sets the active background, while false sets the gray one only while isActive()
		// holds; before the view exists nextButton is null and nothing happens.
		if (nextButton != null) {
			if (flag) {
				nextButton.setBackgroundResource(R.drawable.xml_round_search_background);
			} else if (isActive()) {
				nextButton.setBackgroundResource(R.drawable.xml_round_gray_register);
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.trial_btn:
				loginActivity.finish();
				break;
			case R.id.root_set_nick:
				KeyboardUtil.hideSoftInput(getActivity());
				break;
			case R.id.register_clear_nick:
				nickNameInput.setText("");
				// The clicked view is the clear button itself, so it hides itself.
				view.setVisibility(View.INVISIBLE);
				updateNextButton(false);
				nickNameInput.requestFocus();
				break;
			case R.id.nickNameNext:
				// Each failing check shows its own toast without stopping the others, so an empty
				// nickname shows both the empty and the length toast. The statistics event after
				// this block is recorded on every tap, whether or not a request is sent.
				boolean valid = true;
				String nickname = nickNameInput.getText().toString();
				if (TextUtils.isEmpty(nickname)) {
					Toast.makeText(getContext(), "人在江湖，名字身正，怎么着也不能没有昵称", Toast.LENGTH_SHORT).show();
					valid = false;
				}
				if (nickname.length() < 2 || nickname.length() > getResources().getInteger(R.integer.nickname_max_lenghth)) {
					Toast.makeText(getContext(), "昵称为2-10个中文、字母或数字", Toast.LENGTH_SHORT).show();
					valid = false;
				}

				// 特殊字符判断
				String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(nickname);
				// One match anywhere fails the check; "ab#" passes the length test with 3
				// characters but is rejected for '#'.
				boolean rs = m.find();
				if (rs) {
					Toast.makeText(getContext(), "昵称为2-10个中文、字母或数字", Toast.LENGTH_SHORT).show();
					valid = false;
				}
				if (valid) {
					// Values from the host are checked too; any empty one stops with a toast and
					// no request is made.
					String userName = loginActivity.getUserName();
					String userId = loginActivity.getRegisterUserId();
					String avatar = loginActivity.getUserAvatar();
					// 空判断
					if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(avatar) || StringUtil.isEmpty(userId)
							|| StringUtil.isEmpty(nickname)) {
						Toast.makeText(loginActivity, "注册信息不完整", Toast.LENGTH_LONG).show();
					} else {
						// The loading state is shown and the keyboard hidden before the
						// asynchronous request goes out.
						loginActivity.showLoading();
						KeyboardUtil.hideSoftInput(loginActivity);
						ApiClientProvider.getClient().register(loginActivity, userName, userId, avatar, nickname,
								new RegisterCallback(this));
					}
				}
				// 更新统计
				StatHelper.recordEventParam(getContext(), StatHelper.PageEvent.SignUp, "CompleteClick",
						"CompleteClick", "CompleteClick");
				
				break;
			default:
				break;
		}
	}
}
