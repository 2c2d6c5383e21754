/*
 * Fetches a logo image and, optionally, an icon image from URLs, then hands them with text and
 * progress values to CustomNotificationHelper to post a notification. The constructor only stores
 * its arguments. doInBackground forwards to loadImages, and onPostExecute forwards its Boolean
 * result to showResult. The bitmaps pass between the two phases through the logoBitmap and
 * iconBitmap fields, so showResult must run after loadImages has finished. useBigImage picks the
 * big-image notification; otherwise the progress notification is used.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

public class LogoLoadTask extends ExecutorTask {

    private String imageUrl;
    private DownloadStatus state;
    private Context context;
    private boolean useBigImage;

    private String extraData;

    private String tipId;
    private String title;
    private String summary;
    private String appName;
    private String clickUrl;
    private String privateString;

    private String extraParam;
    private String packageName;
    private int notifyId;
    private String iconUrl;
    private long time;
    private boolean reportEnabled;
    private String extraInfo;
    // 进度条属性
    private int progress;
    private int maxProgress;

    private boolean loadIcon;
    // 数据的存储
    private Bitmap logoBitmap;
    private byte[] logoData;
    private Bitmap iconBitmap;

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast requires the caller to pass an Integer array, although loadImages itself never
        // reads params.
        return loadImages((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Boolean) result);
    }

    public LogoLoadTask(Context context, DownloadStatus state,
                        int notifyId, String tipId, String title, String summary, String packageName,
                        String appName, String clickUrl, String privateString, String imageUrl, String iconUrl,
                        int progress, int maxProgress, boolean loadIcon,
                        boolean useBigImage, String extraData, String extraInfo,
                        String extraParam, long time, boolean reportEnabled) {
        this.context = context;
        this.state = state;
        this.tipId = tipId;
        this.title = title;
        this.summary = summary;
        this.packageName = packageName;
        this.appName = appName;
        this.privateString = privateString;
        this.clickUrl = clickUrl;
        this.imageUrl = imageUrl;
        this.notifyId = notifyId;
        this.progress = progress;
        this.maxProgress = maxProgress;
        this.loadIcon = loadIcon;
        this.iconUrl = iconUrl;
        this.useBigImage = useBigImage;
        this.extraData = extraData;
        this.extraInfo = extraInfo;
        this.extraParam = extraParam;
        this.time = time;
        this.reportEnabled = reportEnabled;
    }

    /**
     * Returns true when downloads are allowed, even if both URLs are empty and nothing was
     * fetched. Returns false when downloads are disallowed or any read or decode throws; in that
     * case logoData and logoBitmap may already hold values from the first step.
     */
    protected Boolean loadImages(Integer... params) {
        try {
            if (SettingsUtils.isDownloadAllowed(context)) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    logoData = AppUtils2.readBytesFromUrl(imageUrl);
                    logoBitmap = AppUtils2.decodeBitmap(logoData);
                }

                // The icon is fetched only when loadIcon is set, whether or not a logo URL was
                // present.
                if (loadIcon && !TextUtils.isEmpty(iconUrl)) {
                    iconBitmap = AppUtils2.decodeBitmap(AppUtils2.
                            readBytesFromUrl(iconUrl));
                }
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    protected void showResult(Boolean result) {
        // The notification is posted whatever result is, with null for any image that was not
        // loaded; an exception from the helper is swallowed.
        super.onPostExecute(result);
        try {
            if (useBigImage) {
                CustomNotificationHelper.showBigImageNotification(context, state, 1008, tipId,
                        title, summary, packageName, appName, clickUrl, privateString, logoBitmap,
                        iconBitmap, extraData, "", extraParam);
                if (reportEnabled) {

                }
            } else {
                CustomNotificationHelper.showProgressNotification(context, state, 1008, tipId, title,
                        summary, packageName, appName, clickUrl, privateString, logoBitmap,
                        iconBitmap, progress, maxProgress, loadIcon, "");
            }
        } catch (Exception e) {

        }
    }

}
