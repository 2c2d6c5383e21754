/*
 * Checks how the service commits a picked picture expression, which depends on the package the
 * editor reports at input start. It can arrive as the picture's file path in text, as a private
 * command whose extras carry the path, or as the description text. Each test starts input on a
 * fresh ImeTestEditor for one package, posts the item to the service's handler, and drains the
 * main looper. It then reads the editor's text and the last private command it received.
 */
package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ExpressionItem2;

/** A picture expression picked in the panel reaches the editor the way each app takes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMEExpressionCommitTest {
    private SogouIME ime;
    private ImeTestEditor editor;

    @Before
    public void createService() {
        ImeTestEditor.prepare();
        // Building the service only runs onCreate, so the input view is created by hand before any
        // pick reaches the service.
        ime = Robolectric.buildService(SogouIME.class).create().get();
        ime.onCreateInputView();
        editor = new ImeTestEditor();
    }

    private static ExpressionItem2 picture(boolean gif) {
        ExpressionItem2 item = new ExpressionItem2();
        item.desc = "smile";
        item.localPath = "/sdcard/exp/smile.png";
        item.isGif = gif;
        // Only a gif item gets a gif path, so the gif test expects the .gif path and the other
        // tests expect the .png path or the description.
        item.gifLocalPath = gif ? "/sdcard/exp/smile.gif" : null;
        return item;
    }

    /**
     * A pick handed to the service's own handler (its message 58, the first-commit path that commits
     * an expression; the keyboard panels' clicks are never built: nothing creates ExpressionView).
     */
    private void pick(ExpressionItem2 item) {
        SogouIME.messageHandler(ime).obtainMessage(58, 0, 0, item).sendToTarget();
        // sendToTarget only queues the message; idling the main looper runs the handler before the
        // test asserts anything.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void weChatGetsThePicturePathAsText() throws Exception {
        editor.startInput(ime, "com.tencent.mm");
        pick(picture(true));
        assertEquals("/sdcard/exp/smile.gif", editor.getText().toString());
        // A null command shows the path reached the editor only as committed text.
        assertNull(editor.lastCommand);
    }

    @Test
    public void qqGetsThePicturePathThroughItsPrivateCommand() throws Exception {
        editor.startInput(ime, "com.tencent.mobileqq");
        pick(picture(false));
        assertEquals("com.evrovan.inputmethod.expression", editor.lastCommand);
        assertEquals("/sdcard/exp/smile.png", editor.lastCommandData.getString("SOGOU_EXP_PATH"));
        // With the path sent through the command, nothing is committed and the editor text stays
        // empty.
        assertEquals("", editor.getText().toString());
    }

    @Test
    public void otherEditorsGetTheDescription() throws Exception {
        editor.startInput(ime, "com.example.notes");
        pick(picture(false));
        assertEquals("smile", editor.getText().toString());
    }
}
