/*
 * Lets the user change their password. onCreate wires the three input fields, the tip text and a
 * submit listener. submitPasswordChange checks the input and sends the old and new passwords
 * through the API client. Checking stops at the first failed rule and shows its message in the tip
 * text; ChangePasswordCallback receives the request result.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.lib.ApiClientProvider;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {
    // activity, actionbar
    private DTActionBar actionBar;

    // controllers
    private View submitButton;
    /**
     * Package-visible so the static submitPasswordChange can read them through the activity
     * reference.
     */
    EditText oldPasswordEdit;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    TextView tipText;

    /**
     * 校验输入，通过后提交修改密码请求
     */
    static void submitPasswordChange(ChangePasswordActivity activity) {
        boolean valid = false;
        String oldPassword = activity.oldPasswordEdit.getText().toString();
        String newPassword = activity.newPasswordEdit.getText().toString();
        String confirmPassword = activity.confirmPasswordEdit.getText().toString();
        // Hidden first so a message from an earlier attempt disappears when this one passes.
        activity.tipText.setVisibility(View.INVISIBLE);
        // Rules in order: the old password is not empty, the new one has 6 to 16 characters
        // inclusive, and the confirmation equals it. E.g. "abc12" fails length even if the
        // confirmation matches, and "abc123" with "abc124" fails the match. Nothing is trimmed, so
        // spaces count toward the length.
        if (TextUtils.isEmpty(oldPassword)) {
            activity.tipText.setText(R.string.change_pwd_error_old_pwd_cant_empty);
            activity.tipText.setVisibility(View.VISIBLE);
        } else if (newPassword.length() < 6 || newPassword.length() > 16) {
            activity.tipText.setText(R.string.change_pwd_error_new_pwd_length_error);
            activity.tipText.setVisibility(View.VISIBLE);
        } else if (!newPassword.equals(confirmPassword)) {
            activity.tipText.setText(R.string.change_password_error_password_unmatch);
            activity.tipText.setVisibility(View.VISIBLE);
        } else {
            valid = true;
        }
        if (valid) {
            // Sent only after all three rules pass; an invalid entry makes no request.
            ApiClientProvider.createClient().changePassword(activity, activity.oldPasswordEdit.getText().toString(),
                    activity.newPasswordEdit.getText().toString(), new ChangePasswordCallback(activity));
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_password);
        actionBar = (DTActionBar) findViewById(R.id.header);
        actionBar.setTitle((CharSequence) getString(R.string.change_password_actionbar_title));
        actionBar.setLeftItem(new DTActionBar.ActionBarItem(getString(R.string.public_back),
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back)),
                new ChangePasswordBackClickListener(this));
        ActionBarHelper helper = new ActionBarHelper(actionBar, "change pwd");
        helper.updateActionBar();

        submitButton = findViewById(R.id.submit_button);
        oldPasswordEdit = (EditText) findViewById(R.id.old_password);
        newPasswordEdit = (EditText) findViewById(R.id.new_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.confirm_new_password);
        tipText = (TextView) findViewById(R.id.new_tip_info);
        submitButton.setOnClickListener(new ChangePasswordSubmitClickListener(this));

        // super.onCreate runs last, after the layout and listeners are in place.
        super.onCreate(savedInstanceState);
    }
}
