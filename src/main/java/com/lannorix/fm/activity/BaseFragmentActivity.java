/*
 * Base class for fragment-hosting activities, with the same lifecycle reporting as BaseActivity:
 * it adds itself to AppManager on create, removes itself on destroy, and reports each resume and
 * pause to the analytics agents. Here super.onCreate runs first. onPageVisibilityChanged is
 * protected, so subclasses can change what is reported. disableUmengTracking lets a subclass turn
 * off page start and end reporting.
 */
package com.lannorix.fm.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.baidu.mobstat.StatService;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.app.AppManager;
import com.lannorix.statistics.StatisticsAgent;
import com.eguan.monitor.EguanMonitorAgent;
import com.umeng.message.PushAgent;

/**
 * app里所有继承于FragmentActivity的基类
 */
public class BaseFragmentActivity extends FragmentActivity {

    final String activityName = this.getClass().getSimpleName();

    private boolean umengTrackingEnabled = true;

    private boolean statisticsEnabled = true;

    /**
     * 屏蔽menu键和search键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()){
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The framework's onCreate, which restores saved fragments, runs before the push start and
        // before the registry add.
        super.onCreate(savedInstanceState);
        PushAgent mPushAgent = PushAgent.getInstance(this.getApplicationContext());
		mPushAgent.onAppStart();
        // 添加Activity
        AppManager.getInstance().addActivity(this);
        com.umeng.analytics.MobclickAgent.a();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        StatService.onResume(this);
        StatisticsAgent.onResume(this);
        // As in onPause, the agents are called after super and before the page visibility report.
        EguanMonitorAgent.getInstance().onResume(this); // 易观方舟
        onPageVisibilityChanged(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        StatService.onPause(this);
        StatisticsAgent.onPause(this);
        EguanMonitorAgent.getInstance().onPause(this); // 易观方舟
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

    /**
     * activity是否正在结束或已销毁
     */
    public boolean isFinishingOrDestroyed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isFinishing() || isDestroyed();
        } else {
            return isFinishing();
        }
    }

    /**
     * An override that does not call super drops both the page start/end report and the page-visit
     * event on every resume and pause.
     */
    protected void onPageVisibilityChanged(boolean visible) {
        if(umengTrackingEnabled) {
            if (visible) {
                com.umeng.analytics.MobclickAgent.onPageStart(this.getClass().getSimpleName());
            } else {
                com.umeng.analytics.MobclickAgent.onPageEnd(this.getClass().getSimpleName());
            }
        }
        if(statisticsEnabled && visible) {
            // Recorded on each resume only, e.g. a user who leaves and returns twice produces two
            // visits.
            StatHelper.recordEventParam(this, StatHelper.PageEvent.PageVisit, this.getClass().getSimpleName(), "",
                    "");
        }
    }

    /**
     * 停止友盟统计
     */
    public final void disableUmengTracking() {
        // Only page start/end reporting is turned off, and nothing here turns it back on; the
        // page-visit event is still recorded. If called while the page is visible, the start
        // already sent gets no matching end.
        umengTrackingEnabled = false;
    }
}
