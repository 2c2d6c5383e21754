/*
 * Callback receiving an icon's URL, list position and decoded bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public interface IconLoadListener2
{

    public abstract void onIconLoad(String s, Integer integer, Bitmap bitmap);
}
