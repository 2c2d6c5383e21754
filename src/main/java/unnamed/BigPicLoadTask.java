/*
 * Downloads the big-picture image for a PushNotifier2 off the main thread and hands the decoded
 * Bitmap back to it. The background step fetches the URL and picks a decoder from
 * owner.getImageType. On any failure it logs and calls owner.showNormal, so a plain notification
 * is still posted. The result step then either builds the notification at once or, when the
 * message also names an icon, stores the picture on owner.bigPicBitmap and starts the icon
 * download, which reads that field back.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

class BigPicLoadTask extends AsyncTask {
	
	final PushNotifier2 owner;
	private final String url;
	
	BigPicLoadTask(PushNotifier2 owner, String url) {
		super();
		this.owner = owner;
		this.url = url;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The owner starts this task with an empty Void array, so this cast succeeds; the download
		// itself ignores params.
		return downloadBigPic((Void[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// The result is null whenever the download failed, and showNormal has then already run, so
		// deliverBigPic does nothing.
		deliverBigPic((Bitmap) result);
	}
	
	protected Bitmap downloadBigPic(Void ... params) {
		Bitmap bitmap = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		BasicHttpParams httpParameters = new BasicHttpParams();
		// Both limits are in milliseconds; running past either one ends in one of the timeout
		// catches below.
		int timoutConnection = 5000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timoutConnection);
		int timoutSocket = 5000;
		HttpConnectionParams.setSoTimeout(httpParameters, timoutSocket);
		httpClient.setParams(httpParameters);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			if (response == null) {
				Logger3.log(owner.context, Logger3.format(0, "load big pic response = null"));
				owner.showNormal();
				return null;
			}
			if (response.getStatusLine().getStatusCode() == 200) {
				// The type comes from the URL's extension: 0 png, 1 jpeg, 2 webp, -1 otherwise.
				// For a URL ending in ".jpg" the type is -1, so neither decoder runs and the null
				// check below falls back to showNormal.
				int imageType = owner.getImageType(url);
				InputStream inputStream = response.getEntity().getContent();
				if (inputStream != null) {
					if(imageType == 0 || imageType == 1) {
						bitmap = BitmapFactory.decodeStream(inputStream);
					} else if(imageType == 2) {
						// WebP is read fully into a byte array for BitmapUtil.decodeWebp; an empty
						// body leaves bitmap null.
						byte[] imageData = BitmapUtil.readBytes(inputStream);
						if(imageData.length > 0) {
							bitmap = BitmapUtil.decodeWebp(imageData);
						}
					}
				} else {
					Logger3.log(owner.context, Logger3.format(0, "load big pic inputStream = null"));
					owner.showNormal();
					return null;
				}
				if (bitmap == null) {
					Logger3.log(owner.context, Logger3.format(0, "big pic data could not be decoded"));
					owner.showNormal();
					return null;
				}
			} else {
				Logger3.log(owner.context, Logger3.format(0, "load big pic statusCode err = " + response.getStatusLine().getStatusCode()));
				owner.showNormal();
				return null;
			}
		} catch (ConnectTimeoutException e) {
			Logger3.log(owner.context, Logger3.format(0, "load big pic ConnectTimeoutException"));
			owner.showNormal();
		} catch (SocketTimeoutException e) {
			Logger3.log(owner.context, Logger3.format(0, "load big pic SocketTimeoutException"));
			owner.showNormal();
		} catch (ClientProtocolException e) {
			Logger3.log(owner.context, Logger3.format(0, "load big pic ClientProtocolException"));
			owner.showNormal();
		} catch (Exception e) {
			Logger3.log(owner.context, Logger3.format(0, "load big pic IOException"));
			owner.showNormal();
		} finally {
			// This also runs after the early returns, so each per-call client is closed however
			// the try ends.
			httpClient.getConnectionManager().shutdown();
		}
		// Holds the decoded picture on success, or null after a caught exception.
		return bitmap;
	}
	
	protected void deliverBigPic(Bitmap bitmap) {
		if (bitmap != null) {
			// With no icon id the picture alone is posted. Otherwise deliverIcon in BIG_PIC style
			// joins the picture with the icon, and if the icon fails, onIconFailed still posts the
			// stored picture.
			if (TextUtils.isEmpty(owner.iconId)) {
				owner.buildNotification(bitmap, false, null);
			} else {
				owner.bigPicBitmap = bitmap;
				owner.loadIcon(owner.iconUrl);
			}
		}
	}
}
