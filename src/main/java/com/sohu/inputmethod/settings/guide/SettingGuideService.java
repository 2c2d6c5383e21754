/*
 * Background service that, once started, runs a polling thread built from ActivationPollRunnable
 * with this service. It also offers helpers that check whether this app's input method is enabled
 * and that open SettingGuideActivity. onStartCommand starts the thread once and recreates it only
 * if the existing thread's interrupt flag is set. onDestroy interrupts the thread and resets the
 * shared statics guideStep and SettingGuideActivity.stopServiceOnResume. Static wrappers give
 * other classes that hold the service access to its private check, launch and log methods.
 */
package com.sohu.inputmethod.settings.guide;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import unnamed.ActivationPollRunnable;

public class SettingGuideService extends Service {

    private final String logTag = getClass().getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The single polling thread; null means no thread has been made yet, or the last one was
     * stopped in onDestroy.
     */
    private Thread workerThread = null;

    /**
     * Shared static guide step counter; onDestroy resets it to 0.
     */
    public static int guideStep = 0;

    private void createThread() {
        // Guarded so an existing thread is never replaced here; callers clear the field first when
        // they need a new thread.
        if (workerThread == null) {
            workerThread = new Thread(new ActivationPollRunnable(this));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (workerThread == null) {
            createThread();
            workerThread.start();
        } else {
            // A running thread is left alone on repeated starts; only a thread whose interrupt
            // flag is set is replaced, with a fresh Thread, because a Thread cannot be started
            // twice.
            if (workerThread.isInterrupted()) {
                workerThread = null;
                createThread();
                workerThread.start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        log(logTag + " =====##### onDestroy");
        // Resetting these statics lets the next run of the service and the guide activity start
        // from step 0.
        SettingGuideActivity.stopServiceOnResume = false;
        guideStep = 0;
        if (workerThread != null) {
            // Interrupt is the only stop signal sent to the polling thread; the field is cleared
            // so that a later start creates a new thread.
            workerThread.interrupt();
            workerThread = null;
        }
        super.onDestroy();
    }

    /**
     * 获取本输入法的启用状态<br>
     * 0：无输入法服务；1：没有已启用的输入法；2：出错；3：本输入法已启用；4：本输入法未启用
     */
    private int getImeState() {
        // Starts at 2 so that any exception leaves the error code. Code 4 is set before the scan
        // and becomes 3 only if an enabled input method's package equals this app's package.
        int result = 2;
        try {
            final String pkgName = getPackageName();
            InputMethodManager iMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (iMM == null) {
                result = 0;
            } else {
                List<InputMethodInfo> imInfoList = iMM.getEnabledInputMethodList();
                if (imInfoList == null || imInfoList.size() == 0) {
                    result = 1;
                } else {
                    result = 4;
                    for (InputMethodInfo imInfo : imInfoList) {
                        final String pkg = imInfo.getPackageName();
                        if (pkg != null && pkg.equals(pkgName)) {
                            result = 3;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            result = 2;
        }
        return result;
    }

    /** 启动设置引导界面并终止Service */
    private void startGuideActivity() {
        Intent intent = new Intent(this, SettingGuideActivity.class);
        // NEW_TASK is required to start an activity from a Service context; stopSelf then leads to
        // onDestroy, which interrupts the polling thread.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        stopSelf();
    }
    
    /**
     * The body is empty, so messages passed here or through logMessage are discarded.
     */
    private void log(String log) {
    }
    
    /**
     * These static wrappers let other classes holding the service call its private methods.
     */
    public static int checkImeState(SettingGuideService service) 
    {
        return service.getImeState();
    }
    
    public static void launchGuide(SettingGuideService service)
    {
        service.startGuideActivity();
    }
    
    public static void logMessage(SettingGuideService service, String log) 
    {
        service.log(log);
    }

}
