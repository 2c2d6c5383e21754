package com.sohu.inputmethod.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.sohu.inputmethod.settings.guide.SettingGuideActivity;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A picture made into the keyboard's wallpaper theme as the user does it: picked from the gallery
 * on the wallpaper screen, cropped on the crop screen, confirmed on the preview, and saved as a
 * wallpaper theme package. The screen darkens its thumbnail strip while a finger is on it.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperThemeTest {

    private File picture;

    @Before
    public void picture() throws Exception {
        SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        Environment.init(SogouAppApplication.mAppContxet);
        picture = writePicture("beach.png", 0xFF2080C0);
    }

    /** A 400x300 picture of one colour, saved as a PNG of the given name in the app's cache folder. */
    public static File writePicture(String name, int colour) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    @Test
    public void croppedPictureIsSavedAsWallpaperTheme() throws Exception {
        Intent next = makeWallpaperTheme(pickPicture(new Intent(), picture));

        assertEquals(SettingGuideActivity.class.getName(), next.getComponent().getClassName());
        String themePath = next.getStringExtra("theme_path");
        try (ZipFile ssf = new ZipFile(themePath)) {
            assertTrue(read(ssf, "phoneTheme.ini").contains("theme_type=phone_wallpaper"));
            String screens = read(ssf, "phoneTheme.ini").replaceAll("(?s).*supports-screens=(\\d+).*", "$1");
            assertTrue(read(ssf, screens + "/phoneSkin.ini").contains("BG_IMAGE=wallpaper_bg.png"));
            assertNotNull(ssf.getEntry(screens + "/wallpaper_bg.png"));
        }
    }

    /**
     * Opens the wallpaper screen with the given intent and picks the picture from the gallery there
     * (a gallery that answers the pick); returns the crop screen's request it makes.
     */
    public static Intent pickPicture(Intent toScreen, File picture) {
        Intent pick = new Intent(Intent.ACTION_PICK, null)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, gallery);
        WallpaperThemeManager manager = Robolectric.buildActivity(WallpaperThemeManager.class, toScreen).setup().get();
        manager.findViewById(R.id.wallpaper_camera_button).performClick();
        Intent asked = Shadows.shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        Shadows.shadowOf(manager).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = Shadows.shadowOf(manager).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        return crop;
    }

    /**
     * Crops the picture of the crop screen's request, confirms it with "Use" on the preview and waits
     * for the made wallpaper theme to be handed on; returns the intent that hands it on.
     */
    public static Intent makeWallpaperTheme(Intent crop) throws Exception {
        CropImage cropScreen = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        ShadowLooper.idleMainLooper();
        cropScreen.findViewById(R.id.save).performClick();
        Intent toPreview = Shadows.shadowOf(cropScreen).getNextStartedActivity();
        assertEquals(WallpaperThemePreview.class.getName(), toPreview.getComponent().getClassName());
        assertNotNull(toPreview.getIntArrayExtra("cropRect"));

        WallpaperThemePreview preview = Robolectric.buildActivity(WallpaperThemePreview.class, toPreview)
                .setup().get();
        assertTrue(preview.isCustomBackground());
        ArrayList<View> use = new ArrayList<>();
        preview.getWindow().getDecorView().findViewsWithText(use, "Use", View.FIND_VIEWS_WITH_TEXT);
        use.get(0).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            next = Shadows.shadowOf(preview).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void pressingTheThumbnailsShowsTheOverlayUntilRelease() {
        WallpaperThemeManager screen = Robolectric.buildActivity(WallpaperThemeManager.class).setup().get();
        View thumbnails = screen.findViewById(R.id.wallpaper_preview_item);
        View overlay = screen.findViewById(R.id.wallpaper_preview_pressed);
        assertEquals(View.GONE, overlay.getVisibility());
        long t = SystemClock.uptimeMillis();
        thumbnails.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        thumbnails.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.GONE, overlay.getVisibility());
    }

    /** The wallpaper list's preview opens and shows its rows when one entry has no address. */
    @Test
    public void wallpaperWithoutAddressStillListsTheOthers() throws Exception {
        new File(Environment.FILES_DIR).mkdirs();
        try (FileOutputStream out = new FileOutputStream(Environment.FILES_DIR + Environment.SOGOU_WALLPAPER_XML_FILE_NAME)) {
            out.write("<root><wallpaperInfo downloadUrl=\"http://t/a.png\"/><wallpaperInfo/></root>".getBytes("UTF-8"));
        }
        WallpaperThemeManager screen = Robolectric.buildActivity(WallpaperThemeManager.class).setup().get();
        screen.findViewById(R.id.wallpaper_preview_item).performClick();
        SogouWallpaperPreviewActivity list = Robolectric.buildActivity(SogouWallpaperPreviewActivity.class,
                Shadows.shadowOf(screen).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 100 && SogouWallpaperPreviewActivity.getGridView(list).getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, SogouWallpaperPreviewActivity.getGridView(list).getChildCount());
    }

    private static String read(ZipFile zip, String name) throws Exception {
        return new String(zip.getInputStream(zip.getEntry(name)).readAllBytes(), "UTF-8");
    }
}
