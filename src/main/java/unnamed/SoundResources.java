/*
 * Maps a sound id to a WAV file on external storage and starts a background copy from assets when
 * the file is absent. getSoundUri returns null for a missing file, and a later call can return the
 * URI once the copy has finished.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class SoundResources {
    static String soundDir = "sounds/";
    static String soundsBaseDir = "/Android/data/sogou.mobile.explorer/sounds/";
    static String soundExtension = ".wav";



    public static void downloadSound(Context context, int soundId) {
        new SoundDownloadTask(context).execute(soundId);
    }

    static Uri getSoundUri(Context context, int soundId) {

        String path = Environment.getExternalStorageDirectory().getPath() + soundsBaseDir + soundId + soundExtension;
        File file = new File(path);
        if (file.exists()) {

            // Id 0 gives null even when its file exists.
            if (soundId != 0) {
                return Uri.parse(path);
            }
        } else {
            downloadSound(context, soundId);
        }
        return null;
    }

}
