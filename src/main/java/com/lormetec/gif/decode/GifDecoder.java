/*
 * The constructor does all the work. parse reads the header and the optional global colour table,
 * then walks the blocks. Each graphic control extension sets the delay, disposal and transparent
 * index for the next image only. Each image descriptor is drawn onto one shared screen array and
 * copied out as a frame. The stream is used only inside the constructor and is closed in every
 * case. A read or runtime failure sets parseOk to false, but frames decoded before the failure
 * stay in the list.
 */
package com.lormetec.gif.decode;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a whole GIF file into full-size frames: each frame is the logical screen after that image
 * was drawn, honouring transparency, interlacing and the previous frame's disposal.
 */
public class GifDecoder {

    /** One decoded frame: the composed picture and how long it shows, in milliseconds. */
    public static class GifFrame {
        public Bitmap image;
        public int delay;

        GifFrame(Bitmap image, int delay) {
            this.image = image;
            this.delay = delay;
        }
    }

    /**
     * Logical screen size from the header; every frame bitmap has exactly this size.
     */
    public int width;
    public int height;

    private final List<GifFrame> frames = new ArrayList<GifFrame>();
    private boolean ok;

    private InputStream in;
    private int[] globalTable;
    /**
     * ARGB colour of the header's background index, used by disposal 2 when no transparent index
     * is set; it is 0 when there is no global table or the index is past its end.
     */
    private int background;
    /**
     * Graphic-control state for the next image only; readImage resets it to 0, 0 and -1 after each
     * image.
     */
    private int delay;
    private int dispose;
    private int transIndex = -1;

