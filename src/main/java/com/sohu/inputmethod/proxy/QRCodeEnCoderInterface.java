package com.sohu.inputmethod.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * What the QR encoder module offers the theme screen, which loads it by class name.
 */
public interface QRCodeEnCoderInterface {

    void setContext(Context context);

    /** Takes what to encode from the intent; isTheme marks a theme share. */
    void initQRCodeEncoder(Intent intent, boolean isTheme);

    /** Encodes off the UI thread and sends finishId (bitmap in obj) or errId to the handler. */
    void requestBarcode(Handler handler, int size, int finishId, int errId);

    void killThread();
}
