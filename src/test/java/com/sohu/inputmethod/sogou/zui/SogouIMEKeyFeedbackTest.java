package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import com.sohu.inputmethod.settings.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVibrator;

/**
 * A key press gives the key feedback the settings ask for: a vibration of the set length
 * while the settings popup's vibration switch is on, none once it is off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMEKeyFeedbackTest {
    @Test
    public void keyPressVibratesAsSet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImeTestEditor.prepare();
        SettingManager settings = SettingManager.getInstance(app);
        SogouKeyboardView keyboard = ImeTestEditor.show().keyboard();
        ShadowVibrator vibrator = Shadows.shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));

        // the vibration length in ms (its key is the one SettingManager reads as getFontSize)
        settings.setFontSize(40);
        ImeTestKeys.tap(keyboard, 'a');
        assertArrayEquals(new long[] {1, 40}, vibrator.getPattern());

        settings.setSecondOptionEnabled(false);
        settings.setFontSize(60);
        ImeTestKeys.tap(keyboard, 'b');
        assertArrayEquals(new long[] {1, 40}, vibrator.getPattern());
    }

    @Test
    public void feedbackPageOfTheSettingsEntranceTurnsTheVibrationOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImeTestEditor editor = ImeTestEditor.open("com.example.notes");
        SettingManager.getInstance(app).setSecondOptionEnabled(true);
        SettingManager.getInstance(app).setFontSize(40);

        // the toolbar's settings entry, the entrance's key feedback item, its vibration switch, close
        new unnamed.KeyActionHandler(editor.ime).onCommitTextWithCursor(4, null, 0, 0, 0, null);
        com.sohu.inputmethod.ui.SettingsEntranceContainer.handleItemClickOf((com.sohu.inputmethod.ui.SettingsEntranceContainer)
                Shadows.shadowOf(app).getLatestPopupWindow().getContentView(), 1003);
        android.view.View page = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        for (String region : new String[] {"switchRectB", "closeButtonRect"}) {
            android.graphics.Rect r = org.robolectric.util.ReflectionHelpers.getField(page, region);
            ImeTestKeys.tap(page, r.centerX(), r.centerY());
        }

        // the close tap's own click still vibrated; the next key must not
        ShadowVibrator vibrator = Shadows.shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        long[] last = vibrator.getPattern();
        ImeTestKeys.tap(editor.keyboard(), 'a');
        long[] after = vibrator.getPattern();
        // SettingManager outlives the test: later tests vibrate again
        SettingManager.getInstance(app).setSecondOptionEnabled(true);
        assertSame(last, after);
    }
}
