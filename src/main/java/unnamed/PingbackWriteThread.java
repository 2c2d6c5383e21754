/*
 * A background thread that drains the shared SpeechStatLogger buffer into a gzip file under
 * VOICE_RAW_PATH. The buffer text goes through encryptData and gets a trailing newline. The buffer
 * is then emptied before any file work, so from that point the records are no longer held in
 * memory, whatever the file step does.
 */
package unnamed;

import com.sohu.inputmethod.internet.NetWorkSettingInfoManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.zip.GZIPOutputStream;

class PingbackWriteThread extends Thread {
    final SpeechStatLogger logger;

    PingbackWriteThread(SpeechStatLogger logger) {
        super();
        this.logger = logger;
    }

    @Override
    public void run() {
        GZIPOutputStream gzipout = null;
        FileOutputStream fstream = null;
        StringReader sreader = null;

        File f = null;

        String content = NetWorkSettingInfoManager.encryptData(logger.buffer.toString()) + "\n";
        logger.buffer.setLength(0);

        f = new File(Environment.VOICE_RAW_PATH + "offlinespeechpb.gz");
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
            long len = f.length();
            // Once the file holds 102400 bytes (100 * 1024), nothing more is written, and the
            // record already taken from the buffer is dropped.
            if (len >= 100 * 1024) { // 100KB limit
                return;
            }
            // The file is opened in append mode and wrapped in a new GZIPOutputStream, so each run
            // appends a separate gzip member instead of extending one stream.
            fstream = new FileOutputStream(f, true);
            gzipout = new GZIPOutputStream(fstream);
            sreader = new StringReader(content);
            char[] buf = new char[1024];
            int size = -1;
            while ((size = sreader.read(buf)) != -1) {
                String cont2 = String.valueOf(buf, 0, size);
                byte[] outbuf = cont2.getBytes();
                gzipout.write(outbuf);
            }
            gzipout.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            StreamUtil.closeStream(gzipout);
            StreamUtil.closeStream(fstream);
            StreamUtil.closeStream(sreader);
        }
    }

}
