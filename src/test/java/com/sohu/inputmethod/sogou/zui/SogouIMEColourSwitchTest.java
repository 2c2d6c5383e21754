package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.ui.SettingsEntranceContainer;
import com.sohu.inputmethod.ui.SettingsPopupView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.KeyActionHandler;

/**
 * The settings entrance's colour page keeps its switch: turned over and closed, the
 * settings hold it as the user left it. Its text size page fits a narrow screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMEColourSwitchTest {

    /** Taps the middle of the popup's region of the given name, where the page drew it. */
    private static void tap(View view, String region) throws Exception {
        Field f = SettingsPopupView.class.getDeclaredField(region);
        f.setAccessible(true);
        Rect r = (Rect) f.get(view);
        ImeTestKeys.tap(view, r.centerX(), r.centerY());
    }

    @Test
    public void colourSwitchIsSavedWhenThePageCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SogouIME ime = ImeTestEditor.open("com.example.notes").ime;
        boolean before = SettingManager.getInstance(app).isGradientEnabled();

        // the toolbar's settings entry, then the entrance's colour item
        new KeyActionHandler(ime).onCommitTextWithCursor(4, null, 0, 0, 0, null);
        SettingsEntranceContainer entrance =
                (SettingsEntranceContainer) shadowOf(app).getLatestPopupWindow().getContentView();
        SettingsEntranceContainer.handleItemClickOf(entrance, 1002);
        View page = shadowOf(app).getLatestPopupWindow().getContentView();
        tap(page, "colorPreviewRect");
        tap(page, "closeButtonRect");

        assertEquals(!before, SettingManager.getInstance(app).isGradientEnabled());
    }

    /** On a screen narrower than the text size page, the page is shrunk to fit it. */
    @Test
    @Config(qualifiers = "w300dp-h520dp-mdpi")
    public void textSizePageFitsANarrowScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SogouIME ime = ImeTestEditor.open("com.example.notes").ime;
        new KeyActionHandler(ime).onCommitTextWithCursor(4, null, 0, 0, 0, null);
        SettingsEntranceContainer entrance =
                (SettingsEntranceContainer) shadowOf(app).getLatestPopupWindow().getContentView();
        SettingsEntranceContainer.handleItemClickOf(entrance, 1004);

        int width = shadowOf(app).getLatestPopupWindow().getWidth();
        assertTrue("page " + width + " px wide", width <= app.getResources().getDisplayMetrics().widthPixels);
    }
}
