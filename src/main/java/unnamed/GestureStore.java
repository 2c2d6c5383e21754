package unnamed;

import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;

import com.sohu.inputmethod.gesture.Gesture;

import java.io.File;

/** The user's saved gestures, each under the name of the key it stands for, kept in one file. */
public class GestureStore {
    private final GestureLibrary library;

    public GestureStore(File file) {
        library = GestureLibraries.fromFile(file);
        library.load();
    }

    public void addGesture(String name, Gesture gesture) {
        library.addGesture(name, gesture);
    }

    /** Takes the gesture saved under name out of the store, before its edited copy is added. */
    public void replaceGesture(String name, Gesture gesture) {
        library.removeEntry(name);
    }

    /** Writes the store to its file; false when that failed. */
    public boolean commit() {
        return library.save();
    }
}
