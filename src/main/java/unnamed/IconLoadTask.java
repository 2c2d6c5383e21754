/*
 * Thread-pool job queued by loadIconAsync; run performs the memory, file and then network lookup
 * of loadIconInternal on the worker thread, using the arguments captured at submission.
 */
package unnamed;

class IconLoadTask
implements Runnable
{

    final ThemeIconLoader loader;
    final String iconKey;
    final String iconUrl;
    final Integer position;
    final IconLoadListener2 listener;

    IconLoadTask(ThemeIconLoader themeiconloader, String key, String iconUrl2, Integer index, IconLoadListener2 l)
    {
        loader = themeiconloader;
        iconKey = key;
        iconUrl = iconUrl2;
        position = index;
        listener = l;
    }

    public void run()
    {
        loader.loadIconInternal(iconKey, iconUrl, position, listener);
    }
}
