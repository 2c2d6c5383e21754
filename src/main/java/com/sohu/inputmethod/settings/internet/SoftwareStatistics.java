/*
 * Queues a statistics upload each time this receiver gets a broadcast; the intent's contents are
 * not read.
 */
package com.sohu.inputmethod.settings.internet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sohu.inputmethod.internet.BackgroundService;

import unnamed.NetTask;
import unnamed.NetTaskFactory;
import unnamed.RequestEncoder;
import unnamed.SoftwareStatisticsSimpleController;

/**
 * Send software statistics to the server.
 */
public class SoftwareStatistics extends BroadcastReceiver {
    
    /**
     * Queues the statistics request in the background service.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // The task has a SoftwareStatisticsSimpleController as its callback and a RequestEncoder
        // as extra data, and it is made silent and active before it goes to the background
        // service.
        NetTask request = NetTaskFactory.createTask(6, 
                            null, null, null, 
                            new SoftwareStatisticsSimpleController(context), false);
     
        request.setExtraData(new RequestEncoder());
        request.setSuppressNotify(true);
        request.activate(true);
        BackgroundService.getInstance(context).addRequest(request);
    }
    
}
