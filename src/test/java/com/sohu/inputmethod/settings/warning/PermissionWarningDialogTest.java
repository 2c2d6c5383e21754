package com.sohu.inputmethod.settings.warning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The dialog a screen shows when the user has refused a permission it needs. */
@RunWith(RobolectricTestRunner.class)
public class PermissionWarningDialogTest {

    private static AlertDialog warn(Activity host) {
        new RequestPermissionWarningDialog(host, Manifest.permission.CAMERA, 5).showWarningDialog();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void explainsTheCameraAndClosesTheScreenOnCancel() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = warn(host);
        assertEquals(host.getString(2131493907), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
    }

    @Test
    public void retryAsksForThePermissionAgain() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        warn(host).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(5, shadowOf(host).getLastRequestedPermission().requestCode);
    }
}
