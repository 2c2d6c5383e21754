/*
 * Loads repository icons by key through three tiers in turn: a soft-reference map in memory, a
 * scaled decode of a file named by the key under the repository icon directory, and a download
 * from the given URL saved to that file. Each loadIcon call makes its own thread, which runs
 * dispatchIconLoad and posts one notifier to the handler, so listeners run on the thread that
 * built the cache. Between pause and resume, new threads are held and started only on resume.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BitmapCache {

	/**
	 * Decode target in pixels: 48 scaled by the density factor, truncated by the int cast; a
	 * factor of 1.5, for example, gives 72.
	 */
	public static final int iconSize = (int) ((float)(48) * Environment.FRACTION_BASE_DENSITY);

	private final boolean debugEnabled = false;

	/**
	 * Created with no arguments, so it binds to the looper of the constructing thread; build this
	 * object on the thread that should receive results.
	 */
	final Handler handler = new Handler();

	/**
	 * Synchronized like ExpressionBitmapCache's: worker threads put into it while the main thread
	 * reads and clears it.
	 */
	private Map<String, SoftReference<Bitmap>> bitmapCache;
	/**
	 * Keeps every thread loadIcon creates, started or held, so cancelAll can interrupt each one.
	 */
	private List<Thread> threads;

	public BitmapCache() {
		bitmapCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		threads = new ArrayList<Thread>();
	}

	/**
	 * 单个读取图标的方法
	 * 
	 * @param column
	 *            图标所在列
	 * @param row
	 *            图标所在行
	 * @param mkey
	 *            图标ID
	 * @param iconUrl
	 *            图标资源URL
	 * @param listener
	 *            图标读取后的操作
	 */
	public void loadIcon(Integer column, Integer row, String mkey, String iconUrl,
			ImageCallback listener) {

		Thread th = new Thread(new RepoIconLoadTask(this, column, row, mkey, iconUrl,
				listener));
		threads.add(th);
		if (paused) {
			held.add(th);
		} else {
			th.start();
		}
	}

	/** While paused (a list being flung), new loads wait and start on resume. */
	private boolean paused;
	private final List<Thread> held = new ArrayList<Thread>();

	public void pause() {
		paused = true;
	}

	/**
	 * Starts held threads in the order their loads were requested, then empties the list so none
	 * is started twice, since a Thread can only be started once.
	 */
	public void resume() {
		paused = false;
		for (Thread th : held) {
			th.start();
		}
		held.clear();
	}
	
	/**
	 * 实际执行读取图标的方法
	 * 
	 * @param column
	 *            图标所在列
	 * @param row
	 *            图标所在行
	 * @param mkey
	 *            图标ID
	 * @param url
	 *            图标资源URL
	 * @param listener
	 *            图标读取后的操作
	 */
	final void dispatchIconLoad(Integer column, Integer row, String mkey, String url,
			ImageCallback listener) {
		// Runs on a worker thread. A memory hit skips the disk; a file hit is put back into memory
		// so later calls for the same key are served from there.
		Bitmap bitmap = getCachedBitmap(mkey);
		if (bitmap != null) {
			log("icon in the memory!!");
			handler.post(new RepoIconMemoryNotifier(this, listener, column, row,
					bitmap));
		} else {
			log("app icon require size:" + iconSize);

			bitmap = loadBitmapFromFile(mkey);
			if (bitmap != null) {
				log("icon in the file system!!");
				bitmapCache.put(mkey, new SoftReference<Bitmap>(bitmap));
				handler.post(new RepoIconFileNotifier(this, listener, column, row,
						bitmap));
			} else {
				log("mIconUrl = "+url);
				bitmap = downloadBitmap(url,mkey);
				if(bitmap != null){
					log("icon in the internet!!   mkey = " + mkey + " , url = "+url);
					bitmapCache.put(mkey, new SoftReference<Bitmap>(bitmap));
					handler.post(new RepoIconInternetNotifier(this, listener, column, row, bitmap));
				} else {
					// A null from the download, whatever the cause, posts the failed notifier,
					// which carries only the column.
					handler.post(new RepoIconFailedNotifier(this, listener, column));
				}
			}
		}
	}

	public Bitmap getCachedBitmap(String mkey) {
		Bitmap bitmap = null;
		// Locking the map makes the containsKey and get pair atomic against a concurrent
		// clearCache; the result is null when the key is absent or the garbage collector has
		// cleared the soft reference.
		synchronized (bitmapCache) {
			if (bitmapCache.containsKey(mkey)) {
				bitmap = bitmapCache.get(mkey).get();
				if (bitmap == null) {
					bitmap = null;
				}
			}
		}
		return bitmap;
	}

	/**
	 * Returns null when no file exists for the key; otherwise the decode is scaled toward
	 * iconSize.
	 */
	public static Bitmap loadBitmapFromFile(String mkey) {
		String localPath = Environment.EXPRESSION_REPO_ICON_PATH + mkey;
		File file = new File(localPath);
		if (file.exists()) {

			return BitmapUtils2.decodeFileScaled(file, iconSize);
		} else {
			return null;
		}
	}
	
	/**
     * 从指定URL下载图标图片并保存
     * 
     * @param url 指定的下载图标的URL地址
     * @param mkey 图标的ID，用来生成缓存文件名
     * @return 下载成功后从文件读取的图标，失败返回null
     */
    public static Bitmap downloadBitmap(String url, String mkey) {
        String expressionDir = Environment.EXPRESSION_REPO_ICON_PATH;
        FileOperator.createDirectory(expressionDir, false, false);
        
        FileOutputStream out = null;
        DataInputStream dis = null;
        String localPath = Environment.EXPRESSION_REPO_ICON_PATH + mkey;
        Bitmap bitmap = null;
        InputStream in = null;
        try {
        	File iconFile = new File(localPath);
            in = (InputStream) new URL(url).getContent();
            dis = new DataInputStream(in);
            out = new FileOutputStream(iconFile);
            byte[] buffer = new byte[1024];
            int count = -1;
            while ((count = dis.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Re-reads the saved file instead of decoding the stream, so a downloaded icon is
            // scaled the same way as a file hit.
            bitmap = loadBitmapFromFile(mkey);
        } catch (MalformedURLException e) {
        	File icon = new File(localPath);
        	FileOperator.deleteFile(icon);
        } catch (IOException e) {
        	File icon = new File(localPath);
        	FileOperator.deleteFile(icon);
        } catch (Exception e) {
        	// Any failure, including content that is not an InputStream, deletes the partly
        	// written file so a later file lookup does not decode a truncated image; null is then
        	// returned.
        	File icon = new File(localPath);
        	FileOperator.deleteFile(icon);
        } finally {
            StreamUtil.closeStream(in);
            StreamUtil.closeStream(dis);
            StreamUtil.closeStream(out);
        }
        return bitmap;
    }
	
	public void cancelAll(){
		for(Thread thread: threads){
			if(thread != null){
				thread.interrupt();
			}
		}
	}

	private void log(String message) {
	}
	
	public void clearCache(){
		try {
			// Iterating a synchronized map's key view needs the map's own lock; bitmaps are
			// recycled, so nothing may still draw one after this call, and any exception is
			// swallowed.
			synchronized (bitmapCache) {
				for (String key : bitmapCache.keySet()) {
					SoftReference<Bitmap> cache = bitmapCache.get(key);
					if (cache != null) {
						Bitmap bitmap = cache.get();
						if(bitmap != null){
							log("recycle "+key);
							bitmap.recycle();
						}
						cache.clear();
					}
				}
				bitmapCache.clear();
			}
		} catch (Exception e) {
		}
    }
}
