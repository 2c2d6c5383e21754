/*
 * Robolectric tests, on a 900x700 dp screen, for the platform popup that the toolbar's entry 2
 * opens: its phrase entry, its sign-in bar's layout, its text-direction entry, and a cancelled
 * camera capture through the transfer activity. openPlatformAndTap opens an editor and fires entry
 * 2 through KeyActionHandler. It draws the platform so the grid records its icon rectangles, taps
 * the named entry's icon, then pumps frames until a new popup or started activity appears. The
 * tests then read the latest popup or the next started intent from the application's shadow.
 */
package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sohu.inputmethod.platform.PlatformScrollView;
import com.sohu.inputmethod.platform.PlatformTransferActivity;
import com.sohu.inputmethod.platform.PlatformView;
import com.sohu.inputmethod.settings.TextDirectionActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import unnamed.KeyActionHandler;

/**
 * The toolbar's entry 2 opens the platform over the keyboard. Its phrase entry opens the phrase
 * panel, whose picked phrase reaches the editor; its text-direction entry opens that screen
 * through the transfer screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h700dp-mdpi")
public class SogouIMEPlatformPhrasesTest {
    private ImeTestEditor editor;
    private PopupWindow platform;

    /**
     * The application's shadow records each popup as it is shown, so this returns the one opened
     * last; the frame loop compares it with the platform to notice a new popup.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void draw(View view) {
        // Draws into an offscreen bitmap the view's own size. Bitmap.createBitmap throws if the
        // width or height is zero, so the view must already be laid out.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Entry 2, which the toolbar's listener takes from a wider toolbar, then a tap on a platform entry. */
    private void openPlatformAndTap(String entryKey) throws Exception {
        editor = ImeTestEditor.open("com.example.notes");
        // The first argument picks the toolbar entry; every other argument is null or zero here.
        new KeyActionHandler(editor.ime).onCommitTextWithCursor(2, null, 0, 0, 0, null);
        ShadowLooper.idleMainLooper();
        platform = latestPopup();
        PlatformScrollView scroll = (PlatformScrollView) platform.getContentView();
        PlatformView grid = (PlatformView) scroll.findViewById(R.id.platform_view);
        draw(scroll);

        // where the grid drew the entry's icon
        int entry = PlatformView.getDrawOrder(grid).indexOf(entryKey);
        RectF icon = ReflectionHelpers.<SparseArray<RectF>>getField(grid, "iconRects").get(entry);
        // Icon rectangles are in the grid's own coordinates, so adding the grid's left and top
        // moves them into the scroll view that receives the tap.
        ImeTestKeys.tap(scroll, grid.getLeft() + icon.centerX(), grid.getTop() + icon.centerY());
        // a released cell grows its press effect over a few frames, then opens
        for (int i = 0; i < 40 && latestPopup() == platform
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            draw(scroll);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void phraseEntryPutsAPickedPhraseIntoTheEditor() throws Exception {
        // Removes any saved phrases file, so the list's first row is the one the assertion expects
        // and not one left behind by an earlier run.
        new File(Environment.SHORTCUT_PHRASES_FILE_PATH + "basephrases.xml").delete();
        openPlatformAndTap("openplatform_shortcutphrases");

        PopupWindow phrases = latestPopup();
        ListView list = (ListView) phrases.getContentView().findViewById(R.id.shortcut_phrases_panel_phrase_list);
        list.getChildAt(0).findViewById(R.id.shortcut_phrase_item_name).performClick();
        assertEquals("On my way.", editor.getText().toString());
        assertFalse(phrases.isShowing());
        assertFalse(platform.isShowing());
    }

    @Test
    public void theSignInBarFillsItsOwnHeight() throws Exception {
        editor = ImeTestEditor.open("com.example.notes");
        new KeyActionHandler(editor.ime).onCommitTextWithCursor(2, null, 0, 0, 0, null);
        ShadowLooper.idleMainLooper();
        View bar = latestPopup().getContentView().findViewById(R.id.platform_person_center);
        // The logged-out layout and its divider must each be exactly as tall as the bar that holds
        // them.
        assertEquals(bar.getHeight(), bar.findViewById(R.id.logged_out_layout).getHeight());
        assertEquals(bar.getHeight(), bar.findViewById(R.id.logged_out_divider).getHeight());
    }

    @Test
    public void textDirectionEntryOpensItsScreenThroughTheTransferScreen() throws Exception {
        openPlatformAndTap("openplatform_textdirection");

        Intent transfer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A missing extra would yield getIntExtra's default of -1 and fail this check.
        assertEquals(18, transfer.getIntExtra("transferType", -1));
        // setup() runs the activity through create, start and resume, so whatever it starts on the
        // way is queued by the time the next line looks.
        Robolectric.buildActivity(PlatformTransferActivity.class, transfer).setup();
        assertEquals(TextDirectionActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCancelledCameraCapturePutsNothingIntoTheEditor() throws Exception {
        editor = ImeTestEditor.open("com.example.notes");
        // Granted before the activity is built, so any permission check during setup already sees
        // the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        PlatformTransferActivity transfer = Robolectric.buildActivity(PlatformTransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlatformTransferActivity.class)
                        .putExtra("transferType", 16)).setup().get();
        Intent camera = shadowOf(transfer).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Cancels the capture with no data. Draining the looper lets any posted follow-up run
        // before the editor is checked to still be empty.
        shadowOf(transfer).receiveResult(camera, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals("", editor.getText().toString());
    }
}
