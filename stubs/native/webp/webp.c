/*
 * Stand-in for the WebP native library that BitmapUtil loads. The decoding itself is done by the
 * com.google.webp.libwebp stand-in, so this library only has to exist.
 */
