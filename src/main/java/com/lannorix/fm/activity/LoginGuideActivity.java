/*
 * Runs the login and registration screen: a fragment container starts on the login home screen and
 * can be swapped to the registration, nickname and password screens, each pushed on the back
 * stack. Weibo and QQ sign-in reuse a saved token while it is valid and otherwise start the SDK's
 * own authorization; WeChat sends an auth request through the application's API object. With a
 * valid token, a background task fetches the platform profile and hands it to the app's
 * third-party login call. On success the user is registered with the application, the launching
 * "request" value is returned with RESULT_OK, and the screen closes with a slide-down animation.
 * initView must run before any login button is handled, because it creates the SSO handler, the QQ
 * instance and the shared progress dialog.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.playback.UserProfile;
import com.lannorix.fm.business.share.AuthTokenStore;
import com.lannorix.fm.common.widget.TextProgressDialog;
import com.lannorix.fm.fragment.DTRegistFragment;
import com.lannorix.fm.fragment.LoginHomeFragment;
import com.lannorix.fm.fragment.RegisterSetNickNameFragment;
import com.lannorix.fm.fragment.RegisterSetPasswordFragment;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.util.ActivityTracker;
import com.lannorix.lib.api2.util.BaseAsyncTask;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.statistics.StatisticsAgent;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.utils.HttpUtils;

import java.io.IOException;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录引导页面
 */
public class LoginGuideActivity extends BaseFragmentActivity {

    /**
     * Created in initView. qqLogin uses it for the OEM login, and LoginByQQ uses it for the
     * profile request.
     */
    private Tencent tencent;
    /**
     * These three registration values are shared only through the public accessors below, which do
     * nothing but read and write them.
     */
    private String userId;
    private String userName;
    private String userAvatar;
    QQAuth qqAuth;
    private LoginHomeFragment loginHomeFragment;
    private DTRegistFragment registFragment;
    private RegisterSetNickNameFragment setNickNameFragment;
    private RegisterSetPasswordFragment setPasswordFragment;
    /**
     * Created in initView with a fixed message. The show, hide and message methods do nothing
     * while it is null.
     */
    private TextProgressDialog loadingDialog;
    private ViewGroup fragmentContainer;
    /**
     * The "request" extra read in initView, or 0 when the launcher set none. onLoginSuccess echoes
     * it back so the caller can tell which action asked for login.
     */
    private int requestCode;
    /**
     * Gets the QQ SDK's result for the loginWithOEM call in qqLogin.
     */
    private IUiListener qqListener = new QqAuthListener(this);
    /**
     * Loaded from AuthTokenStore in loginWeibo and again in fetchWeiboUserInfo, so the task always
     * reads the stored token.
     */
    Oauth2AccessToken weiboToken;
    /**
     * Passed to ssoHandler.authorize and called back once onActivityResult forwards the SSO
     * result.
     */
    private WeiboAuthListener weiboListener = new WeiboAuthCallback(this);
    /**
     * Built in initView from the Weibo AuthInfo. loginWeibo and onActivityResult both need it, so
     * they rely on onCreate having run.
     */
    private SsoHandler ssoHandler;

    /**
     * Returns the same field that setUserId writes.
     */
    public final String getRegisterUserId() {
        return this.userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final String getUserAvatar() {
        return this.userAvatar;
    }

    public final void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    /**
     * 启动登录页面
     * 
     * @param aActivity
     */
    public static void start(Activity aActivity) {
        // A null activity is ignored. Otherwise the screen always opens with "request" 3 under
        // request code 2, and a successful login returns 3 in the result data.
        if (aActivity != null) {
            Intent intent = new Intent(aActivity, LoginGuideActivity.class);
            intent.putExtra("request", 3);
            aActivity.startActivityForResult(intent, 2);
            aActivity.overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in, R.anim.activity_fade_out);
        }
    }

