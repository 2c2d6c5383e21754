/*
 * Background task that copies the bundled asset sounds/<id>.wav into soundsBaseDir on external
 * storage, using only the first id passed. An existing destination file is left untouched. A
 * failed copy deletes the destination so a later call can retry.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class SoundDownloadTask extends ExecutorTask {

    final Context context;

    SoundDownloadTask(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] param) {
        return downloadSound((Integer[]) param);
    }

    protected Void downloadSound(Integer... id) {
        InputStream is = null;
        OutputStream os = null;
        String path = Environment.getExternalStorageDirectory().getPath() + SoundResources.soundsBaseDir;
        // For id 3 the destination is the external storage root + soundsBaseDir + "3.wav".
        String destPath = path + id[0] + SoundResources.soundExtension;
        File file = new File(destPath);

        if (!file.exists()) {
            int length = 0;
            byte[] buffer = new byte[1024];
            try {
                File dir = new File(path);
                if (!dir.exists())
                    dir.mkdirs();
                // The output file is opened before the asset, so a missing asset leaves an empty
                // file behind, which the catch then deletes.
                os = new FileOutputStream(destPath);
                is = context.getAssets().open(SoundResources.soundDir + id[0] + SoundResources.soundExtension);
                length = is.read(buffer);
                // read returns -1 at end of stream, which ends the copy of 1024-byte chunks.
                while (length > 0) {
                    os.write(buffer, 0, length);
                    length = is.read(buffer);
                }
                os.flush();
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();

            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The result is always null; only the file on disk matters.
        return null;
    }
}
