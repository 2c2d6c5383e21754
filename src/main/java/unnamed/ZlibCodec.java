/*
 * Compresses and decompresses raw DEFLATE data with nowrap, so there is no zlib header or
 * checksum. deflate returns only the compressed bytes, while inflate expects its input to start
 * with a prefix of len bytes holding the uncompressed size as a big-endian integer, followed by
 * the compressed stream; the size only chooses the working buffer. Both methods log their input
 * and output bytes.
 */
package unnamed;

import com.lormetec.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class ZlibCodec {

    public static byte[] deflate(byte[] in) {
        if (in == null) {
            return null;
        }

        // Empty input returns an empty array without running the compressor.
        if (in.length < 1) {
            return new byte[0];
        }
        LogUtils.d("Sogou", "before :" + Arrays.toString(in) + " size: " + in.length);
        // Sized to the input and reused on each pass; the loop repeats until the compressor
        // finishes, so longer output is still collected whole.
        byte[] b = new byte[in.length];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Deflater deflater = new Deflater(8, true);
        deflater.setInput(in);
        deflater.finish();
        while (!deflater.finished()) {
            int n = deflater.deflate(b);
            LogUtils.d("Sogou", "n : " + n);
            byteArrayOutputStream.write(b, 0, n);
        }
        deflater.end();
        byte[] ret = byteArrayOutputStream.toByteArray();
        LogUtils.d("Sogou", "after :" + Arrays.toString(ret) + " used length: " + ret.length);
        return ret;
    }

    public static byte[] inflate(byte[] in, int len) {
        final boolean nowrap = true;
        byte[] ret = null;
        Inflater decompresser = new Inflater(nowrap);
        byte[] ziplen = null;
        byte[] zipContent = null;
        // The input must be longer than four bytes whatever len is. With len 4, a 10-byte array
        // splits into 4 prefix bytes and 6 compressed bytes.
        if (len >= 1 && in != null && in.length > 4) {
            ziplen = Arrays.copyOfRange(in, 0, len);
            zipContent = Arrays.copyOfRange(in, len, in.length);
            LogUtils.d("Sogou", "zip content: " + Arrays.toString(zipContent));
            decompresser.setInput(zipContent);
        } else {
            decompresser.end();
            return ret;
        }
        decompresser.finished();
        int declaredLength = parseLength(ziplen);
        // The declared size capped at the compressed length, and at least 1, so a zero or negative
        // prefix still gives a one-byte buffer; the loop gathers output larger than the buffer
        // over several passes.
        byte[] b = new byte[Math.max(1, Math.min(declaredLength, zipContent.length))];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            while (!decompresser.finished()) {
                int n = decompresser.inflate(b);
                // Stops when the stream runs out or asks for a preset dictionary, returning what
                // was inflated so far; a DataFormatException likewise returns partial output.
                if (n == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    break;
                }
                byteArrayOutputStream.write(b, 0, n);
                LogUtils.d("Sogou", "while decompress");
            }
        } catch (DataFormatException e) {
            e.printStackTrace();
        }
        decompresser.end();
        ret = byteArrayOutputStream.toByteArray();
        LogUtils.d("Sogou", "zip result: " + Arrays.toString(ret));
        return ret;
    }


    private static int parseLength(byte[] b) {
        LogUtils.d("Sogou", "zip content length: " + bytesToInt(b));
        return bytesToInt(b);
    }

    // Reads the bytes as a big-endian int whose first byte is the most significant of four.
    public static int bytesToInt(byte[] bytes) {
        // The bytes {0,0,1,2} give 258. Fewer than four bytes fill the high end, so {1} gives
        // 16777216.
        int addr = 0;
        for (int i = 0; i < bytes.length; i++) {
            addr += (bytes[i] & 0xFF) << ((3 - i) * 8);
        }
        return addr;
    }
}
