package com.evrovan.passportsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evrovan.passportsdk.PassportInternalConstant;
import com.evrovan.passportsdk.network.NetFlowStats;
import com.evrovan.passportsdk.network.PassportRequest;
import com.evrovan.passportsdk.network.UploadServiceStopListener;

/**
 * Sends the SDK's traffic statistics to the passport report address and stops once the server
 * has answered either way.
 */
public class PassportUploadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PassportRequest request = new PassportRequest(this, PassportInternalConstant.PASSPORT_URL_REPORT, 11, 0,
                new UploadServiceStopListener(this));
        request.addParam("netflow", NetFlowStats.getInstance(this).getStatsJson().optString("data"));
        request.send();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
