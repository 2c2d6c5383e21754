package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The bigram dictionary screen's download state: on a mobile network the upgrade asks first, and
 * a yes shows the download panel in place of the upgrade button.
 */
@RunWith(RobolectricTestRunner.class)
public class BigramDownloadTest {

    @Before
    public void app() {
        SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        Environment.init(SogouAppApplication.mAppContxet);
        // a device with room for the dictionary
        ShadowStatFs.registerStats(new java.io.File(Environment.FILES_DIR), 1000, 500, 500);
    }

    @Test
    public void upgradeOnMobileNetworkAsksThenShowsDownload() {
        BigramInfoActivity screen = Robolectric.buildActivity(BigramInfoActivity.class).setup().get();
        screen.findViewById(R.id.dualistic_upgrade_button).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.bigram_mobile_network),
                org.robolectric.Shadows.shadowOf(ask).getMessage().toString());

        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bigram_download_manager_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.dualistic_upgrade_button).getVisibility());
    }
}
