/*
 * Shares the edited message and a thumbnail image to Sina Weibo. start packs a message head, a
 * tail and an image URL into the intent. onCreate shows the tail as editable text, loads the image
 * and sets each network button's icon by whether a stored token is still valid. authorizeAndShare
 * reuses a valid stored Weibo token or starts SSO authorization, and the authorization listener
 * saves the new token before sending; onActivityResult forwards the SSO result to the same
 * handler. share sends a request through the Weibo API when a supporting Weibo app is present, and
 * otherwise passes the text, image URL and token to a background thread.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.business.share.AuthTokenStore;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.ImageLoader.DisplayOptions;
import com.lannorix.lib.api2.util.StringUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.auth.QQToken;

public class ShareActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Created by authorizeAndShare and read by onActivityResult; it stays null until
     * authorizeAndShare runs, so SSO results are forwarded only after authorization has started
     * here.
     */
    SsoHandler ssoHandler;

	private ImageButton sinaWeiboButton;
	private ImageButton qqZoneButton;
	private ImageButton tencentWeiboButton;
	EditText shareText;
	/**
	 * Never shown in the edit box; it is prepended to whatever the user typed each time a share is
	 * sent.
	 */
	String messageHead;
	private String messageTail;
	String imageUrl;
	private IWeiboShareAPI weiboShareApi;
	private ImageView shareImage;
	TextView lengthText;

	/** 已有有效的新浪令牌时直接分享，否则先发起授权 */
	static void authorizeAndShare(ShareActivity activity) {
		// The head is prepended at send time, so a head of "Now playing: " and typed text "late
		// show" send "Now playing: late show". A valid stored token sends straight away and keeps
		// this screen open, while the authorization path finishes the screen after its listener
		// has shared.
		AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		activity.ssoHandler = new SsoHandler(activity, authInfo);
		Oauth2AccessToken token = AuthTokenStore.loadWeiboToken(activity);
		if (token != null && token.isSessionValid()) {
			activity.share(token.getToken(), activity.imageUrl, activity.messageHead + activity.shareText.getEditableText().toString());
		} else {
			activity.ssoHandler.authorize(activity.new ShareWeiboAuthListener());
		}
	}

	/**
	 * Only these three extras are passed; onCreate reads them back under the same keys, so
	 * renaming a key on one side needs the same change on the other.
	 */
	public static void start(Context context, String head, String tail, String imageUrl) {
		Intent intent = new Intent(context, ShareActivity.class);
		intent.putExtra("data_share_message_head", head);
		intent.putExtra("data_share_message_tail", tail);
		intent.putExtra("data_share_message_image_url", imageUrl);
		context.startActivity(intent);
	}

	/**
	 * The Weibo share API is created and registered before any listener is attached, so share can
	 * use it from the first click; the image load and token lookups below only affect what is
	 * shown.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		weiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		weiboShareApi.registerApp();
		setContentView(R.layout.activity_share);
		shareText = (EditText) findViewById(R.id.share_text);
		shareImage = (ImageView) findViewById(R.id.share_image);
		sinaWeiboButton = (ImageButton) findViewById(R.id.share_sinaweibo);
		qqZoneButton = (ImageButton) findViewById(R.id.share_qqzone);
		tencentWeiboButton = (ImageButton) findViewById(R.id.share_tencentweibo);
		lengthText = (TextView) findViewById(R.id.tv_length);
		findViewById(R.id.back_button).setOnClickListener(new ShareFinishClickListener(this));
		findViewById(R.id.tv_share).setOnClickListener(new ShareSendClickListener(this));
		shareText.addTextChangedListener(new ShareTextWatcher(this));
		
		// The head is kept in a field and only the tail goes into the editable text, so the user
		// can change the tail but never the head.
		Intent data = getIntent();
		if(data!=null){
			messageHead = data.getStringExtra("data_share_message_head");
			messageTail = data.getStringExtra("data_share_message_tail");
			shareText.setText(""+ messageTail);
			imageUrl = data.getStringExtra("data_share_message_image_url");
		}
		sinaWeiboButton.setOnClickListener(this);
		qqZoneButton.setOnClickListener(this);
		tencentWeiboButton.setOnClickListener(this);
		
		// The icons only mirror stored token validity: a missing or expired Sina token shows the
		// off icon, and a single QQ token drives both the QQ Zone button and the Tencent Weibo
		// button.
		Oauth2AccessToken sinaToken= AuthTokenStore.loadWeiboToken(this);
		if (sinaToken!=null && sinaToken.isSessionValid()) {
			sinaWeiboButton.setImageResource(R.drawable.ic_sina_weibo);
        } else {
        	sinaWeiboButton.setImageResource(R.drawable.ic_sina_weibo_off);
        }
		QQToken qqToken = AuthTokenStore.loadQqToken(this);
		if(qqToken!=null && qqToken.isSessionValid()){
			tencentWeiboButton.setImageResource(R.drawable.ic_tencent_weibo);
			qqZoneButton.setImageResource(R.drawable.ic_tencent_weibo);
		} else {
			tencentWeiboButton.setImageResource(R.drawable.ic_tencent_weibo_off);
			qqZoneButton.setImageResource(R.drawable.ic_tencent_weibo_off);
		}
		
		// The default square drawable stands in until the image at imageUrl has loaded; share
		// later reads the bitmap back out of this view.
		DisplayOptions options = new DisplayOptions(com.lannorix.fm.R.drawable.icon_default_1_to_1, ImageSizes.thumbSize, 0);
		ImageLoader.displayImage(imageUrl, shareImage, options);
		
		super.onCreate(arg0);
	}
	
	/**
	 * SSO authorization reports back through this callback, and the handler only learns the result
	 * when it is passed on here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_sinaweibo:
			break;
		case R.id.share_qqzone:
			
			break;
		case R.id.share_tencentweibo:
			break;
		default:
			break;
		}
	}
	/**
	 * Finishes the authorization path of authorizeAndShare: only a valid token is saved and used
	 * for sharing, and a failure, cancel or exception is reported in a toast while the screen
	 * stays open.
	 */
	private final class ShareWeiboAuthListener implements WeiboAuthListener {

        @Override
        public final void onComplete(Bundle values) {
            Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
            if (token.isSessionValid()) {
            	AuthTokenStore.saveWeiboToken(ShareActivity.this, token);
            	share(token.getToken(), imageUrl, messageHead + shareText.getEditableText().toString());
            	ShareActivity.this.finish();
            } else {
                // The returned bundle may carry a code; it is added to the failure message only
                // when it is non-empty.
                String code = values.getString("code");
                String message = "认证失败";
                if (!StringUtil.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(ShareActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onCancel() {
            Toast.makeText(ShareActivity.this, "取消认证", Toast.LENGTH_LONG).show();
        }

        @Override
        public final void onWeiboException(WeiboException e) {
            Toast.makeText(ShareActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }
	/**
	 * The token is passed on only to WeiboShareThread; the two app branches send their request
	 * through weiboShareApi without it. Both app branches read the bitmap from shareImage, so the
	 * view must hold a BitmapDrawable by then.
	 */
	final void share(final String token, final String imageUrl, final String text){
		if(weiboShareApi.isWeiboAppSupportAPI()){
			int supportApi = weiboShareApi.getWeiboAppSupportAPI();
			// A Weibo app reporting 10351 or higher gets a multi-part message with text, image and
			// a voice object; a lower value gets a message with only a music object, so the typed
			// text is not attached on that branch.
			if (supportApi >= 10351) {
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

				TextObject textObject = new TextObject();
				String shareContent = text;
				textObject.text=shareContent;
				weiboMessage.textObject = textObject;

				ImageObject imageObject = new ImageObject();
				imageObject.setImageObject(((BitmapDrawable)shareImage.getDrawable()).getBitmap());
				weiboMessage.imageObject = imageObject;

				VoiceObject voiceObject = new VoiceObject();
				// A fresh GUID for each call identifies this media object.
				voiceObject.identify = Utility.generateGUID();

				voiceObject.title = "音频标题";
				voiceObject.description = "音频描述";

				voiceObject.setThumbImage(((BitmapDrawable)shareImage.getDrawable()).getBitmap());

				voiceObject.actionUrl = "http://m.fm.example/song?songid=12454";
				voiceObject.dataUrl = "http://cdn.fm.example/uploads/sample.mp3";
				voiceObject.dataHdUrl = "http://cdn.fm.example/uploads/sample.mp3";
				voiceObject.duration = 10;
				voiceObject.defaultText = "Voice 默认文案";
				weiboMessage.mediaObject = voiceObject;

				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				// The current time in milliseconds becomes the transaction string, so two sends
				// within the same millisecond would carry the same value.
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.multiMessage = weiboMessage;
				weiboShareApi.sendRequest(ShareActivity.this, request);
			} else {
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

				MusicObject musicObject = new MusicObject();
				musicObject.identify = Utility.generateGUID();

												musicObject.title = "音频标题";
												musicObject.description = "音频描述";
				
												musicObject.setThumbImage(((BitmapDrawable)shareImage.getDrawable()).getBitmap());
				
												musicObject.actionUrl = "http://m.fm.example/song?songid=12454";
												musicObject.dataUrl = "http://cdn.fm.example/uploads/sample.mp3";
												musicObject.dataHdUrl = "http://cdn.fm.example/uploads/sample.mp3";
												musicObject.duration = 10;
												musicObject.defaultText = "Music 默认文案";
				weiboMessage.mediaObject = musicObject;

				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.multiMessage = weiboMessage;

				weiboShareApi.sendRequest(ShareActivity.this, request);
			}
		} else {
			// Without a supporting Weibo app, a new thread receives the image URL instead of the
			// loaded bitmap, together with the text and the token.
			WeiboShareThread shareThread = new WeiboShareThread(this, imageUrl, text, token);
			shareThread.start();
		}
	}
}
