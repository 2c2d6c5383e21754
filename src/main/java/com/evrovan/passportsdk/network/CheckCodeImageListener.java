/*
 * Handles the result of loading the check-code image. The dialog's loading indicator stops whether
 * the load succeeds or fails, and a non-null result is shown in the dialog's image view.
 */
package com.evrovan.passportsdk.network;

import android.graphics.Bitmap;

import com.evrovan.passportsdk.view.PassportDialogCheckCode;

public final class CheckCodeImageListener implements BitmapLoadCallback {

    private PassportDialogCheckCode dialog;

    public CheckCodeImageListener(PassportDialogCheckCode dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onLoaded(Object response) {
        PassportDialogCheckCode.getLoadingView(dialog).stopLoading();
        // A null result leaves the previous image in place, and any non-null result must be a
        // Bitmap or the cast throws.
        if (response != null) {
            Bitmap bitmap = (Bitmap) response;
            PassportDialogCheckCode.getCheckCodeImageView(dialog).setImageBitmap(bitmap);
        }
    }

    @Override
    public final void onLoadFailed() {
        PassportDialogCheckCode.getLoadingView(dialog).stopLoading();
    }
}
