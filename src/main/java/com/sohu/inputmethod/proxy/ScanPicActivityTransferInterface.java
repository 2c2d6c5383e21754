package com.sohu.inputmethod.proxy;

import android.content.Context;
import android.content.Intent;

/**
 * What the picture-scan module offers the proxy, which loads it by class name.
 */
public interface ScanPicActivityTransferInterface {

    /** Opens the picture-scan screen for the image the intent names (or a picker without one). */
    void startScanPicActivity(Context context, Intent intent);
}
