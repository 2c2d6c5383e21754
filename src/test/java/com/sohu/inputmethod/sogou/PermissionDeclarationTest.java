/*
 * Builds the permission declaration activity and collects the text of every shown TextView in its
 * window, then checks that the title and declaration strings from resources are among them. The
 * check matches text rather than view ids, so it does not depend on the layout's ids.
 */
package com.sohu.inputmethod.sogou;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.inputmethod.settings.PermissionDeclarationActivity;
import com.sohu.inputmethod.sogou.zui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The permission declaration screen shows its title and declaration. */
@RunWith(RobolectricTestRunner.class)
public class PermissionDeclarationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void declarationScreenShowsTheDeclaration() {
        PermissionDeclarationActivity activity = Robolectric.buildActivity(PermissionDeclarationActivity.class,
                new Intent(app, PermissionDeclarationActivity.class)).setup().get();

        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // contains() needs exact equality, so the shown text must match the resource string in
        // full.
        assertTrue(texts.contains(app.getString(R.string.start_permission_title)));
        assertTrue(texts.contains(app.getString(R.string.start_permission_declaration)));
    }

    /**
     * Depth-first walk over the view tree; a view that is not shown is skipped, but its children
     * are still visited, and isShown excludes those too.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
