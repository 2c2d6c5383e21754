/*
 * Clicks the settings screen's "Help" and "Questions" rows through SettingsScreensTest.clickRow,
 * and after each click opened checks the view intent it started and reads the page copied into the
 * files folder.
 */
package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sohu.inputmethod.sogou.zui.SogouIMESettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help and questions rows of the settings screen copy their shipped page to the files folder and open it. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    /**
     * Takes the next started activity, checks that it is a VIEW of the file URI under the app's
     * files folder and returns that file as UTF-8; each call consumes one started intent, so it
     * must follow its click in order.
     */
    private static String opened(Application app, String name) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("file:///data/data/com.sohu.inputmethod.sogou.zui/files/" + name, intent.getDataString());
        return new String(Files.readAllBytes(new File(app.getFilesDir(), name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void helpAndQuestionsOpenTheirPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SogouIMESettings settings = Robolectric.buildActivity(SogouIMESettings.class).setup().get();
        SettingsScreensTest.clickRow(settings, "Help");
        // The copied help page carries its heading.
        assertTrue(opened(app, "sogouhelp.htm").contains("<h1>Help</h1>"));
        SettingsScreensTest.clickRow(settings, "Questions");
        assertTrue(opened(app, "QuestionAnswer.html").contains("<h1>Questions</h1>"));
    }
}
