package com.sohu.inputmethod.settings.hotdict;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image of a page built from the hot dictionary's layout xml: it keeps the attributes the
 * builder read for it (size kind, round corners, ad image, the shape of its pressed background and
 * the size the picture is wanted at) until the picture is loaded.
 */
public class HotdictImageView extends ImageView {

    private String imgSize;
    private boolean roundCornered;
    private boolean imgAD;
    private String shapeStrokeWidth;
    private String shapeStrokeColor;
    private String shapeCornerRadius;
    private int requireWidth;

    public HotdictImageView(Context context) {
        super(context);
    }

    public HotdictImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** "1" for an image sized by its layout, "2" for one sized by its picture. */
    public void setImgSize(String size) {
        imgSize = size;
    }

    public String getImgSize() {
        return imgSize;
    }

    /** The same kind as {@link #getImgSize()}, under which the loaded picture is drawn. */
    public String getImageType() {
        return imgSize;
    }

    public void setRoundCornered(boolean round) {
        roundCornered = round;
    }

    public boolean isRoundCornered() {
        return roundCornered;
    }

    /** A round-cornered image is shown through a drawable, any other as a plain bitmap. */
    public boolean usesDrawable() {
        return roundCornered;
    }

    public void setImgAD(boolean ad) {
        imgAD = ad;
    }

    public boolean isImgAD() {
        return imgAD;
    }

    /** Ad images keep their proportions; the others fill their bounds. */
    public boolean isStretched() {
        return !imgAD;
    }

    public void setShapeStrokeWidth(String width) {
        shapeStrokeWidth = width;
    }

    public String getShapeStrokeWidth() {
        return shapeStrokeWidth;
    }

    public void setShapeStrokeColor(String color) {
        shapeStrokeColor = color;
    }

    public String getShapeStrokeColor() {
        return shapeStrokeColor;
    }

    public void setShapeCornerRadius(String radius) {
        shapeCornerRadius = radius;
    }

    public String getShapeCornerRadius() {
        return shapeCornerRadius;
    }

    public void setRequireSize(int width, int height) {
        requireWidth = width;
    }

    /** The width in pixels the picture is wanted at, 0 when it is decoded at its own size. */
    public int getDensity() {
        return requireWidth;
    }
}
