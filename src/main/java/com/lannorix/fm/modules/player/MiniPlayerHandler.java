/*
 * Handler that ignores each message's content and makes the mini player's service play the next
 * track; MiniPlayerNextListener sends it these messages.
 */
package com.lannorix.fm.modules.player;

import android.os.Handler;
import android.os.Message;

/**
 * 切换下一首的 Handler。
 */
final class MiniPlayerHandler extends Handler {

    // 持有外部类的引用。
    final MiniPlayerFragment fragment;

    MiniPlayerHandler(MiniPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 切换到下一段声音。
        fragment.playerService.playNext();
    }

}
