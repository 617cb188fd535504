/*
 * Base class for plain activities that adds each instance to the app-wide AppManager in onCreate
 * and removes it in onDestroy. onCreate starts the push agent and registers the activity before
 * calling super.onCreate. onResume and onPause call super first, then report to several analytics
 * agents, and finally call onPageVisibilityChanged. That method reports page start and end, plus a
 * page-visit event, under the runtime simple class name of the subclass. Menu and search keys are
 * swallowed, and the action-bar home item finishes the activity.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.baidu.mobstat.StatService;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.app.AppManager;
import com.lannorix.statistics.StatisticsAgent;
import com.eguan.monitor.EguanMonitorAgent;
import com.umeng.message.PushAgent;

/**
 * app里所有继承于Activity的基类
 */
public abstract class BaseActivity extends Activity {

    final String activityName = this.getClass().getSimpleName();

    private boolean umengTrackingEnabled = true;

    private boolean statisticsEnabled = true;


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes menu and search before the framework dispatches them, so neither
        // key reaches options-menu or search handling; every other key takes the normal path.
        switch (event.getKeyCode()){
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	PushAgent mPushAgent = PushAgent.getInstance(this.getApplicationContext());
		mPushAgent.onAppStart();
        // 添加Activity
        AppManager.getInstance().addActivity(this);

        com.umeng.analytics.MobclickAgent.a();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        StatService.onResume(this);
        StatisticsAgent.onResume(this);
        EguanMonitorAgent.getInstance().onResume(this);
        onPageVisibilityChanged(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        StatService.onPause(this);
        StatisticsAgent.onPause(this);
        EguanMonitorAgent.getInstance().onPause(this);
        onPageVisibilityChanged(false);
    }

    @Override
    protected void onDestroy() {
        // 移除Activity
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Menu菜单点击事件
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public final boolean isFinishingOrDestroyed() {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1); on older releases only isFinishing
        // can be checked, so a destroyed activity that is not finishing reads false there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isFinishing() || isDestroyed();
        } else {
            return isFinishing();
        }
    }

    /**
     * 当前分页可见性发生了改变
     * @param visible true：表示当前分页可见，false：表示不可见
     */
    private void onPageVisibilityChanged(boolean visible) {
        // Start and end use the same class name, e.g. "BindingActivity", so each resume/pause pair
        // opens and closes one page record.
        if(umengTrackingEnabled) {
            if (visible) {
                com.umeng.analytics.MobclickAgent.onPageStart(this.getClass().getSimpleName());
            } else {
                com.umeng.analytics.MobclickAgent.onPageEnd(this.getClass().getSimpleName());
            }
        }
        // A visit is recorded on every resume, including a return from another activity, and never
        // on pause; the two empty strings fill the remaining event parameters.
        if(statisticsEnabled && visible) {
            StatHelper.recordEventParam(this, StatHelper.PageEvent.PageVisit, this.getClass().getSimpleName(), "",
                    "");
        }
    }
}
