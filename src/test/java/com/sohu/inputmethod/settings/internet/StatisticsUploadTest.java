package com.sohu.inputmethod.settings.internet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.sohu.inputmethod.sogou.zui.SogouIMELauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launches counted by the launcher outlive a restart, are uploaded and are cleared once sent. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsUploadTest {

    @Test
    public void savedLaunchCountsAreUploadedThenClearedWhileStateStays() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SogouIMELauncher.class).create();
        Robolectric.buildActivity(SogouIMELauncher.class).create();
        StatisticsData.getInstance(app).alarmScheduled = true;
        // Saved as the updater does right before it ends the process.
        StatisticsData.getInstance(app).flush(true);

        // A new process: a context that is its own application gets an instance read from storage.
        StatisticsData restarted = StatisticsData.getInstance(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        });
        String payload = restarted.buildUploadData();
        assertTrue(payload, payload.contains("\"launcherStartTimes\":2"));
        assertTrue(payload, payload.contains("\"alarmScheduled\":true"));

        // What the server took is set back; the state flag is still reported.
        restarted.resetData();
        payload = restarted.buildUploadData();
        assertFalse(payload, payload.contains("launcherStartTimes"));
        assertTrue(payload, payload.contains("\"alarmScheduled\":true"));
    }
}
