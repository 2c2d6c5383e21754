/*
 * Loads bitmaps for a URL through a file cache in a given directory, trying the cached file first
 * and downloading only on a miss. A URL maps to a file named by joining its last two path
 * segments, and cacheDir is concatenated with that name directly, so it must end with a separator.
 * One path decodes with a sample size through BitmapUtils2 from the file; the other decodes at
 * full size with BitmapFactory. Every failure is swallowed and yields null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.StreamUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapLoader {

  /**
   * Both sizes are ten times the density fraction, truncated to int.
   */
  public static final int THUMB_SIZE = (int) (Environment.FRACTION_BASE_DENSITY * 10.0F);
  public static final int ICON_SIZE = (int) (10.0F * Environment.FRACTION_BASE_DENSITY);

  // 用地址的最后两段拼成缓存文件名
  private static String toCacheFileName(String url) {
    String fileName=null;
    if (!TextUtils.isEmpty(url)) {
      String urlPaths[] = url.split("/");
      int i = urlPaths.length;
      if (i == 1){
        fileName = urlPaths[(i-1)];
      }else if (i >= 2) {
          fileName =  urlPaths[(i - 2)]+ urlPaths[(i - 1)];
      }
    }
    return fileName;
  }

  public static Bitmap loadCachedBitmap(String cacheDir, String url, int sampleSize) {
    Bitmap bitmap=null;
    if (url != null) {
      String cacheFileName = toCacheFileName(url);
      if (cacheFileName != null)       
        try {
          // Any exception is swallowed and leaves the result null, which makes getBitmap fall
          // through to a download.
          bitmap = BitmapUtils2.decodeFileScaled(new File(cacheDir + cacheFileName), sampleSize);
        } catch (Exception ex) {
        }
    }
    return bitmap;
  }

  public static Bitmap downloadAndDecodeBitmap(String cacheDir, String url, int sampleSize) {
    Bitmap bitmap = null;
    if (url != null) {
        String cacheFileName = toCacheFileName(url);
        if (cacheFileName != null) {
          FileOutputStream fos = null;
          BufferedOutputStream bos = null;
          InputStream is = null;
          BufferedInputStream bis = null;
          try {
            is = new URL(url).openStream();
            bis = new BufferedInputStream(is);
            int size;
            byte[] buf = new byte[1024];
            File dir = new File(cacheDir);
            // mkdir creates only the last directory level. If a parent is missing, opening the
            // output file below throws an IOException.
            if (!dir.exists()) {
              dir.mkdir();
            }
            File cacheFile = new File(cacheDir + cacheFileName);
            fos = new FileOutputStream(cacheFile);
            bos = new BufferedOutputStream(fos);
            while (true) {
              if (-1 == (size = bis.read(buf))) {
                  break;
              }
              bos.write(buf, 0, size);
            }
            bos.flush();
            // The output is flushed before decoding so the decoder reads the whole download from
            // the file.
            bitmap = BitmapUtils2.decodeFileScaled(cacheFile, sampleSize);
          } catch (MalformedURLException ex) {
          } catch (IOException ex) {
            // A partial file is removed only if its output stream was opened; otherwise nothing
            // was written to disk.
            if (fos != null) {
              new File(cacheDir + cacheFileName).delete();
            }
          } catch (Exception ex) {
          } finally {
            // Each chain is closed from the outer wrapper inward.
            StreamUtil.closeStream(bos);
            StreamUtil.closeStream(fos);
            StreamUtil.closeStream(bis);
            StreamUtil.closeStream(is);
          }
      }
    }
    return bitmap;
  }

  public static Bitmap getBitmap(String cacheDir, String url, int sampleSize) {
    Bitmap bitmap = null;
    if (url != null) {
      // A null from the cache, meaning a missing or undecodable file, triggers a download that
      // overwrites the cache file.
      bitmap = loadCachedBitmap(cacheDir, url, sampleSize);
      if (bitmap == null) {
        bitmap = downloadAndDecodeBitmap(cacheDir, url, sampleSize);
      }
    }
    return bitmap;
  }

  public static Bitmap decodeCachedBitmap(String cacheDir, String url) {
    Bitmap bitmap=null;
    if (url!=null){
      String cacheFileName = toCacheFileName(url);
      if (cacheFileName!=null){
        FileInputStream fis = null;
        try {
          File cacheFile = new File(cacheDir + cacheFileName);
          // Unlike the sampled path, this checks that the file exists before opening it.
          // BitmapFactory returns null for data it cannot decode.
          if (cacheFile.exists()) {
            fis = new FileInputStream(cacheFile);
            bitmap = BitmapFactory.decodeStream(fis);
          }
        }catch (FileNotFoundException ex) {
        } catch (Exception ex) {
        } finally {
          StreamUtil.closeStream(fis);
        }
      }
    }
    return bitmap;
  }

  public static Bitmap downloadBitmap(String cacheDir, String url){
    Bitmap bitmap=null;
    if (url!=null){
      String cacheFileName = toCacheFileName(url);
      if (cacheFileName!=null){
        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        InputStream is = null;
        try {
          is = new URL(url).openStream();
          bis = new BufferedInputStream(is);
          // The bytes are written both to the cache file and to memory, so the bitmap is decoded
          // from the in-memory copy without rereading the file.
          baos = new ByteArrayOutputStream();
          int i = -1;
          byte[] buf = new byte[1024];
          File dir = new File(cacheDir);
          if (!dir.exists()){
            dir.mkdir();
          }
          File cacheFile = new File(cacheDir + cacheFileName);
          fos = new FileOutputStream(cacheFile);
          bos = new BufferedOutputStream(fos);
          while(true){
            i = bis.read(buf);
            if (-1 == i) {
                  break;
            }
            bos.write(buf, 0, i);
            baos.write(buf, 0, i);
          }
          bos.flush();
          byte[] arrBitmap = baos.toByteArray();
          bitmap = BitmapFactory.decodeByteArray(arrBitmap, 0,
            arrBitmap.length);
        } catch (MalformedURLException ex) {
        } catch (IOException ex) {
          if (fos != null) {
            new File(cacheDir + cacheFileName).delete();
          }
        } catch (IllegalStateException ex) {
        } catch (Exception ex) {
        } finally {
           StreamUtil.closeStream(baos);
           StreamUtil.closeStream(bos);
           StreamUtil.closeStream(fos);
           StreamUtil.closeStream(bis);
           StreamUtil.closeStream(is);
        }
      }
    }
    return bitmap;
  }

  public static Bitmap getBitmap(String cacheDir, String url) {
    Bitmap bitmap=null;
    if (url==null){
    }else{
      // With a null url this returns null without touching disk or network; otherwise the
      // full-size cached copy is preferred over a download.
      bitmap = decodeCachedBitmap(cacheDir, url);
      if (bitmap != null) {
      }else{ 
        bitmap = downloadBitmap(cacheDir, url);
      }
    }
    return bitmap;
  }
}
