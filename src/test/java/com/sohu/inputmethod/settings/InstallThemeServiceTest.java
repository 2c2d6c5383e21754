/*
 * Installs theme packages built by the zip helper by starting InstallThemeService with the install
 * intent the theme screens send, or by delivering a broadcast to the receiver matched by the
 * manifest. start creates the service, calls onStart, waits for broadcasts and returns every
 * intent the application has broadcast, in order. Tests then check the result and switch
 * broadcasts, the unpacked files under CUSTOM_THEME_PATH and, in one case, the stored theme name.
 * The @Before method must run first so that the Environment paths exist.
 */
package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.ImeTestEditor;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A theme package installed the way the theme screens ask for it: the install service is started
 * with the package, unpacks it (a package with a header goes to the native unpacker), switches to
 * the theme and broadcasts the outcome. A broadcast carrying a package file starts it through
 * InstallThemeReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallThemeServiceTest {

    /** A new process: no settings or theme parts kept from an earlier test's install. */
    @Before
    public void device() throws Exception {
        ImeTestEditor.prepare();
        SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        // initPaths fills SYSTEM_THEME_SCAN_PATH_SD and CUSTOM_THEME_PATH, which the tests build
        // their packages and checks from.
        Environment.initPaths(SogouAppApplication.mAppContxet);
    }

    /**
     * Writes the header bytes and then a zip into the same buffer, so the package is header
     * followed by the zip; entries come as name and content pairs, for example four strings give
     * two entries, and an odd count throws on entries[i + 1].
     */
    private static byte[] zip(File to, byte[] header, String... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(header);
        // The zip stream must be closed, writing its central directory, before the buffer is read,
        // or the archive would be cut short.
        try (ZipOutputStream z = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                z.putNextEntry(new ZipEntry(entries[i]));
                z.write(entries[i + 1].getBytes("UTF-8"));
                z.closeEntry();
            }
        }
        // Creates the package's folders, which may not yet exist on the test file system.
        to.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(to)) {
            out.write(bytes.toByteArray());
        }
        return bytes.toByteArray();
    }

    /**
     * Builds the install request: action "UI", the package path as data with type "install", the
     * target folder, a 720x1280 resolution, index 0, whether the install is external and the name
     * "blue".
     */
    private List<Intent> install(File pkg, boolean external) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstallThemeService.class);
        intent.setAction("UI");
        intent.setDataAndType(Uri.parse(pkg.getPath()), "install");
        intent.putExtra("targetpath", Environment.CUSTOM_THEME_PATH);
        intent.putExtra("resolution", "720x1280");
        intent.putExtra("index", 0);
        intent.putExtra("INSTALL_FROM_EXTERNAL", external);
        intent.putExtra("THEME_NAME", "blue");
        return start(intent);
    }

    /**
     * Creates the service, calls onStart with start id 1, waits up to 100 times 50 ms for the
     * first broadcast, then idles the main looper and returns every broadcast sent so far.
     */
    private List<Intent> start(Intent intent) throws Exception {
        InstallThemeService service = Robolectric.buildService(InstallThemeService.class, intent)
                .create().get();
        service.onStart(intent, 1);
        for (int i = 0; i < 100 && Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getBroadcastIntents().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Idling runs tasks posted to the main thread, so broadcasts sent through it are also in
        // the list.
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void packageWithHeaderIsUnpackedSwitchedAndAnnounced() throws Exception {
        File pkg = new File(Environment.SYSTEM_THEME_SCAN_PATH_SD, "blue.ssf");
        zip(pkg, "PC-PART".getBytes("UTF-8"), "skin.ini", "[General]\nname=blue\n",
                "keys.txt", "a b c");

        List<Intent> sent = install(pkg, true);

        // The first broadcast is the install result, which must report success.
        Intent result = sent.get(0);
        assertEquals("sogou.action.install.theme.result", result.getAction());
        assertTrue(result.getBooleanExtra("result", false));
        // The package's keys.txt ends up under res in the custom theme folder.
        assertEquals("a b c", new String(Files.readAllBytes(
                new File(Environment.CUSTOM_THEME_PATH + "/res/keys.txt").toPath()), "UTF-8"));
        // The second broadcast reports the switch to the new theme.
        assertEquals("com.sohu.inputmethod.install.dimcode.theme", sent.get(1).getAction());
        assertTrue(sent.get(1).getBooleanExtra("result_switch", false));
    }

    @Test
    public void broadcastCarryingThemeFileInstallsIt() throws Exception {
        // A file manager's package: the receiver only takes paths on the shared storage.
        File pkg = new File("/sdcard/Download/red.ssf");
        // the host's folders on that path that this test makes, innermost first, to remove after
        List<File> made = new ArrayList<>();
        // Walks up from the package's folder until one exists, collecting the missing folders
        // innermost first so they can be deleted children before parents.
        for (File dir = pkg.getParentFile(); !dir.exists(); dir = dir.getParentFile()) {
            made.add(dir);
        }
        try {
            zip(pkg, "PC-PART".getBytes("UTF-8"), "skin.ini", "[General]\nname=red\n", "keys.txt", "x y z");
            // Delivered as the system does, to the receiver whose manifest filter matches
            // (Robolectric's own delivery to manifest receivers matches actions only).
            Intent broadcast = new Intent("sogou.action.install.theme", Uri.fromFile(pkg));
            // The package manager matches on both action and file data; exactly one receiver must
            // match.
            List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryBroadcastReceivers(broadcast, 0);
            assertEquals(1, receivers.size());
            ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance())
                    .onReceive(RuntimeEnvironment.getApplication(), broadcast);
            // The receiver's work is to start the install service; the intent it started is run
            // through start.
            Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();

            List<Intent> sent = start(started);

            assertTrue(sent.get(0).getBooleanExtra("result", false));
            assertTrue(sent.get(1).getBooleanExtra("result_switch", false));
            assertEquals("x y z", new String(Files.readAllBytes(
                    new File(Environment.CUSTOM_THEME_PATH + "/res/keys.txt").toPath()), "UTF-8"));
            // the chosen theme, under the name the keyboard reads at its next start
            assertEquals("red", SettingManager.getInstance(RuntimeEnvironment.getApplication()).getThemeName());
        } finally {
            // Removes the package and then the folders in list order, innermost first, since
            // File.delete does not remove a folder that still has children.
            pkg.delete();
            made.forEach(File::delete);
        }
    }

    @Test
    public void zipThemeOfPhoneIsUnpackedForTheScreen() throws Exception {
        File pkg = new File(Environment.SYSTEM_THEME_SCAN_PATH_SD, "green.ssf");
        // A plain zip with no header: the ini names 720 as a supported screen, and only the 720
        // folder's skin file contains KEYSTYLE=2.
        zip(pkg, new byte[0], "phoneTheme.ini", "[General]\nskin_name=green\nsupports-screens=720\n",
                "720/phoneSkin.ini", "[WALLPAPER]\nKEYSTYLE=2\n", "1080/phoneSkin.ini", "[WALLPAPER]\n");

        Intent result = install(pkg, false).get(0);

        // With INSTALL_FROM_EXTERNAL false, the result is expected under the request's own action
        // "UI".
        assertEquals("UI", result.getAction());
        assertTrue(result.getBooleanExtra("result", false));
        // A result detail of 0 goes with success.
        assertEquals(0, result.getIntExtra("result_detail", -1));
        // KEYSTYLE=2 in the unpacked file shows the 720 folder was chosen to match the requested
        // 720x1280 resolution.
        assertTrue(new String(Files.readAllBytes(new File(Environment.CUSTOM_THEME_PATH
                + "/res/phoneSkin.ini").toPath()), "UTF-8").contains("KEYSTYLE=2"));
    }

    @Test
    public void packageWithoutTheme_failsWithDetail4() throws Exception {
        File pkg = new File(Environment.SYSTEM_THEME_SCAN_PATH_SD, "broken.ssf");
        pkg.getParentFile().mkdirs();
        // A text file that is neither a zip nor a headed package.
        Files.write(pkg.toPath(), "not a theme".getBytes("UTF-8"));

        Intent result = install(pkg, false).get(0);

        assertEquals(false, result.getBooleanExtra("result", true));
        // Such a package fails with result detail 4.
        assertEquals(4, result.getIntExtra("result_detail", -1));
    }
}
