/*
 * Decodes, on a background thread, the image named by an Intent's data URI. It loads a scaled
 * bitmap through the activity's decoder, stores it on the activity and tries a QR decode. It then
 * posts exactly one message with the outcome to the activity's handler.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

import com.google.zxing.Result;
import com.sohu.inputmethod.dimensionalbarcode.scanpic.ScanPicActivity;

public class DecodeIntentThread  extends Thread{
	final Intent intent;
	final ScanPicActivity activity;
	
	public DecodeIntentThread(ScanPicActivity activity,Intent intent){
		this.activity  = activity;
		this.intent = intent;
	}

	@Override
	public void run() {
	
		ScanPicActivity.setBitmap(activity, ScanPicActivity.getDecoder(activity).loadScaledBitmap(intent.getData(),false));
		// If loading fails, a bare message is posted and no decode is attempted; the stored bitmap
		// stays null.
		if (ScanPicActivity.getBitmap(activity) == null) {
			ScanPicActivity.getHandler(activity).sendEmptyMessage(16);
		} else {
			
			//调用zxing接口
			ScanPicActivity.log("======================mBitmap != null");
			Result rawResult = ScanPicActivity.getDecoder(activity).decodeWithFallback(ScanPicActivity.getBitmap(activity), intent.getData());
			if (rawResult == null) {
				// not a QR code: report the uri back
				Message msg = Message.obtain(ScanPicActivity.getHandler(activity), 11);
				// When no code is found, the URI is sent back in msg.obj, read again from the
				// intent.
				msg.obj = intent.getData();
				msg.arg1 = 14;
				ScanPicActivity.getHandler(activity).sendMessage(msg);
			} else {
				
				Message msg = Message.obtain(ScanPicActivity.getHandler(activity), 10, rawResult);
				ScanPicActivity.getHandler(activity).sendMessage(msg);
			}
		}
	
	}

}
