package com.evrovan.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import unnamed.ThemePackageExtractor;
import unnamed.ZipExtractor;

/**
 * Helpers of the theme lists: reading a theme package's phoneTheme.ini, and the caches, images
 * and item views the lists let go of.
 */
public class ThemeListUtil {

    /** Label and link of the recommendation the theme screens show, "label#%#link"; none is set. */
    static String recommendData;

    /**
     * The [General] section of the package's phoneTheme.ini as an item (name, author, version,
     * id, theme type, preview, and the version and screens the theme list's visibility rule reads),
     * or null when the package is no zip or has none.
     */
    public static ThemeItemInfo readThemeInfo(String path, Context context) {
        Map<String, String> ini = readGeneral(path);
        if (ini == null) return null;
        ThemeItemInfo info = new ThemeItemInfo();
        info.path = path;
        info.name = ini.get("skin_name");
        info.author = ini.get("skin_author");
        info.version = ini.get("skin_version");
        info.skinId = ini.get("skin_id");
        info.phoneType = ini.get("theme_type");
        info.previewName = ini.get("preview_square");
        info.popularity = ini.get("skin_version");
        info.supportedGrades = ini.get("supports-screens");
        return info;
    }

    /** The package's theme type ("phone_wallpaper" for a wallpaper theme), or null. */
    public static String readPhoneType(String path, Context context) {
        Map<String, String> ini = readGeneral(path);
        return ini == null ? null : ini.get("theme_type");
    }

    public static String getPhoneType(String path, Context context) {
        return readPhoneType(path, context);
    }

    public static String loadPhoneType(String path, Context context) {
        return readPhoneType(path, context);
    }

    /** True when the package at path, named name, holds a theme the unpacker can read. */
    public static boolean checkTheme(String path, String name, Context context) {
        return name != null && new File(path).isFile()
                && ThemePackageExtractor.getInstance(context).loadTheme(path);
    }

    public static String getRecommendData() {
        return recommendData;
    }

    public static String getRecommendUrl() {
        return recommendData;
    }

    public static Bitmap getCachedBitmap(String key, HashMap<String, SoftReference<Bitmap>> cache) {
        SoftReference<Bitmap> ref = cache == null || key == null ? null : cache.get(key);
        Bitmap b = ref == null ? null : ref.get();
        return b == null || b.isRecycled() ? null : b;
    }

    public static void clearBitmapCache(HashMap<String, SoftReference<Bitmap>> cache) {
        if (cache == null) return;
        for (SoftReference<Bitmap> ref : cache.values()) {
            if (ref != null) recycleBitmap(ref.get());
        }
        cache.clear();
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    /** Stops the item's icon load, if it has one. */
    public static void releaseThemeInfo(ThemeItemInfo info) {
        if (info instanceof AsyncTheme) ((AsyncTheme) info).cancel();
    }

    public static void clearThemeInfoMap(HashMap<String, ThemeItemInfo> map) {
        for (ThemeItemInfo info : map.values()) releaseThemeInfo(info);
        map.clear();
    }

    /** Shows the picture file at path in the view; leaves the view alone when there is none. */
    public static void loadImage(Context context, ImageView view, String path) {
        Bitmap b = path == null ? null : BitmapFactory.decodeFile(path);
        if (b != null) view.setImageBitmap(b);
    }

    /**
     * Reads a theme list of the theme server: each &lt;theme&gt; (or &lt;banner&gt;, whose pic_url is
     * the banner picture) with the attributes of the server's items; themes inside &lt;recommend&gt;
     * go to recommended, the rest to others. Nothing is read when the file is absent.
     */
    public static void readServerThemes(File file, final List<ThemeItemInfo> banners,
            final List<ThemeItemInfo> recommended, final List<ThemeItemInfo> others) throws Exception {
        if (!file.exists()) return;
        SAXParserFactory.newInstance().newSAXParser().parse(file, new DefaultHandler() {
            boolean inRecommend;

            @Override
            public void startElement(String uri, String local, String qName, Attributes at) {
                if ("recommend".equals(qName)) {
                    inRecommend = true;
                } else if ("theme".equals(qName) || "banner".equals(qName)) {
                    ThemeItemInfo t = new ThemeItemInfo();
                    t.name = t.showName = t.engName = at.getValue("show_name");
                    t.author = at.getValue("author");
                    t.description = at.getValue("theme_description");
                    t.skinId = at.getValue("skin_id");
                    t.iconKey = t.iconUrl = at.getValue("preview_square_pic_url");
                    t.previewKeyboardPicUrl = at.getValue("preview_keyboard_pic_url");
                    t.previewImageUrl = at.getValue("pic_url");
                    t.path = t.downloadUrl = t.ssfDownloadUrl = at.getValue("ssf_download_url");
                    t.themeId = t.path == null ? ""
                            : t.path.substring(t.path.lastIndexOf('/') + 1).replace(".ssf", "");
                    t.isNetTheme = t.needDownload = t.isOnline = true;
                    t.resPath = Environment.THEME_NET_RES_PATH;
                    ("banner".equals(qName) ? banners : inRecommend ? recommended : others).add(t);
                }
            }

            @Override
            public void endElement(String uri, String local, String qName) {
                if ("recommend".equals(qName)) inRecommend = false;
            }
        });
    }

    /** Reads the theme server's category list: each &lt;category&gt;'s cate_id and show_name, in order. */
    public static void readServerCategories(File file, final Map<String, String> categories) throws Exception {
        SAXParserFactory.newInstance().newSAXParser().parse(file, new DefaultHandler() {
            @Override
            public void startElement(String uri, String local, String qName, Attributes at) {
                if ("category".equals(qName)) {
                    categories.put(at.getValue("cate_id"), at.getValue("show_name"));
                }
            }
        });
    }

    public static void setThemeImage(Context context, ImageView view, String path) {
        loadImage(context, view, path);
    }

    /** Takes the images off every image view of a list row that is dropped, and its holders. */
    public static void recycleView(View view) {
        if (view == null) return;
        if (view instanceof ImageView) ((ImageView) view).setImageDrawable(null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) recycleView(group.getChildAt(i));
        }
        view.setTag(null);
    }

    public static void recycle(View view) {
        recycleView(view);
    }

    public static void recycleItemView(View view) {
        recycleView(view);
    }

    private static Map<String, String> readGeneral(String path) {
        if (path == null || !ZipExtractor.isZipFile(path)) return null;
        try (ZipFile zip = new ZipFile(path)) {
            ZipEntry entry = zip.getEntry("phoneTheme.ini");
            if (entry == null) return null;
            Map<String, String> values = new HashMap<String, String>();
            BufferedReader r = new BufferedReader(new InputStreamReader(zip.getInputStream(entry), StandardCharsets.UTF_8));
            String section = "";
            for (String line; (line = r.readLine()) != null;) {
                line = line.trim();
                if (line.startsWith("[")) section = line;
                else if (section.equalsIgnoreCase("[General]") && line.indexOf('=') > 0)
                    values.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
            }
            return values;
        } catch (IOException e) {
            return null;
        }
    }
}
