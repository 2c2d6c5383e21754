package unnamed;

import android.widget.ImageView;

/** One picture cell of a search result row and whether its picture is still to be loaded. */
public class ImageHolder {
    public ImageView imageView;
    private boolean needsLoad = true;

    public ImageHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    public boolean needsLoad() {
        return needsLoad;
    }

    public void setNeedsLoad(boolean needsLoad) {
        this.needsLoad = needsLoad;
    }
}
