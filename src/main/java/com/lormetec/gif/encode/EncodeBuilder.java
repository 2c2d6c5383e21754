package com.lormetec.gif.encode;

import java.io.File;

/** Sets up an {@link AnimatedGifEncoder}: frame size, delay in milliseconds and target file. */
public class EncodeBuilder {

    private final AnimatedGifEncoder encoder = new AnimatedGifEncoder();

    public EncodeBuilder size(int width, int height) {
        encoder.width = width;
        encoder.height = height;
        return this;
    }

    public EncodeBuilder delay(int delay) {
        encoder.delay = delay;
        return this;
    }

    public EncodeBuilder file(File file) {
        encoder.file = file;
        return this;
    }

    public AnimatedGifEncoder build() {
        return encoder;
    }
}
