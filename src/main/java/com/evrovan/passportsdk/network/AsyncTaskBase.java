package com.evrovan.passportsdk.network;

import android.os.Handler;
import android.os.Looper;

/**
 * A background load: loadBitmap runs on its own thread, onResult then gets its result on the main
 * thread.
 */
public abstract class AsyncTaskBase {

    protected abstract Object loadBitmap();

    protected void onResult(Object result) {
    }

    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object result = loadBitmap();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        }, "passport-load").start();
    }
}
