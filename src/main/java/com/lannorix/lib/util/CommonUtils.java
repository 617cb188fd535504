/*
 * Static helpers for UI code: turning a timestamp string into a Chinese relative-time label,
 * converting dp to pixels with the application's display density, rejecting taps that come within
 * 500 ms of the last accepted one, reading the system status bar height, and putting plain text on
 * the clipboard.
 */
package com.lannorix.lib.util;

import android.content.Context;
import android.os.Build;

import com.lannorix.fm.LannoRixApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 通用工具方法
 *
 */
public final class CommonUtils {

    /**
     * 返回相对时间描述，例如"30秒前"，"5分钟前"，"2小时前"，超过6小时返回"6小时前"
     */
    public static String formatRelativeTime(String updateTime) {
        // Parses updateTime as yyyy-MM-dd HH:mm:ss in the default time zone and sorts the elapsed
        // milliseconds into buckets. For example, 150000 ms gives 150000/1000/60 = 2, so the
        // result is "2分钟前". Integer division truncates, anything over 6 hours is capped at "6小时前",
        // and a parse failure falls through to the empty string.
        Calendar updateCalendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // 更新时间
            updateCalendar.setTime(format.parse(updateTime));
            // 系统当前时间
            Date nowDate = new Date();
            long rel = nowDate.getTime() - updateCalendar.getTimeInMillis();
            if (rel < 60 * 1000) {// 小于1分钟
                return (rel / 1000) + "秒" + "前";
            } else if (rel > 60 * 1000 && rel < 60 * 1000 * 60) {// 小于1小时
                return (rel / 1000 / 60) + "分钟" + "前";
            } else if (rel > 60 * 1000 * 60 && rel < 60 * 1000 * 60 * 6) {// 小于6小时
                return (rel / 1000 / 60 / 60) + "小时" + "前";
            } else if (rel > 60 * 1000 * 60 * 6) {// 大于6小时
                return 6 + "小时" + "前";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int dpToPx(float dpValue) {
        Context context = LannoRixApplication.getInstance();
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px. The application instance must already exist.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Only calls that return false record the time, so a burst of taps is measured against the
     * last accepted tap, not the previous tap. A gap of exactly 0 ms counts as not fast.
     */
    private static long lastClickTime;
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");//获取status_bar_height资源的ID
        // getIdentifier returns 0 when the resource is absent, which leaves the height at 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);//根据资源ID获取响应的尺寸值
        }
        return result;
    }

    /**
     * 复制文本到剪贴板
     */
    public static void copyToClipboard(Context context, String conet) {
        // Below API 11 only the text-only android.text.ClipboardManager is available.
        if (Build.VERSION.SDK_INT >= 11) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText(null, conet);
            clipboard.setPrimaryClip(clip);
        }else{
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(conet);
        }
    }

}
