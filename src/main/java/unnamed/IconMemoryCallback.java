/*
 * Runnable that loadIconInternal posts through the loader's Handler when the icon was still held
 * in memory; run passes URL, list position and bitmap on to the listener.
 */
package unnamed;

import android.graphics.Bitmap;

class IconMemoryCallback
implements Runnable
{

    final ThemeIconLoader loader;
    final IconLoadListener2 listener;
    final String iconUrl;
    final Integer position;
    final Bitmap bitmap;

    IconMemoryCallback(ThemeIconLoader themeiconloader, IconLoadListener2 l, String url, Integer index, Bitmap bmp)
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
