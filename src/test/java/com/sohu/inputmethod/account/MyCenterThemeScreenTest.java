package com.sohu.inputmethod.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.settings.InstallThemeService;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.ImeTestEditor;
import com.sohu.inputmethod.sogou.zui.ImeTestKeys;
import com.sohu.inputmethod.sogou.zui.NewCandidateViewContainer;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.wallpaper.WallpaperThemeManager;
import com.sohu.inputmethod.wallpaper.WallpaperThemeTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.UserThemeManager;
import unnamed.WallpaperBgCache;

/**
 * The theme screen lists an installed theme by name; a wallpaper theme made from a picture is
 * installed and applied when it arrives (the keyboard loads it over the picture, the theme screen
 * marks it), listed, and applied again when tapped (a running keyboard takes it when it shows
 * again); its Wallpapers cell opens the maker, whose theme comes back to it. The keyboard's
 * picture needs Robolectric's native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCenterThemeScreenTest {

    /** The settings and theme parts an earlier test kept are dropped, as a new process does. */
    @Before
    public void newProcess() {
        ImeTestEditor.prepare();
    }

    /** A keyboard on a wallpaper theme keeps its picture; no later test inherits it. */
    @After
    public void noWallpaperLeft() {
        SogouIME.fuzzyPinyinEnabled = false;
        WallpaperBgCache.destroyInstance();
    }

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
        File picture = WallpaperThemeTest.writePicture("sea.png", 0xFFFF8000);
        // the downloaded picture, cropped and saved as a wallpaper theme
        Intent toGuide = WallpaperThemeTest.makeWallpaperTheme(new Intent().setData(Uri.fromFile(picture)));
        String made = new File(toGuide.getStringExtra("theme_path")).getName().replace(".ssf", "");

        // the setup guide hands it on to My Themes, which has the installer put it in place
        MyCenterThemeActivity screen = Robolectric.buildActivity(MyCenterThemeActivity.class, new Intent()
                .putExtra("com.sohu.inputmethod.sogou.zui.wallpaper.theme", true)
                .putExtra("theme_path", toGuide.getStringExtra("theme_path"))).setup().get();
        Intent install = nextInstall();
        assertEquals("phone_wallpaper", install.getStringExtra("phone_type"));
        assertEquals(made, MyCenterThemeActivity.getInstallingThemeName(screen));
        assertTrue(listed(screen, made));
        assertTrue(runInstall(install).getBooleanExtra("result", false));
        SettingManager settings = SettingManager.getInstance(RuntimeEnvironment.getApplication());
        ImeTestKeys.waitFor(() -> made.equals(settings.getThemeName()), 5000);
        assertEquals(made, settings.getThemeName());

        // the keyboard, started anew on an editor, loads it: the built-in theme's candidate bar
        // (default_theme/480/phone), candidates for typed letters, and the picture under the bar;
        // My Themes opened again marks it as the theme in use
        ImeTestEditor keyboard = ImeTestEditor.open("com.example.notes");
        assertEquals(Environment.CUSTOM_THEME_PATH, UserThemeManager.getInstance().getThemePath());
        NewCandidateViewContainer bar = keyboard.ime.getCandidateContainer();
        assertEquals(60, bar.getHeight());
        assertEquals(0xFFFF8000, underBar(keyboard));
        keyboard.ime.onKey('s', new int[] {'s'});
        assertEquals("s", keyboard.ime.getComposingBuffer().candidates.get(0).toString());
        keyboard.ime.onDestroy();
        ActivityController<MyCenterThemeActivity> shownAgain = Robolectric.buildActivity(MyCenterThemeActivity.class).setup();
        MyCenterThemeActivity again = shownAgain.get();
        ImeTestKeys.waitFor(() -> listed(again, made), 5000);
        ListView againList = MyCenterThemeActivity.getLocalListView(again);
        View mark = ((ViewGroup) againList.getAdapter().getView(0, null, againList).findViewById(1).getParent()).getChildAt(2);
        assertEquals(View.VISIBLE, mark.getVisibility());
        shownAgain.destroy();

        // its cell (index 1, after the wallpaper entry) once the cell has read the package
        ListView list = MyCenterThemeActivity.getLocalListView(screen);
        View row = list.getAdapter().getView(0, null, list);
        String path = MyCenterThemeActivity.getLocalThemeList(screen).get(1);
        ImeTestKeys.waitFor(() -> MyCenterThemeActivity.findThemeInfo(screen, path).popularity != null, 5000);

        // a keyboard already running on the built-in theme (chosen on the online page), its input
        // view hidden, shows the made theme tapped and installed; the built-in theme chosen again
        // gives it back its own look
        screen.findViewById(R.id.circle_tab).performClick();
        ImeTestKeys.waitFor(() -> listed(screen, screen.getString(R.string.sogou_default_theme_name)), 5000);
        ListView online = MyCenterThemeActivity.getOnlineListView(screen);
        online.getAdapter().getView(0, null, online).findViewById(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImeTestEditor running = ImeTestEditor.open("com.example.notes");
        int plain = underBar(running);
        running.ime.onFinishInputView(false);
        screen.findViewById(R.id.data_tab).performClick();
        row.findViewById(1).performClick();
        Intent tap = nextInstall();
        assertEquals("phone_wallpaper", tap.getStringExtra("phone_type"));
        assertTrue(runInstall(tap).getBooleanExtra("result", false));
        shadowOf(Looper.getMainLooper()).idle();
        running.start("com.example.notes");
        assertEquals(60, running.ime.getCandidateContainer().getHeight());
        assertEquals(0xFFFF8000, underBar(running));
        running.ime.onKey('s', new int[] {'s'});
        assertEquals("s", running.ime.getComposingBuffer().candidates.get(0).toString());
        running.ime.onFinishInputView(false);
        screen.findViewById(R.id.circle_tab).performClick();
        online.getAdapter().getView(0, null, online).findViewById(0).performClick();
        running.start("com.example.notes");
        assertEquals(plain, underBar(running));
        running.ime.onDestroy();
    }

    /** The colour the input view draws at the left end of its candidate bar. */
    private static int underBar(ImeTestEditor keyboard) {
        Bitmap shot = Bitmap.createBitmap(keyboard.inputView.getWidth(), keyboard.inputView.getHeight(),
                Bitmap.Config.ARGB_8888);
        keyboard.inputView.draw(new Canvas(shot));
        return shot.getPixel(2, keyboard.ime.getCandidateContainer().getHeight() / 2);
    }

    @Test
    public void wallpapersCellMakesThemeThatMyThemesApplies() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Environment.init(RuntimeEnvironment.getApplication());
        File picture = WallpaperThemeTest.writePicture("hill.png", 0);
        MyCenterThemeActivity screen = Robolectric.buildActivity(MyCenterThemeActivity.class).setup().get();
        ImeTestKeys.waitFor(() -> listed(screen, screen.getString(R.string.my_center_theme_nav)), 5000);
        // the Wallpapers cell (index 0) opens the maker; the picture picked, cropped and used there
        ListView list = MyCenterThemeActivity.getLocalListView(screen);
        list.getAdapter().getView(0, null, list).findViewById(0).performClick();
        Intent maker = shadowOf(screen).getNextStartedActivity();
        assertEquals(WallpaperThemeManager.class.getName(), maker.getComponent().getClassName());
        Intent back = WallpaperThemeTest.makeWallpaperTheme(WallpaperThemeTest.pickPicture(maker, picture));

        // comes back to My Themes, which installs the made theme to apply it
        assertEquals(MyCenterThemeActivity.class.getName(), back.getComponent().getClassName());
        MyCenterThemeActivity again = Robolectric.buildActivity(MyCenterThemeActivity.class, back).setup().get();
        assertEquals("phone_wallpaper", nextInstall().getStringExtra("phone_type"));
        assertEquals(new File(back.getStringExtra("theme_path")).getName().replace(".ssf", ""),
                MyCenterThemeActivity.getInstallingThemeName(again));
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

    /** Runs the installer on the request as the host runs a started service; its result broadcast. */
    private static Intent runInstall(Intent request) throws InterruptedException {
        android.app.Application app = RuntimeEnvironment.getApplication();
        int sent = shadowOf(app).getBroadcastIntents().size();
        ServiceController<InstallThemeService> installer =
                Robolectric.buildService(InstallThemeService.class, request).create().startCommand(0, 1);
        try {
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                java.util.List<Intent> all = shadowOf(app).getBroadcastIntents();
                for (Intent result : all.subList(sent, all.size())) {
                    if (request.getAction().equals(result.getAction()) && result.hasExtra("result")) {
                        return result;
                    }
                }
                Thread.sleep(25);
            }
            throw new AssertionError("the theme installer sent no result");
        } finally {
            installer.destroy();
        }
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
