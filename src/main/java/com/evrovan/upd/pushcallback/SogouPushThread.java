package com.evrovan.upd.pushcallback;

import android.content.Context;

/**
 * Reports to the push server, once a day at most, how often the input method woke the push
 * service and the errors it met; what was reported is then reset.
 */
public class SogouPushThread extends Thread {
    private static final long A_DAY = 24L * 60 * 60 * 1000;
    private final Context context;

    public SogouPushThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        final SogouPushInfo info = new SogouPushInfo(context);
        final long now = System.currentTimeMillis();
        info.setInvokeTimes(info.getInvokeTimes() + 1);
        if (now - info.getReportTime() < A_DAY) {
            return;
        }
        SogouPushHttp http = new SogouPushHttp(SogouPushHttp.CONS_METHOD_POST, SogouPushHttp.CONS_REPORT_URL,
                new SogouPushHttp.SogouPushHttpCallBack() {
                    @Override
                    public void onSucc(String json) {
                        info.setReportTime(now);
                        info.setInvokeTimes(0);
                        info.clearExceptions();
                    }

                    @Override
                    public void onFail() {
                    }
                });
        http.addContentParams("package", context.getPackageName());
        http.addContentParams("invoke_times", Integer.toString(info.getInvokeTimes()));
        http.addContentParams("exceptions", info.getExceptions());
        http.execute();
    }
}
