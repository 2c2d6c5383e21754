/*
 * Shows a loaded bitmap in the user view's image view. A null result or a failed load leaves the
 * image view unchanged.
 */
package com.evrovan.passportsdk.network;

import android.graphics.Bitmap;

import com.evrovan.passportsdk.view.PassportDynasticUserView;

public final class DynasticUserImageListener implements BitmapLoadCallback {

    private PassportDynasticUserView view;

    public DynasticUserImageListener(PassportDynasticUserView view) {
        this.view = view;
    }

    @Override
    public final void onLoaded(Object response) {
        if (response != null) {
            // Any non-null result must be a Bitmap, or the cast throws ClassCastException.
            Bitmap bitmap = (Bitmap) response;
            PassportDynasticUserView.getImageView(view).setImageBitmap(bitmap);
        }
    }

    @Override
    public final void onLoadFailed() {

    }
}
