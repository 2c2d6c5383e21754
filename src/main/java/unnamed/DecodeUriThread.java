/*
 * Follows the same decode path as the Intent-based thread, but for a Uri passed in directly. It
 * loads a scaled bitmap, stores it on the activity, runs the QR decode with fallback, then sends
 * exactly one message to the activity's handler.
 */
package unnamed;

import android.net.Uri;
import android.os.Message;

import com.google.zxing.Result;
import com.sohu.inputmethod.dimensionalbarcode.scanpic.ScanPicActivity;

//二维码部分
public class DecodeUriThread extends Thread {
	final Uri uri;
	final ScanPicActivity activity;

	public DecodeUriThread(ScanPicActivity activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}

	@Override
	public void run() {

		ScanPicActivity.setBitmap(activity, ScanPicActivity.getDecoder(activity).loadScaledBitmap(uri, false));
		// When loading fails, only the bare message is sent and no decode runs.
		if (ScanPicActivity.getBitmap(activity) == null) {
			ScanPicActivity.log("mBitmap == null");
			ScanPicActivity.getHandler(activity).sendEmptyMessage(16);
		} else {
			// 调用zxing接口
			ScanPicActivity.log("mBitmap != null");
			Result rawResult = ScanPicActivity.getDecoder(activity).decodeWithFallback(ScanPicActivity.getBitmap(activity), uri);
			if (rawResult == null) {
				// not a QR code: report the uri back
				Message msg = Message.obtain(ScanPicActivity.getHandler(activity), 11);
				msg.arg1 = 14;
				msg.obj = uri;
				ScanPicActivity.getHandler(activity).sendMessage(msg);
			} else {
				// On success the zxing Result travels as msg.obj for the handler to read.
				Message msg = Message.obtain(ScanPicActivity.getHandler(activity), 10, rawResult);
				ScanPicActivity.getHandler(activity).sendMessage(msg);
			}
		}
	}
	
}
