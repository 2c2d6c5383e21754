package com.sohu.inputmethod.settings.warning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.sohu.inputmethod.sogou.zui.RequestPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The permission screen explains a permission the user refused before, instead of asking at once. */
@RunWith(RobolectricTestRunner.class)
public class PermissionWarningDialogTest {

    /** Opens the permission screen for the camera, which the user refused before with a reason to see. */
    private static RequestPermissionActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Bundle bundle = new Bundle();
        bundle.putString("request_permission", Manifest.permission.CAMERA);
        bundle.putInt("permission_code", 5);
        Intent intent = new Intent(app, RequestPermissionActivity.class).putExtra("key_bundle", bundle);
        return Robolectric.buildActivity(RequestPermissionActivity.class, intent).setup().get();
    }

    private static AlertDialog warning() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void explainsTheCameraAndClosesTheScreenOnCancel() {
        RequestPermissionActivity host = open();
        AlertDialog dialog = warning();
        assertEquals(host.getString(2131493907), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
    }

    @Test
    public void retryAsksForThePermissionAgain() {
        RequestPermissionActivity host = open();
        assertNull(shadowOf(host).getLastRequestedPermission());
        warning().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(5, shadowOf(host).getLastRequestedPermission().requestCode);
    }
}
