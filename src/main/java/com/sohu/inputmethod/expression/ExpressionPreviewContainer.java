package com.sohu.inputmethod.expression;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

import java.io.File;

import unnamed.ExpressionItem;
import unnamed.PreviewCallback;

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
            addView(previewImage, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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

    /**
     * Names the package under its picture (layout views repo_preview_title and _action); the
     * button downloads it through callback unless it is added or on its way.
     */
    public void show(final int index, final PreviewCallback callback, ExpressionItem item) {
        TextView title = (TextView) findViewById(R.id.repo_preview_title);
        Button action = (Button) findViewById(R.id.repo_preview_action);
        if (title == null || action == null) {
            return;
        }
        title.setText(item.name);
        action.setText(item.state == 1 ? R.string.exp_preview_downloaded : R.string.exp_preview_download);
        action.setEnabled(item.state != 1 && item.state != 3);
        action.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callback.onDownload(index);
            }
        });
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
