/*
 * Runs the multimedia panel as an activity given a transfer type and target package. The input
 * method service is created first, and GalleryController's static instance is cleaned after each
 * test. On type 3 the panel starts the image picker, shows the picked picture, enables send and
 * broadcasts an upload request on send. It finishes when message 2 reaches the controller's
 * handler. A pick without data only shows a toast, and type 9 closes at once.
 */
package com.sohu.inputmethod.multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import unnamed.GalleryController;

/**
 * The multimedia panel opened over an app while the input method runs: a picture picked from the
 * gallery is shown and "send" hands it to the transfer receiver for upload.
 */
@RunWith(RobolectricTestRunner.class)
public class InnerMultiMediaTest {

    @Before
    public void startInputMethod() {
        // The static application context is filled only if unset, then the input method service is
        // created; the last test expects that service instance to still exist.
        if (SogouAppApplication.mAppContxet == null) {
            SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        }
        Robolectric.buildService(SogouIME.class).create();
    }

    @After
    public void clear() {
        // GalleryController.instance is static and outlives a test, so the controller is cleaned
        // up after each one.
        GalleryController.cleanUp();
    }

    private ActivityController<InnerMultiMediaActivity> open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InnerMultiMediaActivity.class);
        intent.putExtra("transfertype", type);
        // The package name is passed through and comes back in the upload broadcast.
        intent.putExtra("packageName", "com.example.chat");
        return Robolectric.buildActivity(InnerMultiMediaActivity.class, intent).setup();
    }

    @Test
    public void pickedPictureIsSentForUpload() throws Exception {
        InnerMultiMediaActivity activity = open(3).get();
        ShadowActivity shadow = shadowOf(activity);
        // Type 3 starts a pick of an external image with request code 2.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(2, pick.requestCode);
        // While the picker covers the panel, the panel stays.
        assertEquals(5, GalleryController.instance.getState());

        // An 8 by 8 PNG in the cache dir gives the picker result a real file to load.
        File file = new File(activity.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Uri picture = Uri.fromFile(file);
        // The result is delivered for the pick intent and carries the file Uri as its data.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        ImageView image = (ImageView) activity.findViewById(R.id.multimedia_image);
        assertNotNull(image.getDrawable());
        assertTrue(activity.findViewById(R.id.multimedia_send).isEnabled());

        activity.findViewById(R.id.multimedia_send).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The upload request is the last broadcast sent.
        Intent upload = sent.get(sent.size() - 1);
        assertEquals("com.sohu.inputmethod.sms.TOUPLOAD", upload.getAction());
        assertEquals("com.sohu.inputmethod.multimedia.MultiMediaTransferReceiver", upload.getComponent().getClassName());
        assertEquals(picture.toString(), upload.getStringExtra("upload_file_path"));
        assertEquals(3, upload.getIntExtra("transfertype", 0));
        // A picture upload carries filetype 1, next to the transfer type 3 and the package name
        // passed in.
        assertEquals(1, upload.getIntExtra("filetype", 0));
        assertEquals("com.example.chat", upload.getStringExtra("packageName"));

        // The receiver's "uploaded" answer closes the panel.
        GalleryController.instance.handler.obtainMessage(2).sendToTarget();
        // The queued message 2 runs only once the main looper is idled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickWithoutPictureSaysSoAndSendsNothing() {
        InnerMultiMediaActivity activity = open(3).get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The broadcast count is taken before the result, so the final check shows that send added
        // none.
        int before = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();

        // An OK result with no data Uri produces the not-found toast and leaves send disabled.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.multimedia_image_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.multimedia_send).isEnabled());
        activity.findViewById(R.id.multimedia_send).performClick();
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void unknownTypeClosesAtOnce() {
        // Type 9 finishes during setup, leaves no controller instance and keeps the input method
        // service instance.
        InnerMultiMediaActivity activity = open(9).get();
        assertTrue(activity.isFinishing());
        assertNull(GalleryController.instance);
        assertNotNull(SogouIME.instance);
    }
}
