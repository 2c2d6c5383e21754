package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.sohu.inputmethod.sogou.zui.SogouAppApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads the current theme's values: strings and numbers from its ini files, the paths of the
 * files they name, relative to the theme's resource folder that the theme manager sets, and the
 * pictures. A picture value names one file, or two separated by a comma: the normal and the
 * pressed look. A phone skin value (phoneSkin.ini) is a file and six numbers: the left, top,
 * right and bottom borders that keep their size when the picture is stretched, and the picture's
 * width and height those borders were measured on.
 */
public class DrawableLoader {
    private static String resourcePath = "";
    private static IniConfig imagesConfig;
    private static IniConfig phoneSkinConfig;
    private static IniConfig keysConfig;
    private static IniConfig soundConfig;

    public static void setResourcePath(String path) {
        resourcePath = path == null ? "" : path;
    }

    /** The current theme's resource folder, ending in "/". */
    public static String getResourcePath() {
        return resourcePath;
    }

    public static String getThemeDirectory() {
        return resourcePath;
    }

    public static void setImagesConfig(IniConfig config) {
        imagesConfig = config;
    }

    public static void setPhoneSkinConfig(IniConfig config) {
        phoneSkinConfig = config;
    }

    public static IniConfig getPhoneSkinConfig() {
        return phoneSkinConfig;
    }

    public static void setKeysConfig(IniConfig config) {
        keysConfig = config;
    }

    public static void setSoundConfig(IniConfig config) {
        soundConfig = config;
    }

    public static IniConfig getSoundConfig() {
        return soundConfig;
    }

    /** The value of key in section, or def when the config, section or key is missing. */
    public static String getValue(IniConfig config, String section, String key, String def) {
        String value = config == null ? null : config.get(section, key);
        return value == null ? def : value;
    }

    public static String getString(IniConfig config, String section, String key, String def) {
        return getValue(config, section, key, def);
    }

    public static String readString(IniConfig config, String section, String key, String def) {
        return getValue(config, section, key, def);
    }

    public static String readIniValue(IniConfig config, String section, String key, String def) {
        return getValue(config, section, key, def);
    }

