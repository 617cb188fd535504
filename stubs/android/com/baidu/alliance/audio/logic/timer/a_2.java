// Stand-in for the missing parts of the Baidu audio-ad SDK (com.baidu.alliance.audio, no registry serves it), so the in-tree classes compile and run: no ad service here; the display timer: shows the ad view, counts the ad's display duration (seconds) on the main thread and reports progress, pause, resume, finish and dismiss.
package com.baidu.alliance.audio.logic.timer;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.alliance.audio.logic.api.model.AdInfo;

import java.util.ArrayList;

/**
 * Counts an ad's display in one-second ticks on the main looper once a() starts it, reading the ad
 * and view as set at that moment. Each tick reports elapsed * 100 / total, so a 4-second ad
 * reports 25, 50, 75 and 100 and then finishes; with no display content the total is 0, and the
 * first tick reports 100 and finishes.
 */
public class a_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;
    private DisplayerListener listener;
    private ArrayList<OnCompletionListener> completionListeners;
    private AdInfo ad;
    private int total, elapsed;
    private boolean started, running, finished;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            elapsed++;
            if (listener != null) {
                listener.onUpdate(total > 0 ? Math.min(100, elapsed * 100 / total) : 100);
            }
            if (elapsed >= total) {
                finish();
            } else {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public void a(View view) { this.view = view; }
    public void a(DisplayerListener listener) { this.listener = listener; }
    public void a(ArrayList<OnCompletionListener> listeners) { completionListeners = listeners; }
    public void a(AdInfo ad) { this.ad = ad; }

    /** start */
    public void a() {
        total = ad != null && ad.displayContent != null ? ad.displayContent.duration : 0;
        started = running = true;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            listener.onDisplay(ad);
        }
        handler.postDelayed(tick, 1000L);
    }

    /** pause */
    public void b() {
        if (running && !finished) {
            running = false;
            handler.removeCallbacks(tick);
            if (listener != null) {
                listener.onDisplayPaused(ad);
            }
        }
    }

    /** resume */
    public void c() {
        if (started && !running && !finished) {
            running = true;
            handler.postDelayed(tick, 1000L);
            if (listener != null) {
                listener.onDisplayResumed(ad);
            }
        }
    }

    /** finished */
    public boolean d() {
        return finished;
    }

    /** cancel */
    public void e() {
        running = false;
        finished = true;
        handler.removeCallbacks(tick);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private void finish() {
        running = false;
        finished = true;
        if (listener != null) {
            listener.onFinish();
        }
        if (completionListeners != null) {
            for (OnCompletionListener l : new ArrayList<OnCompletionListener>(completionListeners)) {
                l.onCompletion(ad);
            }
        }
    }
}
