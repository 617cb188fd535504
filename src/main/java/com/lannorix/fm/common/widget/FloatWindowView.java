/*
 * Draggable overlay icon placed through the window manager: dragging moves it, a short tap opens
 * playback or an activity, and a release after a drag snaps it to the nearer side of the screen.
 * setWindowParams must be called before the first drag, since moves edit those params in place.
 * Each touch restores the normal icon and restarts two handler timers, which fade it after 5000 ms
 * and swap in a translucent icon at 7000 ms.
 */
package com.lannorix.fm.common.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.SplashActivity;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.playback.PlayQueue;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.MemoryOverlayManager;

public final class FloatWindowView extends LinearLayout 
    implements Animation.AnimationListener {

  /**
   * 记录小悬浮窗的宽度
   */
  public static int sWidth;

  /**
   * 记录小悬浮窗的高度
   */
  public static int sHeight;

  private final int animationDuration = 2000;
  private final int hideDelayMillis = 5000;
  
  /*
   * 小悬浮窗的参数
   */
  private WindowManager.LayoutParams windowParams;

  /**
   * 用于更新小悬浮窗的位置
   */
  private WindowManager windowManager;

  /**
   * 记录系统状态栏的高度
   */
  private static int sStatusBarHeight;

  /**
   * 用于控制拖动悬浮窗之后显示的动画
   */
  AlphaAnimation fadeAnimation;

  /**
   * 记录当前手指位置在屏幕上的横坐标值
   */
  private float rawX;

  /**
   * 记录当前手指位置在屏幕上的纵坐标值
   */
  private float rawY;

  /**
   * 记录手指按下时在屏幕上的横坐标
   */
  private float downRawX;

  /**
   * 记录手指按下时在屏幕上的纵坐标
   */
  private float downRawY;

  /**
   * 记录手指按下时在小悬浮窗的View上的横坐标的值
   */
  private float touchOffsetX;

  /**
   * 记录手指按下时在小悬浮窗的View上的纵坐标的值
   */
  private float touchOffsetY;

  /**
   * 小悬浮窗的图标
   */
  ImageView floatImage;

  private LannoRixApplication application;

  private PlayerEngine playerManager;
  
  private Context context;
  
  private final int MSG_SET_ICON = 1;
  private final int MSG_START_ANIMATION = 2;
  /**
   * Built at field initialization, before the constructor body runs, so resetHideTimers can use it
   * at the end of construction.
   */
  private Handler handler = new FloatWindowHandler(this);

  public FloatWindowView(Context context) {
    super(context);
    this.context = context;
    windowManager =
        (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    LayoutInflater.from(context).inflate(R.layout.float_layout, this);
    View view = findViewById(R.id.small_window_layout);
    sWidth = view.getLayoutParams().width;
    sHeight = view.getLayoutParams().height;
    TextView percentView = (TextView) view.findViewById(R.id.percent);
    percentView.setText("");
    application = LannoRixApplication.getInstance();
    playerManager = application.getPlayerControl();
    playerManager = application.getPlayerControl();
    
    // Goes from full to 0.6 alpha; fillAfter is not enabled, so the view returns to full opacity
    // as the fade ends at 7000 ms, when the translucent icon is due.
    fadeAnimation = new AlphaAnimation(1, 0.6f);
    fadeAnimation.setAnimationListener(this);
    fadeAnimation.setDuration(animationDuration);
    floatImage = (ImageView)findViewById(R.id.img1);
    resetHideTimers();
  }
  
  /**
   * 重设图标延时显示/消失的定时器
   */
  private void resetHideTimers() {
    // Pending steps from an earlier touch are dropped first, so each touch pushes both steps later
    // instead of queuing more.
    handler.removeMessages(MSG_START_ANIMATION);
    handler.removeMessages(MSG_SET_ICON);
    
    Message msg = Message.obtain();
    msg.what = MSG_START_ANIMATION;
    if (handler != null) {
      handler.sendMessageDelayed(msg, hideDelayMillis);
    }
    
    msg = Message.obtain();
    msg.what = MSG_SET_ICON;
    if (handler != null) {
      handler.sendMessageDelayed(msg, hideDelayMillis + 2000);
    }
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
	// Every touch event, each move included, restores the normal icon and restarts the timers
	// before the action is handled.
	if (floatImage != null) {
		Drawable imgForwardDrawable = getResources().getDrawable(
				R.drawable.sel_btn_float);
		floatImage.setImageDrawable(imgForwardDrawable);
	}
	resetHideTimers();
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      // Finger offset inside the view, kept so the same point of the icon stays under the finger
      // while dragging.
      touchOffsetX = event.getX();
      touchOffsetY = event.getY();
      downRawX = event.getRawX();
      downRawY = event.getRawY() - getStatusBarHeight();
      rawX = event.getRawX();
      rawY = event.getRawY() - getStatusBarHeight();
      break;
    case MotionEvent.ACTION_MOVE:
      rawX = event.getRawX();
      rawY = event.getRawY() - getStatusBarHeight();
      // Example: finger at raw (300, 500), offset (20, 30) and a 50 px status bar place the window
      // at (280, 420).
      windowParams.x = (int) (rawX - touchOffsetX);
      windowParams.y = (int) (rawY - touchOffsetY);
      if (windowParams.x < 0) {
        windowParams.x = 0;
      }
      if (windowParams.y < 0) {
        windowParams.y = 0;
      }
      try {
        windowManager.updateViewLayout(this, windowParams);
      } catch (Exception e) {
        e.printStackTrace();
      }
      
      break;
    case MotionEvent.ACTION_UP:
      // 如果手指离开屏幕时，横坐标与按下时的横坐标相差不足5，且纵坐标也如此，则认为这是一次点击
    	if ((Math.abs(downRawX - rawX) < 5
    			&& Math.abs(downRawY - rawY) < 5)) {
    		StatHelper.recordEvent(context,
    				StatHelper.PageEvent.FloatWindow,"OnClickSmallFloatWindow");
    		// A current track in the player's queue picks the overlay; otherwise an activity is
    		// launched.
    		boolean hasCurrentTrack = false;
    		if (playerManager != null) {
    			PlayQueue playQueue = playerManager.getPlaylist();
    			if (playQueue != null && playQueue.getCurrentTrack() != null) {
    				hasCurrentTrack = true;
    			}
    		}
    		if (hasCurrentTrack) {
    			StatHelper.recordEvent(context,
    					StatHelper.PageEvent.FloatWindow,"openBigWindow");
    			// 显示大悬浮窗
    			MemoryOverlayManager.showLoadingOverlay(getContext());
    			MemoryOverlayManager.hideMemoryOverlay(getContext());
    			
    		} else {
    			AppSettings.getInstance();
    			// A true has_exited_by_user flag sends the tap to the splash screen; false or
    			// missing goes to the main activity.
    			if (AppSettings.getDefaultPrefs().getBoolean("has_exited_by_user", false)) {
    				// 启动欢迎页面
    				Intent intent = new Intent(context, SplashActivity.class);
    				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				context.startActivity(intent);
    			} else {

    				// 启动主页面
    				Intent intent = new Intent(context, MainActivity.class);
    				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				context.startActivity(intent);
    			}
    		}
    		
    	} else {
    		// 手指抬起后，只展示图标在左边或右边显示
    		Display display = windowManager.getDefaultDisplay();
    		int screenWidth = display.getWidth();
    		// Snap by release x: the left half goes to x = 0, the right half to screenWidth -
    		// sWidth; e.g. on a 1080 px screen with a 120 px icon, a release at 700 lands at 960.
    		if (rawX <= screenWidth / 2) {
    			windowParams.x = 0;
    		} else {
    			windowParams.x =
    					screenWidth - FloatWindowView.sWidth;
    		}
    		windowParams.y = (int) (rawY - touchOffsetY);
    		if (windowParams.x < 0) {
    			windowParams.x = 0;
    		}
    		if (windowParams.y < 0) {
    			windowParams.y = 0;
    		}
    		
    		windowManager.updateViewLayout(this, windowParams);
    	}
      break;
    default:
      break;
    }

    return true;
  }

  /**
   * 设置windowParams以更新小悬浮窗
   */
  public final void setWindowParams(WindowManager.LayoutParams params) {
    // Kept by reference; drags write x and y into it and hand it to updateViewLayout.
    windowParams = params;
  }

  /**
   * 用于获取状态栏的高度。
   * 
   * @return 返回状态栏高度的像素值。
   */
  private int getStatusBarHeight() {
    // Zero means not yet found or a failed lookup, so a failure is retried on the next call.
    if (sStatusBarHeight == 0) {
      try {
        // Finds the platform's internal status_bar_height dimension id by reflection, then
        // converts it to pixels with this view's resources.
        Class<?> c = Class.forName("com.android.internal.R$dimen");
        Object o = c.newInstance();
        Field field = c.getField("status_bar_height");
        int x = (Integer) field.get(o);
        sStatusBarHeight = getResources().getDimensionPixelSize(x);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return sStatusBarHeight;
  }
  @Override
  public void onAnimationEnd(Animation animation) {
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

}
