/*
 * Base activity for screens that show the bottom mini player. It wraps subclass content in a
 * shared shell with a player container below, binds to NewPlayerService and relays player events
 * to registered listeners. onCreate inflates the shell, installs MiniPlayerFragment and binds to
 * the service. PlayerServiceConnection then stores the binder, attaches the PlayerEventForwarder
 * and calls onPlayerBound. The forwarder stays attached to the binder while the activity is
 * resumed, and it passes events on to playerListeners. Subclasses must call setContentView after
 * super.onCreate, because the overrides add views into contentLayout, which is only looked up
 * there.
 */
package com.lannorix.fm.modules.base;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.BaseFragmentActivity;
import com.lannorix.fm.business.player.EmptyPlayerListener;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.business.player.PlayerListener;
import com.lannorix.fm.common.app.AppManager;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.fm.modules.player.MiniPlayerFragment;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有使用player控制的Activity的基类
 */
public class BasePlayerActivity extends BaseFragmentActivity {

    /**
     * 播放控制的service
     */
    public NewPlayerService.PlayerBinder playerBinder;

    /**
     * 底部播放控制的控件
     */
    MiniPlayerFragment miniPlayer;

    /**
     * 是否适配系统窗口
     */
    private boolean fitsSystemWindows;

    /**
     * 根布局
     */
    private View rootView;

    /**
     * 与播放service的连接
     */
    private ServiceConnection serviceConnection;

    /**
     * 父容器
     */
    private LinearLayout contentLayout;

    /**
     * 子容器
     */
    private View contentView;

    /**
     * 底部播放的容器
     */
    private FrameLayout playerContainer;

    /**
     * 播放事件的监听者
     */
    List<PlayerListener> playerListeners;

    /**
     * The single listener registered with the binder. It relays every callback except onCompleted
     * to each entry in playerListeners.
     */
    PlayerListener playerListener;

    /**
     * Built in the constructor so the mini player, the connection and the forwarder already exist
     * when onCreate uses them.
     */
    public BasePlayerActivity()
    {
        this.miniPlayer = new MiniPlayerFragment();
        this.fitsSystemWindows = true;
        this.serviceConnection = new PlayerServiceConnection(this);
        this.playerListeners = new ArrayList();
        this.playerListener = new PlayerEventForwarder(this);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the framework's setContentView directly, because this class's own overrides add
        // into contentLayout, which is not set yet.
        super.setContentView(R.layout.activity_base_player);

        rootView = findViewById(R.id.root);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        playerContainer = (FrameLayout) findViewById(R.id.fl_player);

        // fitsSystemWindows defaults to true. A subclass must call disableFitsSystemWindows before
        // super.onCreate to skip the status-bar adjustment.
        if (DisplayUtil.isKitKatOrLater() && fitsSystemWindows) {
            rootView.setFitsSystemWindows(true);
            DiscoveryHelper.adjustStatusBar(this);
        }

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_player, miniPlayer);
        // commitAllowingStateLoss avoids the exception a normal commit throws when state has
        // already been saved.
        transaction.commitAllowingStateLoss();

        showPlayer();

        PushAgent.getInstance(getApplicationContext()).onAppStart();
        AppManager.getInstance().addActivity(this);
        com.umeng.analytics.MobclickAgent.a();
        // BIND_AUTO_CREATE starts the service if it is not running. The binder arrives later
        // through PlayerServiceConnection, so playerBinder is null until then.
        bindService(new Intent(this, NewPlayerService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * 屏蔽菜单键和搜索键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent)
    {
        boolean result;
        switch (keyEvent.getKeyCode())
        {
            case KeyEvent.KEYCODE_MENU:
            case 84:
                result = true;
                break;
            default:
                result = super.dispatchKeyEvent(keyEvent);
                break;
        }
        return result;
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflates with contentLayout as the parent so layout params resolve, but does not attach,
        // then adds the view explicitly. Each call appends another child instead of replacing the
        // previous one.
        contentView = getLayoutInflater().inflate(layoutResId, contentLayout, false);
        contentLayout.addView(contentView);
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        contentLayout.addView(contentView);
    }

    /**
     * 恢复
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Binding is asynchronous, so the binder can still be null on the first resume. In that
        // case the connection callback adds the listener instead.
        if (playerBinder != null)
            playerBinder.addListener(playerListener);
    }

    /**
     * 暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Detaching here means registered playerListeners receive no events while the activity is
        // paused.
        if (playerBinder != null)
            playerBinder.removeListener(playerListener);
    }

    /**
     * stop
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 摧毁
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the bindService and addActivity calls made in onCreate.
        unbindService(serviceConnection);
        AppManager.getInstance().removeActivity(this);
    }



    /**
     * 触发onPlayerBound的时候，可以进行一些获取player service之后的操作
     * @param binder
     */
    protected void onPlayerBound(NewPlayerService.PlayerBinder binder) {

    }

    /**
     * Skips the super call, so no view or fragment state is saved for restoration.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * 点击items的逻辑
     * @param item
     * @return
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = false;
        // The action-bar home button closes this activity.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            result = true;
        }
        else
        {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * 隐藏container
     */
    public final void hidePlayer()
    {
        playerContainer.setVisibility(View.GONE);
    }

    /**
     * 显示container
     */
    public final void showPlayer()
    {
        playerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Listeners added here get events only while the forwarder is attached to the binder, that is,
     * once bound and between onResume and onPause.
     */
    public final void addPlayerListener(EmptyPlayerListener listener)
    {
        this.playerListeners.add(listener);
    }

    public final void removePlayerListener(EmptyPlayerListener listener)
    {
        // Removes the first equal entry. Removing a listener that was never added changes nothing.
        this.playerListeners.remove(listener);
    }

    @Override
    public final boolean isFinishingOrDestroyed() {
        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if (Build.VERSION.SDK_INT >= 17)
            return (isFinishing()) || (isDestroyed());
        return isFinishing();
    }

    public final void disableFitsSystemWindows() {
        // Takes effect only if called before super.onCreate, because the flag is read once there.
        this.fitsSystemWindows = false;
    }
}
