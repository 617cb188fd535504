/*
 * A registration form with username, password, password confirmation and one extra field, each
 * paired with an error tip view. Each field has its own text watcher, and every field shares this
 * activity as focus listener, which hides all tips when any field gains focus. Submit hands the
 * four trimmed values to RegisterTask on a background executor. The static validators return a
 * ValidationResult that is either valid or carries an error code: account 1 empty, 2 invalid; name
 * 4 empty, 6 too long; password 11 empty, 8 short, 9 long; confirmation 10 for any failure.
 */
package com.lannorix.fm.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.model.ValidationResult;
import com.lannorix.fm.util.StringUtils;
import com.lannorix.fm.util.TitleBar;
import com.lannorix.fm.util.TitleBarStyle;

import java.lang.ref.SoftReference;
import java.util.concurrent.Executors;

public class RegisterActivity extends BaseActivity implements
		android.view.View.OnClickListener, View.OnFocusChangeListener {
	EditText usernameInput;
	EditText passwordInput;
	EditText confirmPasswordInput;
	EditText extraInput;
	TextView usernameError;
	TextView passwordError;
	TextView confirmError;
	TextView extraError;
	private Button submitButton;
	private TextWatcher confirmPasswordWatcher = new ConfirmPasswordWatcher(this);
	private TextWatcher extraWatcher = new ExtraFieldWatcher(this);
	private TextWatcher passwordWatcher = new PasswordWatcher(this);
	private TextWatcher usernameWatcher = new UsernameWatcher(this);

	@Override
	public void onClick(View view) {
		// The array order (username, password, confirmation, extra) is the order RegisterTask
		// receives; each value is trimmed, so spaces typed around a password are dropped.
		new RegisterTask(this).executeOnExecutor(Executors.newCachedThreadPool(), 
				new String[] { usernameInput.getText().toString().trim(),
						passwordInput.getText().toString().trim(),
						confirmPasswordInput.getText().toString().trim(),
						extraInput.getText().toString().trim() });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SoftReference<Drawable> bgSoftReference = new SoftReference<Drawable>(
				getResources().getDrawable(R.drawable.bg));
		View root = findViewById(android.R.id.content);
		root.setBackgroundDrawable(bgSoftReference.get());
		setContentView(R.layout.activity_register);
		new TitleBar(this, TitleBarStyle.Back_Title, getTitle(), 0, 0);
		usernameInput = (EditText) findViewById(R.id.et_username);
		passwordInput = (EditText) findViewById(R.id.et_password);
		confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_password);
		extraInput = (EditText) findViewById(R.id.et_extra_field);
		/**
		 * 错误提示
		 */
		usernameError = (TextView) findViewById(R.id.tv_username_tips);
		passwordError = (TextView) findViewById(R.id.tv_password_tips);
		confirmError = (TextView) findViewById(R.id.tv_confirm_tips);
		extraError = (TextView) findViewById(R.id.tv_extra_tips);
		/**
		 * 刚进界面,隐藏错误提示信息
		 */
		hideErrorTips();
		/**
		 * 为EditText添加焦点监听
		 */
		usernameInput.setOnFocusChangeListener(this);
		passwordInput.setOnFocusChangeListener(this);
		confirmPasswordInput.setOnFocusChangeListener(this);
		extraInput.setOnFocusChangeListener(this);
		/**
		 * 为EditText添加输入监听TextWatcher
		 */
		usernameInput.addTextChangedListener(usernameWatcher);
		passwordInput.addTextChangedListener(passwordWatcher);
		confirmPasswordInput.addTextChangedListener(confirmPasswordWatcher);
		extraInput.addTextChangedListener(extraWatcher);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 隐藏错误提示信息
	 */
	final void hideErrorTips() {
		// INVISIBLE rather than GONE keeps each tip's space in the layout, so showing a tip later
		// does not shift the fields.
		usernameError.setVisibility(View.INVISIBLE);
		passwordError.setVisibility(View.INVISIBLE);
		confirmError.setVisibility(View.INVISIBLE);
		extraError.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onFocusChange(View view, boolean focused) {
		boolean haveFocus = focused;
		// Gaining focus on any field clears all four tips, not just that field's; losing focus
		// changes nothing.
		if (haveFocus) {
			hideErrorTips();
		}
		view.getId();
	}

	/**
	 * 账号验证合法性
	 */
	static ValidationResult validateAccount(String account){
		ValidationResult validationResult = new ValidationResult();
		// The empty check comes first, so isValidAccount never sees an empty account.
		if(StringUtils.isEmpty(account)){
			validationResult.setErrorCode(1);
		}else if(StringUtils.isValidAccount(account)){
			validationResult.setValid(true);
		}else{
			validationResult.setErrorCode(2);
		}
		return validationResult;
	}

	/**
	 * 两次输入的密码都合法且一致
	 */
	static ValidationResult validateConfirmPassword(String password, String confirmPassword){
		// Both entries are checked for length first, and any failure ends as code 10, replacing
		// the individual code: "abc"/"abc" gives 10 rather than 8, and "secret1"/"secret2" (both 7
		// characters, but different) also gives 10.
		ValidationResult validationResult = validatePassword(password);
		ValidationResult confirmResult = validatePassword(confirmPassword);
		// The equals check is reached only when both passwords passed validatePassword.
		if(!validationResult.isValid() || !confirmResult.isValid() || !password.equals(confirmPassword)){
			validationResult.setValid(false);
			validationResult.setErrorCode(10);
		}
		return validationResult;
	}

	/**
	 * 名称验证合法性,不能为空且不超过12个字符
	 */
	static ValidationResult validateName(String name){
		ValidationResult validationResult = new ValidationResult();
		if(StringUtils.isEmpty(name)){
			validationResult.setErrorCode(4);
		}else if(name.length()>12){
			validationResult.setErrorCode(6);
		}else{
			validationResult.setValid(true);
		}
		return validationResult;
	}

	/**
	 * 密码验证合法性
	 */
	static ValidationResult validatePassword(String password){
		ValidationResult validationResult =  new ValidationResult();
		if(StringUtils.isEmpty(password)){
			validationResult.setErrorCode(11);
			return validationResult;
		}
		// Accepted lengths are 6 to 12 inclusive: "abcde" (5) gives 8, a 13-character password
		// gives 9, and each failure returns at once so only one code is set.
		if(password.length()<6){
			validationResult.setErrorCode(8);
			return validationResult;
		}
		if(password.length()>12){
			validationResult.setErrorCode(9);
			return validationResult;
		}
		validationResult.setValid(true);
		return validationResult;
	}
	
}
