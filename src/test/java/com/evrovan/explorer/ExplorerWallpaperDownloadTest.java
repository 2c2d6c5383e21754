package com.evrovan.explorer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.wallpaper.CropImage;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** A wallpaper download asked of the explorer fetches the picture and opens it on the crop screen. */
@RunWith(RobolectricTestRunner.class)
public class ExplorerWallpaperDownloadTest {

    @Test
    public void pictureIsFetchedAndOpenedForCropping() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingManager.getInstance(app).setAllowDataConnection(true);
        SettingManager.getInstance(app).setNetworkPromptOn(false);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        byte[] picture = "sea-picture".getBytes("UTF-8");
        StubServer server = StubServer.start();
        try {
            server.putFile("/walls/sea.png", picture);
            Intent intent = new Intent("com.evrovan.explorer.action.download.wallpaper")
                    .putExtra("hotwords.download.Wallpaper.downloadUrl", "http://api.example/walls/sea.png")
                    .putExtra("hotwords.download.Wallpaper.pictureName", "sea.png");
            SogouExplorerActivity explorer = Robolectric.buildActivity(SogouExplorerActivity.class, intent).setup().get();

            Intent crop = null;
            for (int i = 0; i < 500 && crop == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                crop = shadowOf(explorer).getNextStartedActivity();
            }
            assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
            assertArrayEquals(picture, Files.readAllBytes(new File(crop.getData().getPath()).toPath()));
        } finally {
            server.stop();
        }
    }
}
