/*
 * Tests the animated pictures the text editor writes. encode() writes two 40 x 30 frames into a
 * temporary file through an AnimatedGifEncoder built by EncodeBuilder, and the file is then read
 * back both by the JDK's ImageIO GIF reader and by the project's GifDecoder. frame() paints the
 * left half of a frame in one colour and the right half in another, so one pixel on each side
 * checks both colours. GifUtils.verifyGif is expected to return true for an encoded file and false
 * for a text file or a missing path.
 */
package com.lormetec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lormetec.gif.decode.GifDecoder;
import com.lormetec.gif.encode.AnimatedGifEncoder;
import com.lormetec.gif.encode.EncodeBuilder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Animated pictures the text editor writes: encoded frames read back by an independent reader, and the check the screens use on a file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpressionGifTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Bitmap frame(int left, int right) {
        // 40 x 30 pixels, split into halves at x = 20.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                b.setPixel(x, y, x < 20 ? left : right);
            }
        }
        return b;
    }

    @Test
    public void encodedFramesDecodeWithTheirColoursAndDelay() throws Exception {
        File file = encode("out.gif", frame(Color.RED, Color.BLUE), frame(Color.GREEN, Color.WHITE));

        assertTrue(GifUtils.verifyGif(file.getPath()));
        // read back by the JDK's own GIF reader
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(file));
        assertEquals(2, reader.getNumImages(true));
        IIOMetadataNode meta = (IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_gif_image_1.0");
        // GIF stores delays in hundredths of a second, so the 120 ms given to encode becomes 120 /
        // 10 = 12.
        assertEquals("12", ((IIOMetadataNode) meta.getElementsByTagName("GraphicControlExtension").item(0))
                .getAttribute("delayTime"));
        BufferedImage first = reader.read(0);
        BufferedImage second = reader.read(1);
        assertEquals(40, first.getWidth());
        assertEquals(30, first.getHeight());
        // (5, 5) lies in the left half and (35, 25) in the right; getRGB returns an ARGB int, so
        // opaque Color constants compare directly.
        assertEquals(Color.RED, first.getRGB(5, 5));
        assertEquals(Color.BLUE, first.getRGB(35, 25));
        assertEquals(Color.GREEN, second.getRGB(5, 5));
        assertEquals(Color.WHITE, second.getRGB(35, 25));
    }

    @Test
    public void aFileThatIsNoGifOrIsMissingFailsTheCheck() throws Exception {
        File text = tmp.newFile("note.gif");
        Files.write(text.toPath(), "not a picture".getBytes("UTF-8"));
        assertFalse(GifUtils.verifyGif(text.getPath()));
        assertFalse(GifUtils.verifyGif(new File(tmp.getRoot(), "missing.gif").getPath()));
    }

    @Test
    public void aClearAreaOfAFrameDoesNotShowTheFrameBefore() throws Exception {
        // The first frame's right half and the second frame's left half are transparent, so the
        // red area of frame 0 lies under a clear area in frame 1.
        File file = encode("moving.gif", frame(Color.RED, Color.TRANSPARENT), frame(Color.TRANSPARENT, Color.BLUE));

        GifDecoder decoder = new GifDecoder(file.getPath());
        Bitmap second = decoder.getFrame(1).image;
        // Red from the first frame must not show through where the second frame is clear.
        assertEquals(Color.TRANSPARENT, second.getPixel(5, 5));
        assertEquals(Color.BLUE, second.getPixel(35, 25));
    }

    /** Encodes the two 40x30 frames, 120 ms apart, into a new file of that name. */
    private File encode(String name, Bitmap first, Bitmap second) throws Exception {
        File file = tmp.newFile(name);
        // The delay is given in milliseconds, 120, and the file is passed to the builder as well
        // as opened as a stream below.
        AnimatedGifEncoder encoder = new EncodeBuilder().size(40, 30).delay(120).file(file).build();
        FileOutputStream out = new FileOutputStream(file);
        // Each step must report success: start on the open stream, then one addFrame per frame,
        // then finish, after which the stream is closed.
        assertTrue(encoder.start(out));
        assertTrue(encoder.addFrame(first));
        assertTrue(encoder.addFrame(second));
        assertTrue(encoder.finish());
        out.close();
        return file;
    }
}
