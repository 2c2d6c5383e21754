package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertArrayEquals;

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
 * Job 2: a key press gives the key feedback the settings ask for: a vibration of the set length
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
}
