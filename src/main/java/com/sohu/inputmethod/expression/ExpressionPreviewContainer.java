package com.sohu.inputmethod.expression;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;

/**
 * Content of an expression package's preview popup: the package's preview picture in a box placed
 * where the screen asks. The picture is the one kept for the package in the preview folder.
 */
public class ExpressionPreviewContainer extends FrameLayout {
    private ImageView previewImage;
    private Bitmap previewBitmap;

    public ExpressionPreviewContainer(Context context) {
        super(context);
    }

    public ExpressionPreviewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context) {
        if (previewImage == null) {
            previewImage = new ImageView(context);
            previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(previewImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Places the preview box: left and top of the box, and the margins it keeps right and below. */
    public void setShowLocation(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    /** Shows the package's kept preview picture, if any (url names it: its last path segment). */
    public void setPreviewImageSource(String url, String packageName) {
        stopPreview();
        if (previewImage == null || url == null) {
            return;
        }
        File file = new File(Environment.EXPRESSION_PREVIEW_PATH + url.substring(url.lastIndexOf('/') + 1));
        if (file.isFile()) {
            previewBitmap = BitmapFactory.decodeFile(file.getPath());
            previewImage.setImageBitmap(previewBitmap);
        }
    }

    /** Takes the picture off the screen. */
    public void stopPreview() {
        if (previewImage != null) {
            previewImage.setImageDrawable(null);
        }
    }

    /** Frees the picture shown last. */
    public void releasePreview() {
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }

    public void release() {
        stopPreview();
        releasePreview();
        removeAllViews();
        previewImage = null;
    }
}
