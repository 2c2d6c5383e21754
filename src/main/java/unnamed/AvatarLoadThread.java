/*
 * Background worker that fetches an account avatar, decodes it scaled to targetSize and posts it
 * to resultHandler as the message obj, with messageWhat as its what. run first applies the
 * download rule for the login type and records result code 1 for the large file, 2 for the tiny
 * file or -1 for none. It then decodes the matching local file. A null or recycled bitmap is
 * replaced by the person_without_photo drawable, so a message is sent whenever no exception
 * occurs; an exception is printed and nothing is sent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.sogou.R;
import com.sohu.util.CoreString;

import java.io.File;

final class AvatarLoadThread extends Thread {

    final Context appContext;
    final String largeUrl;
    final String localLargePath;
    final String localTinyPath;
    final int messageWhat;
    final Handler resultHandler;
    /**
     * This is the login type passed in by loadAvatar, and it picks the download rule in run.
     */
    final int sourceType;
    /**
     * This is the size given to decodeFileScaled for whichever file is chosen.
     */
    final int targetSize;
    final String tinyUrl;

    AvatarLoadThread(int sourceType, String localLargePath, String localTinyPath, String largeUrl, String tinyUrl, int targetSize, Handler resultHandler, int messageWhat, Context appContext) {
        this.sourceType = sourceType;
        this.localLargePath = localLargePath;
        this.localTinyPath = localTinyPath;
        this.largeUrl = largeUrl;
        this.tinyUrl = tinyUrl;
        this.targetSize = targetSize;
        this.resultHandler = resultHandler;
        this.messageWhat = messageWhat;
        this.appContext = appContext;
    }

    @Override
    public void run() {
        File localLarge = null;
        File localTiny = null;
        int sourceCode = -1;
        try {
            int resultCode;
            // Type 1 needs both local paths and downloads the large file only when it is absent.
            // Type 2 downloads the large file, or the tiny one when the large URL or path is null.
            // Types 3, 6 and 7 download the large file on every run. Types 4, 5 and any other
            // value give -1.
            switch (this.sourceType) {
                case 1:
                    if (this.localLargePath == null || this.localTinyPath == null) {
                        resultCode = -1;
                        break;
                    }
                    localLarge = new File(this.localLargePath);
                    localTiny = new File(this.localTinyPath);
                    if (!localLarge.exists()) {
                        BitmapUtils2.downloadToFile(this.largeUrl, this.localLargePath);
                    }
                    if (localLarge.exists()) {
                        // a large avatar with this fixed digest is replaced by the tiny avatar
                        if (CoreString.getFileMd5(localLarge).equals("11567101378fc08988b38b8f0acb1f74")) {
                            // If the tiny download fails, the code stays -1 and the default
                            // drawable is sent.
                            if (BitmapUtils2.downloadToFile(this.tinyUrl, this.localTinyPath)) {
                                sourceCode = 2;
                            }
                        } else {
                            sourceCode = 1;
                        }
                        resultCode = sourceCode;
                        break;
                    }
                    resultCode = sourceCode;
                    break;
                case 2:
                    if (this.largeUrl == null || this.localLargePath == null) {
                        if (this.tinyUrl != null && this.localTinyPath != null) {
                            localTiny = new File(this.localTinyPath);
                            if (BitmapUtils2.downloadToFile(this.tinyUrl, this.localTinyPath)) {
                                sourceCode = 2;
                                resultCode = sourceCode;
                                break;
                            }
                            resultCode = sourceCode;
                            break;
                        }
                        resultCode = sourceCode;
                        break;
                    }
                    localLarge = new File(this.localLargePath);
                    if (BitmapUtils2.downloadToFile(this.largeUrl, this.localLargePath)) {
                        sourceCode = 1;
                    }
                    resultCode = sourceCode;
                    break;
                case 3:
                case 6:
                case 7:
                    if (this.largeUrl == null || this.localLargePath == null) {
                        resultCode = sourceCode;
                        break;
                    }
                    localLarge = new File(this.localLargePath);
                    if (BitmapUtils2.downloadToFile(this.largeUrl, this.localLargePath)) {
                        sourceCode = 1;
                    }
                    resultCode = sourceCode;
                    break;
                case 4:
                    resultCode = -1;
                    break;
                default:
                    resultCode = -1;
                    break;
            }
            Bitmap bitmap;
            switch (resultCode) {
                case 1:
                    // The local file is checked again before decoding, and a missing file leads to
                    // the default drawable.
                    if (localLarge == null || !localLarge.exists()) {
                        bitmap = null;
                    } else {
                        bitmap = BitmapUtils2.decodeFileScaled(localLarge, this.targetSize);
                    }
                    break;
                case 2:
                    if (localTiny == null || !localTiny.exists()) {
                        bitmap = null;
                    } else {
                        bitmap = BitmapUtils2.decodeFileScaled(localTiny, this.targetSize);
                    }
                    break;
                default:
                    bitmap = null;
                    break;
            }
            // obtainMessage takes a Message already targeted at resultHandler, so only what and
            // obj need setting.
            Message message = this.resultHandler.obtainMessage();
            message.what = this.messageWhat;
            if (bitmap == null || bitmap.isRecycled()) {
                message.obj = BitmapFactory.decodeResource(this.appContext.getResources(), R.drawable.person_without_photo);
            } else {
                message.obj = bitmap;
            }
            this.resultHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
