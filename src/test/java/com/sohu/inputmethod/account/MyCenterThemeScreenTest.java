package com.sohu.inputmethod.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.settings.InstallThemeService;
import com.sohu.inputmethod.sogou.R;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.wallpaper.CropImage;
import com.sohu.inputmethod.wallpaper.WallpaperThemePreview;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The theme screen lists an installed theme by name; a wallpaper theme made from a picture is
 * applied when it arrives, listed, and applied again when tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCenterThemeScreenTest {

    @Test
    public void installedThemeIsListed() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Environment.init(RuntimeEnvironment.getApplication());
        File dir = new File(Environment.WALLPAPER_THEME_SCAN_PATH_SD);
        dir.mkdirs();
        File theme = new File(dir, "night.ssf");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(theme))) {
            zip.putNextEntry(new ZipEntry("skin.ini"));
            zip.write("name=night".getBytes("UTF-8"));
            zip.closeEntry();
        }

        MyCenterThemeActivity screen = Robolectric.buildActivity(MyCenterThemeActivity.class).setup().get();
        // The list is scanned on a background thread; wait for the page to receive it.
        for (int i = 0; i < 100 && !listed(screen, "night"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(listed(screen, "night"));
    }

    @Test
    public void madeWallpaperThemeIsAppliedListedAndAppliedOnTap() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Environment.init(RuntimeEnvironment.getApplication());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sea.png");
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the downloaded picture, cropped and saved as a wallpaper theme
        CropImage crop = Robolectric.buildActivity(CropImage.class,
                new Intent().setData(Uri.fromFile(picture))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(R.id.save).performClick();
        WallpaperThemePreview preview = Robolectric.buildActivity(WallpaperThemePreview.class,
                shadowOf(crop).getNextStartedActivity()).setup().get();
        ArrayList<View> use = new ArrayList<>();
        preview.getWindow().getDecorView().findViewsWithText(use, "Use", View.FIND_VIEWS_WITH_TEXT);
        use.get(0).performClick();
        Intent toGuide = null;
        for (int i = 0; i < 100 && toGuide == null; i++) {
            Thread.sleep(50);
            toGuide = shadowOf(preview).getNextStartedActivity();
        }
        String made = new File(toGuide.getStringExtra("theme_path")).getName().replace(".ssf", "");

        // the setup guide hands it on to My Themes
        MyCenterThemeActivity screen = Robolectric.buildActivity(MyCenterThemeActivity.class, new Intent()
                .putExtra("com.sohu.inputmethod.sogou.zui.wallpaper.theme", true)
                .putExtra("theme_path", toGuide.getStringExtra("theme_path"))).setup().get();
        assertEquals("phone_wallpaper", nextInstall().getStringExtra("phone_type"));
        assertEquals(made, MyCenterThemeActivity.getInstallingThemeName(screen));
        assertTrue(listed(screen, made));

        // its cell (index 1, after the wallpaper entry) once the cell has read the package
        ListView list = MyCenterThemeActivity.getLocalListView(screen);
        View row = list.getAdapter().getView(0, null, list);
        String path = MyCenterThemeActivity.getLocalThemeList(screen).get(1);
        for (int i = 0; i < 100 && MyCenterThemeActivity.findThemeInfo(screen, path).popularity == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        row.findViewById(1).performClick();
        assertEquals("phone_wallpaper", nextInstall().getStringExtra("phone_type"));
    }

    /** The next start of the theme installer, waited for. */
    private static Intent nextInstall() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && InstallThemeService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the theme installer was not started");
    }

    /** Whether a row of a list page shows the name. */
    private static boolean listed(MyCenterThemeActivity screen, String name) {
        ViewGroup pager = screen.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ListView) {
                ListView list = (ListView) pager.getChildAt(i);
                for (int row = 0; list.getAdapter() != null && row < list.getAdapter().getCount(); row++) {
                    if (shows(list.getAdapter().getView(row, null, list), name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
