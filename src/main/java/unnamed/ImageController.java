/*
 * The camera-backed image panel. On creation it either shows again the picture from a failed
 * upload or launches the camera app, which writes the photo to a fixed file. onCameraResult then
 * shows that file, or resets the panel when there is no photo.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.sohu.inputmethod.multimedia.InnerMultiMediaActivity;

import java.io.File;

/**
 * Panel content that takes a photo with the camera app (request 3) and sends it. While the camera
 * is open the state is 4, so the panel survives being stopped.
 */
public class ImageController extends ImageControllerBase {

    public static ImageController instance;

    private static Bundle failedUpload;

    private final File photo;

    public ImageController(InnerMultiMediaActivity activity, View fragmentView, int transferType) {
        super(activity, fragmentView, transferType);
        instance = this;
        // The external cache directory is used when available, with the internal cache as the
        // fallback. The file name is fixed, so each capture overwrites the one before.
        photo = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "multimedia_photo.jpg");
        if (!showFailed(failedUpload)) {
            pick();
        }
    }

    @Override
    protected void pick() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        state = 4;
        activity.startActivityForResult(intent, 3);
    }

    @Override
    public void onCameraResult(boolean ok) {
        // The file has to exist as well as the result being ok, since the camera delivers the
        // photo only by writing it to the EXTRA_OUTPUT file.
        if (ok && photo.exists()) {
            show(photo.getAbsolutePath());
        } else {
            reset();
        }
    }

    public static void setFailedUpload(Bundle extras) {
        failedUpload = extras;
    }

    public static void cleanUp() {
        instance = null;
    }
}
