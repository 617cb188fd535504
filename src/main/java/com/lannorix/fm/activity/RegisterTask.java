/*
 * Validates the registration form off the main thread, then on the main thread either marks the
 * failing fields or sends the registration. doInBackground keeps the input strings in fields and
 * returns one ValidationResult per field in a fixed order. onPostExecute pairs that order with the
 * four tip views, so the two arrays must stay aligned.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.model.ValidationResult;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.util.BaseAsyncTask;

/**
 * Checks the four fields (account, password, confirmation, name); shows the tip of each that fails,
 * or sends the registration when all pass.
 */
final class RegisterTask extends BaseAsyncTask {
    final RegisterActivity activity;
    private String[] fields;

    RegisterTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // params must hold at least four strings in the order account, password, confirmation,
        // name; the array is kept here for the later register call.
        fields = (String[]) params;
        return new ValidationResult[] { RegisterActivity.validateAccount(fields[0]),
                RegisterActivity.validatePassword(fields[1]),
                RegisterActivity.validateConfirmPassword(fields[1], fields[2]),
                RegisterActivity.validateName(fields[3]) };
    }

    @Override
    protected final void onPostExecute(Object result) {
        // If the screen closed while validation ran, it gets no tips and sends no request.
        if (activity.isFinishing()) {
            return;
        }
        ValidationResult[] results = (ValidationResult[]) result;
        TextView[] tips = { activity.usernameError, activity.passwordError, activity.confirmError, activity.extraError };
        boolean valid = true;
        // Every failing field gets its tip in one pass, instead of stopping at the first failure.
        for (int i = 0; i < results.length; i++) {
            if (!results[i].isValid()) {
                tips[i].setText(message(results[i].getErrorCode()));
                tips[i].setVisibility(View.VISIBLE);
                valid = false;
            }
        }
        // The request goes out only when all four checks pass; the confirmation (fields[2]) is
        // used only in the match check.
        if (valid) {
            // The client's register call carries the password in its avatar field.
            ApiClientProvider.getClient().register(activity, fields[0], null, fields[1], fields[3],
                    new RegisterCallback(activity));
        }
    }

    private String message(int errorCode) {
        // Code 2 asks for a valid phone number or email, 4 and 6 cover an empty or overlong name,
        // and 9 and 10 an overlong or unmatched password; any code not listed, 0 included, shows
        // the empty-password text.
        switch (errorCode) {
        case 1:
            return activity.getString(R.string.login_toast_account_notempty);
        case 2:
            return "请输入正确的手机号或邮箱";
        case 4:
            return "名称不能为空";
        case 6:
            return "名称不能超过12个字符";
        case 8:
            return activity.getString(R.string.register_error_password_short);
        case 9:
            return "密码不能超过12位";
        case 10:
            return "两次输入的密码不一致";
        default:
            return activity.getString(R.string.register_error_password_empty);
        }
    }
}
