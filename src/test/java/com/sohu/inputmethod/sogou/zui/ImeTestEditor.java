package com.sohu.inputmethod.sogou.zui;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.sohu.inputmethod.settings.SettingManager;

import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import unnamed.DrawableLoader;
import unnamed.ThemeManager;
import unnamed.ThemeResourceHelper;
import unnamed.UserThemeManager;

/**
 * An editor of the given app that keeps the private commands the input method sends it; it also
 * makes the service and starts input on itself, as the system does when an editor takes focus.
 */
public class ImeTestEditor extends EditText {
    String lastCommand;
    Bundle lastCommandData;
    public SogouIME ime;
    public ViewGroup inputView;

    ImeTestEditor() {
        super(RuntimeEnvironment.getApplication());
    }

    @Override
    public boolean onPrivateIMECommand(String action, Bundle data) {
        lastCommand = action;
        lastCommandData = data;
        return true;
    }

    /**
     * Gives the app its context before the service is made, and drops the settings and theme parts
     * and the keyboard an earlier start kept, as a new process would (files and preferences stay):
     * the service loads the chosen theme.
     */
    public static void prepare() {
        if (SogouAppApplication.mAppContxet == null) {
            SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        }
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ThemeManager.class, "instance", null);
        ReflectionHelpers.setStaticField(UserThemeManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ThemeResourceHelper.class, "themePath", "");
        ReflectionHelpers.setStaticField(DrawableLoader.class, "resourcePath", "");
        for (String config : new String[] {"imagesConfig", "phoneSkinConfig", "keysConfig", "soundConfig"}) {
            ReflectionHelpers.setStaticField(DrawableLoader.class, config, null);
        }
        // nor does it have a keyboard an earlier test left running, nor its wallpaper mode
        SogouIME.instance = null;
        SogouIME.fuzzyPinyinEnabled = SogouIME.fuzzyCorrectionEnabled = false;
    }

    /** A new service with its input view in an activity window, and a new editor, input not started. */
    static ImeTestEditor show() {
        SogouIME ime = Robolectric.buildService(SogouIME.class).create().get();
        ViewGroup inputView = (ViewGroup) ime.onCreateInputView();
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(inputView);
        ImeTestEditor editor = new ImeTestEditor();
        editor.ime = ime;
        editor.inputView = inputView;
        return editor;
    }

    /** {@link #prepare}, {@link #show}, then {@link #start}. */
    public static ImeTestEditor open(String packageName) throws Exception {
        prepare();
        return show().start(packageName);
    }

    /** {@link #open} with a Wi-Fi network up and data allowed, so typed input goes to the cloud. */
    static ImeTestEditor openOnline(String packageName) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        prepare();
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setAllowDataConnection(true);
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setNetworkPromptOn(false);
        return show().start(packageName);
    }

    /** Starts input of the given app on this editor and lets the views settle. */
    public ImeTestEditor start(String packageName) throws Exception {
        startInput(ime, packageName);
        ShadowLooper.idleMainLooper();
        return this;
    }

    /** The keyboard under the candidate bar in the input view. */
    SogouKeyboardView keyboard() {
        return (SogouKeyboardView) inputView.getChildAt(1);
    }

    /** Starts input on this editor as the system does for the app of the given package. */
    void startInput(SogouIME ime, String packageName) throws Exception {
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        info.packageName = packageName;
        InputConnection ic = onCreateInputConnection(info);
        Method start = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        start.invoke(ime, ic, info, false);
        ime.onStartInputView(info, false);
    }
}
