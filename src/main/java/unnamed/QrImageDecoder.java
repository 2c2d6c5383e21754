/*
 * Loads images from content URIs at a reduced sample size and decodes QR or other barcodes from
 * them with zxing. The decoding threads call loadScaledBitmap first and then decodeWithFallback.
 * If the first attempt finds no code, decodeWithFallback reloads the image at half the size limit
 * and tries again. Every failure, whether in loading or decoding, comes back as null rather than
 * as an exception.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.InputStream;
import java.util.Hashtable;

//二维码解析部分
public class QrImageDecoder {
	
	private Activity activity;
	
	public QrImageDecoder(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Created once, from the first activity passed in; later calls return that same object and
	 * ignore their argument.
	 */
	private static QrImageDecoder instance;
	public static QrImageDecoder getInstance(Activity activity) {
		if(instance == null)
			instance = new QrImageDecoder(activity);
		return instance;
	}
	public Bitmap loadScaledBitmap(Uri uri, boolean hasHalfLimit) {
		try {
			logDebug("==================uri= null ? ="+(uri==null));
			ContentResolver cr = activity.getContentResolver();
			
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the image size, so no pixels are allocated. The stream is
			// then reopened for the real decode because the first one has been consumed.
			opts.inJustDecodeBounds = true;
			InputStream inputStream = cr.openInputStream(uri);
			BitmapFactory.decodeStream(inputStream, null, opts);
			inputStream.close();
	
			int w = opts.outWidth;
			int h = opts.outHeight;
			int way;
			int maxLength = hasHalfLimit ? Environment.getFractionBase(activity)/2 : Environment.getFractionBase(activity);
			
			// smallest power-of-two shrink that fits both sides into maxLength
			for(way = 0; w>>way > maxLength || h>>way > maxLength; way++) ;
			
			inputStream = cr.openInputStream(uri);
			// Suppose maxLength is 1000 and the image is 3000 by 2000. way rises to 2, where 750
			// and 500 both fit, so inSampleSize is 4 and the bitmap decodes at about 750 by 500.
			opts.inSampleSize = (int)Math.pow(2, way);
			opts.inJustDecodeBounds = false;
			
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
			inputStream.close();
			return bitmap;
		} catch(Exception e) {
			// Any failure here, such as a null or unreadable URI, ends in a null return.
			logDebug("=====================exception==================");
			return null;
		}
	}
	
	public Result decodeWithFallback(Bitmap bitmap, Uri uri) {
		Hashtable<DecodeHintType,String> hints = new Hashtable<DecodeHintType,String>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		
		QRCodeReader reader = new QRCodeReader();
		Result result = decodeQrCode(reader, bitmap, hints);
		if(result == null) {
			// The retry decodes a smaller copy, and only that copy is recycled; the caller's
			// bitmap stays usable.
			Bitmap resized = loadScaledBitmap(uri, true);
			if(resized != null) {
				result = decodeQrCode(reader, resized, hints);
				resized.recycle();
			}
		}
		return result;
	}
	
	public Result decodeMultiFormat(Bitmap bitmap) {
		Hashtable<DecodeHintType,String> hints = new Hashtable<DecodeHintType,String>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		
		MultiFormatReader reader = new MultiFormatReader();
		return decodeMultiFormatWithHints(reader, bitmap, hints);
	}
	
	private Result decodeQrCode(QRCodeReader reader, Bitmap bitmap, Hashtable<DecodeHintType,String> hints) {
		Result result = null;
		LuminanceSource source = new BitmapLuminanceSource(bitmap);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			result = reader.decode(binaryBitmap, hints);
		} catch(Exception e) {
			// no code found: result stays null
		}
		return result;
	}
	
	private Result decodeMultiFormatWithHints(MultiFormatReader reader, Bitmap bitmap, Hashtable<DecodeHintType,String> hints) {
		Result result = null;
		LuminanceSource source = new BitmapLuminanceSource(bitmap);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			result = reader.decode(binaryBitmap, null);
		} catch(Exception e) {
			// no code found: result stays null
		}
		return result;
	}

	private static final void logDebug(String debug) {
	}
}
