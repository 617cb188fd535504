/*
 * Lets the user edit their nickname and send it to the server. The current nick and a serialized
 * UserInfo arrive as the intent extras "nick" and "even", and the field opens with the nick
 * selected at its end. On save, the input is trimmed and checked for emptiness, length and listed
 * punctuation. Only after all checks pass does the code show a progress dialog, write the nick
 * into the UserInfo and call updateUserInfo; ChangeNickCallback receives the response.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.TextProgressDialog;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.UserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改昵称
 */
public class ChangeNickActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 页面顶部ActionBar
     */
    private DTActionBar actionBar;

    /**
     * the edittext of nick
     */
    private EditText nickEditText;

    /**
     * the new nick
     */
    String newNick;

    /**
     * the loading dialog
     */
    TextProgressDialog loadingDialog;

    /**
     * 保存昵称
     */
    private TextView saveButton;

    /**
     * 上一个界面传递过来的用户个人信息
     */
    private UserInfo userInfo;

    /**
     * 上一个界面传递过来的intent
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and view lookups happen before super.onCreate, so BaseActivity's registration and
        // push start come after them.
        this.setContentView(R.layout.activity_change_nick);
        actionBar = (DTActionBar) findViewById(R.id.header);
        nickEditText = (EditText) findViewById(R.id.et_content);
        saveButton = (TextView) findViewById(R.id.save_nick);
        saveButton.setOnClickListener(this);
        nickEditText.requestFocus();
        intent = getIntent();

        DTActionBar.ActionBarItem leftItem = new DTActionBar.ActionBarItem(this.getString(R.string.public_back),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_action_bar_back));
        actionBar.setLeftItem(leftItem, new ReplayNavBackClickListener(this));
        actionBar.setTitle((CharSequence) "修改昵称");

        String nick = intent.getStringExtra("nick");
        userInfo = (UserInfo) intent.getSerializableExtra("even");
        nickEditText.setText(nick);
        // Puts the cursor after the last character, e.g. "abc" places it at index 3, so typing
        // appends.
        nickEditText.setSelection(nick.length());
        DiscoveryHelper.init(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_nick:
                String nickToSet = nickEditText.getText().toString().trim();
                boolean shouldSave = false;
                // Checks run in order and only the first failure is shown. The 2–10 limit counts
                // the trimmed text, inner spaces included, matching the value that is saved.
                if (TextUtils.isEmpty(nickToSet)) {
                    Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                } else if (nickToSet.length() < 2 || nickToSet.length() > 10) {
                    Toast.makeText(this, "昵称为2-10个中文、字母或数字", Toast.LENGTH_SHORT).show();
                } else {
                    // Any single listed ASCII or full-width punctuation mark rejects the nick,
                    // with the same message as a length failure. Letters, digits, CJK characters,
                    // spaces, hyphens and underscores are not in the set, so "Tom_01" passes and
                    // "Tom!" fails.
                    Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
                    Matcher m = p.matcher(nickToSet);
                    if (m.find()) {
                        Toast.makeText(this, "昵称为2-10个中文、字母或数字", Toast.LENGTH_SHORT).show();
                    } else {
                        shouldSave = true;
                    }
                }
                if (shouldSave) {
                    loadingDialog = new TextProgressDialog(this, "正在修改昵称");
                    loadingDialog.show();
                    // Touching outside the dialog does not close it while the request runs.
                    loadingDialog.setCanceledOnTouchOutside(false);
                    // Same trimmed value as nickToSet, also kept in newNick. The whole userInfo is
                    // sent, so its other fields go back as they were received.
                    newNick = nickEditText.getText().toString().trim();
                    userInfo.setReal_name(newNick);
                    ApiClientProvider.createClient().updateUserInfo(this, userInfo, new ChangeNickCallback(this));
                }
                break;
            default:
                break;
        }
    }

}
