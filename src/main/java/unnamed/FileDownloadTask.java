/*
 * Foreground network job that fetches a list of resource files, keeps each one only if its md5
 * matches, and reports the count. onWork runs downloadAll over every entry, then passes
 * downloadedCount to the listener set by setListener. Each entry's target path is built from its
 * directory or the shared save path plus fileName(), checked by isInsideDir, downloaded, then
 * verified. Verified entries get downloaded = true.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.CoreString;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;

public class FileDownloadTask extends ForegroundRequestCallback
{

    public FileDownloadTask(Context context, ArrayList<ResourceEntry> arraylist)
    {
        super(context);
        downloadedCount = 0;
        files = arraylist;
        mIC = new InternetConnection(mContext, null);
    }

    public void setListener(DownloadListener3 downloadlistener)
    {
        listener = downloadlistener;
    }

    @Override
    public void onWork(HttpClient httpclient, NetTask nettask)
    {
        downloadAll();
        if (listener != null)
        {
            listener.onDownloaded(downloadedCount);
        }
    }

    private void downloadAll()
    {
        if (files != null)
        {
            for (ResourceEntry resourceentry: files) {
                // A non-empty directory puts the file under FILES_DIR plus that directory, and
                // otherwise the save path for the entry's name is used as is. Either way baseDir
                // is the root that the final path must stay under.
                boolean hasDirectory = resourceentry.directory != null
                                && !"".equals(resourceentry.directory);
                String baseDir = hasDirectory ? Environment.FILES_DIR
                                : SharedObjectManager.getInstance(mContext).getSavePath(resourceentry.name);
                String resourcePath = hasDirectory ? (new StringBuilder(
                                Environment.FILES_DIR)).append(resourceentry.directory).toString()
                                : baseDir;
                resourcePath = (new StringBuilder(String.valueOf(resourcePath))).append(resourceentry.fileName()).toString();
                // Entries whose canonical path leaves baseDir, for example a directory of "../x/",
                // are skipped and not counted.
                if (!isInsideDir(baseDir, resourcePath))
                {
                    continue;
                }
                int result = mIC.downloadFile(resourceentry.url, resourcePath);
                // Only a result of 24 from downloadFile goes on to the md5 check.
                if (result != 24)
                {
                    continue;
                }
                File file = new File(resourcePath);
                // An exception here, such as a null md5 on the entry, skips only this entry, and
                // the loop goes on.
                try
                {
                    if (!file.exists())
                    {
                        continue;
                    }
                    // keep the file only when its checksum matches the expected md5
                    if (resourceentry.md5.equals(CoreString.getFileMd5(file)))
                    {
                        resourceentry.downloaded = true;
                        downloadedCount++;
                    }
                    else
                    {
                        file.delete();
                    }
                }
                catch (Exception exception)
                {
                }
            }

        }
    }

    private static boolean isInsideDir(String base, String path)
    {
        try
        {
            String basePath = new File(String.valueOf(base)).getCanonicalPath();
            // Ending the base with a separator keeps a sibling such as "/a/bc/x" from passing as
            // inside "/a/b".
            if (!basePath.endsWith(File.separator))
            {
                basePath = basePath + File.separator;
            }
            return new File(path).getCanonicalPath().startsWith(basePath);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    private ArrayList<ResourceEntry> files;
    private int downloadedCount;
    private DownloadListener3 listener;
}
