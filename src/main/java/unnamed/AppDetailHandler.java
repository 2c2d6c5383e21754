/*
 * Runs the app detail screen's updates on the handler's thread by switching on message.what. The
 * branches start and queue downloads, load details, show progress, set icons, show toasts and open
 * error dialogs. Every branch reaches the screen's views and state through AppDetailActivity's
 * static accessors, passing the activity kept at construction. Codes 111, 112 and 113 each stop
 * the activity's worker thread and process and remove pending messages of competing codes. Code
 * 112 also posts a 101 to the activity's handler, so the download start is queued rather than run
 * inline.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sohu.inputmethod.platform.AppDetailActivity;
import com.sohu.inputmethod.platform.PlatformAppInfo;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

public class AppDetailHandler extends Handler
{

    public AppDetailHandler(AppDetailActivity appdetailactivity)
    {
        activity = appdetailactivity;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        // Message 101 starts the download for the PlatformAppInfo carried in obj; any other
        // payload, null included, is ignored.
        case 101:
            if(message.obj != null && message.obj instanceof PlatformAppInfo)
            {
                PlatformAppInfo platformappinfo = (PlatformAppInfo)message.obj;
                AppDetailActivity.getDownloadManager(activity).startDownload(activity, platformappinfo);
            }
            break;

        case 102:
            AppDetailActivity.loadAppDetail(activity);
            break;

        case 103:
            AppDetailActivity.setProgressPercent(activity, message.arg1);
            break;

        // Message 104 sets appStatus to 2 and swaps the download button for the progress layout.
        // It then fills the bar from the download manager's progress for appDownloadUrl.
        case 104:
            AppDetailActivity.getAppInfo(activity).appStatus = 2;
            AppDetailActivity.getDownloadButton(activity).setVisibility(View.GONE);
            AppDetailActivity.getProgressLayout(activity).setVisibility(View.VISIBLE);
            AppDetailActivity.getStatusText(activity).setText(AppDetailActivity.getAppContext(activity).getString(R.string.app_detail_handler_0391));
            // Both views must exist before either is touched; when one is missing, the first and
            // second buttons are not made clickable either.
            if(AppDetailActivity.getProgressText(activity) != null && AppDetailActivity.getProgressBar(activity) != null)
            {
                DownloadProgress downloadprogress = AppDetailActivity.getDownloadManager(activity).getProgress(AppDetailActivity.getAppInfo(activity).appDownloadUrl);
                // With no progress recorded for the URL, the text and bar keep their earlier
                // values. Example: totalBytes 2000 and downloadedBytes 500 give a bar with max
                // 2000 at 500, a quarter full, and text from formatProgress(2000, 500).
                if(downloadprogress != null)
                {
                    int i = downloadprogress.totalBytes;
                    int j = downloadprogress.downloadedBytes;
                    AppDetailActivity.getProgressText(activity).setText(AppDetailActivity.getDownloadManager(activity).formatProgress(i, j));
                    AppDetailActivity.getProgressBar(activity).setMax(i);
                    AppDetailActivity.getProgressBar(activity).setProgress(j);
                }
                AppDetailActivity.getFirstButton(activity).setClickable(true);
                AppDetailActivity.getSecondButton(activity).setClickable(true);
            }
            break;

        case 105:
        {
            // Message 105 boxes arg1 as the key for the Bitmap in obj; a payload that is not a
            // Bitmap throws ClassCastException here.
            int k = message.arg1;
            Bitmap bitmap = (Bitmap)message.obj;
            AppDetailActivity.setIconBitmap(activity, Integer.valueOf(k), bitmap);
            break;
        }

        case 106:
        {
            int l = message.arg1;
            AppDetailActivity.setIconResource(activity, Integer.valueOf(l));
            break;
        }

        case 107:
        {
            // Message 107 uses arg1 to pick the toast: 101 shows a fixed string, 102 shows one
            // formatted with the app name, and any other value shows nothing.
            int i1 = message.arg1;
            String s = (String)message.obj;
            switch(i1)
            {
            case 101:
                AppDetailActivity.showToast(activity, activity.getString(R.string.app_detail_handler_00f9));
                break;

            case 102:
                AppDetailActivity.showToast(activity, activity.getString(R.string.app_detail_handler_00fa, new Object[] {
                    AppDetailActivity.getAppInfo(activity).appName
                }));
                break;

            default:
                break;
            }
            break;
        }

        case 108:
        {
            // Message 108 needs obj to be a String or null; it is inserted into the formatted
            // toast text.
            String s5 = (String)message.obj;
            AppDetailActivity.showToast(activity, activity.getString(R.string.app_detail_handler_05ef, new Object[] {
                s5
            }));
            break;
        }

        case 111:
        {
            // The thread is interrupted and dropped only if it exists and is not already
            // interrupted, so an already interrupted thread stays referenced.
            if(AppDetailActivity.getWorkerThread(activity) != null && !AppDetailActivity.getWorkerThread(activity).isInterrupted())
            {
                AppDetailActivity.getWorkerThread(activity).interrupt();
                AppDetailActivity.setWorkerThread(activity, (Thread)null);
            }
            if(AppDetailActivity.getProcess(activity) != null)
            {
                AppDetailActivity.getProcess(activity).destroy();
                AppDetailActivity.setProcess(activity, (Process)null);
            }
            // Pending 112 and 113 messages are dropped so that neither runs after this error
            // dialog is shown.
            AppDetailActivity.getHandler(activity).removeMessages(112);
            AppDetailActivity.getHandler(activity).removeMessages(113);
            String s3 = AppDetailActivity.getAppContext(activity).getString(R.string.app_detail_handler_03ad);
            String s4 = AppDetailActivity.getAppContext(activity).getString(R.string.app_detail_handler_03ac);
            AppDetailActivity.getErrorDialog(activity).setTitle(s3);
            AppDetailActivity.getErrorDialog(activity).setMessage(s4);
            AppDetailActivity.getErrorDialog(activity).show();
            break;
        }

        case 112:
        {
            if(AppDetailActivity.getWorkerThread(activity) != null && !AppDetailActivity.getWorkerThread(activity).isInterrupted())
            {
                AppDetailActivity.getWorkerThread(activity).interrupt();
                AppDetailActivity.setWorkerThread(activity, (Thread)null);
            }
            if(AppDetailActivity.getProcess(activity) != null)
            {
                AppDetailActivity.getProcess(activity).destroy();
                AppDetailActivity.setProcess(activity, (Process)null);
            }
            // Only 111 is removed here, so a 113 that is already queued still runs after this
            // branch.
            AppDetailActivity.getHandler(activity).removeMessages(111);
            // Without a usable SD card, nothing is queued: the no-SD-card dialog is shown and the
            // download is removed from the manager.
            if(Environment.isCanUseSdCard())
            {
                // The 101 is only queued here, while status 1 and queueDownload below take effect
                // at once, before that 101 is handled.
                Message message7 = AppDetailActivity.getHandler(activity).obtainMessage();
                message7.what = 101;
                message7.obj = AppDetailActivity.getAppInfo(activity);
                AppDetailActivity.getHandler(activity).sendMessage(message7);
                AppDetailActivity.getAppInfo(activity).appStatus = 1;
                AppDetailActivity.getDownloadManager(activity).queueDownload(AppDetailActivity.getAppInfo(activity).appDownloadUrl);
                AppDetailActivity.getDownloadButton(activity).setVisibility(View.GONE);
                AppDetailActivity.getProgressLayout(activity).setVisibility(View.VISIBLE);
                AppDetailActivity.getStatusText(activity).setText(AppDetailActivity.getAppContext(activity).getString(R.string.app_detail_handler_0397));
                if(AppDetailActivity.getProgressText(activity) != null && AppDetailActivity.getProgressBar(activity) != null)
                {
                    AppDetailActivity.getProgressText(activity).setText("0%");
                    // Max 1 with progress 0 draws an empty bar, and the buttons stay unclickable
                    // until a 104 sets real byte counts and makes them clickable again.
                    AppDetailActivity.getProgressBar(activity).setMax(1);
                    AppDetailActivity.getProgressBar(activity).setProgress(0);
                    AppDetailActivity.getFirstButton(activity).setClickable(false);
                    AppDetailActivity.getSecondButton(activity).setClickable(false);
                }
                AppDetailActivity.getIconView(activity).setImageResource(R.drawable.apk_download_pause_normal);
            } else
            {
                AppDetailActivity.getNoSdCardDialog(activity).show();
                AppDetailActivity.getDownloadManager(activity).removeDownload(AppDetailActivity.getAppInfo(activity).appDownloadUrl);
            }
            break;
        }

        case 113:
        {
            if(AppDetailActivity.getWorkerThread(activity) != null && !AppDetailActivity.getWorkerThread(activity).isInterrupted())
            {
                AppDetailActivity.getWorkerThread(activity).interrupt();
                AppDetailActivity.setWorkerThread(activity, (Thread)null);
            }
            if(AppDetailActivity.getProcess(activity) != null)
            {
                AppDetailActivity.getProcess(activity).destroy();
                AppDetailActivity.setProcess(activity, (Process)null);
            }
            // Like 112, this branch removes only 111; it then shows the same error dialog title
            // and message as 111.
            AppDetailActivity.getHandler(activity).removeMessages(111);
            String s1 = AppDetailActivity.getAppContext(activity).getString(R.string.app_detail_handler_03ad);
            String s2 = AppDetailActivity.getAppContext(activity).getString(R.string.app_detail_handler_03ac);
            AppDetailActivity.getErrorDialog(activity).setTitle(s1);
            AppDetailActivity.getErrorDialog(activity).setMessage(s2);
            AppDetailActivity.getErrorDialog(activity).show();
            break;
        }

        default:
            break;
        }
    }

    final AppDetailActivity activity;
}
