package unnamed;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sohu.inputmethod.sogou.zui.ImeTestEditor;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The input method service with the built-in theme, on input in a new editor, as the system starts it. */
final class ImeTestInput {
    SogouIME ime;
    EditText editor;

    /** Makes the service, puts its input view in an activity window and starts input of the given app. */
    static ImeTestInput open(String packageName) throws Exception {
        ImeTestEditor.prepare();
        ImeTestInput input = new ImeTestInput();
        input.ime = Robolectric.buildService(SogouIME.class).create().get();
        ViewGroup inputView = (ViewGroup) input.ime.onCreateInputView();
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(inputView);
        input.editor = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        info.packageName = packageName;
        InputConnection ic = input.editor.onCreateInputConnection(info);
        Method start = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        start.invoke(input.ime, ic, info, false);
        input.ime.onStartInputView(info, false);
        ShadowLooper.idleMainLooper();
        return input;
    }

    /** Taps the toolbar's expression entry (its second, 404..808 on a 900 dp screen); returns the panel. */
    static PopupWindow openExpressionPanel(SogouIME ime) {
        tap(ime.getCandidateContainer(), 450, ime.getCandidateContainer().getHeight() / 2f);
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A finger down and up at the given point of the view. */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
