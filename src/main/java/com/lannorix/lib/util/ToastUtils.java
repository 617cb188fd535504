/*
 * Shows short toasts, plain or centred. The last toast of each kind is reused while its text is
 * unchanged and it hasn't been collected, so repeated calls with the same text don't queue
 * duplicates.
 */
package com.lannorix.lib.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.lannorix.fm.common.util.DisplayUtil;

import java.lang.ref.WeakReference;

/**
 * 消息通知工具类，统一处理提示消息
 */
public final class ToastUtils {
    private static WeakReference<Toast> plainToast;
    private static String plainToastText;
    
    private static WeakReference<Toast> centerToast;
    private static String centerToastText;
    
    /**
     * 在屏幕中央展示通知，相同文本的通知正在显示时不重复展示
     */
    public static synchronized void showCenterToast(Context activity, String tip){
        Toast toast = null;
        // A new toast is made when the cached reference is empty or the text differs. show() is
        // skipped only while the reused toast's view is on screen.
        if(DisplayUtil.isReferenceEmpty(centerToast) || !TextUtils.equals(tip, centerToastText)){
            toast = Toast.makeText(activity, tip, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setGravity(Gravity.CENTER, 0, 0);
            centerToast= new WeakReference<Toast>(toast);
            centerToastText = tip;
        }else{
            toast = centerToast.get();
        }
        
        if(toast.getView() == null || !toast.getView().isShown()) {
            toast.show();
        }
    }
    
    public static synchronized void showToast(Context activity, String tip) {
        Toast toast = null;
        if (DisplayUtil.isReferenceEmpty(plainToast) || !TextUtils.equals(tip, plainToastText)) {
            toast = Toast.makeText(activity, tip, Toast.LENGTH_SHORT);
            plainToast = new WeakReference<Toast>(toast);
            plainToastText = tip;
        } else {
            toast = plainToast.get();
        }

        if (toast.getView() == null || !toast.getView().isShown()) {
            toast.show();
        }
    }

    /** Shows tip for the long toast duration. */
    public static void showLongToast(Context activity, String tip) {
        // Nothing is cached here, so each call queues a new toast.
        Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();
    }
}
