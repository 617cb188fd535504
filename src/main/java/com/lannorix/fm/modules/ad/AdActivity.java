/*
 * Full-screen ad page that shows an ad image with no transition animation, reports an event once
 * it is shown, and on a tap routes the ad's href through DeepLinkRouter before closing. showAd is
 * the entry point: it hands the image download to AdStartTask on a new thread, and that task opens
 * this page with the AdInfo and image URL as intent extras.
 */
package com.lannorix.fm.modules.ad;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.BaseActivity;
import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.fm.common.util.AlbumImageLoader;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.util.DeepLinkRouter;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

/**
 * @Description: Ad页面
 */
public class AdActivity extends BaseActivity implements android.view.View.OnClickListener {

    ImageView adImage, closeButton;
    /**
     * Static flag shared by every instance; it is set to true once any ad page gets as far as
     * display, and nothing in this class sets it back.
     */
    public static boolean adShown = false;
    AdInfo adInfo ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero for both the enter and exit animation, so the page appears without a transition;
        // finish does the same when it closes.
        overridePendingTransition(0,0);
        setContentView(R.layout.activity_ad);
        closeButton = (ImageView) findViewById(R.id.close);
        adImage = (ImageView) findViewById(R.id.adImage);
        adImage.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        adInfo = (AdInfo) getIntent().getSerializableExtra("adInfo");
        String imageUrl = getIntent().getStringExtra("imageUrl");
        // Both extras are required; if either is missing the page closes at once and no event is
        // reported.
        if ( adInfo == null || TextUtils.isEmpty( imageUrl )){
            finish();
            return;
        }
        AlbumImageLoader.displayImage(imageUrl, R.drawable.note_ad_defult, new ImageLoader.ImageDisplayConfig(false), new ImageViewAware( adImage ));

        AdUtils.reportAdEvent(this, adInfo, 1);
        adShown = true;

    }

    /**
     * Only the first entry of the ad's image paths is used; a null ad or an empty list returns
     * without starting anything.
     */
    public static void showAd(Context context, AdInfo adInfo ){
        if ( adInfo == null ) {
            return;
        }
        List<String> adImages = adInfo.getImage_paths();
        if ( DisplayUtil.isListEmpty( adImages )){
            return;
        }
        String adImage = adImages.get(0);
        new Thread(new AdStartTask(adImage, context, adInfo)).start();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.adImage:
                if ( adInfo != null ) {
                    DeepLinkRouter.getInstance().handleDeepLink(this, adInfo.getHref(), adInfo.getTitle());
                    AdUtils.reportAdEvent(this, adInfo, 2);//点广告
                }
                // The image tap always closes the page, and routes and reports first only when
                // adInfo is set.
                finish();
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }
}
