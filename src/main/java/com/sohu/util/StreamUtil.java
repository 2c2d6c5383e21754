package com.sohu.util;

import java.io.Closeable;
import java.util.zip.ZipFile;

/** Quiet closing of streams, readers, writers and zip files, in finally blocks. */
public class StreamUtil {

    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                // Nothing more to do with a stream that fails to close.
            }
        }
    }

    public static void closeZipFile(ZipFile zipFile) {
        closeStream(zipFile);
    }
}
