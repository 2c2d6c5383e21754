package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sohu.inputmethod.multimedia.InnerMultiMediaActivity;
import com.sohu.inputmethod.sogou.zui.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * What the camera and gallery contents share: the picture shown, "again" to pick anew and "send"
 * to upload it. After a failed background upload the panel opens with that picture ready again.
 */
abstract class ImageControllerBase extends MediaFragmentController {

    private final ImageView imageView;

    private final View sendButton;

    private String source;

    ImageControllerBase(InnerMultiMediaActivity activity, View fragmentView, int transferType) {
        super(activity, fragmentView, transferType);
        imageView = (ImageView) fragmentView.findViewById(R.id.multimedia_image);
        sendButton = fragmentView.findViewById(R.id.multimedia_send);
        fragmentView.findViewById(R.id.multimedia_pick).setOnClickListener(v -> pick());
        sendButton.setOnClickListener(v -> {
            if (state == 1) {
                upload(source, 1);
            }
        });
        sendButton.setEnabled(false);
    }

    protected abstract void pick();

    boolean showFailed(Bundle failed) {
        if (failed == null || failed.getString("upload_file_path") == null) {
            return false;
        }
        show(failed.getString("upload_file_path"));
        return true;
    }

    /** Shows the picture at a path or URI and makes it ready to send; one that can't be read is refused. */
    void show(String file) {
        Bitmap bitmap = null;
        try {
            InputStream in = file.contains("://") ? activity.getContentResolver().openInputStream(Uri.parse(file))
                    : new FileInputStream(file);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(activity.getApplicationContext(), R.string.multimedia_image_not_found, Toast.LENGTH_SHORT).show();
            reset();
            return;
        }
        source = file;
        state = 1;
        imageView.setImageBitmap(bitmap);
        sendButton.setEnabled(true);
    }

    @Override
    public void reset() {
        super.reset();
        source = null;
        imageView.setImageDrawable(null);
        sendButton.setEnabled(false);
    }

    @Override
    public void resize() {
        imageView.setMaxHeight(activity.getContainerHeight());
    }

    @Override
    public void refresh() {
        resize();
    }
}
