/*
 * Starts the app under Robolectric with native graphics and prints the visible text of each screen
 * to standard output, with no assertions. The one test follows the launcher activity and the chain
 * of activities each one starts. It then builds the input method service the manifest declares,
 * binds it to a plain editor, types into it and taps its candidate bar. The helpers load each
 * component class by name, so a class missing from the build ends that stage with a note instead
 * of an error. They also flatten a view tree into one line of bracketed texts.
 */
package com.sohu.inputmethod.sogou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.inputmethodservice.InputMethodService;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.sohu.inputmethod.sogou.zui.NewCandidateViewContainer;
import com.sohu.inputmethod.sogou.zui.SogouIME;

/**
 * Starts the program as the host does and prints what it shows: the manifest's launcher activity
 * and each activity it goes on to start, then the input method the manifest declares, started on an
 * editor and typed into. Run with
 * {@code mvn -q test-compile surefire:test@native-graphics -Dtest=StartDriver}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriver {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The query is limited to the app's own package, so only its manifest entries match. The
        // same Intent is then reused, with the first match's class set, to start the first screen.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // With no launcher entry, next is null, so the screen loop is skipped and the run goes
        // straight to the input method.
        Intent next = launchers.isEmpty() ? null
                : launch.setClassName(app, launchers.get(0).activityInfo.name);
        // At most five screens are shown, so activities that start each other in a cycle can't
        // loop forever. The loop also stops as soon as an activity starts nothing.
        for (int screen = 0; next != null && screen < 5; screen++) {
            Class<? extends Activity> type = load(next.getComponent().getClassName(), Activity.class);
            if (type == null) {
                break;
            }
            // setup drives create, start, resume and visible, so the decor view holds its laid-out
            // content before it is printed.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            print("screen " + type.getName(), activity.getWindow().getDecorView());
            // Only the first activity the screen started is followed; any others it started are
            // ignored.
            next = shadowOf(activity).getNextStartedActivity();
        }

        // Services declare this action in their intent filter to be input methods; again only this
        // package's entries are searched.
        Intent bind = new Intent("android.view.InputMethod").setPackage(app.getPackageName());
        List<ResolveInfo> methods = app.getPackageManager().queryIntentServices(bind, 0);
        Class<? extends InputMethodService> imeType = methods.isEmpty() ? null
                : load(methods.get(0).serviceInfo.name, InputMethodService.class);
        if (imeType == null) {
            return;
        }
        // Only create is run on the service. The input view is then asked for directly, as the
        // framework does when it shows the keyboard.
        InputMethodService ime = Robolectric.buildService(imeType).create().get();
        View inputView = ime.onCreateInputView();
        // Setting the input view as an activity's content attaches it to a window, so it can
        // measure, lay out and take touches later.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(inputView);
        EditText editor = new EditText(app);
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        info.packageName = app.getPackageName();
        // The service commits text through this connection, so editor.getText() later shows what
        // the input method typed.
        InputConnection ic = editor.onCreateInputConnection(info);
        // doStartInput is not public, so it is reached by reflection. It is called before
        // onStartInputView so the service already holds the connection and editor info when its
        // input view starts.
        Method doStartInput = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        doStartInput.setAccessible(true);
        doStartInput.invoke(ime, ic, info, false);
        ime.onStartInputView(info, false);
        print("input method " + imeType.getName() + " on an editor", inputView);

        Method onKey = imeType.getMethod("onKey", int.class, int[].class);
        for (char c : "hello".toCharArray()) {
            // Each character goes in both as the primary code and as the only entry of the codes
            // array; for example, 'h' is sent as 104 and {104}.
            onKey.invoke(ime, (int) c, new int[] {c});
        }
        System.out.println("typed \"hello\": editor shows \"" + editor.getText() + "\"");
        // the candidate area draws the service's candidate list; a tap at its left end picks the first
        SogouIME sogou = (SogouIME) ime;
        // The candidates are copied before the tap, because picking one may change the buffer; the
        // line printed after the pick uses this copy.
        List<CharSequence> candidates = new ArrayList<>(sogou.getComposingBuffer().candidates);
        StringBuilder line = new StringBuilder("== candidates:");
        for (CharSequence c : candidates) {
            // The list may end in null entries, so printing stops at the first null.
            if (c == null) {
                break;
            }
            line.append(" [").append(c).append(']');
        }
        System.out.println(line);
        NewCandidateViewContainer bar = sogou.getCandidateContainer();
        // Idling the main looper runs the pending layout, so the bar has a real height before the
        // touch aims at its vertical middle.
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        // A down event and then an up 50 ms later, both at x = 10, make a short tap near the bar's
        // left edge.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, bar.getHeight() / 2f, 0));
        // When typing produced no candidates, no pick is reported.
        if (!candidates.isEmpty()) {
            System.out.println("picked \"" + candidates.get(0) + "\": editor shows \"" + editor.getText()
                    + "\", composing " + (sogou.isComposingActive() ? "goes on" : "ended"));
        }
    }

    /**
     * Returns null and prints a note when the class is absent. A class that exists but does not
     * extend base makes asSubclass throw ClassCastException, which is not caught here.
     */
    private static <T> Class<? extends T> load(String name, Class<T> base) {
        try {
            return Class.forName(name).asSubclass(base);
        } catch (ClassNotFoundException e) {
            System.out.println(name + ": not in the build yet");
            return null;
        }
    }

    private static void print(String title, View root) {
        StringBuilder line = new StringBuilder("== ").append(title).append(':');
        for (View v : texts(root, new ArrayList<>())) {
            line.append(" [").append(((TextView) v).getText()).append(']');
        }
        System.out.println(line);
    }

    private static List<View> texts(View v, List<View> out) {
        // An invisible or gone view hides its whole subtree, so its children are not visited.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return out;
        }
        // TextViews with empty text are left out, so the printed line holds only text that is
        // actually shown. The walk is depth-first, so the texts appear in tree order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
