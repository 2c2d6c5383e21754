package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * What the theme code asks of the device: its grade, code and program version, the built-in
 * theme for its screen (copied from assets), and the part of a phone theme made for its screen.
 */
public class DeviceInfo3 {

    /** The screen's short side in px: the size a phone theme's supports-screens names. */
    public static int getGrade(Context context) {
        return shortSide(context);
    }

    /** The screen density in dpi, which theme lists name in their device lists. */
    public static int getDeviceCode(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Unpacks a phone theme zip for a "WIDTHxHEIGHT" screen into outDir: its top-level files,
     * and the files of the folder of supports-screens nearest the width, moved to the top; its
     * phoneSkin.ini is added to one already there.
     * 0 on success, 1 when the zip can't be read, 2 when it has no folder for any screen.
     */
    public static int extractTheme(Context context, String size, String zipPath, String outDir) {
        int width = Integer.parseInt(size.split("x")[0]);
        try (ZipFile zip = new ZipFile(zipPath)) {
            String screen = null;
            int best = Integer.MAX_VALUE;
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                String name = e.nextElement().getName();
                int slash = name.indexOf('/');
                if (slash > 0 && name.substring(0, slash).matches("\\d+")) {
                    int d = Math.abs(Integer.parseInt(name.substring(0, slash)) - width);
                    if (d < best) {
                        best = d;
                        screen = name.substring(0, slash + 1);
                    }
                }
            }
            if (screen == null) return 2;
            new File(outDir).mkdirs();
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                String name = entry.getName();
                if (entry.isDirectory()) continue;
                if (name.startsWith(screen)) name = name.substring(screen.length());
                else if (name.indexOf('/') >= 0) continue;
                if (!new File(outDir + name).getCanonicalPath()
                        .startsWith(new File(outDir).getCanonicalPath() + File.separator)) continue;
                try (InputStream in = zip.getInputStream(entry)) {
                    if ("phoneSkin.ini".equals(name) && new File(outDir + name).exists()) {
                        // the phone skin laid first (the built-in theme's sizes) keeps its sections;
                        // the package's come after it, so its own values win
                        try (OutputStream out = new FileOutputStream(outDir + name, true)) {
                            out.write('\n');
                            ZipExtractor.copy(in, out);
                        }
                    } else {
                        ZipExtractor.extractStream(in, outDir + name);
                    }
                }
            }
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }

    /** Copies the built-in theme for the resolution (phone or pad) into targetPath. */
    public static boolean prepareThemeFiles(Context context, boolean pad, String resolution,
            String targetPath, boolean largeScreen) {
        return copyThemeFromAssets(context, pad || largeScreen, resolution, targetPath);
    }

    /** Copies the built-in theme's key backgrounds (its res folder) into targetPath. */
    public static boolean prepareKeyBackgrounds(Context context, String resolution, String targetPath,
            boolean largeScreen) {
        String dir = themeDir(largeScreen, resolution);
        return dir != null && copyAssets(context.getAssets(), dir + "res", targetPath + "res/");
    }

    public static boolean copyThemeFromAssets(Context context, boolean pad, String resolution,
            String targetPath, boolean largeScreen) {
        return copyThemeFromAssets(context, pad || largeScreen, resolution, targetPath);
    }

    public static boolean copyThemeFromAssets(Context context, boolean pad, String resolution,
            String targetPath) {
        String dir = themeDir(pad, resolution);
        return dir != null && copyAssets(context.getAssets(), dir.substring(0, dir.length() - 1),
                targetPath.endsWith("/") ? targetPath : targetPath + "/");
    }

    /**
     * The assets folder of the built-in theme nearest the resolution's width, which
     * ThemeResourceHelper.getCurrentThemeDir then names.
     */
    public static String themeDir(boolean pad, String resolution) {
        int width = Integer.parseInt(resolution.split("x")[0]);
        int res = width <= 480 ? 480 : width <= 720 ? 720 : 1080;
        return ThemeResourceHelper.getThemeDir(pad, res);
    }

    /** Copies an assets folder into dest; false when the folder is missing or empty. */
    private static boolean copyAssets(AssetManager assets, String from, String dest) {
        try {
            String[] names = assets.list(from);
            if (names == null || names.length == 0) return false;
            for (String name : names) {
                String path = from + "/" + name;
                String[] sub = assets.list(path);
                if (sub != null && sub.length > 0) {
                    if (!copyAssets(assets, path, dest + name + "/")) return false;
                } else {
                    try (InputStream in = assets.open(path)) {
                        ZipExtractor.extractStream(in, dest + name);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static int shortSide(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return Math.min(m.widthPixels, m.heightPixels);
    }
}