    /**
     * 启动登录页面(需等待回调的使用)
     * 
     * @param aActivity
     * @param aCode
     */
    public static void startForResult(Activity aActivity, int aCode) {
        // No "request" extra is set, so requestCode becomes 0 and a successful login returns 0.
        if (aActivity != null) {
            Intent intent = new Intent(aActivity, LoginGuideActivity.class);
            aActivity.startActivityForResult(intent, aCode);
            aActivity.overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in, R.anim.activity_fade_out);
        }
    }

    /**
     * 启动登录页面
     * 
     * @param aFragment
     * @param aRequest
     */
    public static void startFromFragmentForResult(Fragment aFragment, int aCode, int aRequest) {
        // The fragment starts the activity, so the result goes back to that fragment. Nothing
        // happens if the fragment is null or no longer attached to an activity.
        if (aFragment != null) {
            Activity hostActivity = aFragment.getActivity();
            if (hostActivity != null) {
                Intent intent = new Intent(hostActivity, LoginGuideActivity.class);
                intent.putExtra("request", aRequest);
                aFragment.startActivityForResult(intent, aCode);
                // The transition goes on the host because Fragment has no
                // overridePendingTransition.
                hostActivity.overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in, R.anim.activity_fade_out);
            }
        }
    }

    /**
     * 启动登录页面(需等待回调的使用)
     * 
     * @param aFragment
     * @param aCode
     */
    public static void startFromFragment(Fragment aFragment, int aCode) {
        // Same as startFromFragmentForResult, except no "request" extra is set, so 0 comes back.
        if (aFragment != null) {
            Activity hostActivity = aFragment.getActivity();
            if (hostActivity != null) {
                Intent intent = new Intent(hostActivity, LoginGuideActivity.class);
                aFragment.startActivityForResult(intent, aCode);
                hostActivity.overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in, R.anim.activity_fade_out);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain fragment_container. Without it, initView skips the home fragment
        // but still builds the dialog and SDK objects.
        setContentView(R.layout.activity_login_guide);

        StatHelper.recordEvent(this, StatHelper.PageEvent.LoginRegiser, "The_Login_Page");
        initView();
    }

    private void initView() {

        requestCode = getIntent().getIntExtra("request", 0);

        fragmentContainer = (ViewGroup) findViewById(R.id.fragment_container);
        if (fragmentContainer != null) {

            if (loginHomeFragment == null) {
                loginHomeFragment = new LoginHomeFragment();
            }

            try {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                ft.replace(R.id.fragment_container, loginHomeFragment);
                // commitAllowingStateLoss lets the commit go through even after state is saved.
                // Any exception closes the screen instead of leaving an empty container.
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                finish();
            }
        }

        loadingDialog = new TextProgressDialog(this, "请稍候...");
        loadingDialog.setCanceledOnTouchOutside(false);

        // The SsoHandler built from this app key, redirect URL and scope list drives authorize in
        // loginWeibo and receives the result through authorizeCallBack.
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(this, authInfo);

        // qq login

        qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", LannoRixApplication.getInstance());
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    }

    /**
     * Reuses one instance. When it is not yet added, it replaces the container and pushes
     * "setNickName" on the back stack so Back returns to the previous screen.
     */
    public final void showSetNickNameFragment() {

        if (setNickNameFragment == null) {
            setNickNameFragment = new RegisterSetNickNameFragment();
        }

        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The four animations are enter, exit, pop-enter and pop-exit, so Back plays the slide
            // in reverse.
            ft.setCustomAnimations(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left,
                    R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_right);

            if (!setNickNameFragment.isAdded()) {
                ft.replace(R.id.fragment_container, setNickNameFragment).addToBackStack("setNickName");
                ft.commitAllowingStateLoss();
            } else {
                ft.show(setNickNameFragment);
            }

        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Unlike the other two screens, there is no isAdded check: it always replaces the container
     * and pushes "DTSetUserInfo".
     */
    public final void showSetPasswordFragment() {

        if (setPasswordFragment == null) {
            setPasswordFragment = new RegisterSetPasswordFragment();
        }

        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left,
                    R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_right);
            ft.replace(R.id.fragment_container, setPasswordFragment).addToBackStack("DTSetUserInfo");
            ft.commitAllowingStateLoss();
            new StringBuilder(" showSetPasswordFragment  ").append(setPasswordFragment.isHidden()).append("  &&  ")
                    .append(!setPasswordFragment.isVisible());
        } catch (Exception e) {
            finish();
        }

    }

    /**
     * Follows the same pattern as the nickname screen, with back-stack name "DTRegist".
     */
    public final void showRegistFragment() {

        if (registFragment == null) {
            registFragment = new DTRegistFragment();
        }

        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left,
                    R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_right);

            if (!registFragment.isAdded()) {
                ft.replace(R.id.fragment_container, registFragment).addToBackStack("DTRegist");
                ft.commitAllowingStateLoss();

            } else {
                ft.show(registFragment);
            }
        } catch (Exception e) {
            finish();
        }
    }

    public final String getLoadingMessage() {
        // Returns an empty string when the dialog was never created.
        return loadingDialog != null ? loadingDialog.getMessage() : "";
    }

    public final void setLoadingMessage(String aMsg) {
        if (loadingDialog != null) {
            loadingDialog.setMessage(aMsg);
        }
    }

    public final void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            try {
                // Made non-cancelable while shown so Back cannot dismiss it during a task.
                // hideLoading makes it cancelable again.
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            } catch (Exception aE) {
                aE.printStackTrace();
            }
        }
    }

    public final void hideLoading() {
        // Only dismisses a dialog that is showing. Exceptions from dismiss are printed rather than
        // thrown.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.setCancelable(true);
                loadingDialog.dismiss();
            } catch (Exception aE) {
                aE.printStackTrace();
            }
        }
    }

    public final void onLoginSuccess(UserInfo aUserInfo) {
        Intent intent;
        // Registers the user with the application first, then sets the result and finishes, so the
        // caller sees the login already applied when its result arrives.
        LannoRixApplication.getInstance().onUserLogin(LoginGuideActivity.this, aUserInfo);
        intent = new Intent();
        intent.putExtra("request", requestCode);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public final void showLoginFailToast() {
        Toast.makeText(this, R.string.login_toast_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        // Every close path, including the error paths in the fragment methods, gets the fade-in
        // and slide-to-bottom transition.
        super.finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_to_bottom_with_fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The same tracking call runs on both resume and pause. Exceptions are swallowed so
            // tracking never breaks the lifecycle.
            ActivityTracker.track(this);
        } catch (Exception eException) {
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            ActivityTracker.track(this);
        } catch (Exception eException) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent = getIntent();
        switch (requestCode) {
            // Weibo SSO authorization request
            case 32973:
                // The Weibo result must reach ssoHandler so weiboListener gets called. The
                // launching intent is passed as the result data.
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                setResult(requestCode, intent);
                break;
            default:
                break;
        }
        // Always called, so other request codes still reach super, which dispatches results to
        // fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void loginWeibo(View aView) {
        StatHelper.recordEventParam(this, StatHelper.PageEvent.SignIn, "WeiboClick", "WeiboClick",
                "WeiboClick");

        weiboToken = AuthTokenStore.loadWeiboToken(this);
        // With a valid saved session, login skips authorization and goes straight to the profile
        // fetch. parseLong needs the stored uid to be a numeric string.
        if (weiboToken != null && weiboToken.isSessionValid()) {
            long userId = Long.parseLong(weiboToken.getUid());
            (new WeiboUserInfoTask()).executeOnExecutor(Executors.newCachedThreadPool(), new Long[] { userId });
        } else {
            ssoHandler.authorize(weiboListener);
        }

        StatHelper.recordEvent(this, StatHelper.PageEvent.UserCenterPageLogin, "SinaLogin");
        // The clicked view's tag must be a String or null for this cast. The same holds in
        // loginWechat and qqLogin.
        StatisticsAgent.logEvent(this, "login page", (String) aView.getTag(), null);
    }

    public void loginWechat(View aView) {
        StatHelper.recordEventParam(this, StatHelper.PageEvent.SignIn, "WechatClick", "WechatClick",
                "WechatClick");
        IWXAPI api = LannoRixApplication.getInstance().getWxApi();
        // The installed check comes before the API-support check. Either failure only shows a
        // toast, but the statistics below are still logged.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(LoginGuideActivity.this, "请先安装微信", Toast.LENGTH_LONG).show();
        } else if (!api.isWXAppSupportAPI()) {
            Toast.makeText(LoginGuideActivity.this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            // The scope asks for user info. The fixed state string travels with the request.
            req.scope = "snsapi_userinfo";
            req.state = "example_radio_wx_state";
            api.sendReq(req);
        }

        StatHelper.recordEvent(this, StatHelper.PageEvent.UserCenterPageLogin, "WeixinLogin");
        StatisticsAgent.logEvent(this, "login page", (String) aView.getTag(), null);
    }

    public void qqLogin(View aView) {
        StatHelper.recordEventParam(this, StatHelper.PageEvent.SignIn, "QQClick", "QQClick", "QQClick");
        QQToken token = AuthTokenStore.loadQqToken(this);
        // The task takes no arguments because fetchQQUserInfo reloads the token itself. Without a
        // valid session, the SDK's OEM login runs with qqListener.
        if (token != null && token.isSessionValid()) {
            (new LoginByQQ()).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
        } else {
            tencent.loginWithOEM(this, "all", qqListener, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_ID", "ExampleRadio");
        }
        StatHelper.recordEvent(this, StatHelper.PageEvent.UserCenterPageLogin, "QzoneLogin");
        StatisticsAgent.logEvent(this, "login page", (String) aView.getTag(), null);
    }

    /**
     * Fetches the Weibo profile off the main thread and then calls the third-party login with the
     * platform "sina".
     */
    final class WeiboUserInfoTask extends BaseAsyncTask {
        final LoginGuideActivity activity = LoginGuideActivity.this;
        private JSONObject userJson;

        @Override
        protected final Object doInBackground(Object[] aParams) {

            return fetchWeiboUserInfo((Long[]) aParams);
        }

        @Override
        protected final void onPostExecute(Object aResult) {
            // Once the activity is finishing or destroyed, no dialog or network call is started on
            // it.
            if (isFinishingOrDestroyed()) {
                return;
            }
            
            UserProfile profile = (UserProfile) aResult;
            // A null profile means the fetch or the JSON parse failed, so no login call is made.
            if (profile != null) {
                ApiClientProvider.createClient().thirdPartyLogin(
                        LoginGuideActivity.this,
                        profile.getPlatform(),
                        profile.getNickname(),
                        profile.getSex(),
                        profile.getUid(),
                        profile.getImage(),
                        new LoginByWeiboCallback(this));
            }
            super.onPostExecute(profile);
        }

        @Override
        protected final void onPreExecute() {
            // The loading dialog is shown only while the activity is alive, before doInBackground
            // runs.
            if (!isFinishingOrDestroyed()) {
                showLoading();
            }
            super.onPreExecute();
        }

        private UserProfile fetchWeiboUserInfo(Long... params) {
            UserProfile profile = new UserProfile();
            // The uid comes from loginWeibo's argument and defaults to 0 when none is passed.
            long userId = params.length > 0 ? params[0].longValue() : 0;

            weiboToken = AuthTokenStore.loadWeiboToken(LoginGuideActivity.this);
            WeiboParameters weiboParams = new WeiboParameters("YOUR_WEIBO_APP_KEY");
            weiboParams.put("uid", userId);
            weiboParams.put("access_token", weiboToken.getToken());
            String resultStr = new AsyncWeiboRunner(LoginGuideActivity.this).request(
                    "https://api.weibo.com/2/users/show.json", weiboParams, "GET");
            if (!StringUtil.isEmpty(resultStr)) {
                try {
                    // getString throws when any of the four keys is missing, so the whole profile
                    // is dropped and null is returned. For example, a response with id, name,
                    // gender "m" and profile_image_url becomes a profile with sex "m" and platform
                    // "sina".
                    userJson = new JSONObject(resultStr);
                    String uid = userJson.getString("id");
                    String name = userJson.getString("name");
                    String gender = userJson.getString("gender");
                    String avatorUrl = userJson.getString("profile_image_url");
                    profile.setUid(uid);
                    profile.setNickname(name);
                    profile.setImage(avatorUrl);
                    profile.setSex(gender);
                    profile.setPlatform("sina");
                    return profile;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * The QQ counterpart of WeiboUserInfoTask: it loads the profile with the stored QQ token and
     * logs in with the platform "qq".
     */
    public class LoginByQQ extends BaseAsyncTask {
        final LoginGuideActivity activity = LoginGuideActivity.this;
        @Override
        protected final Object doInBackground(Object[] aParams) {
            return fetchQQUserInfo();
        }

        @Override
        protected final void onPostExecute(Object aResult) {
            // Once the activity is finishing or destroyed, no dialog or network call is started on
            // it.
            if (isFinishingOrDestroyed()) {
                return;
            }
            UserProfile profile = (UserProfile) aResult;
            // A null profile means the fetch failed or the openid was empty, so no login call is
            // made.
            if (profile != null) {
                ApiClientProvider.createClient().thirdPartyLogin(
                        LoginGuideActivity.this,
                        profile.getPlatform(),
                        profile.getNickname(),
                        profile.getSex(),
                        profile.getUid(),
                        profile.getImage(),
                        new LoginByQqCallback(this));
            }
            super.onPostExecute(profile);
        }

        @Override
        protected final void onPreExecute() {
            if (!isFinishingOrDestroyed()) {
                showLoading();
            }
            super.onPreExecute();
        }

        private UserProfile fetchQQUserInfo() {
            UserProfile profile = new UserProfile();
            try {
                Bundle params = new Bundle();
                QQToken token = AuthTokenStore.loadQqToken(LoginGuideActivity.this);
                // The stored token supplies the access token, the openid and the app id used as
                // the consumer key.
                params.putString("access_token", token.getAccessToken());
                params.putString("openid", token.getOpenId());
                params.putString("oauth_consumer_key", token.getAppId());
                // A synchronous call to the QQ open API on the worker thread. A null JSON result
                // falls through to return null.
                JSONObject json = tencent.request("user/get_simple_userinfo", params, "GET");
                if (json != null) {
                    // The uid is the token's openid, not a field of the response. An empty openid
                    // yields null even when the response is valid.
                    String uid = token.getOpenId();
                    if (!StringUtil.isEmpty(uid)) {
                        // Unlike the Weibo parse, missing fields default to an empty string here,
                        // so a response with only "nickname" still produces a profile with an
                        // empty gender and avatar.
                        String nickname = json.has("nickname") ? json.getString("nickname") : "";
                        String gender = json.has("gender") ? json.getString("gender") : "";
                        String headImageUrl = json.has("figureurl_qq_2") ? json
                                .getString("figureurl_qq_2") : "";
                        profile.setUid(uid);
                        profile.setNickname(nickname);
                        profile.setImage(headImageUrl);
                        profile.setPlatform("qq");
                        profile.setSex(gender);
                        return profile;
                    }
                }
            } catch (JSONException e) {
                // JSON, IO, network-unavailable and HTTP-status failures are each printed and end
                // in a null result.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (HttpUtils.NetworkUnavailableException e) {
                e.printStackTrace();
            } catch (HttpUtils.HttpStatusException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
