/*
 * Generic background job. start reports onStart, hands doInBackground to a shared cached thread
 * pool, and delivers the result or the failure through the main looper. The callback field is read
 * when each message runs, not when start is called, so replacing or clearing it affects runs
 * already in flight.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.base.task;

import android.os.Handler;
import android.os.Looper;

import com.zenteto.mp3cutter.ringtonemakerfree.common.ErrorLogger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground off the main thread and reports to the callback on the main thread:
 * onStart before the work, then onSuccess with the result (which may be null) or onFailure when
 * the work throws. One task may be started any number of times; each start is a new run.
 */
public abstract class BaseTask<P, R> {

    /**
     * One pool serves all tasks and creates threads as needed, so concurrent starts do not wait on
     * each other.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private Callback<R> callback;

    public void setCallback(Callback<R> callback) {
        this.callback = callback;
    }

    @SafeVarargs
    public final void start(final P... params) {
        // When start is called on the main thread, onStart runs right here, before the work is
        // even queued.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final R result = doInBackground(params);
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The work itself, run on a background thread. Throwing reports onFailure.
     */
    protected abstract R doInBackground(P... params) throws Exception;

    private static void runOnMain(Runnable runnable) {
        // Running directly on the main thread keeps onStart ahead of onSuccess. From another
        // thread, both are posted to the same handler, and posting order keeps them in sequence.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public interface Callback<R> {
        void onStart();

        void onSuccess(R result);

        void onFailure();
    }
}
