/*
 * Background job behind AdActivity.showAd. It loads the ad bitmap synchronously, then starts
 * AdActivity only if the context is an Activity that is still alive. It passes the ad and the URL
 * but not the bitmap, so AdActivity loads the image again from the URL.
 */
package com.lannorix.fm.modules.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.lannorix.fm.common.util.AlbumImageLoader;
import com.lannorix.lib.api2.model.AdInfo;

final class AdStartTask implements Runnable {
    final String imageUrl ; // 广告图片的URL
    final Context context ; // 广告的Context
    final AdInfo adInfo; // 广告的数据

    AdStartTask(String imageUrl, Context context, AdInfo adInfo) {
        this.imageUrl = imageUrl;
        this.context = context;
        this.adInfo  = adInfo;
    }

    @Override
    public final void run() {
        Bitmap adImageBitmap = AlbumImageLoader.loadBitmap(imageUrl);
        // A failed load (null bitmap) or a context that is not an Activity ends the task without
        // any effect.
        if ( adImageBitmap != null && context instanceof Activity){
            Activity activity = (Activity) context;
            // isDestroyed exists only from API 17, so older releases check isFinishing alone.
            if ( Build.VERSION.SDK_INT >= 17) {
                if ( activity.isFinishing() || activity.isDestroyed() ){
                    return ;
                }
            }else {
                if ( activity.isFinishing() ) {
                    return ;
                }
            }
            Intent i = new Intent( context, AdActivity.class );
            i.putExtra("adInfo", adInfo);
            i.putExtra("imageUrl",imageUrl);
            context.startActivity(i);
        }
    }
}
