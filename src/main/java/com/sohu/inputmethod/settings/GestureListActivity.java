package com.sohu.inputmethod.settings;

import com.sohu.inputmethod.gesture.Gesture;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;

import java.io.File;

import unnamed.GestureStore;

/**
 * The gesture list screen's shared state that the gesture editor reads: the store of saved
 * gestures (the file "gestures" in the app's files) and the gesture picked for editing.
 */
public class GestureListActivity {
    private static GestureStore sharedStore;
    private static Gesture editingGesture;

    public static synchronized GestureStore getSharedStore() {
        if (sharedStore == null) {
            sharedStore = new GestureStore(new File(SogouAppApplication.mAppContxet.getFilesDir(), "gestures"));
        }
        return sharedStore;
    }

    public static Gesture getEditingGesture() {
        return editingGesture;
    }
}
