/*
 * Crops an image file, saves the crop as a JPEG and uploads it with a multipart POST, reporting to
 * an OcrListener. Callers set the crop rect (or a ready savedPath), the quality and the callback
 * before onWork runs. onWork then calls saveCroppedBitmap, which uses cropAndRotate, and passes
 * the saved path to uploadImage. cancel shares the connection, cancelled and callback fields with
 * that work: it disconnects, sets the flag the work checks between steps and clears the callback
 * so later reports are dropped. Every failure reported through onError passes HTTP_NOT_FOUND,
 * whatever the actual cause.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.apache.http.client.HttpClient;

public class OcrUploadTask extends ForegroundRequestCallback {
    /**
     * Generated once per class load and shared by all instances; it separates the form parts in
     * the body and also appears in the Content-Type header.
     */
    private static final String BOUNDARY = UUID.randomUUID().toString(); //边界标识
    /**
     * Held as a field so cancel can disconnect an upload in progress.
     */
    HttpURLConnection connection = null;
    private Context context;
    private String originalImagePath;
    private Rect cropRect;
    private OcrListener callback;
    /**
     * Passed to ImageFileUtil.saveBitmapCompressed when the crop is written.
     */
    private boolean highQuality = false;
    private String savedPath;
    /**
     * Degrees to rotate the crop about its centre; 0 skips rotation.
     */
    private int rotation = 0;
    private boolean cancelled = false;

    public OcrUploadTask(Context context, String originalImagePath, OcrListener callback) {
        super(context);
        this.context = context;
        this.originalImagePath = originalImagePath;
        this.callback = callback;
        cancelled = false;
        mIC = new InternetConnection(context, null);
    }

    /**
     * Must be set before onWork unless a saved path is given, since cropAndRotate reads the rect's
     * width and height.
     */
    public void setCropRect(Rect rect) {
        logMessage("=========setCropRect========rect=" + rect);
        cropRect = rect;
    }

    public void setHighQuality(boolean quality) {
        highQuality = quality;
    }

    /**
     * A non-null path here makes onWork skip cropping and upload this file directly.
     */
    public void setSavedPath(String path){
        savedPath = path;
    }

    public void setCallback(OcrListener listener) {
        callback = listener;
    }

    @Override
    public void onWork(HttpClient httpClient,NetTask netTask) {
        if (savedPath == null) {
            savedPath = saveCroppedBitmap();
        }
        // The upload only happens when a path exists; a failed save returns null and has already
        // reported onError.
        if (savedPath != null) {
            uploadImage(savedPath);
        }
    }

    /**
     * Disconnecting first makes a blocked read or write in uploadImage fail; clearing the callback
     * afterwards stops further reports, including onResult.
     */
    public void cancel() {
        try {
            if (connection != null) {
                connection.disconnect();//关闭连接
            }
        } catch (Exception e) {

        }
        cancelled = true;
        callback = null;
    }

    private String saveCroppedBitmap() {
        Bitmap croppedImg = cropAndRotate(rotation, cropRect);
        String destination = ImageFileUtil.getOcrDir(context);
        File tempDir = new File(destination);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // The name joins the millisecond timestamp and the cached Android id, so repeated saves on
        // one device differ by time.
        String filename = SettingManager.getInstance(context).getCachedAndroidId();
        String timeStamp = System.currentTimeMillis() + "";
        String name = new StringBuilder().append(timeStamp).append(filename).append(".jpg").toString();
        logMessage("============path==" + destination + name);
        String path = null;
        try {
            path = new StringBuilder().append(destination).append(name).toString();
            ImageFileUtil.saveBitmapCompressed(croppedImg, path, highQuality);

            // The saved path is reported only while not cancelled and a callback is set.
            if (callback != null && !cancelled) {
                callback.onImageSaved(path);
            }
        } catch (Exception e) {
            // Any save failure increments StatisticsData's uE counter and returns null, so onWork
            // skips the upload.
            StatisticsData.getInstance(context).uE++;
            path = null;
            if (callback != null) {
                callback.onError(HttpURLConnection.HTTP_NOT_FOUND);
            }
        } finally {
            // The crop is recycled once written, whether or not saving succeeded; only the file is
            // used afterward.
            if (croppedImg != null) {
                croppedImg.recycle();
            }
        }
        return path;
    }

    private Bitmap cropAndRotate(int rotation, Rect cropRect) {
        // Decodes the full original without sampling.
        Bitmap originalBitmap = BitmapFactory.decodeFile(originalImagePath);
        logMessage("======originalBitmap==null=" + (originalBitmap == null) + ", mOriginalImagePath=" + originalImagePath
                + ", cropRect=" + cropRect);
        Bitmap croppedImg = null;
        // When cancelled, the original is recycled and null is returned; if the original is null,
        // recycle throws and the empty catch absorbs it.
        if (cancelled) {
            try {
                originalBitmap.recycle();
            } catch (Exception e) {

            }
            croppedImg = null;
        } else {
            if (originalBitmap != null) {
                int width = cropRect.width();
                int height = cropRect.height();
                // The crop is drawn into a new bitmap of the rect's size at the origin, so
                // cropRect's pixels map one to one.
                Rect desRect = new Rect(0, 0, width, height);

                Bitmap.Config dstConfig = Bitmap.Config.ARGB_8888;
                // Keeps the original's pixel config, falling back to ARGB_8888 when getConfig
                // returns null.
                if (originalBitmap.getConfig() != null) {
                    dstConfig = originalBitmap.getConfig();
                }
                croppedImg = Bitmap.createBitmap(width, height, dstConfig);
                Canvas canvas = new Canvas(croppedImg);
                canvas.drawBitmap(originalBitmap, cropRect, desRect, null);

                // =======截切图片就矫正=====================
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(rotation, (float) croppedImg.getWidth() / 2, (float) croppedImg.getHeight() / 2);
                    try {
                        // On OutOfMemoryError the unrotated crop is returned instead.
                        croppedImg = Bitmap.createBitmap(croppedImg, 0, 0, croppedImg.getWidth(), croppedImg.getHeight(),
                                matrix, true);
                    } catch (OutOfMemoryError e) {
                    }
                }
                try {
                    originalBitmap.recycle();
                } catch (Exception e) {
                }
            } else {
                croppedImg = null;
            }
        }
        return croppedImg;
    }

    private void uploadImage(final String filename) {
        logMessage("======2===mCancel=" + cancelled);
        // A cancel before the upload starts ends the work with no report.
        if (cancelled) {
            return;
        }
        long startTime = System.currentTimeMillis();
        String end = "\r\n";
        String twoHyphens = "--";

        DataOutputStream ds = null;
        FileInputStream fStream = null;
        InputStream is = null;
        try {
            File file = new File(filename);
            if (!file.exists()) {
                if (callback != null) {
                    callback.onError(HttpURLConnection.HTTP_NOT_FOUND);
                }
                return;
            }
            // The file length is cast to int and used as the progress total.
            int totalLen = (int) file.length();
            String urlStr = "https://ocr.example/ocr/answer_by_image";
            URL url = new URL(urlStr);
            try{
            	// Any failure opening the connection or its output stream reports onError and
            	// returns before the body is written.
            	connection = (HttpURLConnection) url.openConnection();
            	connection.setDoOutput(true);
            	connection.setReadTimeout(60 * 1000);
            	connection.setConnectTimeout(60 * 1000);
            	connection.setDoInput(true);
            	connection.setUseCaches(false);
            	connection.setRequestMethod("POST");
            	connection.setRequestProperty("Charset", "utf-8");
            	connection.setRequestProperty("connection", "keep-alive");
            	connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            	// The header boundary must equal the one written into the body, which is why both
            	// use BOUNDARY.
            	connection.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);
            	ds = new DataOutputStream(connection.getOutputStream());
            } catch (Exception e) {
                StatisticsData.getInstance(context).uE++;
                if (callback != null ){
                	callback.onError(HttpURLConnection.HTTP_NOT_FOUND);
                }
                return;
            }
            
            StringBuffer sb = new StringBuffer();
            // The part header is two hyphens plus the boundary, a disposition naming field pic
            // with the file's name, the content type, then a blank line before the file bytes.
            sb.append(twoHyphens + BOUNDARY + end);
            sb.append("Content-Disposition:form-data; name=\"pic\"; filename=\"" + file.getName() + "\"" + end);
            sb.append("Content-Type:image/pjpeg" + end);
            sb.append(end);
            logMessage("================sBuffer=" + sb.toString());
            byte[] data = sb.toString().getBytes();
            sb.setLength(0);
            ds.write(data);

            fStream = new FileInputStream(new File(filename));
            int len = 1024;
            byte[] buffer = new byte[len];
            long total = 0;
            // Progress is reported after each chunk of up to 1024 bytes; a 2500-byte file reports
            // 1024, 2048 and 2500 against a total of 2500.
            while ((len = fStream.read(buffer)) != -1) {
                ds.write(buffer, 0, len);
                total = total + len;
                if (callback != null && !cancelled) {
                    callback.onProgress(totalLen, total);
                }
            }
            // A CRLF after the file bytes, then the final boundary with trailing hyphens, ends the
            // multipart body.
            ds.write(end.getBytes());
            ds.write((twoHyphens + BOUNDARY + twoHyphens + end).getBytes());
            ds.flush();

            // 取得Response内容
            try {
                // Only HTTP 200 is read; any other status, for example 500, reports onError with
                // HTTP_NOT_FOUND.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = connection.getInputStream();
                } else {
                    if (callback != null ){
                    	callback.onError(HttpURLConnection.HTTP_NOT_FOUND);
                    }
                    return;
                }
            } catch (IOException e) {
                if (callback != null ){
                	callback.onError(HttpURLConnection.HTTP_NOT_FOUND);
                }
                StatisticsData.getInstance(context).uE++;
                return;
            }
            StringBuffer sb1 = new StringBuffer();
            int ss;
            byte[] bytes = new byte[512];
            try {
                // Response bytes are read in 512-byte chunks and decoded once, with the platform
                // default charset.
                ByteArrayOutputStream respBytes = new ByteArrayOutputStream();
                while ((ss = is.read(bytes)) > 0) {
                    respBytes.write(bytes, 0, ss);
                }
                sb1.append(respBytes.toString());
                logMessage("===============result time==" + System.currentTimeMillis());
                // The whole response body is delivered as one string, and only when not cancelled.
                if (callback != null && !cancelled) {
                    callback.onResult(sb1.toString());
                }
                logMessage("=============oo=" + sb1.toString());
                logMessage("==============end time=========" + System.currentTimeMillis() + ", time="
                        + (System.currentTimeMillis() - startTime));
            } catch (IOException e) {
                if (callback != null ){
                	callback.onError(HttpURLConnection.HTTP_NOT_FOUND);
                }
                StatisticsData.getInstance(context).uE++;
            }
        } catch (MalformedURLException e) {
            StatisticsData.getInstance(context).uE++;
            if (callback != null) {
                callback.onError(HttpURLConnection.HTTP_NOT_FOUND);
            }
        } catch (Exception e) {
            StatisticsData.getInstance(context).uE++;
            if (callback != null) {
                callback.onError(HttpURLConnection.HTTP_NOT_FOUND);
            }
        } finally {
            // Runs on every exit from the outer try, including the early returns, closing the
            // streams and the connection; any exception here is ignored.
            try {
                StreamUtil.closeStream(fStream);
                StreamUtil.closeStream(ds);
                StreamUtil.closeStream(is);
                connection.disconnect();
            } catch (Exception e) {

            }
        }
    }

    /**
     * The body is empty, so the log calls in this class have no effect.
     */
    private void logMessage(String msg) {
    }

}
