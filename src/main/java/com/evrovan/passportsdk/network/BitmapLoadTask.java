/*
 * Fetches an image URL over HTTP and decodes the bytes into a Bitmap, then passes the outcome to a
 * callback. loadBitmap makes up to five attempts with a single client, and its return value
 * reaches onResult. onResult turns null into onLoadFailed and anything else into onLoaded.
 */
package com.evrovan.passportsdk.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.util.LogUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class BitmapLoadTask extends AsyncTaskBase {
	private String url;
	private String name;
	private BitmapLoadCallback callback;
	/**
	 * Milliseconds, applied alike to the pool wait, the socket read and the connect timeouts.
	 */
	private int timeout = 10000;
	
	public BitmapLoadTask(String url, BitmapLoadCallback callback, String name) {
		this.url = url;
		this.name = name;
		this.callback = callback;
	}
	
	@Override
  protected final Object loadBitmap() {
	  // A null url skips the request entirely and returns null, so the callback sees a failure.
	  if(url != null) {
	    
	    BasicHttpParams hp = new BasicHttpParams();
	    ConnManagerParams.setTimeout(hp, timeout);
	    ConnManagerParams.setMaxTotalConnections(hp, 10);
	    HttpConnectionParams.setSoTimeout(hp, timeout);
	    HttpConnectionParams.setConnectionTimeout(hp, timeout);
	    HttpConnectionParams.setTcpNoDelay(hp, true);
	    HttpProtocolParams.setVersion(hp, HttpVersion.HTTP_1_1);

	    HttpGet getMethod = new HttpGet(url);
	    DefaultHttpClient client = new DefaultHttpClient();
	    client.setParams(hp);

	    try {
	    // Only a ClientProtocolException or IOException, or a reply without an entity, moves on to
	    // the next attempt. Once bytes arrive, the decode result is returned at once, even when it
	    // is null.
	    for (int i = 0; i < 5; i++) {
	      try {
	        HttpResponse response = client.execute(getMethod);
	        if(response != null && response.getEntity() != null) {
	          byte[] data = EntityUtils.toByteArray(response.getEntity());
	          if(data != null) {
	            return BitmapFactory.decodeByteArray(data, 0, data.length);
	          }
	        }
	      }
	      catch (ClientProtocolException e) {
	        LogManager.getInstance(null).addException(e.getMessage(), LogUtil.getExceptionInfo(e));
	        e.printStackTrace();
	      }
	      catch (IOException e) {
	        LogManager.getInstance(null).addException(e.getMessage(), LogUtil.getExceptionInfo(e));
	        e.printStackTrace();
	      }
	    }
	    } finally {
	      // Runs on every exit, including the early return from inside the loop, so the client's
	      // connections are released whatever happened.
	      client.getConnectionManager().shutdown();
	    }
	  }
		return null;
  }

	@Override
	protected final void onResult(Object result) {
		// Without a callback nothing is reported, and the base onResult is skipped as well.
		if(callback != null) {
			if (result == null) {
				callback.onLoadFailed();
			} else {
				callback.onLoaded(result);
			}
			super.onResult(result);
		}
	}
}
