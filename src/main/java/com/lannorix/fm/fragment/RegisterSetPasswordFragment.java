/*
 * Password step of registration inside LoginGuideActivity. The view is built once and reused, text
 * changes go to a PasswordTextWatcher, and one click handler serves back, clear, show/hide and
 * next. On next, the password is checked against minimum and maximum lengths read from resources
 * and a letters-and-digits pattern before it is handed to the activity, which then shows the
 * nickname step.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.lib.api2.util.KeyboardUtil;
import com.lannorix.lib.api2.util.StringUtil;

/**
 * Registration step between the SMS code and the nickname: the password (6-16 letters or digits)
 * is kept on the activity, which sends it with the register request, and the nickname step opens.
 */
public class RegisterSetPasswordFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Kept across onCreateView calls so the typed text and the listeners survive the fragment's
	 * view being requested again.
	 */
	private View rootView;
	LoginGuideActivity loginActivity;
	EditText passwordInput;
	View clearButton;
	View submitButton;
	private boolean passwordVisible = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views and listeners are set up only the first time; later calls reuse rootView.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_phone_find_password, container, false);
			passwordInput = (EditText) rootView.findViewById(R.id.inputPassword);
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
			clearButton = rootView.findViewById(R.id.register_clear_password);
			clearButton.setOnClickListener(this);
			rootView.findViewById(R.id.showPasswordRegister).setOnClickListener(this);
			submitButton = rootView.findViewById(R.id.passwordNext);
			submitButton.setOnClickListener(this);
			rootView.findViewById(R.id.back_btn).setOnClickListener(this);
		}
		// A reused rootView may still sit in its old container, and Android throws when a view
		// that already has a parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails at attach time if the host is any other activity, instead of at the first click.
		if (!(activity instanceof LoginGuideActivity)) {
			throw new ClassCastException(activity.toString() + " must be instance of "
					+ LoginGuideActivity.class.getName());
		}
		loginActivity = (LoginGuideActivity) activity;
	}

	@Override
	public void onPause() {
		super.onPause();
		KeyboardUtil.hideSoftInput(loginActivity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				loginActivity.onBackPressed();
				break;
			case R.id.register_clear_password:
				passwordInput.setText("");
				passwordInput.requestFocus();
				break;
			case R.id.showPasswordRegister:
				// Toggles between masked and plain text and swaps the eye icon to match, then puts
				// the cursor back at the end of the text.
				passwordVisible = !passwordVisible;
				passwordInput.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance()
						: PasswordTransformationMethod.getInstance());
				((ImageView) v).setImageResource(passwordVisible ? R.drawable.ico_see_pwd_on : R.drawable.ico_see_pwd);
				passwordInput.setSelection(passwordInput.getText().length());
				break;
			case R.id.passwordNext:
				String password = passwordInput.getText().toString();
				// Rejects empty input, lengths outside the resource bounds, and any character
				// other than an ASCII letter or digit. With bounds 6 and 16, "abc12" (5
				// characters) fails, "abc123" passes, and "abc 123" fails the pattern.
				if (StringUtil.isEmpty(password)
						|| password.length() > getResources().getInteger(R.integer.password_max_lenghth)
						|| password.length() < getResources().getInteger(R.integer.password_min_lenghth)
						|| !password.matches("^[A-Za-z0-9]+$")) {
					Toast.makeText(getContext(), "请输入6-16位数字或字母", Toast.LENGTH_SHORT).show();
				} else {
					// The register request carries the password in its avatar field.
					loginActivity.setUserAvatar(password);
					loginActivity.showSetNickNameFragment();
				}
				break;
			default:
				break;
		}
	}
}
