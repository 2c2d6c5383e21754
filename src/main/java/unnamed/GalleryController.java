package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.sohu.inputmethod.multimedia.InnerMultiMediaActivity;

/**
 * Panel content that picks a picture from the gallery (request 2) and sends it. While the picker is
 * open the state is 5, so the panel survives being stopped.
 */
public class GalleryController extends ImageControllerBase {

    public static GalleryController instance;

    private static Bundle failedUpload;

    public GalleryController(InnerMultiMediaActivity activity, View fragmentView, int transferType) {
        super(activity, fragmentView, transferType);
        instance = this;
        if (!showFailed(failedUpload)) {
            pick();
        }
    }

    @Override
    protected void pick() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        state = 5;
        activity.startActivityForResult(intent, 2);
    }

    @Override
    public void setSource(Uri uri) {
        show(uri.toString());
    }

    public static void setFailedUpload(Bundle extras) {
        failedUpload = extras;
    }

    public static void cleanUp() {
        instance = null;
    }
}
