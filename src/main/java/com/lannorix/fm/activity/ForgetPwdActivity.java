/*
 * Drives phone-number password recovery. The user types a phone number and asks for a code: the
 * number is checked locally, then checkMobile is called with ForgetPwdPhoneCheckCallback. The find
 * button checks the number and a code of 4 to 8 characters, shows the blocking loading dialog and
 * calls verifyCode with ForgetPwdVerifyCallback. A 60-second countdown, ticking each second, keeps
 * the code button disabled and shows the remaining seconds, and onDestroy cancels it. An email
 * route is opened with startActivityForResult, and a result code of 0 also closes this screen.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.widget.TextProgressDialog;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.util.StringUtil;

public class ForgetPwdActivity extends BaseActivity implements OnClickListener {

	EditText phoneInput;
    EditText codeInput;
    Button findPasswordButton;
    TextView verificationButton;
    ImageView clearMobileButton;

    /**
     * Created with the activity; onDestroy cancels it so no tick touches views after the activity
     * is gone.
     */
    VerificationCountDownTimer timer = new VerificationCountDownTimer();

    /**
     * 加载提示框
     */
    private TextProgressDialog loadingDialog;
    private int pending = 0;
    private Activity activity;

    /**
     * 设置“找回密码”按钮的背景。
     */
    void setFindButtonHighlighted(boolean highlighted) {
        // The null check lets the watchers call this safely, even before onCreate has found the
        // button.
        if (findPasswordButton != null) {
            if (highlighted) {
                findPasswordButton.setBackgroundResource(R.drawable.xml_round_search_background);
            } else {
                findPasswordButton.setBackgroundResource(R.drawable.xml_round_gray_register);
            }
        }
    }

    /**
     * 设置获取验证码按钮的可用状态和背景。
     */
    void updateVerificationButton(boolean highlighted, boolean enabled) {
        // Enabled and clickable are set together, so a disabled button ignores taps during the
        // countdown.
        verificationButton.setEnabled(enabled);
        verificationButton.setClickable(enabled);

        if (highlighted) {
            verificationButton.setBackgroundResource(R.drawable.xml_round_search_background);
        } else {
            verificationButton.setBackgroundResource(R.drawable.xml_round_gray_register);
        }
        // Setting a background drawable can replace the view's padding with the drawable's own, so
        // fixed padding is applied afterwards. It is 9dp horizontally and 6dp vertically; at
        // density 2.0 that is 18px and 12px.
        final Resources r = getResources();
        int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, r.getDisplayMetrics());
        int leftAndright = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, r.getDisplayMetrics());
        verificationButton.setPadding(leftAndright, top, leftAndright, top);
    }
    
    @Override
	protected void onCreate(Bundle bundle) {
    	activity = ForgetPwdActivity.this;
        setContentView(R.layout.forget_password);

        // 找回密码按钮
        this.findPasswordButton = (Button)this.findViewById(R.id.findPassword);
        findPasswordButton.setOnClickListener(this);

        // 返回键
        this.findViewById(R.id.back_btn).setOnClickListener(this);
        // 跳到邮箱找回
        this.findViewById(R.id.gotoFindEmail).setOnClickListener(this);

        // 获取验证码的按钮
        this.verificationButton = (TextView) this.findViewById(R.id.getVerification);
        verificationButton.setOnClickListener(this);

        // 输入框
        this.phoneInput = (EditText) this.findViewById(R.id.username);
        this.codeInput = (EditText) this.findViewById(R.id.verticiationCode);

        // 清空按钮
        this.clearMobileButton = (ImageView) this.findViewById(R.id.register_clear_mobile);
        clearMobileButton.setOnClickListener(this);
        this.findViewById(R.id.register_clear_code).setOnClickListener(this);

		// Each input gets its own watcher object constructed with the activity; the phone field
		// gets ForgetPwdCodeWatcher and the code field gets ForgetPwdPhoneWatcher.
		phoneInput.addTextChangedListener(new ForgetPwdCodeWatcher(this));
		
		codeInput.addTextChangedListener(new ForgetPwdPhoneWatcher(this));
		

        // 加载状态提示框。
        loadingDialog = new TextProgressDialog(this, "请稍候...");
        // Touching outside the dialog does not close it, so the verify request cannot be hidden by
        // an accidental tap.
        loadingDialog.setCanceledOnTouchOutside(false);
		super.onCreate(bundle);
	}

    /**
     * 控制加载对话框的显示。
     * @param visible
     */
    public final void onPageVisibilityChanged(boolean visible) {
        if (visible) {
            // Showing is skipped when the dialog is already up. While it shows it cannot be
            // cancelled, and failures from show() are caught and printed.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                try {
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Hiding first makes the dialog cancelable again; failures from dismiss() are caught
            // and printed.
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
	* 验证手机号。
	*/
	public final boolean checkPhone(String phone) {
		// An empty number and a number that fails the mobile-number test each show their own toast
		// and return false; only a valid number returns true.
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isMobileNumber(phone)) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else {
			return true;
		}

		return false;
	}


    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored fields, and ids are switched on only as
        // the last fallback. Each clear button empties its field and hides itself.
        if (this.clearMobileButton == v) {
            phoneInput.setText("");
            v.setVisibility(View.GONE);
        } else if (this.verificationButton == v) {
            // 发送验证码的按钮
            StatHelper.recordEvent(this, StatHelper.PageEvent.LoginRegiser, "Send_Verification_Code_Retrieving_Password");
            String mobile = phoneInput.getText().toString();
            // An invalid number stops here after its toast, so checkMobile only runs for numbers
            // that pass the check.
            if (!checkPhone(mobile))
                return;

            // The callback keeps the mobile number that was checked, not whatever the field holds
            // when the reply arrives.
            ApiClientProvider.createClient().checkMobile(this, mobile, new ForgetPwdPhoneCheckCallback(this, mobile));
        } else if (this.findViewById(R.id.register_clear_code) == v) {
            codeInput.setText("");
            v.setVisibility(View.GONE);

            codeInput.requestFocus();
        } else if (findPasswordButton == v) {
        	String mobile = phoneInput.getText().toString();
            String code = codeInput.getText().toString();

            if (checkPhone(mobile)) {
                boolean flag = false;
                if (TextUtils.isEmpty(code)) { // 为空
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else if (code.length() <= 8 && code.length() >= 4) {
                    flag = true;
                } else {
                    Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                }

                if (flag){
                    // The blocking dialog is shown before the request, so the user cannot act
                    // again while verifyCode is pending.
                    this.onPageVisibilityChanged(true);
                    ApiClientProvider.createClient().verifyCode(this, code, mobile, new ForgetPwdVerifyCallback(this, mobile, code));
                }
            }
            // This click is recorded whenever the find button is tapped, whether or not the number
            // and code passed.
            StatHelper.recordEventParam(this, StatHelper.PageEvent.ForgetPassword, "Next1PhoneClick", "Next1PhoneClick", "Next1PhoneClick");
        } else {
            switch (v.getId()) {
                case R.id.back_btn:
                    finish();
                    break;
                case R.id.gotoFindEmail:
                    Intent intent = new Intent(this, ForgetPwdEmailActivity.class);
                    // The request code 11223344 is matched again in onActivityResult.
                    startActivityForResult(intent, 11223344);
                    StatHelper.recordEventParam(this, StatHelper.PageEvent.ForgetPassword, "EmailClick", "EmailClick", "EmailClick");
                    break;
            }
        }
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 11223344:
            switch (resultCode) {
            // A result code of 0, which equals Activity.RESULT_CANCELED and is also what a plain
            // back press returns, closes this screen too; other result codes leave it open.
            case 0:
                finish();
                break;
            }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * 定义验证码倒计时类。
     */
    final class VerificationCountDownTimer extends CountDownTimer {
        public VerificationCountDownTimer() {
            // Runs for 60000 ms with a tick every 1000 ms.
            super(60000, 1000);
        }

        @Override
        public final void onFinish() {
            // When the countdown ends, the original label is restored and the button becomes
            // highlighted and clickable again.
            verificationButton.setText(getResources().getString(R.string.get_verification));
            updateVerificationButton(true, true);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            updateVerificationButton(false, false);
            // Integer division drops the remainder, so 59500 ms left shows as 59 seconds.
            verificationButton.setText(String.valueOf("重新验证(" + millisUntilFinished / 1000) + "s)");
        }
    }
}
