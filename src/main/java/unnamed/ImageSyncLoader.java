/*
 * Loads bitmaps for list positions off the main thread and hands them back through a Handler.
 * loadImage queues a LoadRunnable on a fixed thread pool that is made on first use. That task runs
 * loadImageAsync, which tries the soft-reference memory cache, then the file cacheDir + cacheName,
 * then downloads the URL into that file, and posts a result or error task to mainHandler. Setters
 * should run before the first loadImage, because the thread count is read only when the pool is
 * built.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.sohu.util.FileOperator;
import com.sohu.util.StreamUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageSyncLoader {
	
	private final String tag = "AbsListImageSyncLoader";
	private final boolean preferNetwork = false;
	
	private Object lock = new Object();
	private int sampleSize = 1;
	private int threadCount = 2;
	private String cacheDir = null;
	/**
	 * new Handler() binds to the Looper of the thread that builds the loader, so results are
	 * delivered there, and that thread needs a Looper.
	 */
	final Handler mainHandler = new Handler();
	// Pool threads put into it while clearCache may run on the main thread.
	private Map<String, SoftReference<Bitmap>> memoryCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	// 自定义线程池
	private ExecutorService executor = null;
	private boolean memoryCacheEnabled = true;
	/**
	 * When true, no cached file is read before downloading, though a download still writes and
	 * decodes the file.
	 */
	boolean diskCacheDisabled = false;
	
	
	public ImageSyncLoader() {
		super();
	}
	
	public void loadImage(Integer position, String imageUrl, String cacheName, PageListener l) {
		// Exceptions from creating the pool or submitting are swallowed, and after stopExecutor
		// the pool is null, so a fresh one is made here.
		try {
			if (executor == null) {
				executor = Executors.newFixedThreadPool(threadCount);
			}
			if (!executor.isShutdown()) {
				executor.submit(new LoadRunnable(this, cacheName, imageUrl, position, l));
			}
		} catch (Exception e) {
		}
	}

	void loadImageAsync(String cacheName, String url, final Integer position, final PageListener l) {
		Bitmap bitmap = getMemoryBitmap(cacheName);
		// The memory lookup runs even when the memory cache is disabled, but a hit is then ignored
		// and the disk is tried.
		if (bitmap != null && memoryCacheEnabled) 
		{
			log("icon in the memory!!");
			mainHandler.post(new MemoryLoadedRunnable(this, l, url, position, bitmap));
		} 
		else 
		{
			if (!diskCacheDisabled) 
			{
				bitmap = getFileBitmap(cacheName);
			} 
			else 
			{
				bitmap = null;
			}
			if(bitmap!=null) {
				log("icon in the file system!!");
				if (memoryCacheEnabled) {
					memoryCache.put(cacheName, new SoftReference<Bitmap>(bitmap));
				}
				mainHandler.post(new FileLoadedRunnable(this, l, url, position, bitmap));
			} else {
				bitmap = downloadBitmap(url, cacheName);
				// Null here means no source produced a bitmap, so an error task is posted instead
				// of a page.
				if(bitmap==null) {
					mainHandler.post(new ErrorDeliveryTask(this, l, cacheName, position));
				} else {
					log("icon in the internet!!");
					if (memoryCacheEnabled) {
						memoryCache.put(cacheName, new SoftReference<Bitmap>(bitmap));
					}
					mainHandler.post(new PageDeliveryTask(this, l, cacheName, bitmap, url, position));
				}
			}
		}
	}

	public Bitmap getMemoryBitmap(String cacheName) {
		Bitmap bitmap = null;
		// Returns null both when the key is absent and when the garbage collector has cleared the
		// soft reference.
		if (memoryCache.containsKey(cacheName)) {
			SoftReference<Bitmap> softRef = memoryCache.get(cacheName);
			if (softRef != null) {
				Bitmap tempBitmap = softRef.get();
				if(tempBitmap == null) {
					bitmap = null;
				} else {
					bitmap = tempBitmap;
				}
			}
		}
		return bitmap;
	}
	
	public Bitmap getFileBitmap(String cacheName) {
		// The path is plain concatenation, so cacheDir needs a trailing separator: "/a/cache/" +
		// "x.png" gives "/a/cache/x.png".
		String filePath = cacheDir + cacheName;
		File file = new File(filePath);
		if (file.exists()) {
			return BitmapUtils2.decodeFileScaled(file, sampleSize);
		}
		return null;
	}
	
	public Bitmap downloadBitmap(String imageUrl, String cacheName) {
		if (imageUrl == null) {
			return null;
		}
		FileOutputStream fos = null;
		DataInputStream dis = null;
		InputStream is = null;
		String filePath = null;
		try {
			FileOperator.createDirectory(cacheDir, false, false);
			
			// 保存到目的文件
			filePath = cacheDir + cacheName;
			File file = new File(filePath);
			is = (InputStream) new URL(imageUrl).getContent();
			dis = new DataInputStream(is);
			fos = new FileOutputStream(file);
			int count;
			byte[] bufferByte = new byte[1024];
			while (((count = dis.read(bufferByte)) != -1)) {
				fos.write(bufferByte, 0, count);
			}

			// Decoding through getFileBitmap applies the same sampleSize as a disk-cache hit.
			return getFileBitmap(cacheName);
		} catch (Exception e) {
			// A failure at any step removes the partly written file, so a later getFileBitmap does
			// not decode it.
			FileOperator.deleteFile(new File(filePath));
			return null;
		} finally {
			StreamUtil.closeStream(dis);
			StreamUtil.closeStream(is);
			StreamUtil.closeStream(fos);
		}
	}

	
	public void setSampleSize(int sampleSize) {
		if (sampleSize > 0) {
			this.sampleSize = sampleSize;
		} else {
			this.sampleSize = 1;
		}
	}
	
	public void setMemoryCacheEnabled(boolean memoryCacheEnabled) {
		this.memoryCacheEnabled = memoryCacheEnabled;
	}
	
	public void setThreadCount(int threadCount) {
		// Zero or negative values fall back to 1, as setSampleSize does; the count takes effect
		// only when loadImage next builds a pool.
		if (threadCount > 0) {
			this.threadCount = threadCount;
		} else {
			this.threadCount = 1;
		}
	}

	public void setCacheDir(String cacheDir) {
		this.cacheDir = cacheDir;
	}

	/**
	 * 无条件强制结束所有所有 Runnable
	 * 
	 */
	public void stopExecutor() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	/**
	 * 将Cache内容清扫
	 */
	public void clearCache() {
		try {
			// Iterating the key set of a synchronizedMap requires holding the map's lock, or a
			// concurrent put could break the iteration.
			synchronized (memoryCache) {
				for (String key : memoryCache.keySet()) {
					SoftReference<Bitmap> softRef = (SoftReference<Bitmap>) memoryCache.get(key);
					if (softRef != null) {
						Bitmap bitmap = softRef.get();
						if (bitmap != null) {
							log("recycle " + key);
							bitmap.recycle();
						}
						softRef.clear();
					}
				}
				memoryCache.clear();
			}
		}catch (Exception e) {
		}
	}
	
	private void log(String msg) {
	}
}
