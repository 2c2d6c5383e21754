package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evrovan.theme.ThemeItemInfo;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Decodes the preview picture of a theme on the device into a preview cache, keyed by the
 * theme's path: the entry previewName (else the first entry whose name holds "preview") of a
 * .ssf package, or that file in a theme folder. The work happens in the constructor.
 */
public class ThemeResourceLoader {

    public ThemeResourceLoader(Context context, ThemeItemInfo info, HashMap<String, SoftReference<Bitmap>> cache) {
        if (info == null || info.path == null || cache == null) {
            return;
        }
        SoftReference<Bitmap> held = cache.get(info.path);
        if (held != null && held.get() != null) {
            return;
        }
        Bitmap bitmap = null;
        File file = new File(info.path);
        try {
            if (file.isDirectory()) {
                if (info.previewName != null) {
                    bitmap = BitmapFactory.decodeFile(new File(file, info.previewName).getPath());
                }
            } else if (file.exists()) {
                ZipFile zip = new ZipFile(file);
                try {
                    ZipEntry entry = info.previewName == null ? null : zip.getEntry(info.previewName);
                    for (Enumeration<? extends ZipEntry> e = zip.entries(); entry == null && e.hasMoreElements();) {
                        ZipEntry next = e.nextElement();
                        if (next.getName().toLowerCase().contains("preview")) {
                            entry = next;
                        }
                    }
                    if (entry != null) {
                        InputStream in = zip.getInputStream(entry);
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    }
                } finally {
                    zip.close();
                }
            }
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap != null) {
            synchronized (cache) {
                cache.put(info.path, new SoftReference<Bitmap>(bitmap));
            }
        }
    }
}
