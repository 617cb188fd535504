/*
 * Handles the login form inside LoginGuideActivity, which onAttach requires as the host. It
 * validates the trimmed username and password, shows inline alerts, sends the identifier as a
 * phone number or a username, and calls the login API. On a non-null user it sets RESULT_OK and
 * finishes the activity. The other buttons pop the back stack, finish the activity for trial use,
 * or open the forgot-password screen. The inflated view is kept across onCreateView calls.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.ForgetPwdActivity;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.lib.LannoRixApi;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.AsyncApiListener;
import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.statistics.StatisticsAgent;

/**
 * 登录引导页面
 */
public class DTLoginFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	private View goLoginButton;// 返回登录主页的键
	private View loginButton;// 具体登录
	private View forgetPwdButton;// 忘记密码的键
	private View trialButton;// 试用的键
	private EditText usernameEdit;// 用户名写的地方
	private EditText passwordEdit;// 密码填写的位置
	TextView usernameAlertView;// 用户名正确性的提示
	TextView passwordAlertView;// 密码正确性提示
	LoginGuideActivity loginActivity;// 这个fragment依附的activity

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is inflated once and reused, so the listeners and field contents survive a
		// recreated view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_login_dt, container, false);

			goLoginButton = findView(R.id.go_login_btn);
			loginButton = findView(R.id.do_dt_login_btn);
			trialButton = findView(R.id.trial_btn);
			usernameEdit = ((EditText) findView(R.id.username));
			passwordEdit = ((EditText) findView(R.id.password));
			usernameAlertView = ((TextView) findView(R.id.usernameAlert));
			passwordAlertView = ((TextView) findView(R.id.password_alert));
			forgetPwdButton = findView(R.id.do_forget_pwd_btn);

			goLoginButton.setOnClickListener(this);
			loginButton.setOnClickListener(this);
			trialButton.setOnClickListener(this);
			forgetPwdButton.setOnClickListener(this);
			// 当用户名输入变化时的处理
			usernameEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The alert shows whenever the field becomes empty and hides as soon as it has
					// any text.
					usernameAlertView.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.INVISIBLE);
				}
			});
			// 当密码输入变化时的处理
			passwordEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					passwordAlertView.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.INVISIBLE);
				}
			});
		}
		// A reused view may still be attached to its old container and must be detached before it
		// is returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Throwing here guarantees that loginActivity is non-null in every later callback.
		if (!(activity instanceof LoginGuideActivity)) {
			throw new ClassCastException(activity.toString() + " must be instance of "
					+ LoginGuideActivity.class.getName());
		} else {
			loginActivity = (LoginGuideActivity) activity;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The keyboard is closed whenever the fragment pauses.
		hideKeyboard();
	}

	/**
	 * 找到指定ID的view
	 */
	private View findView(int id) {
		return rootView.findViewById(id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.go_login_btn:// 返回按钮
				// The view's tag is cast to String as the event label, so a non-String tag would
				// throw ClassCastException.
				StatisticsAgent.onEvent(loginActivity, "login page", (String) v.getTag(), null);
				loginActivity.getSupportFragmentManager().popBackStack();
				break;
			case R.id.trial_btn:// 试用
				StatisticsAgent.onEvent(loginActivity, "login page", (String) v.getTag(), null);
				loginActivity.finish();
				break;
			case R.id.do_forget_pwd_btn:// 忘记密码键
				StatisticsAgent.onEvent(loginActivity, "login page", (String) v.getTag(), null);
				startActivity(new Intent(getActivity(), ForgetPwdActivity.class));
				break;
			// 真正登录
			case R.id.do_dt_login_btn:
				StatisticsAgent.onEvent(loginActivity, "login page", (String) v.getTag(), null);

				// The username is checked first, so a tap sets at most one alert.
				String username = usernameEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString().trim();
				if (StringUtil.isEmpty(username)) {
					usernameAlertView.setText(R.string.login_toast_account_notempty);
					usernameAlertView.setVisibility(View.VISIBLE);
				} else if (StringUtil.isEmpty(password)) {
					passwordAlertView.setText(R.string.login_toast_password_notempty);
					passwordAlertView.setVisibility(View.VISIBLE);
				} else {
					// 显示登陆UI
					loginActivity.showLoading();
					hideKeyboard();
					// 登录的实际过程
					boolean isPhone = StringUtil.isMobileNumber(username);
					String phone = isPhone ? username : "";
					username = isPhone ? "" : username;
					LannoRixApi.getInstance().login(loginActivity, username, phone, password,
							new AsyncApiListener<UserInfo>() {

								@Override
								public void onResponse(UserInfo result, ApiResult<UserInfo> ferretResponse) {
									// Both callbacks hide the loading UI first, so it never
									// outlives the request.
									loginActivity.hideLoading();
									if (result != null) {
										Toast.makeText(loginActivity, R.string.loginguide_login_success,
												Toast.LENGTH_SHORT).show();
										// RESULT_OK tells the activity that started the login flow
										// that it succeeded.
										loginActivity.setResult(Activity.RESULT_OK);
										loginActivity.finish();
									} else {// 登录失败
										Toast.makeText(loginActivity, R.string.loginguide_login_failure_for_other_case,
												Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onFailure(Throwable error) {
									loginActivity.hideLoading();
									Toast.makeText(loginActivity, R.string.loginguide_login_failure, Toast.LENGTH_SHORT)
											.show();
								}
							});
				}
				break;
			default:
				break;
		}
	}

	private void hideKeyboard() {
		// hide keyboard
		InputMethodManager imm = (InputMethodManager) loginActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The password field's window token serves for both fields, since they share a window.
		imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}
}
