/*
 * Decodes a barcode from a picture and opens the result screen. onCreate creates the
 * QrImageDecoder, then either hands the intent's uri to DecodeIntentThread or opens the gallery
 * picker and, on a pick, hands the chosen uri to DecodeUriThread. The handler runs on the main
 * looper, so showResult and the toasts run on the UI thread. Each handled message, like a
 * cancelled pick, finishes the activity.
 */
package com.sohu.inputmethod.dimensionalbarcode.scanpic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.google.zxing.Result;
import com.sohu.inputmethod.dimensionalbarcode.result.ResultActivity;
import com.sohu.inputmethod.dimensionalbarcode.result.ResultAgent;
import com.sohu.inputmethod.sogou.R;

import unnamed.DecodeIntentThread;
import unnamed.DecodeUriThread;
import unnamed.QrImageDecoder;

/**
 * Scans a barcode in a picture: the one the intent names, else one the user picks from the
 * gallery. The decode runs on DecodeIntentThread/DecodeUriThread, which report back here with
 * message 10 (found), 11 (no code) or 16 (picture not loaded).
 */
public class ScanPicActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    private Bitmap bitmap;
    private QrImageDecoder decoder;
    /**
     * Built on the main looper, so messages sent from other threads are handled on the UI thread;
     * codes other than 10, 11 and 16 are ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    showResult((Result) msg.obj);
                    break;
                case 11:
                    Toast.makeText(ScanPicActivity.this, R.string.scan_pic_no_code, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 16:
                    Toast.makeText(ScanPicActivity.this, R.string.scan_pic_load_failed, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Public static accessors to the private fields, for code outside this class.
     */
    public static void setBitmap(ScanPicActivity activity, Bitmap bitmap) {
        activity.bitmap = bitmap;
    }

    public static Bitmap getBitmap(ScanPicActivity activity) {
        return activity.bitmap;
    }

    public static QrImageDecoder getDecoder(ScanPicActivity activity) {
        return activity.decoder;
    }

    public static Handler getHandler(ScanPicActivity activity) {
        return activity.handler;
    }

    public static void log(String msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        decoder = new QrImageDecoder(this);
        // A uri in the launching intent means the picture is already chosen; without one the user
        // is sent to pick an image.
        if (getIntent().getData() != null) {
            new DecodeIntentThread(this, getIntent()).start();
        } else {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // A cancelled picker can return a null intent, so data is checked before its uri is read.
        Uri uri = data == null ? null : data.getData();
        if (resultCode != RESULT_OK || uri == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        new DecodeUriThread(this, uri).start();
    }

    @Override
    protected void onDestroy() {
        // The bitmap set through setBitmap is recycled so its pixel memory is freed with the
        // screen; the field is cleared so nothing reads the recycled bitmap.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

    /**
     * Passes the text's type, a flag that the code came from a picture, and the result as a
     * ResultAgent; this activity then finishes with RESULT_OK, so the result screen replaces it.
     */
    private void showResult(Result raw) {
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("TYPE", typeOf(raw.getText()));
        intent.putExtra("decode_pic", true);
        intent.putExtra("result", toAgent(raw));
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    /** The ResultAgent the result screen reads from the "result" extra. */
    public static ResultAgent toAgent(Result raw) {
        ResultAgent agent = new ResultAgent();
        agent.setText(raw.getText());
        agent.setRawBytes(raw.getRawBytes());
        agent.setPoints(raw.getResultPoints());
        agent.setFormat(raw.getBarcodeFormat());
        agent.setTimestamp(raw.getTimestamp());
        return agent;
    }

    /**
     * The result screen's TYPE for a decoded text: a theme (the share code's lines: its "ID:",
     * "URL:" or "MD5:" label, name and author), a WeChat link, another web link, or text.
     */
    public static String typeOf(String text) {
        // matches() needs the whole text to fit and '.' stops at a newline, so it takes exactly
        // three lines, the first starting with a label: "ID:42\nname\nauthor" is a theme, while
        // the same text with a trailing newline is not.
        if (text != null && text.matches("(ID|URL|MD5):.*\n.*\n.*")) {
            return "THEME_TYPE";
        }
        String lower = text == null ? "" : text.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return lower.contains("weixin.qq.com") ? "WEIXIN" : "URL_TYPE";
        }
        return "TEXT_TYPE";
    }
}
