/*
 * Runs one BitmapLoader download of a single URL into the hot-dictionary cache folder on its own
 * thread.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.Environment;

class HotDictLoadThread extends Thread {

	final String url;
	final CloudDictUpdateTask host;
	
	HotDictLoadThread(CloudDictUpdateTask h,String url){
		super();
		this.host = h;
		this.url = url;
	}
	
	@Override
	public void run(){
		BitmapLoader.downloadBitmap(Environment.HOTDICT_CACHED_PATH,url);
	}
}
