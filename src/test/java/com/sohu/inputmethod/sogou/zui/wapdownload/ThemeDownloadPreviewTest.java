package com.sohu.inputmethod.sogou.zui.wapdownload;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.explorer.SogouExplorerActivity;
import com.sohu.inputmethod.sogou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The explorer's download manager builds its theme preview popup from the preview layout. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadPreviewTest {

    @Test
    public void themeDownloadActionGetsPreviewPopup() {
        Intent intent = new Intent("com.evrovan.explorer.action.download.theme");
        intent.putExtra("hotwords.download.theme.showName", "Blue");
        SogouExplorerActivity explorer =
                Robolectric.buildActivity(SogouExplorerActivity.class, intent).setup().get();

        BrowserDownloadManager manager = new BrowserDownloadManager(explorer);

        View preview = manager.mFloatPreviewWindow.getContentView();
        assertTrue(preview instanceof ThemeDownloadPreviewContainer);
        assertTrue(preview.findViewById(R.id.theme_icon) instanceof ImageView);
        assertTrue(preview.findViewById(R.id.theme_name) instanceof TextView);
        assertTrue(preview.findViewById(R.id.install_button) instanceof Button);
        assertNotNull(preview.findViewById(R.id.theme_preview_window));
    }
}
