/*
 * Receives banner page loads and places each bitmap on the expression repository's banner layout.
 * The callback may arrive on any thread, so the work is posted to the repository's main-thread
 * handler, where views may be touched.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sohu.inputmethod.expression.ExpressionRepository;
import com.sohu.inputmethod.ui.AdvertisementViewGroup;

/** Puts a banner picture of the expression repository in its page once it has loaded. */
public class RepoImageLoadListener implements PageListener {
    final ExpressionRepository repo;

    public RepoImageLoadListener(ExpressionRepository repo) {
        this.repo = repo;
    }

    @Override
    public void onPageLoaded(String url, final Integer index, final Bitmap bitmap) {
        ExpressionRepository.getHandler(repo).post(new Runnable() {
            public void run() {
                AdvertisementViewGroup pages = ExpressionRepository.getAdImageLayout(repo);
                // A missing layout, a null or recycled bitmap, or a child at index that is absent
                // or not an ImageView ends the post with no change.
                if (pages == null || bitmap == null || bitmap.isRecycled()
                        || !(pages.getChildAt(index) instanceof ImageView)) {
                    return;
                }
                ImageView page = (ImageView) pages.getChildAt(index);
                page.setScaleType(ImageView.ScaleType.FIT_XY);
                page.setPadding(0, 0, 0, 0);
                page.setImageDrawable(new BitmapDrawable(page.getResources(), bitmap));
                page.setTag(true);
            }
        });
    }

    /**
     * A failed page is left as it is.
     */
    @Override
    public void onPageFailed(Integer index) {
    }
}
