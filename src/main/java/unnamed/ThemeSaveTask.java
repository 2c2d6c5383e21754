/*
 * Writes a wallpaper theme folder, packs it into an .ssf file, then records the settings and
 * leaves the preview. The folder gets the background PNG and phoneSkin.ini under a subfolder named
 * by supportScreens, plus a square_preview.png composed from the preview's wallpaper, keyboard and
 * overlay drawables, and phoneTheme.ini. ZipExtractor then writes the .ssf under
 * WALLPAPER_THEME_SCAN_PATH_SD and the folder is deleted. File errors are swallowed, and the
 * settings, statistics, handler message 2 and the next activity follow either way. Color hex,
 * alpha, key style, sizes and drawables are read from the preview during the run.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.sohu.inputmethod.account.MyCenterThemeActivity;
import com.sohu.inputmethod.settings.guide.SettingGuideActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.wallpaper.WallpaperThemePreview;
import com.sohu.util.FileOperator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

public class ThemeSaveTask implements Runnable {
    /**
     * Theme folder; its name becomes the skin name, the skin id and the .ssf name.
     */
    final File file;

    /**
     * Names the subfolder that holds the background and phoneSkin.ini, and is written out as
     * supports-screens.
     */
    final int supportScreens;

    /**
     * Background image; run recycles it when done, on success or failure, so the caller must not
     * use it afterwards.
     */
    final Bitmap bitmap;

    final int brightness;

    final boolean fromMyCenter;

    final WallpaperThemePreview preview;

    public ThemeSaveTask(WallpaperThemePreview preview, final File file, int supportScreens,
            Bitmap bitmap, int brightness, boolean fromMyCenter) {
        this.preview = preview;
        this.file = file;
        this.supportScreens = supportScreens;
        this.bitmap = bitmap;
        this.brightness = brightness;
        this.fromMyCenter = fromMyCenter;
    }

    @Override
    public void run() {
        FileWriter fileWriter = null;
        BufferedWriter writer = null;
        FileWriter phoneSkinFile = null;
        BufferedWriter skinWriter = null;
        Bitmap squareBitmap = null;
        FileOutputStream fos = null;
        try {
            // 保存背景图片
            fos = new FileOutputStream(file.getPath() +
                    "/" + supportScreens + "/" + Environment.WALLPAPER_THEME_BG_MOTHER_NAME + ".png");
            // FileOutputStream does not create folders, so file/supportScreens must already exist:
            // /t/my and 480 give /t/my/480/ plus WALLPAPER_THEME_BG_MOTHER_NAME.png. PNG is
            // lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // 保存背景图片配置文件
            File skinFile = new File(file.getPath() +
                    "/" + supportScreens + "/phoneSkin.ini");
            if (!skinFile.exists()) {
                skinFile.createNewFile();
            }

            // Passing false truncates, so an earlier phoneSkin.ini is fully replaced.
            phoneSkinFile = new FileWriter(skinFile, false);
            skinWriter = new BufferedWriter(phoneSkinFile);
            skinWriter.write("[WALLPAPER]\n");
            // A color hex of 3366CC is written as COLOR=0x3366CC; alpha, brightness and key style
            // go in as decimal ints.
            skinWriter.write("COLOR=0x" + preview.getColorHex() + "\n");
            skinWriter.write("ALPHA=" + preview.getAlpha() + "\n");
            skinWriter.write("BRIGHTNESS=" + brightness + "\n");
            skinWriter.write("KEYSTYLE=" + preview.getKeyStyle() + "\n");
            skinWriter.write("BG_IMAGE="
                    + Environment.WALLPAPER_THEME_BG_MOTHER_NAME + ".png" + "\n");
            skinWriter.flush();
            skinWriter.close();
            phoneSkinFile.close();

            // -------生成缩略图---------
            squareBitmap = Bitmap.createBitmap(preview.getPreviewWidth(), preview.getPreviewHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(squareBitmap);
            Paint paint = new Paint();

            // The thumbnail has the preview's width and height; when any of the three drawables is
            // null nothing is drawn and no square_preview.png is written.
            if (preview.getWallpaperDrawable() != null &&
                    preview.getKeyboardDrawable() != null &&
                    preview.getOverlayDrawable() != null) {
                Drawable wallpaper = BitmapUtils2.copyDrawable(preview.getWallpaperDrawable());
                Drawable keyboard = BitmapUtils2.copyDrawable(preview.getKeyboardDrawable());
                Drawable overlay = BitmapUtils2.copyDrawable(preview.getOverlayDrawable());

                // All three layers are stretched over the whole thumbnail and drawn wallpaper
                // first, overlay last, so the overlay ends on top.
                wallpaper.setBounds(new Rect(0, 0, preview.getPreviewWidth(), preview.getPreviewHeight()));
                keyboard.setBounds(new Rect(0, 0, preview.getPreviewWidth(), preview.getPreviewHeight()));
                overlay.setBounds(new Rect(0, 0, preview.getPreviewWidth(), preview.getPreviewHeight()));

                wallpaper.draw(canvas);
                keyboard.draw(canvas);
                overlay.draw(canvas);

                FileOutputStream fileOutput = new FileOutputStream(file.getPath() +
                        "/square_preview.png");
                squareBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutput);
                fileOutput.close();

                // 释放drawable
                if (((BitmapDrawable) wallpaper).getBitmap() !=
                        ((BitmapDrawable) preview.getWallpaperDrawable()).getBitmap()) {
                    // Runs only when the copy's bitmap differs from the preview's, so bitmaps the
                    // preview still shows are not recycled; the casts require BitmapDrawables, and
                    // any other type throws into the catch below, which skips phoneTheme.ini and
                    // the packing.
                    Environment.recycleDrawable(wallpaper);
                }
                if (((BitmapDrawable) keyboard).getBitmap() !=
                        ((BitmapDrawable) preview.getKeyboardDrawable()).getBitmap()) {
                    Environment.recycleDrawable(keyboard);
                }
                if (((BitmapDrawable) overlay).getBitmap() !=
                        ((BitmapDrawable) preview.getOverlayDrawable()).getBitmap()) {
                    Environment.recycleDrawable(overlay);
                }
            }
            // -------end-------
            // 保存配置文件
            File localfile = new File(file.getPath() + "/phoneTheme.ini");
            if (!localfile.exists()) {
                localfile.createNewFile();
            }
            fileWriter = new FileWriter(localfile, false);
            writer = new BufferedWriter(fileWriter);
            writer.write("[General]\n");
            // A folder named my gives skin_name=my, skin_id=my and, below, my.ssf; preview_square
            // names the thumbnail written above.
            writer.write("skin_name=" + file.getName() + "\n");
            writer.write("skin_author=sogou" + "\n");
            writer.write("skin_version=10000" + "\n");
            writer.write("preview_square=" + "square_preview.png" + "\n");
            writer.write("skin_id=" + file.getName() + "\n");
            writer.write("theme_type=phone_wallpaper\n");
            writer.write("supports-screens=" + supportScreens + "\n");
            writer.flush();
            writer.close();
            fileWriter.close();
            // 压缩map文件
            File destFile = new File(Environment.WALLPAPER_THEME_SCAN_PATH_SD +
                    file.getName() + ".ssf");
            // The destination path is a plain concatenation, so WALLPAPER_THEME_SCAN_PATH_SD must
            // end with a separator.
            ZipExtractor.compress(file, destFile, null, 9);
            // 删除map文件
            if (file.exists()) {
                // Reached only when compress returns normally; an exception from it leaves the
                // folder in place.
                FileOperator.deleteFolder(file);
            }
        } catch (Exception e) {
        } finally {
            // Closing a writer that is already closed has no effect; these closes matter on paths
            // that threw before the closes above.
            try {
                if (fos != null) fos.close();
                if (fileWriter != null) fileWriter.close();
                if (writer != null) writer.close();
                if (phoneSkinFile != null) phoneSkinFile.close();
                if (skinWriter != null) skinWriter.close();
            } catch (Exception e) {
            }
            // Both bitmaps are recycled on every path, on success or failure.
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (squareBitmap != null) {
                squareBitmap.recycle();
            }
        }

        // 将设置保存
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(preview.getApplicationContext());
        // These settings are stored even when writing or packing failed above, and commit writes
        // them synchronously.
        final SharedPreferences.Editor editor = sp.edit();
        editor.putInt(preview.getString(
                R.string.preferences_theme_alpha_key), preview.getAlpha());
        editor.putInt(preview.getString(
                R.string.preferences_theme_brightness_key), brightness);
        editor.putString(preview.getString(
                R.string.preferences_color_theme_color_key), preview.getColorHex());
        editor.putInt(preview.getString(
                R.string.preferences_wallpaper_type_key), preview.getKeyStyle());
        editor.commit();

        Environment.setWallpaperAlphaAndBrightness(preview.getAlpha(), brightness);
        Environment.setWallpaperKeyStyle(preview.getKeyStyle());

        // 将按键样式记入统计数据
        switch (preview.getKeyStyle()) {
            // Only key styles 0, 1 and 2 are counted; any other value is skipped.
            case 0:
                StatisticsData.getInstance(preview.getApplicationContext()).wallpaperKeyStyleFirstTimes++;
                break;
            case 1:
                StatisticsData.getInstance(preview.getApplicationContext()).wallpaperKeyStyleSecondTimes++;
                break;
            case 2:
                StatisticsData.getInstance(preview.getApplicationContext()).wallpaperKeyStyleThirdTimes++;
                break;
        }

        // Sent after the settings are committed and before the next activity starts.
        preview.getHandler().sendEmptyMessage(2);

        // When fromMyCenter is set, MyCenterThemeActivity opens with currentTab 0 and the .ssf
        // path; otherwise SettingGuideActivity gets the path.
        if (fromMyCenter) {
            Intent i = new Intent();
            i.putExtra("com.sohu.inputmethod.sogou.zui.wallpaper.theme", true);
            i.putExtra("currentTab", 0);
            i.putExtra("theme_path",
                    Environment.WALLPAPER_THEME_SCAN_PATH_SD + file.getName() + ".ssf");
            i.setClass(preview, MyCenterThemeActivity.class);
            // A failed start is swallowed, and the preview still finishes.
            try {
                preview.startActivity(i);
            } catch (Exception e) {
            }
            preview.finish();
        } else {
            // Any running SettingGuideActivity instance is finished first, so only the newly
            // started one remains.
            if (SettingGuideActivity.instance != null) {
                SettingGuideActivity.instance.finish();
            }
            Intent i = new Intent(preview, SettingGuideActivity.class);
            i.putExtra("activity_name_key", "WallpaperThemePreview");
            i.putExtra("com.sohu.inputmethod.sogou.zui.wallpaper.theme", true);
            i.putExtra("theme_path", Environment.WALLPAPER_THEME_SCAN_PATH_SD +
                    file.getName() + ".ssf");
            try {
                preview.startActivity(i);
            } catch (Exception e) {
            }
            preview.finish();
        }
    }
}
