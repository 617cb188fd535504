/*
 * Handles the reset-email request. The send button becomes clickable again on either outcome. A
 * code-0 success swaps the input layout for the sent layout and shows a masked address; a failure
 * toasts the server message.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class ForgetPwdEmailSendCallback extends ApiCallback {
    final ForgetPwdEmailActivity activity;
    final String email;

    ForgetPwdEmailSendCallback(ForgetPwdEmailActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        activity.sendButton.setClickable(true);
        if (response != null && response.getCode() == 0) {
            activity.inputLayout.setVisibility(View.GONE);
            activity.sentLayout.setVisibility(View.VISIBLE);

            String startString = email;
            int position = email.indexOf("@");
            if (position < 4) {
                startString = email.substring(0, position - 1);
            } else {
                startString = email.substring(0, 4);
            }
            String endString = email.substring(position);
            startString = startString + "***" + endString;
            ((TextView) activity.findViewById(R.id.text_email_password)).setText("请在24小时内登录邮箱"
                    + startString);
        }
    }

    @Override
    public void onFailure(ApiResponse response) {
        activity.sendButton.setClickable(true);
        Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
