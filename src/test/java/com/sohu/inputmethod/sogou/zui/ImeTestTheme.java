package com.sohu.inputmethod.sogou.zui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.sohu.inputmethod.settings.SettingManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.robolectric.util.ReflectionHelpers;


/**
 * A small user theme, put where an installed theme goes and chosen in the settings, so the
 * service loads it on start. The candidate bar's buttons are one plain picture each; the
 * picture needs Robolectric's native graphics.
 */
public final class ImeTestTheme {
    private static final String[] BUTTONS = {"Button_More", "Button_Close", "Button_Menu",
            "Button_Toolbox", "Button_Fadding", "Button_Left", "Button_Right"};

    public static void install(Context context) {
        // the service reads the chosen theme through SettingManager, which keeps its first Context
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        try {
            write(context);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void write(Context context) throws IOException {
        File dir = new File(context.getFilesDir(), "theme_custom");
        write(new File(dir, "theme.ini"), "[ThemeConfig]\nThemeTargetSize=1080\n");
        StringBuilder images = new StringBuilder();
        for (String button : BUTTONS) {
            images.append('[').append(button).append("]\nBG_IMAGE=b.png\nICON=b.png\nICONS=b.png\n");
        }
        write(new File(dir, "layout/images.ini"), images.toString());
        // the candidate area (part 0) and its row (part 1) are 60 pixels high
        write(new File(dir, "res/phoneSkin.ini"), "[0]\nHEIGHT=60\n[1]\nHEIGHT=60\n");
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        File png = new File(dir, "res/b.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.pref_use_coversefile_key), "test").commit();
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
