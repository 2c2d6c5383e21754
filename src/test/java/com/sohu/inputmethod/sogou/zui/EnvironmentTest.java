package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.sohu.util.FileOperator;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The environment checks the launcher and the download jobs route on: input method state, network and paths. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentTest {

    @Test
    public void inputMethodCountsOnlyWhenEnabledAndChosen() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(Environment.isInputMethodEnabled(app));
        assertFalse(Environment.checkDefault(app));

        InputMethodInfo own = new InputMethodInfo(app.getPackageName(), SogouAppApplication.class.getName(), "ime", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setInputMethodInfoList(Collections.singletonList(own));
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(own));
        assertTrue(Environment.isInputMethodEnabled(app));
        assertFalse(Environment.checkDefault(app));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "other.ime/.Service");
        assertTrue(Environment.checkSelected(app));
        assertFalse(Environment.checkDefault(app));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, own.getId());
        assertTrue(Environment.checkDefault(app));
    }

    @Test
    public void networkChecksFollowTheActiveConnection() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(Environment.isNetworkAvailable(app));
        assertEquals(-1, Environment.getNetworkState(app));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Environment.isWifiConnected(app));
        assertFalse(Environment.isMobileConnected(app));
        assertEquals(ConnectivityManager.TYPE_WIFI, Environment.getNetworkState(app));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Environment.isMobileConnected(app));
        assertFalse(Environment.isWifiConnected(app));
    }

    @Test
    public void downloadedMessageIsStoredUnderTheAppFilesDirectory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's Application has set the paths up by the time a component runs.
        String files = app.getFilesDir().getAbsolutePath() + "/";
        assertEquals(files, Environment.FILES_DIR);
        assertTrue(Environment.MESSAGE_FILE_PATH.startsWith(files));

        assertTrue(FileOperator.writeStringToFile("<hotdict/>", Environment.MESSAGE_FILE_PATH));
        assertTrue(FileOperator.unpack(Environment.MESSAGE_FILE_PATH, Environment.HOTDICT_CACHED_PATH,
                Environment.HOTDICT_XML_NAME));
        assertEquals("<hotdict/>", FileOperator.readFileToString(
                new File(Environment.HOTDICT_CACHED_PATH + Environment.HOTDICT_XML_NAME)));
        assertFalse(FileOperator.copyFile(files + "missing", Environment.HOTDICT_CACHED_PATH, "x"));
    }
}
