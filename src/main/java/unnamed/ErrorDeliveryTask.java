/*
 * Runnable that reports a load failure to the listener: by key when the loader has
 * diskCacheDisabled set, which requires a KeyedPageListener, and otherwise by page.
 */
package unnamed;

class ErrorDeliveryTask implements Runnable{

	final ImageSyncLoader cache;
    final String key;
    final Integer page;
    final PageListener listener;

    ErrorDeliveryTask(ImageSyncLoader cache,  PageListener listener,String key,Integer page) {
        this.cache = cache;
        this.listener = listener;
        this.key = key;
        this.page=page;
    }
    @Override
    public void run() {
    	 if(listener!=null){
      	   if(cache.diskCacheDisabled){
      		   ((KeyedPageListener)listener).onKeyFailed(key); 
      	   }else{
      		   listener.onPageFailed(page);
      	   }
         }
    }
}
