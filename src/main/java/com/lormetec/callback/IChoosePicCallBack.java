package com.lormetec.callback;

import com.lormetec.constant.ImageInfo;

/**
 * The picture grids' callback as the home screen writes it: a chosen picture arrives with where
 * it was chosen (1 the grid, 0 its preview) as a number.
 */
public abstract class IChoosePicCallBack implements GridViewClickCallBack {

    public abstract void choosePic(ImageInfo mImageInfo, int sourceIndentify, int picIndex);

    @Override
    public void shareImage(ImageInfo image, String from, int position) {
        choosePic(image, "1".equals(from) ? 1 : 0, position);
    }

    @Override
    public void updateHasOperation() {
    }
}
