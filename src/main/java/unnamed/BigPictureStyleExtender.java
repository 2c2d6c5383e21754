/*
 * Carries big-picture style data for JellyBeanNotificationBuilder; setBigPicture returns this so
 * calls can chain.
 */
package unnamed;

import android.graphics.Bitmap;

public class BigPictureStyleExtender extends NotificationStyle {
    Bitmap bigPicture;
    Bitmap largeIcon;
    boolean showLargeIcon;

    public BigPictureStyleExtender setBigPicture(Bitmap picture){
        this.bigPicture = picture;
        return this;
    }

}
