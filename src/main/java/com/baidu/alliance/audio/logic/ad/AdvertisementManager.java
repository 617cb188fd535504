/*
 * Process-wide coordinator for advertisements. requestAdvertisement passes the access token, a ps
 * value and a callback to b_2.a. Results are delivered first to the single displayer callback and
 * then to every registered result callback. displayAdvertisement replaces any previous a_2 in
 * mDisplayTimer with a new one wired to the view, listener, completion listeners and the ad, so
 * the setters must run before it. release tears all of this down and clears the singleton.
 */
package com.baidu.alliance.audio.logic.ad;

import android.view.View;

import com.baidu.alliance.audio.SDKManager;
import com.baidu.alliance.audio.a.h.f;
import com.baidu.alliance.audio.logic.api.b_2;
import com.baidu.alliance.audio.logic.api.model.AdInfo;
import com.baidu.alliance.audio.logic.api.model.AdResult;
import com.baidu.alliance.audio.logic.timer.DisplayerListener;
import com.baidu.alliance.audio.logic.timer.OnCompletionListener;
import com.baidu.alliance.audio.logic.timer.a_2;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementManager {

    public static final String TAG = AdvertisementManager.class.getSimpleName();

    private View mAdDisplayView;

    private AdvertisementResultCallback mDisplayerResultCallback;

    private DisplayerListener mTimerListener;

    private AdvertisementOperateCallback mOperateCallback;

    private a_2 mDisplayTimer;

    private ArrayList<AdvertisementResultCallback> mResultCallbacks;

    private ArrayList<OnCompletionListener> mOnCompletionListeners;

    /**
     * Both of these fields are set on every result delivery. With more than one ad, isComplex is
     * true and mLastAdId holds the last ad's id; otherwise they are false and -1.
     */
    private boolean isComplex = false;

    private int mLastAdId = -1;

    /**
     * Starts as "web_advertisement_online_url". setWebAdvertisementURLKey replaces it only when
     * f.a(key) returns false.
     */
    private String key_web_online_url = "web_advertisement_online_url";

    private Class clazzWebAdvertisement;

    private static volatile AdvertisementManager instance;

    /**
     * Double-checked lazy creation; the volatile field makes the constructed instance visible to
     * other threads. After release() sets it to null, the next call creates a new manager with
     * empty lists.
     */
    public static AdvertisementManager getInstance() {
        if (null == instance) {
            synchronized (AdvertisementManager.class) {
                if (null == instance) {
                    instance = new AdvertisementManager();
                }
            }
        }
        return instance;
    }

    public AdvertisementManager() {
        mResultCallbacks = new ArrayList<>();
        mOnCompletionListeners = new ArrayList<>();
    }

    public void setAdvertisementDisplayerCallbackView( View view) {
        mAdDisplayView = view;
    }

    public void setAdvertisementDisplayerResultCallback(AdvertisementResultCallback callback) {
        mDisplayerResultCallback = callback;
    }

    public void setAdvertisementDisplayerListener(DisplayerListener listener) {
        mTimerListener = listener;
    }

    /**
     * Null and duplicate callbacks (compared with equals) are ignored, so each registered callback
     * is notified at most once per result.
     */
    public void addAdvertisementCallbackListener(AdvertisementResultCallback callback) {
        if (null != callback && !mResultCallbacks.contains(callback)) {
            mResultCallbacks.add(callback);
        }
    }

    public void removeAdvertisementCallbackListener(AdvertisementResultCallback callback) {
        if (null != callback && mResultCallbacks.contains(callback)) {
            mResultCallbacks.remove(callback);
        }
    }

    public void addAdvertisementOnCompletionListener(OnCompletionListener listener) {
        if (null != listener && !mOnCompletionListeners.contains(listener)) {
            mOnCompletionListeners.add(listener);
        }
    }

    public void removeAdvertisementOnCompletionListener(OnCompletionListener listener) {
        if (null != listener && mOnCompletionListeners.contains(listener)) {
            mOnCompletionListeners.remove(listener);
        }
    }

    public void setAdvertisementOperateCallback(AdvertisementOperateCallback callback) {
        mOperateCallback = callback;
    }

    public void notifyAdvertisementPauseCallback() {
        if (null != mOperateCallback) {
            mOperateCallback.onPauseAdvertisementCallback();
        }
    }

    public void notifyAdvertisementCleanCallback() {
        if (null != mOperateCallback) {
            mOperateCallback.onClearAdvertisementCallback();
        }
    }

    public void notifyAdvertisementResumeCallback() {
        if (null != mOperateCallback) {
            mOperateCallback.onResumeAdvertisementCallback();
        }
    }

    public void requestAdvertisement() {
        requestAdvertisement("0");
    }

    public void requestAdvertisementAudioOnly() {
        requestAdvertisement("1");
    }

    /**
     * ps is "0" from requestAdvertisement() and "1" from requestAdvertisementAudioOnly(). A null
     * result and a result with a null list are treated the same: listeners receive null rather
     * than an error.
     */
    private void requestAdvertisement(String ps) {
        b_2.a(SDKManager.getInstance().getOAuthManager().getAccessToken(), ps, new b_2.a_2<AdResult>() {
            @Override
            public void onDateGet(AdResult adResult) {
                com.baidu.alliance.audio.a.f.a_2.b(TAG, "onDateGet ");
                if (null != adResult && null != adResult.adInfos) {
                    notifyOnResult(adResult.adInfos);
                } else {
                    notifyOnResult(null);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                com.baidu.alliance.audio.a.f.a_2.b(TAG, "requestAdvertisement " + errCode + ", msg = " + msg);
                notifyOnError(errCode, msg);
            }
        });
    }

    public void displayAdvertisement(AdInfo adInfo) {

        // e() runs only when d() returns false; either way the old instance is then dropped.
        if (mDisplayTimer != null) {
            if (!mDisplayTimer.d()) {
                mDisplayTimer.e();
            }
            mDisplayTimer = null;
        }

        // The view and listener are read from the fields at this moment. A later call to their
        // setters changes only the fields, not this instance.
        mDisplayTimer = new a_2();
        mDisplayTimer.a(mAdDisplayView);
        mDisplayTimer.a(mTimerListener);
        mDisplayTimer.a(mOnCompletionListeners);
        mDisplayTimer.a(adInfo);
        mDisplayTimer.a();
    }

    public void pauseAdvertisement() {
        if (null != mDisplayTimer) {
            mDisplayTimer.b();
        }
    }

    public void resumeAdvertisement() {
        if (null != mDisplayTimer) {
            mDisplayTimer.c();
        }
    }

    /**
     * Only hides the view; mDisplayTimer is not touched.
     */
    public void dismissAdvertisement() {
        if (null != mAdDisplayView) {
            mAdDisplayView.setVisibility( View.GONE);
        }
    }

    public boolean isComplex() {
        return isComplex;
    }

    /**
     * Throws NullPointerException for a null adInfo. When the last result held zero or one ad,
     * mLastAdId is -1, so this returns true only for an ad whose id is -1.
     */
    public boolean isLast(AdInfo adInfo) {
        return mLastAdId == adInfo.id;
    }


    /**
     * The displayer callback hears the error before the listener list does. The loop runs over a
     * copy, so a listener may add or remove itself without a ConcurrentModificationException.
     */
    final void notifyOnError(int errCode, String msg) {
        notifyDisplayerOnError(errCode, msg);
        if (null == mResultCallbacks || mResultCallbacks.isEmpty()) {
            return;
        }
        for (AdvertisementResultCallback listener : new ArrayList<>(mResultCallbacks)) {
            listener.onResultError(errCode, msg);
        }
    }

    /**
     * Example: three ads with ids 7, 8 and 9 give isComplex true, mLastAdId 9, and the first two
     * durations set to 0. One ad or null gives false and -1. The same list object, changed in
     * place, goes to every callback.
     */
    final void notifyOnResult(List<AdInfo> resultList) {

        if (resultList != null && resultList.size() > 1) {
            isComplex = true;
            resultList = cleanDisplayContentDuration(resultList);
            // 保存最后一条广告
            mLastAdId = resultList.get(resultList.size() - 1).id;

        }else{
            isComplex = false;
            mLastAdId = -1;
        }
        notifyDisplayerOnResult(resultList);
        if (null == mResultCallbacks || mResultCallbacks.isEmpty()) {
            return;
        }
        for (AdvertisementResultCallback listener : new ArrayList<>(mResultCallbacks)) {
            listener.onResultCallback(resultList);
        }
    }

    /**
     * Changes the ads in place and returns the same list. Null entries and entries without
     * displayContent are skipped, and the last ad keeps its duration.
     */
    private List<AdInfo> cleanDisplayContentDuration(List<AdInfo> adInfoList) {
        // 当有多条广告时，其他广告播放的时间都无用
        int size = adInfoList.size();
        for (int i = 0; i < size; i++) {
            // 只有在不是最后一条广告时才对广告时间赋值
            if (i != size - 1) {
                AdInfo adInfo = adInfoList.get(i);
                if (adInfo != null && adInfo.displayContent != null) {
                    adInfo.displayContent.duration = 0;
                }
            }
        }
        return adInfoList;
    }


    private void notifyDisplayerOnError(int errCode, String msg) {
        if (null == mDisplayerResultCallback) {
            return;
        }
        mDisplayerResultCallback.onResultError(errCode, msg);
    }

    private void notifyDisplayerOnResult(List<AdInfo> resultList) {
        if (null == mDisplayerResultCallback) {
            return;
        }
        mDisplayerResultCallback.onResultCallback(resultList);
    }

    /**
     * Throws a RuntimeException when f.a(key) returns true, leaving the previous key in place.
     */
    public void setWebAdvertisementURLKey(String key) {
        if (f.a(key)) {
            throw new RuntimeException( "WebAdvertisementURLKey is empty");
        }
        key_web_online_url = key;
    }

    public String getWebAdvertisementURLKey() {
        return key_web_online_url;
    }

    public void setWebAdvertisementClass(Class clazz) {
        clazzWebAdvertisement = clazz;
    }

    public Class getWebAdvertisementClass() {
        return clazzWebAdvertisement;
    }

    /**
     * A caller still holding this object keeps an emptied manager with no view, callbacks,
     * listeners or class. getInstance will build a new manager instead.
     */
    public void release() {
        if ( mDisplayTimer != null){
            mDisplayTimer.e();
            mDisplayTimer = null;
        }

        if (mAdDisplayView != null) {
            mAdDisplayView = null;
        }

        if ( mTimerListener != null)
            mTimerListener = null;

        if ( mDisplayerResultCallback != null)
            mDisplayerResultCallback = null;

        if (mResultCallbacks != null) {
            mResultCallbacks.clear();
        }

        if (mOnCompletionListeners != null) {
            mOnCompletionListeners.clear();
        }

        if ( mOperateCallback != null)
            mOperateCallback = null;

        if (clazzWebAdvertisement != null) {
            clazzWebAdvertisement = null;
        }


        if (instance != null) {
            instance = null;
        }
    }
}
