package unnamed;

import android.content.Context;

import com.sohu.inputmethod.settings.SettingManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.zip.ZipFile;

/**
 * Reads theme packages. A package is the phone theme's zip, either alone or after a header of
 * other data (a package made for several systems); {@link #extract} copies the zip out of it.
 */
public class ThemePackageExtractor {

    private static ThemePackageExtractor instance;

    private Context context;

    /** Set by installs in compact mode, which rebuild the skin whatever is there. */
    static boolean forceUpdate;

    public static synchronized ThemePackageExtractor getInstance(Context context) {
        if (instance == null) instance = new ThemePackageExtractor();
        instance.context = context;
        return instance;
    }

    public static void setForceUpdate(boolean force) {
        forceUpdate = force;
    }

    /** Copies the zip inside the package at src to dest; false when src holds no zip. */
    public boolean extract(String src, String dest) {
        long start = zipStart(src);
        if (start < 0) return false;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            in.skip(start);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        } catch (IOException e) {
            new File(dest).delete();
            return false;
        }
        return ZipExtractor.isVerified(dest);
    }

    public boolean copyFile(String src, String dest) {
        try (InputStream in = new FileInputStream(src)) {
            ZipExtractor.extractStream(in, dest);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** True when the package holds a readable theme zip with a theme ini. */
    public boolean loadTheme(String packagePath) {
        File tmp = new File(packagePath + ".zip.tmp");
        try {
            if (!extract(packagePath, tmp.getPath())) return false;
            try (ZipFile zip = new ZipFile(tmp)) {
                return zip.getEntry("phoneTheme.ini") != null || zip.getEntry("skin.ini") != null
                        || zip.getEntry("Skin.ini") != null;
            }
        } catch (IOException e) {
            return false;
        } finally {
            tmp.delete();
        }
    }

    /**
     * Checks the unpacked skin's ini for a width x height screen: it must hold a section. A
     * wallpaper theme's picture ([WALLPAPER] BG_IMAGE) becomes the keyboard's background, which
     * WallpaperBgCache reads.
     */
    public boolean loadSkin(String iniPath, int width, int height) {
        String data = ThemeFileExtractor.readIniData(iniPath);
        String picture = data == null ? null
                : DrawableLoader.readString(new IniConfig(iniPath), "WALLPAPER", "BG_IMAGE", null);
        if (picture != null) {
            SettingManager.getInstance(context).setWallpaperThemeBgPath(new File(iniPath).getParent() + "/" + picture);
            SettingManager.getInstance(context).setWallpaperThemeEnabled(true);
        }
        return width > 0 && height > 0 && data != null && data.contains("[");
    }

    /** Offset of the first zip local header in the file, or -1. */
    private static long zipStart(String path) {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            byte[] buf = new byte[(int) Math.min(f.length(), 1 << 20)];
            f.readFully(buf);
            for (int i = 0; i + 3 < buf.length; i++) {
                if (buf[i] == 'P' && buf[i + 1] == 'K' && buf[i + 2] == 3 && buf[i + 3] == 4) return i;
            }
        } catch (IOException e) {
        }
        return -1;
    }
}
