package com.lormetec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lormetec.constant.ImageInfo;
import com.lormetec.database.MytabOperate;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pictures the user sent are kept as recent ones: newest first, each once, at most 60. */
@RunWith(RobolectricTestRunner.class)
public class RecentExpressionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static ImageInfo picture(int n) {
        ImageInfo info = new ImageInfo();
        info.setImageId("id" + n);
        info.setImageHeight(100 + n);
        info.setYuntuUrl("/sdcard/lormetec/cache/" + n + ".gif");
        return info;
    }

    private static List<ImageInfo> settle(MytabOperate op, int expected) throws InterruptedException {
        List<ImageInfo> list = op.getLeastExpression();
        for (int i = 0; i < 200 && list.size() != expected; i++) {
            Thread.sleep(10);
            list = op.getLeastExpression();
        }
        return list;
    }

    @Test
    public void sendingAgainMovesAPictureToTheFrontWithoutAddingIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MytabOperate op = new MytabOperate(context);
        // each send is stored before the next, so their send times differ
        DBUtils.insertLeastImage(picture(1), op);
        settle(op, 1);
        Thread.sleep(5);
        DBUtils.insertLeastImage(picture(2), op);
        settle(op, 2);
        Thread.sleep(5);
        DBUtils.insertLeastImage(picture(1), op);
        List<ImageInfo> list = settle(op, 2);
        for (int i = 0; i < 200 && !"id1".equals(list.get(0).getImageId()); i++) {
            Thread.sleep(10);
            list = op.getLeastExpression();
        }
        assertEquals(2, list.size());
        assertEquals("id1", list.get(0).getImageId());
        assertEquals("/sdcard/lormetec/cache/1.gif", list.get(0).getYuntuUrl());
        assertEquals(101, list.get(0).getImageHeight());
        assertEquals("id2", list.get(1).getImageId());
        op.closeDatabase();
    }

    @Test
    public void onlyTheSixtyNewestAreKeptAndOlderFilesGo() throws Exception {
        MytabOperate op = new MytabOperate(RuntimeEnvironment.getApplication());
        File[] files = new File[63];
        for (int i = 0; i < 63; i++) {
            files[i] = tmp.newFile(i + ".gif");
            ImageInfo info = picture(i);
            info.setYuntuUrl(files[i].getPath());
            // stored here, not on the worker, so each gets its own send time
            op.insert(info);
            Thread.sleep(2);
        }
        DBUtils.deleteAfter60(op);
        for (int i = 0; i < 300 && files[2].exists(); i++) {
            Thread.sleep(10);
        }
        List<ImageInfo> list = op.getLeastExpression();
        assertEquals(60, list.size());
        assertEquals("id62", list.get(0).getImageId());
        assertEquals("id3", list.get(59).getImageId());
        assertFalse(files[0].exists());
        assertFalse(files[2].exists());
        assertTrue(files[3].exists());
        op.closeDatabase();
    }
}
