package com.sohu.handwriting.engine;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Strokes given to the handwriting engine interface come back as candidate characters. */
@RunWith(RobolectricTestRunner.class)
public class HandwritingRecognizeTest {

    @After
    public void release() {
        HWIMEInterface.getInterface().release();
    }

    @Test
    public void oneWideStrokeIsRecognised() {
        short[] points = {10, 50, 60, 52, 120, 51, -1, 0, -1, -1};
        char[] result = new char[16];
        int n = HWIMEInterface.getInterface().recognize(points, result);
        assertEquals(1, n);
        assertEquals('一', result[0]);
    }
}
