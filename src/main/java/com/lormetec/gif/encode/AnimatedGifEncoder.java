/*
 * start writes only the signature. The first addFrame, or finish when no frame came, then writes
 * the screen descriptor, the global palette and a loop-forever extension, taking the size from
 * that first frame when none was set. Each addFrame writes a graphic control block, an image
 * descriptor covering the whole screen, and LZW data. finish writes the trailer and flushes. After
 * finish or a failed start, every call returns false until start is called again.
 */
package com.lormetec.gif.encode;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an animated, endlessly looping GIF: {@link #start}, one {@link #addFrame} per picture,
 * then {@link #finish}. Every frame is scaled to the set size and mapped onto a fixed 256-colour
 * palette (3 bits red, 3 green, 2 blue, each spread over the full range); fully transparent pixels become palette entry 0.
 */
public class AnimatedGifEncoder {

    /**
     * A size of 0 or less means the size is taken from the first frame.
     */
    int width;
    int height;
    /** Delay between frames in milliseconds. */
    int delay;
    File file;

    private OutputStream out;
    private boolean firstFrame;

    /** Begins the file on the stream; false when it can't be written. */
    public boolean start(OutputStream os) {
        out = os;
        firstFrame = true;
        try {
            out.write("GIF89a".getBytes("US-ASCII"));
            return true;
        } catch (IOException e) {
            out = null;
            return false;
        }
    }

    public boolean addFrame(Bitmap frame) {
        if (out == null || frame == null) {
            return false;
        }
        try {
            if (width <= 0 || height <= 0) {
                width = frame.getWidth();
                height = frame.getHeight();
            }
            // The screen descriptor needs the size, so it is written only when the first frame
            // arrives.
            if (firstFrame) {
                writeScreen();
                firstFrame = false;
            }
            // A frame of another size is scaled, with filtering, to the screen size.
            Bitmap sized = frame.getWidth() == width && frame.getHeight() == height
                    ? frame : Bitmap.createScaledBitmap(frame, width, height, true);
            int[] argb = new int[width * height];
            sized.getPixels(argb, 0, width, 0, 0, width, height);
            byte[] indexed = new byte[argb.length];
            for (int i = 0; i < argb.length; i++) {
                int c = argb[i];
                // The index is built from the top 3 bits of red, 3 of green and 2 of blue, e.g.
                // opaque 0xFFFF0000 gives 0xE0 = 224, which is palette red 255. Opaque black would
                // give 0, the transparent index, so it is moved to 1.
                indexed[i] = (byte) ((c >>> 24) == 0 ? 0 : Math.max(1, (c >> 16 & 0xE0) | (c >> 11 & 0x1C) | (c >> 6 & 0x03)));
            }
            // graphic control: restore to background after frame, delay in 1/100 s, index 0 transparent
            out.write(new byte[] {0x21, (byte) 0xF9, 4, 0x09});
            // Converts milliseconds to hundredths, rounded, e.g. 150 ms gives 15.
            writeShort(Math.round(delay / 10f));
            // Transparent index 0, then the block terminator.
            out.write(new byte[] {0, 0});
            // Image descriptor at 0,0 with the full size and no local table or interlace.
            out.write(0x2C);
            writeShort(0);
            writeShort(0);
            writeShort(width);
            writeShort(height);
            out.write(0);
            new LzwWriter(out).write(indexed);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Ends the file; false when nothing was started or the stream failed. */
    public boolean finish() {
        if (out == null) {
            return false;
        }
        try {
            // With no frames, the file still gets its screen descriptor and palette.
            if (firstFrame) {
                writeScreen();
            }
            out.write(0x3B);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // The stream is flushed but not closed, so the caller still owns it.
            out = null;
        }
    }

    private void writeScreen() throws IOException {
        writeShort(width);
        writeShort(height);
        // 0xF7 means a global table of 2 << 7 = 256 entries and 8-bit colour resolution;
        // background index 0 and no aspect ratio follow.
        out.write(new byte[] {(byte) 0xF7, 0, 0});
        for (int i = 0; i < 256; i++) {
            // Entry i spreads its 3, 3 and 2 bits over 0 to 255, e.g. i = 1 gives 0, 0, 85.
            out.write(new byte[] {(byte) ((i >> 5) * 255 / 7), (byte) ((i >> 2 & 7) * 255 / 7), (byte) ((i & 3) * 255 / 3)});
        }
        // application extension: loop forever
        out.write(new byte[] {0x21, (byte) 0xFF, 11});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        // A sub-block of 3 bytes: id 1, a loop count of 0 meaning forever, then the terminator.
        out.write(new byte[] {3, 1, 0, 0, 0});
    }

    private void writeShort(int v) throws IOException {
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
    }

    /** LZW compression of 8-bit indices into GIF sub-blocks. */
    private static final class LzwWriter {
        private final OutputStream out;
        private final byte[] block = new byte[255];
        private int blockLen;
        private int bits;
        private int acc;

        LzwWriter(OutputStream out) {
            this.out = out;
        }

        /**
         * With minimum code size 8, codes start at 9 bits and 258 is the first free entry. The
         * table maps a prefix code and the next byte, packed as prefix << 8 | c, to a code.
         */
        void write(byte[] data) throws IOException {
            final int clear = 256, end = 257;
            out.write(8);
            java.util.HashMap<Integer, Integer> table = new java.util.HashMap<Integer, Integer>();
            int codeSize = 9, next = 258;
            emit(clear, codeSize);
            int prefix = data.length > 0 ? data[0] & 0xFF : -1;
            for (int i = 1; i < data.length; i++) {
                int c = data[i] & 0xFF;
                int key = prefix << 8 | c;
                Integer found = table.get(key);
                if (found != null) {
                    prefix = found;
                    continue;
                }
                emit(prefix, codeSize);
                if (next < 4096) {
                    table.put(key, next++);
                    // The width grows once next passes 1 << codeSize, e.g. to 10 bits when next
                    // goes from 512 to 513.
                    if (next > (1 << codeSize) && codeSize < 12) {
                        codeSize++;
                    }
                } else {
                    // A full dictionary is signalled by a clear code at the current width, and the
                    // table is rebuilt from 9 bits.
                    emit(clear, codeSize);
                    table.clear();
                    codeSize = 9;
                    next = 258;
                }
                prefix = c;
            }
            if (prefix >= 0) {
                emit(prefix, codeSize);
            }
            emit(end, codeSize);
            // Leftover bits are padded into one last byte, then the partial block and a
            // zero-length terminator follow.
            if (bits > 0) {
                put(acc & 0xFF);
            }
            if (blockLen > 0) {
                out.write(blockLen);
                out.write(block, 0, blockLen);
            }
            out.write(0);
        }

        /**
         * Codes are packed least-significant bit first into acc.
         */
        private void emit(int code, int size) throws IOException {
            acc |= code << bits;
            bits += size;
            while (bits >= 8) {
                put(acc & 0xFF);
                acc >>>= 8;
                bits -= 8;
            }
        }

        private void put(int b) throws IOException {
            block[blockLen++] = (byte) b;
            // Every full 255 bytes become one length-prefixed sub-block.
            if (blockLen == 255) {
                out.write(255);
                out.write(block, 0, 255);
                blockLen = 0;
            }
        }
    }
}