    /** The value as a decimal or 0x-hex number; def when missing or not a number. */
    public static int getInt(IniConfig config, String section, String key, int def) {
        String value = getValue(config, section, key, null);
        if (value == null) {
            return def;
        }
        try {
            return Long.decode(value).intValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int readInt(IniConfig config, String section, String key, int def) {
        return getInt(config, section, key, def);
    }

    /** The file the value names inside the theme's resource folder, or def when there is none. */
    public static String getFilePath(IniConfig config, String section, String key, String def) {
        String name = getValue(config, section, key, null);
        return name == null || name.isEmpty() ? def : resourcePath + name;
    }

    public static final Rect defaultPaddings = new Rect();

    public static String getCloudImageDir() {
        return resourcePath;
    }

    /** The images config of the current theme. */
    public static IniConfig getCurrentConfig() {
        return imagesConfig;
    }

    /** The candidate bar config (cands.ini) in the current theme's resource folder. */
    public static IniConfig getBackgroundCandsConfig() {
        return IniParser.load(resourcePath + "cands.ini", SogouAppApplication.mAppContxet);
    }

    /** Decodes a picture from the file system, or from the app's assets for a built-in theme. */
    private static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        if (new File(path).isFile()) {
            try (InputStream in = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }
        Context context = SogouAppApplication.mAppContxet;
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private static Drawable picture(String path) {
        Bitmap bitmap = decode(path);
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    private static String[] files(IniConfig config, String section, String key) {
        String value = getValue(config, section, key, null);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String[] parts = value.split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    /** The picture of key in section: a pressed/normal state list when the value names two files. */
    private static Drawable image(IniConfig config, String section, String key) {
        String[] names = files(config, section, key);
        if (names == null) {
            return null;
        }
        Drawable normal = picture(resourcePath + names[0]);
        if (names.length < 2 || normal == null) {
            return normal;
        }
        Drawable pressed = picture(resourcePath + names[1]);
        if (pressed == null) {
            return normal;
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(DrawableStates.statePressed, pressed);
        states.addState(new int[0], normal);
        return states;
    }

    /** Only the first (normal) file of key's value, as a plain picture. */
    private static Drawable plainImage(IniConfig config, String section, String key) {
        String[] names = files(config, section, key);
        return names == null ? null : picture(resourcePath + names[0]);
    }

    /** The section's background: BG_IMAGES (with states) when given, else BG_IMAGE. */
    private static Drawable background(IniConfig config, String section) {
        Drawable drawable = image(config, section, "BG_IMAGES");
        return drawable != null ? drawable : image(config, section, "BG_IMAGE");
    }

    private static Drawable tiled(Drawable drawable, boolean tiled) {
        if (tiled && drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).setTileModeXY(android.graphics.Shader.TileMode.REPEAT,
                    android.graphics.Shader.TileMode.REPEAT);
        }
        return drawable;
    }

    public static Drawable loadIcon(IniConfig config, String section, String key) {
        return image(config, section, key);
    }

    public static Drawable loadStateIcon(IniConfig config, String section, String key) {
        return image(config, section, key);
    }

    public static Drawable loadStateImage(IniConfig config, String section, String key) {
        return image(config, section, key);
    }

    public static Drawable loadStateDrawable(IniConfig config, String section, String key) {
        return image(config, section, key);
    }

    public static Drawable loadIniDrawable(IniConfig config, String section, String key) {
        return image(config, section, key);
    }

    public static Drawable loadNamedDrawable(IniConfig config, String section, String key) {
        return image(config, section, key);
    }

    public static Drawable readDrawable(IniConfig config, String section, String key) {
        return image(config, section, key);
    }

    public static Drawable loadDrawable(IniConfig config, String section, String key) {
        return image(config, section, key);
    }

    public static Drawable loadImage(IniConfig config, String section, String key) {
        return plainImage(config, section, key);
    }

    /** The plain picture callers fall back to when the stateful one is missing. */
    public static Drawable loadImageDefault(IniConfig config, String section, String key) {
        return plainImage(config, section, key);
    }

    public static Drawable loadDefaultDrawable(IniConfig config, String section, String key) {
        return plainImage(config, section, key);
    }

    public static Drawable getIniDrawableFallback(IniConfig config, String section, String key) {
        return plainImage(config, section, key);
    }

    public static Drawable loadBackground(IniConfig config, String section, String key) {
        return plainImage(config, section, key);
    }

    /** The picture of key with its states; tiled repeats it to fill instead of stretching it. */
    public static Drawable loadImage(IniConfig config, String section, String key, boolean tiled) {
        return tiled(image(config, section, key), tiled);
    }

    public static Drawable loadDrawable(IniConfig config, String section, String key, boolean tiled) {
        return tiled(image(config, section, key), tiled);
    }

    public static Drawable getIniDrawable(IniConfig config, String section, String key, boolean tiled) {
        return tiled(image(config, section, key), tiled);
    }

    public static Drawable loadPreferredBackground(IniConfig config, String section, String key, boolean tiled) {
        return tiled(image(config, section, key), tiled);
    }

    public static Drawable loadSectionDrawable(IniConfig config, String section, String key, boolean tiled) {
        return tiled(image(config, section, key), tiled);
    }

    public static Drawable loadDrawable(IniConfig config, String section, boolean tiled) {
        return tiled(background(config, section), tiled);
    }

    public static Drawable loadImage(IniConfig config, String section, boolean tiled) {
        return tiled(background(config, section), tiled);
    }

    public static String loadString(IniConfig config, String section, String key, String def) {
        return getValue(config, section, key, def);
    }

    public static String loadLabel(IniConfig config, String section, String key, String def) {
        return getValue(config, section, key, def);
    }

    /** A size in pixels, or a percentage of parentSize when the value ends in '%'. */
    public static int readDimension(IniConfig config, String section, String key, int parentSize, int def) {
        String value = getValue(config, section, key, null);
        return value == null ? def : dimension(value.trim(), parentSize, def);
    }

    private static int dimension(String value, int parentSize, int def) {
        try {
            if (value.endsWith("%")) {
                return Math.round(parentSize * Float.parseFloat(value.substring(0, value.length() - 1)) / 100f);
            }
            return Math.round(Float.parseFloat(value));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Four sizes "left,top,right,bottom" as read by readDimension; def when missing or malformed. */
    public static Rect readRect(IniConfig config, String section, String key, int parentSize, Rect def) {
        String value = getValue(config, section, key, null);
        String[] parts = value == null ? null : value.split(",");
        if (parts == null || parts.length != 4) {
            return def;
        }
        int[] sides = new int[4];
        for (int i = 0; i < 4; i++) {
            sides[i] = dimension(parts[i].trim(), parentSize, Integer.MIN_VALUE);
            if (sides[i] == Integer.MIN_VALUE) {
                return def;
            }
        }
        return new Rect(sides[0], sides[1], sides[2], sides[3]);
    }

    /**
     * The phone skin's picture for section: its file as tag and its six numbers as states; null
     * when the theme has no phone skin or no such entry. The drawable itself is built by the caller
     * at the size it needs (createDrawable).
     */
    public static StateDrawableItem getStateDrawableItem(String section, boolean shift) {
        String[] parts = files(phoneSkinConfig, section, shift ? "SHIFT_BG_IMAGE" : "BG_IMAGE");
        if (parts == null || parts.length != 7) {
            return null;
        }
        StateDrawableItem item = new StateDrawableItem();
        item.tag = resourcePath + parts[0];
        item.states = new int[6];
        try {
            for (int i = 0; i < 6; i++) {
                item.states[i] = Integer.parseInt(parts[i + 1]);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return item;
    }

    public static StateDrawableItem loadStateDrawableItem(String section, boolean shift) {
        return getStateDrawableItem(section, shift);
    }

    /**
     * The picture at path stretched to width x height, keeping the borders states[0..3] (left,
     * top, right, bottom, measured on a states[4] x states[5] picture) at their size times scale;
     * a scale below 0 keeps them at their measured size.
     */
    public static Drawable createDrawable(String path, int[] states, float scale, int width, int height) {
        Bitmap source = decode(path);
        if (source == null || states == null || states.length != 6 || width <= 0 || height <= 0) {
            return null;
        }
        int sw = source.getWidth();
        int sh = source.getHeight();
        float ratioX = states[4] > 0 ? sw / (float) states[4] : 1f;
        float ratioY = states[5] > 0 ? sh / (float) states[5] : 1f;
        int[] sx = {0, Math.round(states[0] * ratioX), sw - Math.round(states[2] * ratioX), sw};
        int[] sy = {0, Math.round(states[1] * ratioY), sh - Math.round(states[3] * ratioY), sh};
        float k = scale < 0 ? 1f : scale;
        int[] dx = {0, Math.round(states[0] * k), width - Math.round(states[2] * k), width};
        int[] dy = {0, Math.round(states[1] * k), height - Math.round(states[3] * k), height};
        if (sx[1] > sx[2] || sy[1] > sy[2] || dx[1] > dx[2] || dy[1] > dy[2]) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                Rect src = new Rect(sx[col], sy[row], sx[col + 1], sy[row + 1]);
                Rect dst = new Rect(dx[col], dy[row], dx[col + 1], dy[row + 1]);
                if (!src.isEmpty() && !dst.isEmpty()) {
                    canvas.drawBitmap(source, src, dst, null);
                }
            }
        }
        return new BitmapDrawable(Resources.getSystem(), out);
    }

    public static Drawable createScaledDrawable(String path, int[] states, float scale, int width, int height) {
        return createDrawable(path, states, scale, width, height);
    }

    public static Drawable loadScaledDrawable(String path, int[] states, float scale, int width, int height) {
        return createDrawable(path, states, scale, width, height);
    }

    public static Drawable loadDrawable(String path, int[] states, float scale, int width, int height) {
        return createDrawable(path, states, scale, width, height);
    }

    public static Drawable createStretchedBackground(String path, int[] states, float scale, int width, int height) {
        return createDrawable(path, states, scale, width, height);
    }

    public static Drawable loadCloudDrawable(String path, int[] states, float scale, int width, int height) {
        return createDrawable(path, states, scale, width, height);
    }

    public static Drawable createBackgroundDrawable(String path, int[] states, float scale, int width, int height) {
        return createDrawable(path, states, scale, width, height);
    }
}
