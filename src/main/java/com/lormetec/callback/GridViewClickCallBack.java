package com.lormetec.callback;

import com.lormetec.constant.ImageInfo;
import com.lormetec.constant.SogouExpression;

/** Told by the picture grids when the user touched a picture and when one was chosen to send. */
public interface GridViewClickCallBack {

    /** A picture was chosen; the second value is "1" when it came from the grid, "0" from its preview. */
    void shareImage(ImageInfo image, String PATH_IMAGE, int position);

    void updateHasOperation();

    /** A picture of the host's own search results was chosen; grids without them ignore it. */
    default void shareSogouExpression(SogouExpression expression, int position) {
    }
}
