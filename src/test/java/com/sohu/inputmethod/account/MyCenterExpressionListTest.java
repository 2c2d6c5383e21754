package com.sohu.inputmethod.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 10/11 job 4: the expression manager lists the packages installed on the SD card. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterExpressionListTest {

    @Test
    public void installedPackagesAreListed() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Environment.init(RuntimeEnvironment.getApplication());
        install("cats_1000", "<expressionpackage name=\"Cats\" id=\"7\" title=\"cover.png\"/>");
        install("dogs_2000", "<expressionpackage name=\"Dogs\" id=\"8\" title=\"cover.png\"/>");

        MyCenterExpressionActivity screen = Robolectric.buildActivity(MyCenterExpressionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup pager = screen.findViewById(R.id.account_viewpager);
        ListView list = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ListView && pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                list = (ListView) pager.getChildAt(i);
            }
        }
        assertEquals(2, list.getAdapter().getCount());
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.package_name)).getText().toString());
        }
        assertEquals(new TreeSet<>(java.util.Arrays.asList("Cats", "Dogs")), names);
    }

    private static void install(String folder, String infoXml) throws Exception {
        File dir = new File(Environment.EXPRESSION_CACHED_PATH, folder);
        dir.mkdirs();
        Files.write(new File(dir, Environment.EXPRESSION_INFO_XML_NAME).toPath(),
                infoXml.getBytes(StandardCharsets.UTF_8));
    }
}
