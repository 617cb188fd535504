/*
 * Runs the phone-number registration step inside LoginGuideActivity: the user enters a mobile
 * number, requests a verification code, then submits the number and code. onClick checks input
 * with isValidPhone, shows the host's loading indicator and sends checkMobile or verifyCode
 * through ApiClientProvider. RegistPhoneCheckCallback or RegistCodeCallback receives this fragment
 * and the entered values. The text watchers also get the fragment, which makes its package-private
 * fields and helpers such as updateNextButton and updateGetCodeButton reachable from them.
 * rootView is built in onCreateView and must exist before onStart or any lookup through
 * findViewInRoot.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.activity.WebViewActivity;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.util.KeyboardUtil;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.statistics.StatisticsAgent;

public class DTRegistFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;

    private View rootRegisterView;

    TextView nextButton;

    EditText mobileEdit;

    ImageView clearMobileButton;

    EditText codeEdit;

    TextView getCodeButton;

    /**
     * One 60-second countdown with one-second ticks, created with the fragment and cancelled in
     * onDestroy and by the trial button; its callbacks drive the get-code label.
     */
    CodeCountDownTimer countDownTimer = new CodeCountDownTimer();

    /**
     * Host activity assigned in onAttach and used for loading, keyboard, request and finish calls.
     */
    LoginGuideActivity loginActivity;

    /**
     * Highlights the next button when enabled is true. Otherwise it turns the button gray only
     * while isActive() is true, so an inactive fragment leaves the background as it was. Does
     * nothing before onCreateView has found the button.
     */
    void updateNextButton(boolean enabled) {
        if (nextButton != null) {
            if (enabled) {
                nextButton.setBackgroundResource(R.drawable.xml_round_search_background);
            } else if (isActive()) {
                nextButton.setBackgroundResource(R.drawable.xml_round_gray_register);
            }
        }
    }

    /**
     * Looks the clear-code button up in the cached root on each call instead of keeping a field
     * for it.
     */
    View getClearCodeView() {
        return findViewInRoot(R.id.register_clear_code);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept in rootView and reused on later calls, so the views, their
        // watchers and any typed text survive the view being torn down and created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_regist_dt, container, false);
            rootRegisterView = findViewInRoot(R.id.rootRegisterUsrname);
            mobileEdit = (EditText) findViewInRoot(R.id.username);
            codeEdit = (EditText) findViewInRoot(R.id.verticiationCode);
            getCodeButton = (TextView) findViewInRoot(R.id.getVerification);
            nextButton = (TextView) findViewInRoot(R.id.verificationNext);
            clearMobileButton = (ImageView) findViewInRoot(R.id.register_clear_mobile);
            mobileEdit.addTextChangedListener(new RegistPhoneWatcher(this));
            codeEdit.addTextChangedListener(new RegistPasswordWatcher(this));
        }
        // A reused root may still be attached to its previous container, and a view can have only
        // one parent, so it is detached before being returned for the new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails fast with ClassCastException for any host that is not LoginGuideActivity, because
        // the click paths call methods of that class.
        if (activity instanceof LoginGuideActivity) {
            loginActivity = (LoginGuideActivity) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must be instance of " + LoginGuideActivity.class.getName());
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Click listeners are wired in onStart rather than in onCreateView, so this runs again on every
        // start.
        findViewInRoot(R.id.trial_btn).setOnClickListener(this);
        // Fetched again although onCreateView already set it; the lookup returns the same view
        // from the cached root.
        clearMobileButton = (ImageView) findViewInRoot(R.id.register_clear_mobile);
        clearMobileButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        findViewInRoot(R.id.goto_protocol).setOnClickListener(this);
        findViewInRoot(R.id.rootRegisterUsrname).setOnClickListener(this);
        findViewInRoot(R.id.register_clear_code).setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment leaves the foreground.
        KeyboardUtil.hideSoftInput(loginActivity);
    }

    /**
     * Needs rootView, so it works only after the first onCreateView.
     */
    private View findViewInRoot(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.register_clear_mobile:
                // Clearing the number also hides this button and calls updateGetCodeButton(false,
                // true): enabled is true, so the button stays clickable and enabled, and clickable
                // is false, so it turns gray while the fragment is active.
                mobileEdit.setText("");
                v.setVisibility(View.INVISIBLE);
                updateGetCodeButton(false, true);
                break;
            case R.id.getVerification:
                String string = mobileEdit.getText().toString();
                // isValidPhone shows its own toast on failure, so an invalid number just ends the
                // click here.
                if (isValidPhone(string)) {
                    loginActivity.setLoadingMessage("请稍候...");
                    loginActivity.showLoading();
                    StatHelper.recordEvent(getContext(), StatHelper.PageEvent.LoginRegiser, "Send_Verification_Code_Register");
                    // The get-code button is disabled before the request so repeated taps cannot
                    // send a second check; the number goes to the callback together with this
                    // fragment.
                    updateGetCodeButton(false, false);
                    ApiClientProvider.createClient().checkMobile(loginActivity, string, new RegistPhoneCheckCallback(this, string));
                    KeyboardUtil.hideSoftInput(loginActivity);
                }
                break;
            case R.id.register_clear_code:
                codeEdit.setText("");
                v.setVisibility(View.GONE);
                break;
            case R.id.trial_btn:
                countDownTimer.cancel();
                StatisticsAgent.onEvent(loginActivity, "sign up", (String) v.getTag(), null);
                loginActivity.finish();
                break;
            case R.id.rootRegisterUsrname:
                KeyboardUtil.hideSoftInput(getActivity());
                break;
            case R.id.verificationNext:
                // Both values are trimmed, so leading or trailing spaces do not count toward the
                // length check below.
                String phone = mobileEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();

                boolean valid = isValidPhone(phone);
                boolean valid1 = false;
                if (valid) {
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else if (code.length() <= 8 && code.length() >= 4) {
                        valid1 = true;
                    } else Toast.makeText(getContext(), "请输入正确的验证码", Toast.LENGTH_SHORT).show();

                    if (valid1) {
                        // The loading message in place before this request is read first and
                        // handed to RegistCodeCallback with the phone and code, and only then is
                        // it replaced by the wait message.
                        String loadingMessage = loginActivity.getLoadingMessage();
                        loginActivity.setLoadingMessage("请稍候...");
                        setLoading(true);
                        ApiClientProvider.createClient().verifyCode(loginActivity, code,
                                phone, new RegistCodeCallback(this, phone,
                                        code, loadingMessage));
                    }

                }
                // Recorded on every next click, whether or not validation passed.
                StatHelper.recordEventParam(getContext(),
                        StatHelper.PageEvent.SignUp, "Next1PhoneClick",
                        "Next1PhoneClick", "Next1PhoneClick");
                break;
            case R.id.goto_protocol:

                WebViewActivity.WebViewParams params = new WebViewActivity.WebViewParams("http://www.fm-app.example/protocol", "用户协议");
                params.setNetTitleEnable(false);
                WebViewActivity.start(loginActivity, params);
                break;
            // The two third-party login containers log an event with the view's tag and close the
            // host, as the trial button does but without cancelling the countdown.
            case R.id.qqLoginContainer:
                StatisticsAgent.onEvent(loginActivity, "sign up", (String) v.getTag(), null);
                loginActivity.finish();
                break;
            case R.id.weboLoginContainer:
                StatisticsAgent.onEvent(loginActivity, "sign up", (String) v.getTag(), null);
                loginActivity.finish();
                break;
            default:
                break;
        }

    }

    /**
     * Shows or hides the host's loading indicator; loginActivity must already be attached.
     */
    public final void setLoading(boolean loading) {
        if (loading) {
            loginActivity.showLoading();
        } else {
            loginActivity.hideLoading();
        }
    }

    /**
     * enabled sets both clickability and the enabled state. clickable only picks the background:
     * highlighted when true, gray when false but only while isActive() is true. Example: each
     * countdown tick passes (false, false), giving a disabled gray button, and onFinish passes
     * (true, true).
     */
    final void updateGetCodeButton(boolean clickable, boolean enabled) {
        if (getCodeButton != null) {
            getCodeButton.setClickable(enabled);
            getCodeButton.setEnabled(enabled);
            if (clickable) {
                getCodeButton.setBackgroundResource(R.drawable.xml_round_search_background);
            } else if (isActive()) {
                getCodeButton.setBackgroundResource(R.drawable.xml_round_gray_register);
            }
        }
        // Padding is applied again after the background change, since setting a background
        // resource can replace a view's padding. 9 dp horizontal and 6 dp vertical are converted
        // to pixels and truncated: at density 1.5 that gives 13 and 9 px.
        Resources res = getCodeButton.getResources();
        int vertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, res.getDisplayMetrics());
        int horizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, res.getDisplayMetrics());
        getCodeButton.setPadding(horizontal, vertical, horizontal, vertical);
    }

    /**
     * Returns true only for a non-empty value that StringUtil.isMobileNumber accepts. Each failure
     * shows its own toast, so callers show none of their own.
     */
    public final boolean isValidPhone(String phone) {
        boolean valid = false;
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isMobileNumber(phone)) {
            Toast.makeText(getContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Counts down 60 000 ms in 1 000 ms steps.
     */
    final class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer() {
            super(60000, 1000);
        }

        @Override
        public final void onTick(final long l) {
            updateGetCodeButton(false, false);
            if (isActive()) {
                getCodeButton.setText(String.valueOf("重新验证(" + l / 1000) + "s)");
            }
        }

        @Override
        public final void onFinish() {
            if (isActive()) {
                getCodeButton.setText(getResources().getString(R.string.get_verification));
            }
            updateGetCodeButton(true, true);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling first stops any further tick or finish callback from reaching the views of a
        // destroyed fragment.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because rootView is reused, the code field would otherwise still show the old code when
        // the view is displayed again; the mobile number is kept.
        codeEdit.setText("");
    }
}
