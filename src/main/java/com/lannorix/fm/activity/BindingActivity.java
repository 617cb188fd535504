/*
 * Shows whether Weibo and QQ accounts are bound, and lets the user bind or unbind each one. Tokens
 * live in AuthTokenStore. refreshBindingState reloads both tokens on each resume and after each
 * login or logout, then sets each row's text color and lock icon. Tapping an unbound row starts
 * Weibo SSO or QQ login; tapping a bound row opens a confirmation dialog. Weibo SSO results come
 * back through onActivityResult to the SsoHandler, which calls WeiboAuthCallback.
 * revokeWeiboAuthorization posts a revoke request whose WeiboLogoutListener clears the stored
 * Weibo token. When the page is opened with the binding_sns_from_share extra, any activity result
 * closes it with RESULT_OK.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.share.AuthTokenStore;
import com.lannorix.fm.common.widget.CommonDialog;
import com.lannorix.fm.common.widget.DTActionBar;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定产品
 */
public class BindingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 页面顶部标题栏
     */
    private DTActionBar actionBar;

    /**
     * 腾讯微博授权信息
     */
    private TextView tencentWeiboText;
    /**
     * 新浪微博授权信息
     */
    private TextView sinaWeiboText;

    /**
     * 腾讯微博是否绑定的图标
     */
    private ImageView tencentWeiboLock;
    /**
     * 新浪微博是否绑定的图标
     */
    private ImageView sinaWeiboLock;

    /**
     * 新浪微博Logo
     */
    private ImageView sinaWeiboLogo;

    /**
     * 腾讯微博Logo
     */
    private ImageView tencentWeiboLogo;


    private SsoHandler ssoHandler;

    /**
     * 需要登录的qq
     */
    QQAuth qqAuth;

    /**
     * 需要登录的Tencent
     */
    private Tencent tencent;

    Oauth2AccessToken weiboToken;

    /**
     * 用户设置项
     */
    private AppSettings userSettings;

    private boolean fromShare;

    /**
     * 注销新浪微博授权
     */
    static void revokeWeiboAuthorization(BindingActivity activity) {
        // The access token is added only when the held session is valid; otherwise the revoke
        // request is sent without one.
        WeiboParameters parameters = new WeiboParameters("YOUR_WEIBO_APP_KEY");
        if (activity.weiboToken != null && activity.weiboToken.isSessionValid()) {
            parameters.put("access_token", activity.weiboToken.getToken());
        }
        // The method is static, so activity.new is needed to bind the inner listener to that
        // activity; the listener updates that activity's views and store entries.
        new AsyncWeiboRunner(activity).requestAsync("https://api.weibo.com/oauth2/revokeoauth2", parameters, "POST",
                activity.new WeiboLogoutListener());
    }

    /**
     * 启动绑定界面
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BindingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Built once per creation and reused for every Weibo authorization from this page; the
    	// scope string lists the permissions requested.
    	AuthInfo mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler = new SsoHandler(BindingActivity.this, mAuthInfo);
        qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", LannoRixApplication.getInstance());
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        Intent intent = getIntent();
        if (intent != null) {
            // Stays false when the extra is absent.
            fromShare = intent.getBooleanExtra("binding_sns_from_share", false);
        }
        userSettings = AppSettings.getInstance();
        setContentView(R.layout.activity_binding);
        actionBar = (DTActionBar) findViewById(R.id.header);
        actionBar.setTitle((CharSequence) getString(R.string.bind_actionbar_title));

        DTActionBar.ActionBarItem actionBarItem = new DTActionBar.ActionBarItem(getString(R.string.public_back), null);
        actionBar.setLeftItem(actionBarItem,
                new BindingBackClickListener(this));
        ActionBarHelper helper = new ActionBarHelper(actionBar, "binding sns");
        helper.updateActionBar();

        tencentWeiboText = (TextView) findViewById(R.id.tencent_weibo_text);
        sinaWeiboText = (TextView) findViewById(R.id.sina_weibo_text);

        tencentWeiboLock = (ImageView) findViewById(R.id.tencent_weibo_lock);
        sinaWeiboLock = (ImageView) findViewById(R.id.sina_weibo_lock);

        sinaWeiboLogo = (ImageView) findViewById(R.id.sina_weibo_logo);
        tencentWeiboLogo = (ImageView) findViewById(R.id.tencent_weibo_logo);

        findViewById(R.id.sina_weibo_layout).setOnClickListener(this);
        findViewById(R.id.qzone_layout).setOnClickListener(this);

        // BaseActivity's onCreate, and so the push start and the AppManager registration, runs
        // only here, after the layout and click listeners are set up.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so returning from the SSO or login screens shows the current
        // stored state before page tracking starts.
        refreshBindingState();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must run for Weibo SSO to complete, since the SsoHandler turns the returned intent into
        // a WeiboAuthCallback call.
        if (ssoHandler != null) {
            // 将授权结果回传到SsoHandler
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
        // The result is RESULT_OK whatever the outcome, including a cancelled or failed
        // authorization, and the page closes right after.
        if(fromShare ){
            // 从分享界面进入时，直接返回结果并关闭页面
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 更新所有产品的登录状态
     */
    final void refreshBindingState() {
        // refresh SinaWeibo
        weiboToken = AuthTokenStore.loadWeiboToken(this);
        // A token that is present but expired counts as unbound, so the row shows gray text and
        // the unlock icon.
        if (weiboToken != null && weiboToken.isSessionValid()){
            // Source codes: 2 for Weibo and 1 for QQ, matching updateBindingView.
            updateBindingView(2, true);
        } else {
            updateBindingView(2, false);
        }
        // refresh QQ
        QQToken qqToken = AuthTokenStore.loadQqToken(this);
        if(qqToken != null && qqToken.isSessionValid()) {
            updateBindingView(1, true);
        } else {
            updateBindingView(1, false);
        }
    }

    /**
     * 根据产品更新UI
     * @param authorSource 1：QQ，2：新浪微博
     * @param bind 是否已绑定
     */
    private void updateBindingView(int authorSource, boolean bind) {
        getResources().getDrawable(R.drawable.ic_bind_locked);

        int textColor;
        Drawable image;
        // Bound gives black text and the locked icon; unbound gives gray text and the unlock icon.
        if(bind) {
            textColor = Color.BLACK;
            image = getResources().getDrawable(R.drawable.ic_bind_locked);
        } else {
            textColor = Color.GRAY;
            image = getResources().getDrawable(R.drawable.ic_bind_unlock);
        }
        // For example, updateBindingView(1, false) turns the tencent row gray and sets
        // ic_bind_unlock. Any source other than 1 or 2 changes nothing.
        switch(authorSource) {
            case 2:
                sinaWeiboText.setTextColor(textColor);
                sinaWeiboLock.setImageDrawable(image);
                break;
            case 1:
                tencentWeiboText.setTextColor(textColor);
                tencentWeiboLock.setImageDrawable(image);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sina_weibo_layout:
                // Uses the field set by the last refresh or authorization. The QQ branch below
                // reloads its token from the store on each click instead.
                if (weiboToken == null || !weiboToken.isSessionValid()) {
                        StatHelper.recordEvent(BindingActivity.this, StatHelper.PageEvent.SettingPage, "SinaWeiboBinding");
                        ssoHandler.authorize(new WeiboAuthCallback());
                } else {
                    String title = getString(R.string.bind_dialog_unbind_title);
                    String content = getString(R.string.bind_dialog_unbind_content);
                    String btnText = getString(R.string.bind_dialog_unbind_positive);
                    String cancelText = getString(R.string.bind_dialog_unbind_negtive);
                    new CommonDialog.Builder(this).setTitle(title).setContent(content)
                            .setOkText(btnText).setCancelText(cancelText).setOkListener(
                                    new SinaUnbindClickListener(this))
                            .show();
                 }
                break;
            case R.id.qzone_layout:
                // Reloaded here so the check reflects any logout since the last refresh.
                QQToken qqToken = AuthTokenStore.loadQqToken(BindingActivity.this);
                if(qqToken != null && qqToken.isSessionValid()) {
                    String title = getString(R.string.bind_dialog_unbind_title);
                    String content = getString(R.string.bind_dialog_unbind_qq_content);
                    String btnText = getString(R.string.bind_dialog_unbind_positive);
                    String cancelText = getString(R.string.bind_dialog_unbind_negtive);
                    new CommonDialog.Builder(this).setTitle(title).setContent(content)
                            .setOkText(btnText).setCancelText(cancelText).setOkListener(
                                    new QZoneUnbindClickListener(this))
                            .show();
                } else {
                    StatHelper.recordEvent(BindingActivity.this, StatHelper.PageEvent.SettingPage, "QZoneBinding");
                    QQLoginListener loginListener = new QQLoginListener(this);
                    tencent.loginWithOEM(this, "all", loginListener, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_ID",
                            "ExampleRadio");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ends the SDK session, then clears the stored QQ token before refreshing. The refresh reads
     * the store, so this order makes the QQ row show unbound.
     */
    final void logoutQQ() {
        tencent.logout(this);
        AuthTokenStore.clearQqToken(this);
        refreshBindingState();
    }

    /**
     * 登出新浪微博监听器
     */
    private final class WeiboLogoutListener implements RequestListener {
        @Override
        public final void onComplete(String jsonResult) {
            // An empty body skips the toast but still clears the token. A body without "result"
            // throws JSONException, which is only printed, and clearing still follows.
            if (!TextUtils.isEmpty(jsonResult)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    String value = jsonObject.getString("result");

                    // Case is ignored: {"result":"TRUE"} shows the success toast and
                    // {"result":"false"} does not, yet the token is cleared in both cases.
                    if ("true".equalsIgnoreCase(value)) {
                        Toast.makeText(BindingActivity.this, getString(R.string.bind_toast_logout_success),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            AuthTokenStore.clearWeiboToken(BindingActivity.this);
            refreshBindingState();
        }

        @Override
        public final void onWeiboException(WeiboException error) {
            // On a request error the stored token is left in place, so the row stays bound and the
            // user can try again.
            Toast.makeText(BindingActivity.this,
                    getString(R.string.bind_toast_logout_exception) + "：" + error
                            .getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Weibo Auth listener
     */
    private final class WeiboAuthCallback implements WeiboAuthListener {

        @Override
        public final void onComplete(Bundle bundle) {
            // The field is replaced even when the parsed token is invalid, so the next click on
            // the Weibo row starts authorization again.
            weiboToken = Oauth2AccessToken.parseAccessToken(bundle);
            if (weiboToken.isSessionValid()) {
                // save tokens data
                AuthTokenStore.saveWeiboToken(BindingActivity.this, weiboToken);
                refreshBindingState();
                Toast.makeText(BindingActivity.this, getString(R.string.bind_author_success),
                            Toast.LENGTH_SHORT).show();
            } else {
                String errorCode = bundle.getString("code");
                String errorMessage = getString(R.string.bind_author_fail);

                // The code line is added only when the bundle carries a non-empty "code";
                // otherwise only the failure text is shown.
                if (!TextUtils.isEmpty(errorCode)) {
                    errorMessage += "\n : " + getString(R.string.public_error_code) + errorCode;
                }

                Toast.makeText(BindingActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onCancel() {
            // Cancel and exception leave both the stored token and the row unchanged.
            Toast.makeText(BindingActivity.this, getString(R.string.bind_author_cancel),
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public final void onWeiboException(WeiboException error) {
            Toast.makeText(BindingActivity.this,
                    getString(R.string.bind_author_exception) + "：" + error.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }
}
