package com.sohu.inputmethod.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.sohu.inputmethod.sogou.zui.SogouKeyboardView;
import com.sohu.inputmethod.wallpaper.WallpaperThemeManager;
import com.sohu.inputmethod.wallpaper.WallpaperThemeTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

import unnamed.Candidate;
import unnamed.UserThemeManager;
import unnamed.WallpaperBgCache;

/**
 * The theme screen lists an installed theme by name; a wallpaper theme made from a picture is
 * installed and applied when it arrives (the keyboard loads it over the picture, the theme screen
 * marks it), listed, and applied again when tapped (a running keyboard takes it when it shows
 * again), the picture showing around the keys; its Wallpapers cell opens the maker, whose theme
 * comes back to the My Themes still open and is installed once, and each theme applied there is
 * the only one it marks. The keyboard's picture needs Robolectric's native graphics.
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
    public void deletingOnlineThemesEndsEditingWithOnlyBuiltInAndInUseLeft() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Environment.init(RuntimeEnvironment.getApplication());
        for (String name : new String[] {"night", "day"}) {
            File dir = new File(Environment.SYSTEM_THEME_SCAN_PATH_SD);
            dir.mkdirs();
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, name + ".ssf")))) {
                zip.putNextEntry(new ZipEntry("skin.ini"));
                zip.write(("name=" + name).getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RuntimeEnvironment.getApplication().getString(R.string.pref_use_coversefile_key), "night").commit();
        MyCenterThemeActivity screen = Robolectric.buildActivity(MyCenterThemeActivity.class).setup().get();
        screen.findViewById(R.id.circle_tab).performClick();
        ImeTestKeys.waitFor(() -> listed(screen, "day") && listed(screen, "night"), 5000);

        // a long tap starts editing; the cross of day (the cell's last child) deletes it
        ListView online = MyCenterThemeActivity.getOnlineListView(screen);
        int day = MyCenterThemeActivity.getOnlineThemeList(screen).indexOf(Environment.SYSTEM_THEME_SCAN_PATH_SD + "day.ssf");
        ViewGroup row = (ViewGroup) online.getAdapter().getView(0, null, online);
        row.findViewById(0).performLongClick();
        int columns = row.getChildCount();
        row = (ViewGroup) online.getAdapter().getView(day / columns, null, online);
        ViewGroup cell = (ViewGroup) row.getChildAt(day % columns);
        cell.getChildAt(cell.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, MyCenterThemeActivity.getOnlineThemeList(screen).size());
        assertTrue("nothing left to delete, yet still editing", !MyCenterThemeActivity.isEditMode(screen));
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
        assertPictureAroundKeys(keyboard, 0xFFFF8000);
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
        int[] plainKeys = underBarPixels(running);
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
        assertPictureAroundKeys(running, 0xFFFF8000);
        running.ime.onKey('s', new int[] {'s'});
        assertEquals("s", running.ime.getComposingBuffer().candidates.get(0).toString());
        running.ime.onFinishInputView(false);
        screen.findViewById(R.id.circle_tab).performClick();
        online.getAdapter().getView(0, null, online).findViewById(0).performClick();
        running.start("com.example.notes");
        assertEquals(plain, underBar(running));
        assertArrayEquals(plainKeys, underBarPixels(running));
        running.ime.onDestroy();
    }

    /**
     * Under the candidate bar the keys view leaves the picture showing around the keys, and draws
     * its keys over it.
     */
    private static void assertPictureAroundKeys(ImeTestEditor keyboard, int colour) {
        int shown = 0;
        for (int pixel : underBarPixels(keyboard)) {
            shown += pixel == colour ? 1 : 0;
        }
        assertTrue("pixels of the picture's colour under the bar: " + shown, shown > 0);
        SogouKeyboardView keys = keysView(keyboard);
        Candidate first = SogouKeyboardView.getKeys(keys)[0];
        assertTrue("the first key is drawn", colour != shot(keyboard).getPixel(keys.getLeft() + first.x + first.width / 2,
                keys.getTop() + first.y + first.height / 2));
    }

    /** The pixels the input view draws under its candidate bar, over the keys view. */
    private static int[] underBarPixels(ImeTestEditor keyboard) {
        SogouKeyboardView keys = keysView(keyboard);
        int[] pixels = new int[keys.getWidth() * keys.getHeight()];
        shot(keyboard).getPixels(pixels, 0, keys.getWidth(), keys.getLeft(), keys.getTop(), keys.getWidth(),
                keys.getHeight());
        return pixels;
    }

    private static SogouKeyboardView keysView(ImeTestEditor keyboard) {
        for (int i = 0; i < keyboard.inputView.getChildCount(); i++) {
            if (keyboard.inputView.getChildAt(i) instanceof SogouKeyboardView) {
                return (SogouKeyboardView) keyboard.inputView.getChildAt(i);
            }
        }
        throw new AssertionError("the input view has no keys");
    }

    private static Bitmap shot(ImeTestEditor keyboard) {
        Bitmap shot = Bitmap.createBitmap(keyboard.inputView.getWidth(), keyboard.inputView.getHeight(),
                Bitmap.Config.ARGB_8888);
        keyboard.inputView.draw(new Canvas(shot));
        return shot;
    }

    /** The colour the input view draws at the left end of its candidate bar. */
    private static int underBar(ImeTestEditor keyboard) {
        return shot(keyboard).getPixel(2, keyboard.ime.getCandidateContainer().getHeight() / 2);
    }

    @Test
    public void wallpapersCellMakesThemeThatMyThemesApplies() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Environment.init(RuntimeEnvironment.getApplication());
        ActivityController<MyCenterThemeActivity> open = Robolectric.buildActivity(MyCenterThemeActivity.class).setup();
        MyCenterThemeActivity screen = open.get();
        // the other tab, with the built-in theme, listed first
        screen.findViewById(R.id.circle_tab).performClick();
        String builtIn = screen.getString(R.string.sogou_default_theme_name);
        ImeTestKeys.waitFor(() -> listed(screen, builtIn), 5000);
        String made = makeFromWallpapersCell(open, "hill.png", 0xFF00A060);
        SettingManager settings = SettingManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(settings.isFuzzyPinyinEnabled() || settings.isFuzzyCorrectionEnabled());
        assertEquals(Arrays.asList(made), marked(screen));

        // a new keyboard shows the picture under its bar and around its keys
        ImeTestEditor keyboard = ImeTestEditor.open("com.example.notes");
        assertEquals(0xFF00A060, underBar(keyboard));
        assertPictureAroundKeys(keyboard, 0xFF00A060);
        keyboard.ime.onDestroy();

        // a second made theme, and then the built-in theme, each the only one marked on both tabs
        String second = makeFromWallpapersCell(open, "lake.png", 0xFF2040C0);
        assertEquals(Arrays.asList(second), marked(screen));
        screen.findViewById(R.id.circle_tab).performClick();
        ListView online = MyCenterThemeActivity.getOnlineListView(screen);
        online.getAdapter().getView(0, null, online).findViewById(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(builtIn), marked(screen));
    }

    /**
     * On the open My Themes' Installed tab, the Wallpapers cell (index 0) opens the maker, which
     * covers My Themes; a picture of the colour is picked, cropped and used there, and the made
     * theme comes back to the My Themes still open, which installs it once to apply it. Returns
     * the made theme's name.
     */
    private static String makeFromWallpapersCell(ActivityController<MyCenterThemeActivity> open, String name,
            int colour) throws Exception {
        MyCenterThemeActivity screen = open.get();
        File picture = WallpaperThemeTest.writePicture(name, colour);
        screen.findViewById(R.id.data_tab).performClick();
        ImeTestKeys.waitFor(() -> listed(screen, screen.getString(R.string.my_center_theme_nav)), 5000);
        ListView list = MyCenterThemeActivity.getLocalListView(screen);
        list.getAdapter().getView(0, null, list).findViewById(0).performClick();
        Intent maker = shadowOf(screen).getNextStartedActivity();
        assertEquals(WallpaperThemeManager.class.getName(), maker.getComponent().getClassName());
        open.pause().stop();
        Intent back = WallpaperThemeTest.makeWallpaperTheme(WallpaperThemeTest.pickPicture(maker, picture));
        String made = new File(back.getStringExtra("theme_path")).getName().replace(".ssf", "");

        assertEquals(MyCenterThemeActivity.class.getName(), back.getComponent().getClassName());
        bringBack(open, back);
        List<Intent> installs = installs();
        assertEquals(1, installs.size());
        assertEquals("phone_wallpaper", installs.get(0).getStringExtra("phone_type"));
        assertEquals(made, MyCenterThemeActivity.getInstallingThemeName(screen));
        assertTrue(runInstall(installs.get(0)).getBooleanExtra("result", false));
        SettingManager settings = SettingManager.getInstance(RuntimeEnvironment.getApplication());
        ImeTestKeys.waitFor(() -> made.equals(settings.getThemeName()), 5000);
        assertEquals(made, settings.getThemeName());
        return made;
    }

    /**
     * Starts My Themes with the intent as the host does over the open one: a singleTask activity
     * (the manifest's launch mode) gets it in onNewIntent and comes to the front, otherwise a new
     * one is made.
     */
    private static void bringBack(ActivityController<MyCenterThemeActivity> open, Intent intent)
            throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0);
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            open.newIntent(intent).restart().resume();
        } else {
            Robolectric.buildActivity(MyCenterThemeActivity.class, intent).setup();
        }
    }

    /** The names the list pages mark as in use. */
    private static List<String> marked(MyCenterThemeActivity screen) {
        List<String> names = new ArrayList<>();
        for (View row : rows(screen)) {
            marked(row, names);
        }
        return names;
    }

    /** A list cell holds its picture, its name and its in-use mark, in that order. */
    private static void marked(View view, List<String> names) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof FrameLayout && ((ViewGroup) view).getChildCount() > 2
                && ((ViewGroup) view).getChildAt(1) instanceof TextView) {
            if (((ViewGroup) view).getChildAt(2).getVisibility() == View.VISIBLE) {
                names.add(((TextView) ((ViewGroup) view).getChildAt(1)).getText().toString());
            }
            return;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            marked(((ViewGroup) view).getChildAt(i), names);
        }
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

    /** The starts of the theme installer, waited for until no more come. */
    private static List<Intent> installs() throws InterruptedException {
        List<Intent> installs = new ArrayList<>();
        installs.add(nextInstall());
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (InstallThemeService.class.getName().equals(started.getComponent().getClassName())) {
                    installs.add(started);
                }
            }
            Thread.sleep(25);
        }
        return installs;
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
        for (View row : rows(screen)) {
            if (shows(row, name)) {
                return true;
            }
        }
        return false;
    }

    /** The rows of the list pages, as their adapters make them. */
    private static List<View> rows(MyCenterThemeActivity screen) {
        List<View> rows = new ArrayList<>();
        ViewGroup pager = screen.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ListView) {
                ListView list = (ListView) pager.getChildAt(i);
                for (int row = 0; list.getAdapter() != null && row < list.getAdapter().getCount(); row++) {
                    rows.add(list.getAdapter().getView(row, null, list));
                }
            }
        }
        return rows;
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
