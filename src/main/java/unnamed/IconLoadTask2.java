/*
 * Downloads the icon image for a PushNotifier2 off the main thread and builds the notification
 * with it. It uses the same timeouts and type-based decoding as the big-picture download. Every
 * failure routes to owner.onIconFailed, which still posts the chosen style without the icon. On
 * success, deliverIcon chooses the buildNotification arguments from owner.notificationStyle, so
 * that field must be set before the task starts. In the big-picture style, owner.bigPicBitmap must
 * already hold the downloaded picture.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

class IconLoadTask2 extends AsyncTask {
	
	final PushNotifier2 owner;
	private final String url;
	
	IconLoadTask2(PushNotifier2 owner, String url) {
		super();
		this.owner = owner;
		this.url = url;
	}

	@Override
	protected Object doInBackground(Object ... params) {
		// The owner passes an empty Void array, so the cast holds and the download ignores the
		// parameters.
		return downloadIcon((Void[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// A null result means onIconFailed has already posted the notification, so deliverIcon
		// skips building a second one.
		deliverIcon((Bitmap) result);
	}
	
	protected Bitmap downloadIcon(Void ... params) {
		Bitmap bitmap = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		BasicHttpParams httpParameters = new BasicHttpParams();
		// 5000 ms applies both to connecting and to each socket read.
		int timoutConnection = 5000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timoutConnection);
		int timoutSocket = 5000;
		HttpConnectionParams.setSoTimeout(httpParameters, timoutSocket);
		httpClient.setParams(httpParameters);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			if (response == null) {
				Logger3.log(owner.context, Logger3.format(0, "load icon response = null"));
				// Here, as in every branch below, the failure callback runs on this background
				// thread before null is returned.
				owner.onIconFailed();
				return null;
			}
			if (response.getStatusLine().getStatusCode() == 200) {
				// A type of -1 comes from any extension other than png, jpeg or webp; it skips
				// both decoders and ends in the decode-failure branch below.
				int imageType = owner.getImageType(url);
				InputStream inputStream = response.getEntity().getContent();
				if (inputStream != null) {
					if(imageType == 0 || imageType == 1) {
						bitmap = BitmapFactory.decodeStream(inputStream);
					} else if(imageType == 2) {
						// The WebP decoder takes bytes, so the whole body is buffered first; an
						// empty body leaves bitmap null.
						byte[] imageData = BitmapUtil.readBytes(inputStream);
						if(imageData.length > 0) {
							bitmap = BitmapUtil.decodeWebp(imageData);
						}
					}
				} else {
					Logger3.log(owner.context, Logger3.format(0, "load icon inputStream = null"));
					owner.onIconFailed();
					return null;
				}
				if (bitmap == null) {
					Logger3.log(owner.context, Logger3.format(0, "icon data could not be decoded"));
					owner.onIconFailed();
					return null;
				}
			} else {
				Logger3.log(owner.context, Logger3.format(0, "load icon statusCode err = " + response.getStatusLine().getStatusCode()));
				owner.onIconFailed();
				return null;
			}
		} catch (ConnectTimeoutException e) {
			Logger3.log(owner.context, Logger3.format(0, "load icon ConnectTimeoutException"));
			owner.onIconFailed();
		} catch (SocketTimeoutException e) {
			Logger3.log(owner.context, Logger3.format(0, "load icon SocketTimeoutException"));
			owner.onIconFailed();
		} catch (ClientProtocolException e) {
			Logger3.log(owner.context, Logger3.format(0, "load icon ClientProtocolException"));
			owner.onIconFailed();
		} catch (Exception e) {
			Logger3.log(owner.context, Logger3.format(0, "load icon IOException"));
			owner.onIconFailed();
		} finally {
			// Releases the connection and its response stream on every path.
			httpClient.getConnectionManager().shutdown();
		}
		// Holds the decoded icon, or null after any caught exception, which onPostExecute treats
		// as already handled.
		return bitmap;
	}
	
	protected void deliverIcon(Bitmap bitmap) {
		if (bitmap != null) {
			// BIG_PIC posts the picture stored by BigPicLoadTask together with the icon, BIG_TEXT
			// asks for the big-text style, and CUSTOM uses the icon alone. In NORMAL style no
			// branch matches, so nothing is built here.
			if (owner.notificationStyle == NotificationStyle2.NOTIFICATION_BIG_PIC) {
				owner.buildNotification(owner.bigPicBitmap, false, bitmap);
			} else if (owner.notificationStyle == NotificationStyle2.NOTIFICATION_BIG_TEXT) {
				owner.buildNotification(null, true, bitmap);
			} else if (owner.notificationStyle == NotificationStyle2.NOTIFICATION_CUSTOM) {
				owner.buildNotification(null, false, bitmap);
			}
		}
	}
}
