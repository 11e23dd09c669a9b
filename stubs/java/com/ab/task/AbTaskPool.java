/*
 * Stand-in for the com.ab.task library, which no registry serves: written from its callers.
 * A task pool: each item's get() runs on one background thread, in the order given, and its
 * update() is then posted to the main thread.
 */
package com.ab.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AbTaskPool {

    private static AbTaskPool instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AbTaskPool getInstance() {
        if (instance == null) {
            instance = new AbTaskPool();
        }
        return instance;
    }

    public void execute(final AbTaskItem item) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (item.listener == null) {
                    return;
                }
                item.listener.get();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.listener.update();
                    }
                });
            }
        });
    }
}
