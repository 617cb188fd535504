/*
 * On confirm, allows mobile-network downloads app-wide. Then, when the prompt was opened from the
 * player service, it sends that service the action_play_or_pause action; otherwise it returns
 * RESULT_OK to the caller. The activity finishes in both cases.
 */
package com.lannorix.fm.modules.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.common.util.dialog.ConfirmCallback;

/**
 * 点击确认后的处理类。
 */
final class PlayerServiceConfirmListener implements ConfirmCallback {

    // 持有外部类的引用。
    final NetChangePromptActivity activity;

    PlayerServiceConfirmListener(NetChangePromptActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        LannoRixApplication.getInstance().setMobileDownloadAllowed(true);
        // 如果是从播放服务调用的，向播放服务发送 action_play_or_pause
        if (activity.from != null && activity.from.equals("playerService")) {
            Context appContext = activity;
            Intent playerService = new Intent(appContext, NewPlayerService.class);
            playerService.setAction("action_play_or_pause");
            appContext.startService(playerService);
        } else {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }
}
