/*
 * Checks whether a file path holds a GIF that GifDecoder parses, freeing the decoder either way,
 * and returns false when the file cannot be opened.
 */
package com.lormetec.util;

import com.lormetec.gif.decode.GifDecoder;

import java.io.FileNotFoundException;

public class GifUtils {
    public static boolean verifyGif(String path) {
        GifDecoder gifDecoder = null;
        try {
            gifDecoder = new GifDecoder(path);
            if (gifDecoder.parseOk()) {
                gifDecoder.free();
                return true;
            } else {
                gifDecoder.free();
                return false;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
