/*
 * Runnable that hands a loaded bitmap to the listener. When the loader has diskCacheDisabled set,
 * it calls onKeyLoaded with the key, which requires a KeyedPageListener. Otherwise it calls
 * onPageLoaded with the url and page. A null listener makes it do nothing.
 */
package unnamed;

import android.graphics.Bitmap;

class PageDeliveryTask implements Runnable{

	final ImageSyncLoader cache;
    final Bitmap bitmap;
    final String url;
    final Integer page;
    final String key;
    final PageListener listener;

    PageDeliveryTask(ImageSyncLoader cache,  PageListener listener,String key, Bitmap bitmap,String url,Integer page) {
        this.cache = cache;
        this.listener = listener;
        this.key = key;
        this.bitmap = bitmap;
        this.url=url;
        this.page=page;
    }

    @Override
    public void run() {
       if(listener!=null){
    	   if(cache.diskCacheDisabled){
    		   ((KeyedPageListener)listener).onKeyLoaded(key, bitmap);
    	   }else{
    		   listener.onPageLoaded(url, page, bitmap);
    	   }
       }
        
    }
}
