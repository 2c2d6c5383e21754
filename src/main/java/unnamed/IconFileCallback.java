/*
 * Runnable that loadIconInternal posts through the loader's Handler after an icon was decoded from
 * its cache file; run hands URL, list position and bitmap to the listener.
 */
package unnamed;

import android.graphics.Bitmap;

class IconFileCallback
implements Runnable
{

    final ThemeIconLoader loader;
    final IconLoadListener2 listener;
    final String iconUrl;
    final Integer position;
    final Bitmap bitmap;

    IconFileCallback(ThemeIconLoader themeiconloader, IconLoadListener2 l, String url, Integer index, Bitmap bmp)
    {
        loader = themeiconloader;
        listener = l;
        iconUrl = url;
        position = index;
        bitmap = bmp;
    }

    public void run()
    {
        listener.onIconLoad(iconUrl, position, bitmap);
    }
}
