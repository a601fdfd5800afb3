/*
 * Drives a repeating callback on the main thread with one Runnable that reposts itself after each
 * tick, so the real period is 100 ms plus the time onTick takes.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls the listener's onTick on the main thread every 100 ms between start() and stop().
 * Starting a running timer does not add a second tick chain.
 */
public class ProgressTimer {

    private static final long INTERVAL = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimerListener listener;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // If onTick itself calls stop, the repost below still happens; this check ends that
            // extra tick without calling the listener.
            if (!running) {
                return;
            }
            if (listener != null) {
                listener.onTick();
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Removing pending ticks first keeps a repeated start from running two chains; the first
        // tick comes 100 ms later, not at once.
        handler.removeCallbacks(tick);
        running = true;
        handler.postDelayed(tick, INTERVAL);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public interface TimerListener {
        void onTick();
    }
}
