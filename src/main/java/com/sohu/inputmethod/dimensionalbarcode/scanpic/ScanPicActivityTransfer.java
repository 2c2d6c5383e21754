package com.sohu.inputmethod.dimensionalbarcode.scanpic;

import android.content.Context;
import android.content.Intent;

import com.sohu.inputmethod.proxy.ScanPicActivityTransferInterface;

/**
 * Entry of the picture-scan module that ScanPicActivityProxy finds by name: hands the proxy's
 * intent (its image uri, if any) on to ScanPicActivity.
 */
public class ScanPicActivityTransfer implements ScanPicActivityTransferInterface {

    @Override
    public void startScanPicActivity(Context context, Intent intent) {
        Intent scan = new Intent(context, ScanPicActivity.class);
        if (intent != null && intent.getData() != null) {
            scan.setData(intent.getData());
        }
        scan.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(scan);
    }
}
