/*
 * Streams one response body into a subclass-owned output and, when caching is on, into a cache
 * file. prepare must come first: canHandle gates it, and it records the charset, expected length,
 * cache key and delayed mode, then opens the cache stream. write either holds chunks in memory or
 * tees them to the cache and writeData. finish calls onFinish, then closes the streams on failure,
 * replays the cached file for a 304, or gunzips the held data and commits or deletes the cache
 * entry by comparing lengths.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

abstract class DataHandler {

    protected final String url;
    /**
     * Set from prepare's delayed flag; when true, chunks wait in memory and are gunzipped in
     * finish.
     */
    private boolean useBuffer;
    /**
     * The subclass sets this sink; closeStreams closes and clears it, so one handler serves a
     * single response.
     */
    protected OutputStream output;

    private final boolean cacheEnabled;
    private File cacheFile;
    private OutputStream cacheStream;

    private ByteArrayOutputStream buffer;

    // call prepare initialize it
    private CharsetType charset;
    /**
     * Content length from prepare; -1 turns off the length check in finish.
     */
    private int expectedLength;
    /**
     * Bytes accepted by write, counted as received, before any gunzip.
     */
    private int byteCount;
    private String cacheKey;

    protected DataHandler(String url, boolean cacheEnabled) {
        this.url = url;
        this.cacheEnabled = cacheEnabled;
    }
    
    public CharsetType getCharset() {
        return charset;
    }

    /**
     * Returns false when canHandle rejects the response or the cache file cannot be opened. A null
     * cache file still returns true, and the body then goes uncached. Must run before write and
     * finish.
     */
    boolean prepare(int responseCode, int contentLength, CharsetType charset, String key, boolean delayed) {
        boolean result = false;
        if (canHandle(responseCode, contentLength) == false) {
        } else {
            this.useBuffer = delayed;
            this.charset = charset;
            this.expectedLength = contentLength;
            this.cacheKey = key;
            if (useBuffer) {
                this.buffer = new ByteArrayOutputStream();
            }
            if (cacheEnabled == false) {
                result = true;
            } else {
                cacheFile = CacheFileUtil.getCacheFile(url);
                if (cacheFile == null) {
                    Logger2.warn("DataHandler", "prepare---> create cache file failed!");
                    result = true;
                } else {
                    try {
                        // FileOutputStream truncates the cache file, so it is rewritten from the
                        // start.
                        cacheStream = new BufferedOutputStream(new FileOutputStream(cacheFile));
                        result = true;
                    } catch (FileNotFoundException e) {
                    }
                }
            }
        }
        return result;
    }

    boolean write(byte[] buffer, int offset, int count) {
        boolean result;
        if (useBuffer) {
            // Delayed mode touches neither the cache nor writeData here, and it counts every
            // chunk.
            this.buffer.write(buffer, offset, count);
            result = true;
            byteCount += count;
        } else {
            // The cache copy is written first; if that throws, write returns false before
            // writeData runs and byteCount stays unchanged.
            if (cacheEnabled && cacheStream != null) {
                result = false;
                try {
                    cacheStream.write(buffer, offset, count);
                } catch (IOException e) {
                    return result;
                }
            }
            result = writeData(buffer, offset, count);
            if (result) {
                byteCount += count;
            }
        }
        return result;
    }

    void finish(int state, int responseCode) {
        // onFinish runs before any stream is closed, so the subclass still has its output.
        onFinish(state, responseCode);

        byte[] bufferedData = null;
        if (useBuffer) {
            // keep the buffered bytes before the buffer is released
            bufferedData = buffer.toByteArray();
            try {
                buffer.close();
            } catch (IOException e) {
            }
            buffer = null;
        }

        // A nonzero state closes the streams without committing or deleting the cache file.
        if (state != 0) {
            closeStreams();
        } else if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            if (output != null) {
                int len;
                byte[] bytes = new byte[512];

                File cacheFile = CacheFileUtil.getCacheFile(url);

                if (cacheFile != null) {
                    FileInputStream is = null;
                    BufferedInputStream bis = null;
                    try{
                        // Growing the file by one byte and truncating it back modifies the file
                        // but keeps its content; errors here are ignored.
                        RandomAccessFile raf = new RandomAccessFile(cacheFile, "rw");
                        long preLen = raf.length();
                        raf.setLength(preLen + 1);
                        raf.setLength(preLen);
                        raf.close();
                    }
                    catch(FileNotFoundException e){
                    }
                    catch(Exception ex){
                    }

                    try {
                        is = new FileInputStream(cacheFile);
                        bis = new BufferedInputStream(is);
                        while ((len = bis.read(bytes)) != -1) {
                            output.write(bytes, 0, len);
                        }
                    } catch (IOException e) {

                    } finally {
                        if (bis != null) {
                            try {
                                bis.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                    closeStreams();
                }
            }
        } else {
            // flush data to real output
            boolean piped = true;
            if (useBuffer) {
                // Held data is treated as gzip: it is decompressed into output and, when open,
                // into the cache stream, so the cache holds the decoded body.
                ByteArrayInputStream dataStream = new ByteArrayInputStream(bufferedData);
                if (cacheEnabled && cacheStream != null) {
                    piped = pipeGzip(dataStream, output, cacheStream);
                } else {
                    piped = pipeGzip(dataStream, output);
                }
                try {
                    dataStream.close();
                } catch (IOException e) {
                }
            }

            closeStreams();

            // With expectedLength 2048 and byteCount 2048 the entry is committed under cacheKey;
            // 1500 bytes or a failed gunzip deletes the cache file instead.
            boolean isPartial = !piped || (expectedLength != -1 && expectedLength != byteCount);
            if (!isPartial) {
                CacheFileUtil.commit(url, cacheKey);
            } else {
                if (cacheEnabled && cacheFile != null) {
                    cacheFile.delete();
                }
            }
        }
    }

    /**
     * Reads the input through GZIPInputStream and writes each chunk of up to 256 bytes to every
     * output in turn. Any IOException, including input not in gzip format, returns false; with no
     * outputs nothing is read and the result is true.
     */
    private boolean pipeGzip(InputStream inputStream, OutputStream... outputStreams) {
        boolean result = true;
        if (outputStreams == null || outputStreams.length == 0) {
        } else {
            GZIPInputStream gzipInputStream = null;
            try {
                gzipInputStream = new GZIPInputStream(inputStream);
                byte[] bytesBuffer = new byte[256];
                int len;
                while ((len = gzipInputStream.read(bytesBuffer)) != -1) {
                    for (OutputStream output : outputStreams) {
                        output.write(bytesBuffer, 0, len); 
                    }
                }
            } catch (IOException e) {
                result = false;
            } finally {
                if (gzipInputStream != null) {
                    try {
                        gzipInputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Both fields are nulled after closing, so a later call skips them.
     */
    private void closeStreams() {
        if (cacheEnabled && cacheStream != null) {
            try {
                cacheStream.close();
            } catch (IOException e) {
            }
            cacheStream = null;
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
            }
            output = null;
        }
    }

    protected abstract void onFinish(int state, int responseCode);

    protected abstract boolean canHandle(int responseCode, int contentLength);

    protected abstract boolean writeData(byte[] buffer, int offset, int count);
}
