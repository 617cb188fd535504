/*
 * Runs account-and-password sign-in inside LoginGuideActivity. The inflated form is cached in
 * rootView and its listeners are wired once. The text watchers receive the fragment, and
 * updateLoginButton recolors the login button from the current input. A login click validates the
 * account and password, shows the host's loading indicator and calls the ApiClientProvider login
 * with LoginCallback. Other clicks clear fields, toggle password visibility, switch the host to
 * registration, open ForgetPwdActivity or close the host, and several of them log analytics
 * events.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.ForgetPwdActivity;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.util.KeyboardUtil;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.statistics.StatisticsAgent;

public class LoginHomeFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    View loginButton;

    EditText accountInput;
    EditText passwordInput;
    ImageView clearMobileButton;
    ImageView clearPasswordButton;
    private ImageView showPasswordButton;

    private View registerView;
    private View cancelButton;
    private View forgetPassword;

    /**
     * True while the password is shown as plain text; flipped by the show-password button.
     */
    private boolean passwordVisible;

    LoginGuideActivity loginActivity;

    /**
     * Highlights the button only when the trimmed account is non-empty and the trimmed password
     * has 6 to 16 characters. For example, with an account entered, the password "abc12" (5
     * characters) leaves it gray and "abc123" highlights it. Character types are not checked here.
     */
    void updateLoginButton() {
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (StringUtil.isEmpty(account)) {
            loginButton.setBackgroundResource(R.drawable.xml_round_gray_register);
        } else if (!StringUtil.isEmpty(password) && password.length() >= 6 && password.length() <= 16) {
            loginButton.setBackgroundResource(R.drawable.xml_round_search_background);
        } else {
            loginButton.setBackgroundResource(R.drawable.xml_round_gray_register);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        passwordVisible = false;
        // Inflation and listener wiring happen only the first time; later calls reuse the same
        // tree, so typed text survives.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_login_home, container, false);
            registerView = findViewInRoot(R.id.register_tv_login);
            cancelButton = findViewInRoot(R.id.trial_btn);
            loginButton = findViewInRoot(R.id.dtlogin_tv_login);
            accountInput = (EditText) findViewInRoot(R.id.username_tv_login);
            passwordInput = (EditText) findViewInRoot(R.id.password_et_login);
            forgetPassword = findViewInRoot(R.id.forget_password);
            clearMobileButton = (ImageView) findViewInRoot(R.id.register_clear_mobile);
            showPasswordButton = (ImageView) findViewInRoot(R.id.register_show_password);
            clearPasswordButton = (ImageView) findViewInRoot(R.id.register_clear_password);

            findViewInRoot(R.id.root).setOnClickListener(this);
            registerView.setOnClickListener(this);
            loginButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            clearMobileButton.setOnClickListener(this);
            clearPasswordButton.setOnClickListener(this);
            showPasswordButton.setOnClickListener(this);
            forgetPassword.setOnClickListener(this);
            // The password starts masked, with the icon that matches the masked state.
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPasswordButton.setImageResource(R.drawable.ico_see_pwd);

            accountInput.addTextChangedListener(new LoginHomeAccountWatcher(this));
            passwordInput.addTextChangedListener(new LoginHomePasswordWatcher(this));
        }
        // A view can have only one parent, so the reused root is detached from any earlier
        // container before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host type makes this throw ClassCastException, since the click handlers call
        // methods of LoginGuideActivity.
        if (activity instanceof LoginGuideActivity) {
            loginActivity = (LoginGuideActivity) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must be instance of " + LoginGuideActivity.class.getName());
        }
    }

    private View findViewInRoot(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.root:
                KeyboardUtil.hideSoftInput(getActivity());
                break;
            // Clearing a field also hides its clear button and gives focus back to that field for
            // retyping.
            case R.id.register_clear_password:
                passwordInput.setText("");
                v.setVisibility(View.INVISIBLE);
                passwordInput.requestFocus();
                break;
            case R.id.register_clear_mobile:
                accountInput.setText("");
                v.setVisibility(View.INVISIBLE);
                accountInput.requestFocus();
                break;
            case R.id.trial_btn:
                // The event parameter is the simple class name of the host context.
                StatHelper.recordEventParam(getContext(), StatHelper.PageEvent.SignIn, "CancelCilck", "Name", getContext().getClass().getSimpleName());
                StatisticsAgent.onEvent(loginActivity, "login page", (String) v.getTag(), null);
                loginActivity.finish();
                break;
            case R.id.register_show_password:
                // Switches between masked and plain display, and the icon is set to match the
                // resulting state.
                if (passwordVisible){
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPasswordButton.setImageResource(R.drawable.ico_see_pwd);
                }else {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPasswordButton.setImageResource(R.drawable.ico_see_pwd_on);
                }
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                passwordInput.setSelection(passwordInput.getText().length());
                passwordVisible = !passwordVisible;
                StatHelper.recordEvent(getContext(),StatHelper.PageEvent.LoginRegiser, "Visible_Passwords");
                break;
            case R.id.dtlogin_tv_login:
                StatHelper.recordEvent(getContext(),StatHelper.PageEvent.LoginRegiser, "The_Login_Button");
                StatisticsAgent.onEvent(loginActivity, "login page", (String) v.getTag(), null);
                String input = accountInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                // Checks run in order and stop at the first failure, each with its own toast:
                // empty account, empty password, a password longer than the password_max_lenghth
                // resource, shorter than password_min_lenghth, then any character outside A-Z, a-z
                // and 0-9. For example, "abc_123" passes the length checks and fails the last one.
                boolean valid = false;
                if (StringUtil.isEmpty(input)) {
                    Toast.makeText(getActivity(), R.string.login_toast_account_notempty, Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isEmpty(password)) {
                    Toast.makeText(getContext(), R.string.register_error_password_empty, Toast.LENGTH_SHORT).show();
                } else if (password.length() > getResources().getInteger(R.integer.password_max_lenghth)) {
                    Toast.makeText(getContext(), R.string.register_error_password_long, Toast.LENGTH_SHORT).show();
                } else if (password.length() < getResources().getInteger(R.integer.password_min_lenghth)) {
                    Toast.makeText(getContext(), R.string.register_error_password_short, Toast.LENGTH_SHORT).show();
                } else if (!password.matches("^[A-Za-z0-9]+$")) {
                    Toast.makeText(getContext(), "请输入6-16位数字或字母", Toast.LENGTH_SHORT).show();
                } else {
                    valid = true;
                }
                if (valid) {
                    loginActivity.showLoading();
                    KeyboardUtil.hideSoftInput(loginActivity);
                    // Input that StringUtil.isMobileNumber accepts is sent as the mobile argument
                    // with an empty account argument; anything else is sent as the account
                    // argument with an empty mobile.
                    boolean isMobile = StringUtil.isMobileNumber(input);
                    ApiClientProvider.createClient().login(loginActivity, isMobile ? "" : input, isMobile ? input : "", password, new LoginCallback(this));
                }
                break;
            case R.id.register_tv_login:
                StatHelper.recordEventParam(loginActivity, StatHelper.PageEvent.SignIn, "SingupClick", "SingupClick", "SingupClick");
                StatisticsAgent.onEvent(loginActivity, "login page", (String) v.getTag(), null);
                // The host replaces this screen with the registration fragment.
                loginActivity.showRegistFragment();
                break;
            case R.id.forget_password:
                StatHelper.recordEventParam(getContext(), StatHelper.PageEvent.SignIn, "ForgetClick", "ForgetClick", "ForgetClick");
                StatisticsAgent.onEvent(loginActivity, "login page", (String) v.getTag(), null);
                startActivity(new Intent(getActivity(), ForgetPwdActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard on pause, and any exception is ignored so this step cannot make the
        // pause fail.
        try {
            if (null != loginActivity) {
                KeyboardUtil.hideSoftInput(loginActivity);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Asks for the soft keyboard to stay hidden when the window is shown; any exception,
            // including one from a null activity, is swallowed.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception ignored) {
        }
    }


}
