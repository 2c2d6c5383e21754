package com.sohu.inputmethod.dict;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.home.MyDictActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "My dictionaries" lists a cell dictionary on the device under its title, with its word count. */
@RunWith(RobolectricTestRunner.class)
public class InstalledCellDictTest {

    @Test
    public void installedDictionaryShowsTitleAndWordCount() throws Exception {
        File dir = new File(Environment.CELL_DICT_SCAN_PATH_SD);
        dir.mkdirs();
        // the engine stand-in's dictionary file: head fields, an empty line, then one word a line
        Files.write(new File(dir, "cooking.scel").toPath(),
                "Cooking\r\nCooking\r\nFood\r\nDishes\r\n\r\nrice\r\nnoodles\r\ntofu\r\n".getBytes(StandardCharsets.UTF_16LE));

        MyDictActivity my = Robolectric.buildActivity(MyDictActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = my.findViewById(R.id.celldict_list);
        int first = list.getHeaderViewsCount();
        assertEquals(first + 1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("Cooking", ((TextView) row.findViewById(2131624244)).getText().toString());
        assertEquals("Words: 3", ((TextView) row.findViewById(2131624245)).getText().toString());
    }
}
