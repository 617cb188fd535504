/*
 * Lets a user set a new password in the phone-based recovery flow, using a phone number and
 * verification code supplied by an earlier step. launch packs those two values into the intent,
 * and onCreate reads them back under the same keys and wires the buttons. onClick handles back,
 * show/hide, clear and next. On next, the password is checked locally; if it passes, a blocking
 * loading dialog is shown before the reset request goes out with PhoneFindPasswordCallback.
 * onPageVisibilityChanged is the switch for that dialog.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.widget.TextProgressDialog;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.util.StringUtil;

/**
 * 找回密码：设置新密码
 */
public class PhoneFindPasswordActivity extends BaseActivity implements
        View.OnClickListener {

    EditText passwordInput;
    ImageView clearButton;

    private String phoneNumber;
    private String phoneCode;

    /**
     * Tracks which transformation the field has; starts false to match the masked transformation
     * set in onCreate.
     */
    private boolean passwordVisible = false;
    private TextProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_find_password);
        passwordInput = (EditText) findViewById(R.id.inputPassword);
        clearButton = (ImageView) findViewById(R.id.register_clear_password);
        clearButton.setOnClickListener(this);
        findViewById(R.id.showPasswordRegister).setOnClickListener(this);
        findViewById(R.id.passwordNext).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);

        passwordInput.addTextChangedListener(new PhoneFindPasswordTextWatcher(this));

        passwordVisible = false;
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Keys must match those written by launch; a missing extra yields null, which is passed on
        // unchanged to the reset request.
        phoneNumber = getIntent().getStringExtra("key_phonenumber");
        phoneCode = getIntent().getStringExtra("key_phonenumber_CODE");

        loadingDialog = new TextProgressDialog(this,"请稍候...");
    }

    @Override
    public void onClick(View v) {
        // Cleared by any failed check below; stays true for clicks that run no checks.
        boolean canGo = true;
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.showPasswordRegister:
                ImageView showPasswordIv = (ImageView) findViewById(R.id.showPasswordRegister);
                if(passwordVisible){
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPasswordIv.setImageResource(R.drawable.ico_see_pwd);
                }else{
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPasswordIv.setImageResource(R.drawable.ico_see_pwd_on);
                }
                // Keeps the cursor at the end of the text after the transformation switch.
                passwordInput.setSelection(passwordInput.getText().length());
                // Flipped after the branch, so the branch reads the old state: visible means mask
                // now.
                passwordVisible = !passwordVisible;
                break;
            case R.id.register_clear_password:
                passwordInput.setText("");
                // Hides the clear button together with the text, then refocuses the field so
                // typing can resume.
                v.setVisibility(View.INVISIBLE);
                passwordInput.requestFocus();
                break;
            case R.id.passwordNext:
                String password = passwordInput.getText().toString();
                // Checks run in order: empty, too long, too short, then non-alphanumeric. Each
                // shows the same toast, and the limits come from integer resources. Example:
                // "ab-12345" fails the regex on the hyphen even when its length is within the
                // limits.
                if (StringUtil.isEmpty(password)) {
                    Toast.makeText(this, "请输入6-16位数字或字母", Toast.LENGTH_SHORT).show();
                    canGo = false;
                } else if (password.length() > getResources().getInteger(
                        R.integer.password_max_lenghth)) {
                    Toast.makeText(this, "请输入6-16位数字或字母", Toast.LENGTH_SHORT).show();
                    canGo = false;
                } else if (password.length() < getResources().getInteger(
                        R.integer.password_min_lenghth)) {
                    Toast.makeText(this, "请输入6-16位数字或字母", Toast.LENGTH_SHORT).show();
                    canGo = false;
                } else if (!password.matches("^[A-Za-z0-9]+$")) {
                    Toast.makeText(this, "请输入6-16位数字或字母", Toast.LENGTH_SHORT).show();
                    canGo = false;
                }
                if(canGo){
                    String phoneCode = this.phoneCode;
                    // Shows the non-cancelable loading dialog before the request, so it cannot be
                    // dismissed while the request is in flight.
                    onPageVisibilityChanged(true);
                    // The same text is sent for both password arguments, since this screen has one
                    // input.
                    ApiClientProvider.getClient().resetPassword(this, password,password,phoneNumber, phoneCode, new PhoneFindPasswordCallback(this));
                }
                // Recorded for every next click, including those that failed validation.
                StatHelper.recordEventParam(this, StatHelper.PageEvent.ForgetPassword, "CompleteClick", "CompleteClick", "CompleteClick");
                break;

            default:
                break;
        }
    }

    /**
     * When true, shows the dialog as non-cancelable; when false, makes it cancelable again and
     * dismisses it. Each direction is skipped if the dialog is already in that state, and failures
     * from show or dismiss are printed, not thrown.
     */
    public final void onPageVisibilityChanged(boolean visible) {
        if (visible) {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                try {
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                try {
                    loadingDialog.setCancelable(true);
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 启动该Activity
     * @param context the context
     */
    public static void launch(Context context, String phone, String phoneCode) {
        Intent intent = new Intent(context, PhoneFindPasswordActivity.class);
        intent.putExtra("key_phonenumber", phone);
        intent.putExtra("key_phonenumber_CODE", phoneCode);
        context.startActivity(intent);
    }
}
