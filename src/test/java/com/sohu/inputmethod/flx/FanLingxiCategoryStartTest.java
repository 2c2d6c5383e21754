/*
 * Checks that committing toolbar entry 7 through the input method's key handler starts the
 * FanLingxi category screen. It also checks that the started intent resolves to a declared
 * activity, and that the screen built from that intent shows its category-select title.
 */
package com.sohu.inputmethod.flx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.KeyActionHandler;

/** The input method's toolbar entry 7 opens the FanLingxi category screen. */
@RunWith(RobolectricTestRunner.class)
public class FanLingxiCategoryStartTest {

    @Test
    public void toolbarEntrySevenOpensCategoryScreen() {
        // The static application context is filled only when nothing set it earlier, and before
        // the service is created.
        if (SogouAppApplication.mAppContxet == null) {
            SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        }
        SogouIME ime = Robolectric.buildService(SogouIME.class).create().get();
        // The first argument, 7, selects the toolbar entry; the other arguments are zeros and
        // nulls.
        new KeyActionHandler(ime).onCommitTextWithCursor(7, null, 0, 0, 0, null);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FanLingxiCategorySelectActivity.class.getName(), started.getComponent().getClassName());
        // Resolving through the package manager shows the activity is declared, not only named in
        // the intent.
        assertNotNull(ime.getPackageManager().resolveActivity(started, 0));
        FanLingxiCategorySelectActivity screen =
                Robolectric.buildActivity(FanLingxiCategorySelectActivity.class, started).setup().get();
        assertEquals(screen.getString(R.string.flx_title_text_category_select),
                ((TextView) screen.findViewById(R.id.title)).getText().toString());
    }
}
