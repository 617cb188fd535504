/*
 * Builds its layout in code: a back button, a row holding the email input, a clear button and the
 * send button, and a hidden text view. Sending checks the trimmed address, locks the button, and
 * starts a once-a-second countdown from 60 on a Timer. It then asks the API client to mail the
 * reset, with the countdown task and the send callback working on the fields below. The timer is
 * cancelled when the screen is destroyed.
 */
package com.lannorix.fm.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 邮箱找回密码: the server mails a reset link to the address; the send button then waits 60 seconds.
 */
public class ForgetPwdEmailActivity extends BaseActivity implements View.OnClickListener {
    EditText emailInput;
    TextView clearButton;
    TextView sendButton;
    LinearLayout inputLayout;
    View sentLayout;
    /**
     * Set to 60 before the task is scheduled, so the task's first run, which is immediate, sees
     * 60.
     */
    int remainingSeconds;
    Timer timer;
    TimerTask countdownTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 12 dp in pixels, used as the padding of the back, clear and send buttons and the text
        // view. For example, density 3.0 gives 36.
        int unit = (int) (getResources().getDisplayMetrics().density * 12);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView back = new TextView(this);
        back.setId(R.id.back_btn);
        back.setText(R.string.public_back);
        back.setPadding(unit, unit, unit, unit);
        back.setOnClickListener(this);
        root.addView(back);
        inputLayout = new LinearLayout(this);
        inputLayout.setOrientation(LinearLayout.HORIZONTAL);
        emailInput = new EditText(this);
        emailInput.setHint("请输入注册邮箱");
        emailInput.addTextChangedListener(new ForgetPwdEmailWatcher(this));
        inputLayout.addView(emailInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        clearButton = new TextView(this);
        clearButton.setText("×");
        clearButton.setPadding(unit, unit, unit, unit);
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(this);
        inputLayout.addView(clearButton);
        sendButton = new TextView(this);
        sendButton.setText(R.string.change_password_find_password);
        sendButton.setPadding(unit, unit, unit, unit);
        sendButton.setBackgroundResource(R.drawable.xml_round_gray_register);
        sendButton.setOnClickListener(this);
        inputLayout.addView(sendButton);
        root.addView(inputLayout);
        TextView sentText = new TextView(this);
        sentText.setId(R.id.text_email_password);
        sentText.setPadding(unit, unit, unit, unit);
        sentLayout = sentText;
        // Starts GONE, so it takes no space until made visible.
        sentLayout.setVisibility(View.GONE);
        root.addView(sentLayout);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            emailInput.setText("");
        } else if (v == sendButton) {
            String email = emailInput.getText().toString().trim();
            // An invalid address only shows a toast. The button stays clickable and no timer
            // starts.
            if (!StringUtil.isValidEmail(email)) {
                Toast.makeText(this, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
                return;
            }
            // Disabled before the request, so repeated taps cannot start a second timer or send
            // twice while this one runs.
            sendButton.setClickable(false);
            remainingSeconds = 60;
            timer = new Timer();
            countdownTask = new ForgetPwdEmailCountdownTask(this);
            // With delay 0 and period 1000 ms, the task runs at once and then every second on the
            // Timer's own thread, not the UI thread.
            timer.schedule(countdownTask, 0, 1000);
            ApiClientProvider.createClient().sendPasswordEmail(this, email, new ForgetPwdEmailSendCallback(this, email));
        } else if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Null until the first valid send. Cancelling stops the countdown so it no longer runs
        // once the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
