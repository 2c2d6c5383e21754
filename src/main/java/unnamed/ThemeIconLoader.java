/*
 * Loads theme icons through three tiers: a soft-reference memory map, files under a shared cache
 * directory, and the network. loadIconAsync queues an IconLoadTask on a lazily created five-thread
 * pool; loadIconInternal then tries getMemoryBitmap, getFileBitmap and downloadBitmap in that
 * order, stores file and network results in the map, and posts a callback Runnable so the listener
 * runs on the Handler's thread. prefetchIcon only fills the file tier. shutdown stops the pool,
 * and clearMemoryCache recycles and drops the memory tier.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.FileOperator;
import com.sohu.util.StreamUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThemeIconLoader {
	private final String syncTag = "ThemeBitmapSyncLoader";
	private final boolean logEnabled = false;
	/**
	 * Decode target for icons: a quarter of Environment.FRACTION_BASE, half the size
	 * ThemeBitmapCache uses.
	 */
	private static final int iconSize = Environment.FRACTION_BASE / 4;

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs this loader, so
	 * callbacks run there.
	 */
	final Handler mainHandler = new Handler();
	/**
	 * Touched from pool threads and callers alike; every access in this class locks on the map
	 * itself.
	 */
	private HashMap<String, SoftReference<Bitmap>> bitmapRefs = new HashMap();
	private ExecutorService executor = null;
	/**
	 * Static, so each new loader overwrites the directory for all instances, and IconDownloadTask2
	 * reads it directly. Paths are formed by plain concatenation, so the value must end with a
	 * separator.
	 */
	static String iconCacheDir = null;

	  public ThemeIconLoader(String cacheDir)
	  {
	    iconCacheDir = cacheDir;
	  }

	  public void prefetchIcon(String url)
	  {
	    try
	    {
	      // The pool is created on first use and again after shutdown has set the field back to
	      // null.
	      if (this.executor == null) {
	        this.executor = Executors.newFixedThreadPool(5);
	      }
	      if (!this.executor.isShutdown())
	        this.executor.submit(new IconDownloadTask2(this, url));
	    }
	    catch (Exception e)
	    {
	    }
	  }

	  /**
	   * Streams the URL's content into iconCacheDir + key in 1 KB chunks and returns true only
	   * when the written file is non-empty. A null URL returns false at once; an IOException or
	   * malformed URL deletes the partial file and returns false.
	   */
	  public boolean downloadToFile(String url, String key) {
	    if (url == null) {
	      return false;
	    }
	    String iconCachePath = null;
	    DataInputStream dis = null;
	    FileOutputStream fos = null;
	    InputStream is = null;
	    try {
	      iconCachePath = iconCacheDir + key;

	      File iconCache = new File(iconCachePath);
	      URL iconUrl = new URL(url);
	      is = (InputStream)iconUrl.getContent();
	      dis = new DataInputStream(is);

	      fos = new FileOutputStream(iconCache);
	      byte[] buffer = new byte[1024];

	      while (true)
	      {
	        int length = dis.read(buffer);
	        if (length == -1) {
	          break;
	        }
	        fos.write(buffer, 0, length);
	      }
	      // A response with no bytes leaves an empty file on disk but is reported as a failure.
	      if (iconCache.length() > 0L) {
	        return true;
	      }
	      return false;
	    } catch (MalformedURLException e) {
	      // drop the partially written file
	      FileOperator.deleteFile(new File(iconCachePath));
	      return false;
	    } catch (IOException e) {
	      FileOperator.deleteFile(new File(iconCachePath));
	      return false;
	    }
	    finally {
	      // The data stream wraps is, so is gets closed a second time here; every close goes
	      // through StreamUtil so a null or already closed stream is passed to it as well.
	      StreamUtil.closeStream(dis);
	      StreamUtil.closeStream(is);
	      StreamUtil.closeStream(fos);
	    }
	  }

	  public void loadIconAsync(Integer index, String iconUrl, String key, IconLoadListener2 l)
	  {
	    try
	    {
	      if (this.executor == null) {
	        this.executor = Executors.newFixedThreadPool(5);
	      }
	      if (!this.executor.isShutdown())
	        this.executor.submit(new IconLoadTask(this, key, iconUrl, index, l));
	    }
	    catch (Exception e)
	    {
	    }
	  }

	  // looks up memory first, then the file cache, then downloads
	  void loadIconInternal(String key, String iconUrl, Integer index, IconLoadListener2 l)
	  {
	    // The key used for every tier is recomputed from iconUrl, so a URL always maps to the same
	    // map entry and file name.
	    String cacheKey = toCacheKey(iconUrl);
	    logDebug("-------loadIcon-------key = " + cacheKey + "      mIconUrl = " + iconUrl);
	    Bitmap bitmap = getMemoryBitmap(cacheKey);

	    if (bitmap != null) {
	      logDebug("icon in the memory!!");
	      // A memory hit is posted as is; it is already in the map, so nothing is stored again.
	      this.mainHandler.post(new IconMemoryCallback(this, l, iconUrl, index, bitmap));
	    }
	    else
	    {
	      logDebug("theme icon require size:" + iconSize);

	      bitmap = getFileBitmap(cacheKey);
	      if (bitmap != null) {
	        logDebug("icon in the file system!!");
	        // The file hit is cached in memory under the lock so the next request for this URL
	        // skips decoding.
	        synchronized (this.bitmapRefs) { this.bitmapRefs.put(cacheKey, new SoftReference<Bitmap>(bitmap)); }
	        this.mainHandler.post(new IconFileCallback(this, l, iconUrl, index, bitmap));
	      }
	      else {
	        logDebug("-------loadIcon-------from Internet-------------------");
	        bitmap = downloadBitmap(iconUrl, cacheKey);
	        if (bitmap != null) {
	          logDebug("icon in the internet!!");
	          synchronized (this.bitmapRefs) { this.bitmapRefs.put(cacheKey, new SoftReference<Bitmap>(bitmap)); }
	          this.mainHandler.post(new IconNetworkCallback(this, l, iconUrl, index, bitmap));
	        } else {
	          logDebug("icon in the internet!! error!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
	        }
	      }
	    }
	  }

	  /**
	   * Returns null for a missing key, a reference the collector has cleared, or a bitmap that
	   * was recycled.
	   */
	  public Bitmap getMemoryBitmap(String key)
	  {
	    Bitmap bitmap = null;
	    synchronized (this.bitmapRefs) {
	    if ((this.bitmapRefs.size() > 0) && (this.bitmapRefs.containsKey(key))) {
	      SoftReference<Bitmap> bitReference = (SoftReference)this.bitmapRefs.get(key);
	      bitmap = (Bitmap)bitReference.get();
	      if ((bitmap != null) && (bitmap.isRecycled())) {
	        bitmap = null;
	      }
	    }
	    }
	    return bitmap;
	  }

	  /**
	   * Decodes the file scaled to iconSize but does not touch the memory map; loadIconInternal
	   * stores the result.
	   */
	  public Bitmap getFileBitmap(String key)
	  {
	    Bitmap bitmap = null;
	    String iconCachePath = iconCacheDir + key;
	    File iconCache = new File(iconCachePath);
	    if (iconCache.exists()) {
	      bitmap = BitmapUtils2.decodeFileScaled(iconCache, iconSize);
	    }
	    return bitmap;
	  }

	  /**
	   * Same download loop as downloadToFile, but returns the freshly written file decoded through
	   * getFileBitmap; a decode failure therefore returns null while the file stays on disk.
	   */
	  public Bitmap downloadBitmap(String url, String key)
	  {
	    if (url == null) {
	      return null;
	    }
	    String iconCachePath = null;
	    FileOutputStream fos = null;
	    DataInputStream dis = null;
	    InputStream is = null;
	    try {
	      iconCachePath = iconCacheDir + key;
	      logDebug("------------------------------------iconCachePath = -" + iconCachePath);

	      File iconCache = new File(iconCachePath);
	      URL iconUrl = new URL(url);
	      is = (InputStream)iconUrl.getContent();
	      dis = new DataInputStream(is);

	      fos = new FileOutputStream(iconCache);
	      byte[] buffer = new byte[1024];

	      while (true)
	      {
	        int length = dis.read(buffer);
	        if (length == -1) {
	          break;
	        }
	        fos.write(buffer, 0, length);
	      }
	      return getFileBitmap(key);
	    }
	    catch (MalformedURLException e)
	    {
	      // drop the partially written file
	      FileOperator.deleteFile(new File(iconCachePath));
	      return null;
	    }
	    catch (IOException e) {
	      FileOperator.deleteFile(new File(iconCachePath));
	      return null;
	    }
	    finally {
	      StreamUtil.closeStream(dis);
	      StreamUtil.closeStream(is);
	      StreamUtil.closeStream(fos);
	    }
	  }

	  /**
	   * Same mapping as ThemeBitmapCache.toCacheKey, so both caches name files the same way for a
	   * URL.
	   */
	  public static String toCacheKey(String url)
	  {
	    String cacheKey = "";
	    if (url != null) {
	      cacheKey = cacheKey + url.replace('.', '_').replace('/', '_').replace(':', '_');
	    }
	    return cacheKey;
	  }

	  /**
	   * shutdownNow interrupts running loads and discards queued ones; clearing the field lets the
	   * next load or prefetch create a fresh pool.
	   */
	  public void shutdown()
	  {
	    if (this.executor != null) {
	      this.executor.shutdownNow();
	      this.executor = null;
	    }
	  }

	  /**
	   * Bitmaps already handed to listeners are recycled too, so views still showing them must
	   * release them before this is called.
	   */
	  public void clearMemoryCache()
	  {
	    try
	    {
	      synchronized (this.bitmapRefs) {
	      for (String key : this.bitmapRefs.keySet()) {
	        SoftReference<Bitmap> ref = (SoftReference)this.bitmapRefs.get(key);
	        if (ref != null) {
	          Bitmap bitmap = (Bitmap)ref.get();
	          if ((bitmap != null) && (!bitmap.isRecycled())) {
	            logDebug("recycle " + key);
	            bitmap.recycle();
	          }
	          ref.clear();
	        }
	      }
	      this.bitmapRefs.clear();
	      }
	    }
	    catch (Exception e) {
	    }
	  }

	  private void logDebug(String msg) {
	  }
}
