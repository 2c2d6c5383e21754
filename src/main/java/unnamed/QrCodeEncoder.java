package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sohu.inputmethod.proxy.QRCodeEnCoderInterface;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * Draws the QR code of a theme (intent extra "ENCODE_DATA": themeID, themeName, themeAuthor,
 * themeFileName; the code holds the first three, one a line, in UTF-8) or of plain text on a
 * worker thread, and sends the bitmap to the handler (finish code, bitmap in obj) or the error
 * code. With saving on, a theme's code is also kept as a PNG in the dimcode folder.
 */
public class QrCodeEncoder implements QRCodeEnCoderInterface {

    private Context context;
    private String content;
    private String fileName;
    private boolean save;
    private Thread worker;

    public QrCodeEncoder() {
    }

    public QrCodeEncoder(Context context) {
        this.context = context;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    public void setEncodeData(Intent intent, boolean saveToSd) {
        Bundle data = intent.getBundleExtra("ENCODE_DATA");
        save = saveToSd;
        fileName = null;
        if (data != null) {
            content = data.getString("themeID") + "\n" + data.getString("themeName") + "\n"
                    + data.getString("themeAuthor");
            fileName = data.getString("themeFileName");
        } else {
            content = intent.getStringExtra("ENCODE_DATA");
        }
    }

    @Override
    public void initQRCodeEncoder(Intent intent, boolean isTheme) {
        setEncodeData(intent, isTheme);
    }

    public void encode(final Handler handler, final int size, final int finishId, final int errId) {
        final String text = content;
        final boolean doSave = save;
        final String name = fileName;
        cancel();
        worker = new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                            Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
                    int[] pixels = new int[size * size];
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            pixels[y * size + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                        }
                    }
                    bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
                    if (doSave && name != null && name.length() > 0) {
                        try {
                            new File(Environment.SYSTEM_DIMCODE_SCAN_PATH_SD).mkdirs();
                            FileOutputStream out = new FileOutputStream(Environment.SYSTEM_DIMCODE_SCAN_PATH_SD + name + ".png");
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.close();
                        } catch (Exception e) {
                            // the drawn code is still sent when it cannot be kept
                        }
                    }
                } catch (Exception e) {
                    bitmap = null;
                }
                if (isInterrupted() || handler == null) {
                    return;
                }
                if (bitmap != null) {
                    handler.obtainMessage(finishId, bitmap).sendToTarget();
                } else {
                    handler.sendEmptyMessage(errId);
                }
            }
        };
        worker.start();
    }

    @Override
    public void requestBarcode(Handler handler, int size, int finishId, int errId) {
        encode(handler, size, finishId, errId);
    }

    /** Drops a running encoding; its result is not sent. */
    public void cancel() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    @Override
    public void killThread() {
        cancel();
    }
}