    /**
     * A missing file throws from FileInputStream before the try, so the caller gets
     * FileNotFoundException instead of parseOk false.
     */
    public GifDecoder(String path) throws FileNotFoundException {
        in = new BufferedInputStream(new FileInputStream(path));
        try {
            ok = parse();
        } catch (IOException | RuntimeException e) {
            ok = false;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** True when the file was a GIF with at least one frame. */
    public boolean parseOk() {
        return ok;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public GifFrame getFrame(int n) {
        // An index out of range gives null instead of an exception.
        return n >= 0 && n < frames.size() ? frames.get(n) : null;
    }

    public Bitmap getFirstImage() {
        return frames.isEmpty() ? null : frames.get(0).image;
    }

    /** Recycles the frames' bitmaps. */
    public void free() {
        for (GifFrame f : frames) {
            if (f.image != null && !f.image.isRecycled()) {
                f.image.recycle();
            }
        }
        frames.clear();
    }

    private boolean parse() throws IOException {
        byte[] sig = new byte[6];
        readFully(sig);
        // Only the first three bytes are checked, so both 87a and 89a headers pass.
        if (!new String(sig, "US-ASCII").startsWith("GIF")) {
            return false;
        }
        width = readShort();
        height = readShort();
        int packed = read();
        int bgIndex = read();
        read();
        // Bit 7 flags a global table, and the low three bits n give its size as 2 << n entries,
        // e.g. n = 7 gives 256.
        if ((packed & 0x80) != 0) {
            globalTable = readTable(2 << (packed & 7));
            background = bgIndex < globalTable.length ? globalTable[bgIndex] : 0;
        }
        // Starts as all zeros, which is fully transparent, and is kept across images so each frame
        // builds on the one before.
        int[] screen = new int[width * height];
        while (true) {
            // Uses in.read() rather than read(), so running out of data ends the loop like the
            // trailer does instead of throwing.
            int code = in.read();
            if (code == 0x2C) {
                readImage(screen);
            } else if (code == 0x21) {
                int label = read();
                if (label == 0xF9) {
                    // Skips the block size byte. p then holds the disposal in bits 2 to 4 and the
                    // transparency flag in bit 0, and the delay is in hundredths of a second, e.g.
                    // 10 becomes 100 ms.
                    read();
                    int p = read();
                    dispose = (p >> 2) & 7;
                    delay = readShort() * 10;
                    int t = read();
                    transIndex = (p & 1) != 0 ? t : -1;
                    read();
                } else {
                    // Any other extension is read sub-block by sub-block and dropped.
                    skipBlocks();
                }
            } else {
                // trailer (0x3B), or end of data
                break;
            }
        }
        return !frames.isEmpty();
    }

    /** Draws one image onto the screen, stores the frame, then disposes of it as it asks. */
    private void readImage(int[] screen) throws IOException {
        int ix = readShort(), iy = readShort(), iw = readShort(), ih = readShort();
        int packed = read();
        // A flagged local table replaces the global one for this image only.
        int[] table = (packed & 0x80) != 0 ? readTable(2 << (packed & 7)) : globalTable;
        boolean interlace = (packed & 0x40) != 0;
        byte[] pixels = decodeLzw(iw * ih);
        if (table == null) {
            throw new IOException("no colour table");
        }
        // Disposal 3 needs the screen as it was before this image, so it can be put back after the
        // snapshot.
        int[] before = dispose == 3 ? screen.clone() : null;
        for (int row = 0; row < ih; row++) {
            // Interlaced images store their rows out of order; interlacedRow maps each stored row
            // to its real line.
            int line = interlace ? interlacedRow(row, ih) : row;
            int y = iy + line;
            if (y >= height) {
                continue;
            }
            for (int col = 0; col < iw; col++) {
                int x = ix + col;
                int index = pixels[row * iw + col] & 0xFF;
                // Pixels past the screen edge are clipped, transparent ones leave the screen
                // unchanged, and indices past the table end are ignored.
                if (x < width && index != transIndex && index < table.length) {
                    screen[y * width + x] = table[index];
                }
            }
        }
        // The frame is taken from the screen now, before disposal changes the screen for the next
        // image.
        frames.add(new GifFrame(Bitmap.createBitmap(screen, width, height, Bitmap.Config.ARGB_8888), delay));
        if (dispose == 2) {
            // Disposal 2 clears only this image's area: to 0 when a transparent index was set,
            // otherwise to the background colour.
            int fill = transIndex >= 0 ? 0 : background;
            for (int y = iy; y < Math.min(height, iy + ih); y++) {
                for (int x = ix; x < Math.min(width, ix + iw); x++) {
                    screen[y * width + x] = fill;
                }
            }
        } else if (dispose == 3 && before != null) {
            System.arraycopy(before, 0, screen, 0, screen.length);
        }
        dispose = 0;
        delay = 0;
        transIndex = -1;
    }

    private static int interlacedRow(int row, int h) {
        int[] start = {0, 4, 2, 1};
        int[] step = {8, 8, 4, 2};
        for (int pass = 0; pass < 4; pass++) {
            int count = (h - start[pass] + step[pass] - 1) / step[pass];
            if (row < count) {
                return start[pass] + row * step[pass];
            }
            row -= count;
        }
        return row;
    }

    /**
     * Codes are read least-significant bit first from the joined sub-blocks. They start at minSize
     * + 1 bits and grow to at most 12 bits, with 4096 dictionary slots. For minSize 8, clear is
     * 256, end is 257, and new entries start at 258 with 9-bit codes.
     */
    private byte[] decodeLzw(int count) throws IOException {
        int minSize = read();
        byte[] data = readBlocks();
        byte[] out = new byte[count];
        int clear = 1 << minSize, end = clear + 1;
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        int codeSize = minSize + 1, next = clear + 2, old = -1, first = 0;
        int bits = 0, datum = 0, pos = 0, n = 0;
        // Codes below clear are single-byte roots whose value is the code itself.
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        while (n < count) {
            while (bits < codeSize) {
                // When the data runs short the method returns early, and pixels not reached stay
                // at index 0.
                if (pos >= data.length) {
                    return out;
                }
                datum |= (data[pos++] & 0xFF) << bits;
                bits += 8;
            }
            int code = datum & ((1 << codeSize) - 1);
            datum >>= codeSize;
            bits -= codeSize;
            if (code == clear) {
                codeSize = minSize + 1;
                next = clear + 2;
                old = -1;
                continue;
            }
            if (code == end) {
                break;
            }
            // The first code after a clear, or at the start, is output directly and becomes the
            // previous code.
            if (old == -1) {
                out[n++] = suffix[code];
                old = code;
                first = code;
                continue;
            }
            int in = code, top = 0;
            // A code not yet in the dictionary stands for the previous string plus that string's
            // own first byte, so that byte is pushed and the previous code is decoded instead.
            if (code >= next) {
                stack[top++] = (byte) first;
                code = old;
            }
            // Walking the prefix chain pushes the suffixes last byte first and ends at a root,
            // which is the string's first byte.
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xFF;
            stack[top++] = (byte) first;
            // The new entry is the previous string plus this string's first byte. The code width
            // grows when next reaches 1 << codeSize, e.g. from 9 to 10 bits at 512, and stops at
            // 12 bits.
            if (next < 4096) {
                prefix[next] = (short) old;
                suffix[next] = (byte) first;
                next++;
                if (next == 1 << codeSize && codeSize < 12) {
                    codeSize++;
                }
            }
            // Stores the code as it was received, not the one substituted for an unknown code.
            old = in;
            // Popping the stack writes the string in its real order, and output stops at count
            // even in the middle of a string.
            while (top > 0 && n < count) {
                out[n++] = stack[--top];
            }
        }
        return out;
    }

    /**
     * Each entry is three bytes, red, green and blue, packed as an opaque ARGB colour.
     */
    private int[] readTable(int size) throws IOException {
        byte[] rgb = new byte[size * 3];
        readFully(rgb);
        int[] table = new int[size];
        for (int i = 0; i < size; i++) {
            table[i] = 0xFF000000 | (rgb[i * 3] & 0xFF) << 16 | (rgb[i * 3 + 1] & 0xFF) << 8 | (rgb[i * 3 + 2] & 0xFF);
        }
        return table;
    }

    /**
     * A sub-block is a length byte followed by that many bytes; a zero length ends the run.
     */
    private byte[] readBlocks() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size;
        while ((size = read()) > 0) {
            byte[] block = new byte[size];
            readFully(block);
            out.write(block);
        }
        return out.toByteArray();
    }

    private void skipBlocks() throws IOException {
        readBlocks();
    }

    /**
     * End of stream inside a structure is an error, which the constructor turns into parseOk
     * false.
     */
    private int read() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("truncated GIF");
        }
        return b;
    }

    /**
     * Little-endian, e.g. the bytes 0x40 then 0x01 give 320.
     */
    private int readShort() throws IOException {
        return read() | read() << 8;
    }

    private void readFully(byte[] b) throws IOException {
        int off = 0;
        while (off < b.length) {
            // A read may return fewer bytes than asked for, hence the loop.
            int r = in.read(b, off, b.length - off);
            if (r < 0) {
                throw new IOException("truncated GIF");
            }
            off += r;
        }
    }
}
