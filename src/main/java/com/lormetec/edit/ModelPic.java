package com.lormetec.edit;

import android.content.Context;
import android.graphics.Rect;

import java.io.File;
import java.io.Serializable;

/**
 * A still picture handed to the text editor: where it lies on disk and the part of it (in the
 * picture's own pixels) that text is placed against.
 */
public class ModelPic implements Serializable {

    /** The picture file; a relative path lies under the app's files folder. */
    public String outPath;
    /** Not kept when the picture is passed on in a bundle: a Rect is not serializable. */
    public transient Rect rect = new Rect();

    public String getActualpath(Context context) {
        if (outPath == null || new File(outPath).isAbsolute()) {
            return outPath;
        }
        return new File(context.getFilesDir(), outPath).getPath();
    }

    public String getRealPath(Context context) {
        return getActualpath(context);
    }
}
