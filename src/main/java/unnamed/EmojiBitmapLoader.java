package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the built-in emoji pictures from the app's assets.
 */
class EmojiBitmapLoader {
    private final Context context;

    EmojiBitmapLoader(Context context) {
        this.context = context;
    }

    /** The picture at the asset path, or null when it is absent or cannot be decoded. */
    Bitmap loadBitmap(String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | OutOfMemoryError e) {
            return null;
        }
    }
}
