/*
 * Makes sure an icon file named by its key exists under the repository icon directory, downloading
 * it when missing, and reports success or failure by position; it keeps no bitmaps. Each loadIcon
 * starts a new thread that runs dispatchIconLoad, which posts one notifier to the handler, so
 * listeners run on the thread that built the loader.
 */
package unnamed;

import android.os.Handler;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.FileOperator;
import com.sohu.util.StreamUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ExpressionIconLoader {

	/**
	 * 48 times the density factor, truncated; the same formula as BitmapCache.iconSize.
	 */
	public static final int iconSize = (int) ((float)(48) * Environment.FRACTION_BASE_DENSITY);

	private final boolean debugEnabled = false;

	final Handler handler = new Handler();

	
	/**
	 * Every started thread is kept so cancelAll can interrupt them.
	 */
	private List<Thread> threads;
	
	public ExpressionIconLoader() {
		threads = new ArrayList<Thread>();
	}
	
	/**
	 * 单个读取图标的方法
	 * 
	 * @param position
	 *            图标位置
	 * @param mkey
	 *            图标ID
	 * @param iconUrl
	 *            图标资源URL
	 * @param listener
	 *            图标读取完后的操作
	 */
	public void loadIcon(Integer position, String mkey, String iconUrl,
			IconLoadListener3 listener) {

		Thread th = new Thread(new IconLoadTask3(this, position, mkey, iconUrl,
				listener));
		threads.add(th);
		th.start();
	}
	
	/**
	 * 实际执行读取图标的方法
	 * 
	 * @param position
	 *            图标索引
	 * @param mkey
	 *            图标ID
	 * @param url
	 *            图标资源URL
	 * @param listener
	 *            图标读取后的操作 	
	 */
	final void dispatchIconLoad(Integer position, String mkey, String url,
			IconLoadListener3 listener) {
			// An existing file counts as a hit and is reported through onIconLoaded with no
			// download, even if the file comes from an earlier run.
			if (iconFileExists(mkey)) {
				handler.post(new IconMemoryHitNotifier(this, listener, position));
			} else {
				if(downloadIcon(url,mkey)){
					log("icon in the internet!!   mkey = " + mkey + " , url = "+url);
					handler.post(new IconInternetNotifier(this, listener, position));
				} else {
					handler.post(new IconFailedNotifier(this, listener, position));
				}
			}
	}
	
	public static boolean iconFileExists(String mkey){
		
		String localPath = Environment.EXPRESSION_REPO_ICON_PATH + mkey;
		File iconFile = new File(localPath);
        if(iconFile.exists()){
        	return true;
        } else {
        	return false;
        }
	}
	
	/**
     * 从指定URL下载图标图片并保存
     * 
     * @param url 指定的下载图标的URL地址
     * @param mkey 图标的ID，用来生成缓存文件名
     * @return 下载并保存成功返回true，否则返回false
     */
    public static boolean downloadIcon(String url, String mkey) {
        // Streams the URL content into the file in 1024-byte chunks. The finally block runs before
        // either return and deletes the partial file only after a failure, so a false result
        // leaves no half-written icon for iconFileExists to accept.
        FileOutputStream out = null;
        DataInputStream dis = null;
        String localPath = Environment.EXPRESSION_REPO_ICON_PATH + mkey;
        boolean needDelete = false;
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
            needDelete=false;
            return true;
        } catch (MalformedURLException e) {
        	needDelete=true;
        	return false;
        } catch (IOException e) {
        	needDelete=true;
        	return false;
        } catch (Exception e) {
        	needDelete=true;
        	return false;
        } finally {
        	if(needDelete){
        		File icon = new File(localPath);
        		FileOperator.deleteFile(icon);
        	}
            StreamUtil.closeStream(in);
            StreamUtil.closeStream(dis);
            StreamUtil.closeStream(out);
        }

    }
	
	/**
	 * Only sets interrupt flags; threads that have already finished are unaffected.
	 */
	public void cancelAll(){
		for(Thread thread: threads){
			if(thread != null){
				thread.interrupt();
			}
		}
	}
	

	public void clear() {
	}

	private void log(String message) {
    }

}
