/*
 * Delivers a Xiaomi login failure to the manager's current listener when run, so the failure can
 * be handed to a thread or handler as a Runnable.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.MILoginManager;

public final class MiFailRunnable implements Runnable {

    private MILoginManager manager;
    private int errorCode;
    private String errorMessage;

    public MiFailRunnable(MILoginManager manager, int errorCode, String errorMessage) {
        this.manager = manager;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        // The listener is looked up when run, not when the runnable is built.
        MILoginManager.getListener(manager).onFail(errorCode, errorMessage);
    }


}
