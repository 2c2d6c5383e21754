package com.sohu.inputmethod.sogou;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sohu.inputmethod.sogou.zui.SogouIMEHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The home screen acts on a refused phone-state permission. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SogouIMEHomeActivity home() {
        Intent intent = new Intent(app, SogouIMEHomeActivity.class).putExtra("selected_tab", 0);
        return Robolectric.buildActivity(SogouIMEHomeActivity.class, intent).setup().get();
    }

    /** Delivers the answer to a permission request as the system does, ending the pending request. */
    private static void answer(Activity activity, ShadowActivity.PermissionsRequest request, int result) {
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
    }

    @Test
    public void phoneStateRefusedForGoodShowsTheWarning() {
        SogouIMEHomeActivity home = home();

        answer(home, shadowOf(home).getLastRequestedPermission(), PackageManager.PERMISSION_DENIED);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void phoneStateRefusedOnceClosesTheHomeScreen() {
        SogouIMEHomeActivity home = home();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_PHONE_STATE, true);

        answer(home, shadowOf(home).getLastRequestedPermission(), PackageManager.PERMISSION_DENIED);

        assertTrue(home.isFinishing());
    }
}
