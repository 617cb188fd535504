/*
 * Keeps two system overlay windows, a memory-usage badge and a loading view, in static fields
 * shared by every caller. Each show method creates and adds its view only when none is showing.
 * Each hide method removes the view and clears the field, so the next show builds a fresh one. The
 * layout parameters are created once and reused, so a later show gets the params object the
 * earlier view was given. updateMemoryOverlay only changes the text of a badge that is already
 * showing.
 */
package com.lannorix.lib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.common.widget.FloatWindowView;
import com.lannorix.fm.common.widget.FloatPlayerView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Manages the floating memory and loading overlay windows.
 */
public final class MemoryOverlayManager {
    /**
     * Cached from the first context passed in, and reused for every later add and remove.
     */
    private static WindowManager windowManager = null;
    private static ActivityManager activityManager = null;
    private static FloatWindowView memoryView = null;
    private static FloatPlayerView loadingView = null;
    private static WindowManager.LayoutParams memoryLayoutParams = null;
    private static WindowManager.LayoutParams loadingLayoutParams = null;

    public static void showMemoryOverlay(final Context context) {
        WindowManager mWindowManager = getWindowManager(context);
        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
        if (null == memoryView) {
            memoryView = new FloatWindowView(context);
            if (null == memoryLayoutParams) {
                memoryLayoutParams = new WindowManager.LayoutParams();
                memoryLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                memoryLayoutParams.format = PixelFormat.RGBA_8888;
                // The badge neither takes focus nor blocks touches outside its bounds, so the
                // screen beneath keeps working.
                memoryLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                memoryLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                memoryLayoutParams.width = FloatWindowView.sWidth;
                memoryLayoutParams.height = FloatWindowView.sHeight;
                // Starts at the right edge, halfway down; on a 1080×1920 screen the origin is x
                // 1080, y 960.
                memoryLayoutParams.x = screenWidth;
                memoryLayoutParams.y = screenHeight / 2;
            }
            // The view gets the same params object that is passed to addView.
            memoryView.setWindowParams(memoryLayoutParams);
            mWindowManager.addView(memoryView, memoryLayoutParams);
        }
    }

    public static void hideMemoryOverlay(final Context context) {
        if (null != memoryView) {
            getWindowManager(context).removeView(memoryView);
            memoryView = null;
        }
    }

    public static void showLoadingOverlay(final Context context) {
        WindowManager mWindowManager = getWindowManager(context);
        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
        if (null == loadingView) {
            loadingView = new FloatPlayerView(context);
            if (null == loadingLayoutParams) {
                loadingLayoutParams = new WindowManager.LayoutParams();
                // Centers the window: a 1080-wide screen and a 200-wide window give x = 540 - 100
                // = 440.
                loadingLayoutParams.x = screenWidth / 2 - FloatPlayerView.windowWidth / 2;
                loadingLayoutParams.y = screenHeight / 2 - FloatPlayerView.windowHeight / 2;
                loadingLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                loadingLayoutParams.format = PixelFormat.RGBA_8888;
                loadingLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                loadingLayoutParams.width = FloatPlayerView.windowWidth;
                loadingLayoutParams.height = FloatPlayerView.windowHeight;
            }
            mWindowManager.addView(loadingView, loadingLayoutParams);
        }
    }

    public static void hideLoadingOverlay(final Context context) {
        if (null != loadingView) {
            getWindowManager(context).removeView(loadingView);
            loadingView = null;
        }
    }

    public static void updateMemoryOverlay(final Context context) {
        if (null != memoryView) {
            TextView percentView = (TextView) memoryView.findViewById(R.id.percent);
            percentView.setText(readMemoryUsage(context));
        }
    }

    public static boolean isOverlayShowing() {
        return (null != memoryView || null != loadingView);
    }

    private static WindowManager getWindowManager(final Context context) {
        if (null == windowManager) {
            windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * Reads total memory from the first line of /proc/meminfo, stripping every non-digit so
     * "MemTotal: 2000000 kB" becomes 2000000. Available memory comes from ActivityManager in bytes
     * and is divided by 1024 to match kB. The used share is truncated to an int: 2000000 kB total
     * with 500000 kB free gives 75%. A first line without MemTotal leaves "0%", and an IOException
     * returns a fixed label instead of a percentage.
     */
    private static String readMemoryUsage(final Context context) {
        String s = "0%";
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 2048);
            String line = reader.readLine();
            int index;
            if((index = line.indexOf("MemTotal:")) >= 0) {
                String memTotal = line.substring(index);
                reader.close();
                long totalKb = (long)Integer.parseInt(memTotal.replaceAll("\\D+", ""));
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                if(activityManager == null) {
                    activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                }

                activityManager.getMemoryInfo(memoryInfo);
                long availKb = memoryInfo.availMem / 1024L;
                int percent = (int)((float)(totalKb - availKb) / (float)totalKb * 100.0F);
                s = percent + "%";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "\u60ac\u6d6e\u7a97";
        }

        return s;
    }
}
