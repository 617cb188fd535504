/*
 * Broadcast receiver that turns headset and media key events into player service calls through the
 * application's player binder. An audio-becoming-noisy broadcast pauses playback. A media button
 * is acted on only on its first key-down, and two headset clicks close together skip to the next
 * track.
 */
package com.lannorix.fm.business.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.lannorix.fm.LannoRixApplication;

public class MediaButtonRecevice extends BroadcastReceiver {
    /**
     * Static so the time of the previous key press survives between broadcasts; it is set by any
     * key press, not only the headset hook.
     */
    private static long lastKeyTime = 0L;
    @Override
    public void onReceive(Context context, Intent intent) {

        LannoRixApplication mApp =  LannoRixApplication.getInstance();
        if(mApp == null){
            return;
        }

        String intentAction = intent.getAction();
        NewPlayerService.PlayerBinder playerBinder =  ((LannoRixApplication) mApp).getPlayerBinder();

        if(AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intentAction)){
            if(playerBinder != null)
                playerBinder.getService().pause();
        }
        else if(Intent.ACTION_MEDIA_BUTTON.equals(intentAction)){
            KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if(event==null)
                return;

            int keycode = event.getKeyCode();
            int action = event.getAction();
            long eventtime = event.getEventTime();

            // Key-ups, auto-repeats and presses arriving before the binder exists are ignored.
            if(action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && playerBinder != null){
                // a second headset click within 800 ms skips to the next track
                if(keycode == KeyEvent.KEYCODE_HEADSETHOOK && (eventtime - lastKeyTime)< 800){
                    // Example: a headset click at 10000 ms toggles play/pause and stores 10000.
                    // One at 10500 comes 500 ms later, so it skips ahead and resets the time to 0.
                    // A third click at 11000 then toggles again instead of skipping twice.
                    lastKeyTime = 0L;
                    playerBinder.getService().playNext();
                }else{
                    lastKeyTime = eventtime;
                    switch (keycode) {
                        case KeyEvent.KEYCODE_MEDIA_STOP:
                            playerBinder.getService().pause();
                            break;
                        case KeyEvent.KEYCODE_HEADSETHOOK:
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            playerBinder.getService().togglePlayPause();
                            break;
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            playerBinder.getService().playNext();
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            playerBinder.playPrevious();
                            break;
                        case  KeyEvent.KEYCODE_MEDIA_PLAY:
                            playerBinder.getService().play();
                            break;
                        case  KeyEvent.KEYCODE_MEDIA_PAUSE:
                            playerBinder.getService().pause();
                            break;
                    }
                }
            }
        }
    }
}
