package com.evrovan.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A theme's preview screen opens and shows the theme it was given. */
@RunWith(RobolectricTestRunner.class)
public class ThemePreviewScreenTest {

    @Test
    public void previewShowsTheGivenTheme() {
        SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        ThemeItemInfo info = new ThemeItemInfo();
        info.name = "Sea";
        info.author = "Ann";
        info.downloadUrl = "http://t/sea.ssf";
        info.isOnline = true;
        Intent intent = new Intent().putExtra("themeInfo", info).putExtra("startFromMainPage", true);
        ThemePreviewActivity a = Robolectric.buildActivity(ThemePreviewActivity.class, intent).setup().get();

        assertEquals("Sea", ((TextView) a.findViewById(R.id.theme_name_view)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.author_view)).getText().toString().endsWith("Ann"));
        Button apply = a.findViewById(R.id.apply_settings_button);
        assertTrue(apply.isEnabled());
        assertEquals(a.getString(R.string.theme_preview_apply_button), apply.getText().toString());
    }
}
