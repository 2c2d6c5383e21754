/*
 * A dictionary file is written into the scan folder before MyDictActivity starts, so the screen's
 * list finds it on load. The test checks the row's title and word count, opens the row's details
 * dialog, taps its remove button, and checks that both the file and the row are gone.
 */
package com.sohu.inputmethod.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.home.MyDictActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** "My dictionaries" lists a cell dictionary on the device under its title and word count, and removes it. */
@RunWith(RobolectricTestRunner.class)
public class InstalledCellDictTest {

    @Test
    public void installedDictionaryShowsTitleAndWordCountAndIsRemoved() throws Exception {
        File dir = new File(Environment.CELL_DICT_SCAN_PATH_SD);
        // Creates the folder, which may not yet exist in the sandbox.
        dir.mkdirs();
        // the engine stand-in's dictionary file: head fields, an empty line, then one word a line
        Files.write(new File(dir, "cooking.scel").toPath(),
                "Cooking\r\nCooking\r\nFood\r\nDishes\r\n\r\nrice\r\nnoodles\r\ntofu\r\n".getBytes(StandardCharsets.UTF_16LE));

        MyDictActivity my = Robolectric.buildActivity(MyDictActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = my.findViewById(R.id.celldict_list);
        // Header views come before the data rows in the adapter, so the first dictionary row sits
        // at the header count.
        int first = list.getHeaderViewsCount();
        // Exactly one dictionary row besides the headers.
        assertEquals(first + 1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(first, null, list);
        // The title comes from the first head field, "Cooking".
        assertEquals("Cooking", ((TextView) row.findViewById(R.id.cell_dict_adapter_0134)).getText().toString());
        // After the empty line come three word lines (rice, noodles, tofu), which give the count
        // of 3.
        assertEquals("Words: 3", ((TextView) row.findViewById(R.id.cell_dict_adapter_0135)).getText().toString());

        // a tap on the row opens its details, whose remove button deletes it
        row.performClick();
        ArrayList<View> remove = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(remove, my.getString(R.string.cd_remove), View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText can also match non-button views that carry the same text, so only
        // buttons are kept.
        remove.removeIf(v -> !(v instanceof Button));
        remove.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(dir, "cooking.scel").exists());
        // Only the header views are left after removal.
        assertEquals(first, list.getAdapter().getCount());
    }
}
