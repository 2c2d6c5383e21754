/*
 * Robolectric tests of the permission request activity, which reads the permission name and
 * request code from a Bundle under "key_bundle". request() builds the activity with those extras.
 * A grant finishes the activity, and a denial with no rationale shows a warning whose positive
 * button closes it. A permission with a rationale shows an explanation first: cancel closes the
 * activity and retry asks for the permission. A null name closes the activity without asking.
 */
package com.sohu.inputmethod.sogou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.sohu.inputmethod.sogou.zui.RequestPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The permission request screen asks for the permission its extras name and acts on the answer;
 * a permission the user refused before is explained first.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private RequestPermissionActivity request(String permission, int code) {
        // The extras are nested in a Bundle instead of being put on the intent directly.
        Bundle bundle = new Bundle();
        bundle.putString("request_permission", permission);
        bundle.putInt("permission_code", code);
        Intent intent = new Intent(app, RequestPermissionActivity.class).putExtra("key_bundle", bundle);
        return Robolectric.buildActivity(RequestPermissionActivity.class, intent).setup().get();
    }

    @Test
    public void asksForTheNamedPermissionAndClosesWhenGranted() {
        RequestPermissionActivity activity = request(Manifest.permission.RECORD_AUDIO, 7);

        // The request is made while the activity is set up, with the code from the extras, 7.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, asked.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        assertFalse(activity.isFinishing());

        // Answered directly: this activity makes no second request, so the pending-request flag
        // needs no reset.
        activity.onRequestPermissionsResult(7, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedForGoodShowsTheWarningDialog() {
        RequestPermissionActivity activity = request(Manifest.permission.RECORD_AUDIO, 7);

        // The rationale flag is false by default, so this denial counts as refused for good.
        activity.onRequestPermissionsResult(7, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});

        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(app.getString(R.string.request_permission_warning_dialog_0417), shadowOf(warning).getMessage().toString());
        assertFalse(activity.isFinishing());
        // The dialog stays open until its button is clicked; idling runs the posted finish.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** Opens the screen for the camera, which the user refused before with a reason to see. */
    private RequestPermissionActivity refusedBefore() {
        // Set before the activity is built, so the check made during creation sees it.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        RequestPermissionActivity host = request(Manifest.permission.CAMERA, 5);
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void refusedBeforeIsExplainedAndCancelCloses() {
        RequestPermissionActivity host = refusedBefore();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.request_permission_warning_dialog_0413), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
    }

    @Test
    public void retryAfterTheExplanationAsksAgain() {
        RequestPermissionActivity host = refusedBefore();
        // Nothing has been requested yet: the explanation comes first.
        assertEquals(null, shadowOf(host).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        // The retry reuses code 5 from the extras.
        assertEquals(5, shadowOf(host).getLastRequestedPermission().requestCode);
    }

    @Test
    public void noPermissionNamedClosesWithoutAsking() {
        RequestPermissionActivity activity = request(null, 7);

        // With no permission named, the activity finishes during setup and never calls
        // requestPermissions.
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }
}
