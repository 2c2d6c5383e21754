package com.sohu.inputmethod.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.sohu.inputmethod.sogou.zui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A result shared to QQ goes through the transfer screen (transfer type 21): the screen hands the
 * item to the QQ client and closes; with no QQ client there the user is told the share failed.
 */
@RunWith(RobolectricTestRunner.class)
public class QqShareTest {

    @Test
    public void shareWithoutQqClientTellsTheUser() {
        Bundle item = new Bundle();
        item.putString("title", "Song");
        item.putInt("type", 1);
        item.putString("url", "http://music.example/song");
        item.putString("musicurl", "http://music.example/song.mp3");
        item.putString("content", "A song");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlatformTransferActivity.class);
        intent.putExtra("transferType", 21);
        intent.putExtra("flx_info", item);

        PlatformTransferActivity activity = Robolectric.buildActivity(PlatformTransferActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_qq_failed), ShadowToast.getTextOfLatestToast());
    }
}
