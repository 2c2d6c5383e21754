package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help and questions entries copy their shipped page to the files folder and open it. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    private static String opened(Application app, String name) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("file:///data/data/com.sohu.inputmethod.sogou.zui/files/" + name, intent.getDataString());
        return new String(Files.readAllBytes(new File(app.getFilesDir(), name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void helpAndQuestionsOpenTheirPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new HelpActivity(app, null).onClick();
        assertTrue(opened(app, "sogouhelp.htm").contains("<h1>Help</h1>"));
        new QAActivity(app, null).onClick();
        assertTrue(opened(app, "QuestionAnswer.html").contains("<h1>Questions</h1>"));
    }
}
