/*
 * Runs a background network job in one of two modes. Mode 0 sends a request, stores the reply's
 * date, time window, show limit, item and icon URLs in SettingManager, and then fetches icons.
 * Mode 1 only fetches the stored icons whose files are not yet in the icon folder. Both paths
 * build a list with findMissingIcons and pass it to downloadIcons, which records in flag A2
 * whether a download is still owed. The InternetConnection in mIC is shared by the request and by
 * every download.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.util.FileOperator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;

public class CooperInfoTask extends ForegroundRequestCallback {
    /**
     * Fixed at construction: 0 runs the server request, 1 runs the icon fetch, and any other value
     * only creates the folders.
     */
    private int mode;

    public CooperInfoTask(Context mc, int pMode) {
        super(mc);
        mode = pMode;
        // Created here because both branches of onWork use mIC, for the request and for the file
        // downloads.
        mIC = new InternetConnection(mc, Environment.MESSAGE_FILE_PATH);
    }

    @Override
    public void onWork(HttpClient client, NetTask task) {
        // Both folders are created before either mode runs, so downloads have a target and the
        // existence checks in findMissingIcons look in a real folder.
        FileOperator.createDirectory(Environment.MCD_COOPER_INFO_CACHED_PATH, false, false);
        FileOperator.createDirectory(Environment.MCD_COOPER_INFO_ICON_PATH, false, false);
        switch (mode) {
        case 0:
            // ask the server for the current activity
            handleServerReply(task.getExtraDataHolder());
            break;
        case 1:
            // fetch the icons that are still missing
            downloadIcons(findMissingIcons(SettingManager.getInstance(mContext).getMcdCooperBackgroundIconUrl(), SettingManager
                    .getInstance(mContext).getMcdCooperPressedIconUrl(), SettingManager.getInstance(mContext).getMcdCooperUnpressedIconUrl()));
            break;
        default:
            break;
        }
    }

    /**
     * Flag A2 ends true when a download is still owed and false when nothing is left to fetch. The
     * voice helper is set to null only when A2 ends false.
     */
    private void downloadIcons(List<String> iconNeedDownload) {
        if (iconNeedDownload == null || iconNeedDownload.size() == 0) {
            SettingManager.getInstance(mContext).setFlagA2(false);
            return;
        }
        // When downloads are not allowed, A2 is set to true, so the pending state is kept.
        if (!isDownloadAllowed()) {
            SettingManager.getInstance(mContext).setFlagA2(true);
            return;
        }
        try {
            String url = "";
            String path = "";
            int iconNumberNeedDownload = iconNeedDownload.size();
            boolean failed = false;
            for (int i = 0; i < iconNumberNeedDownload; i++) {
                url = iconNeedDownload.get(i);
                // The file name is the text after the last '/', so ".../img/bg.png" becomes
                // "bg.png". findMissingIcons uses the same rule, which lets a downloaded file
                // count as present on the next check.
                String fileName = url.substring(url.lastIndexOf('/') + 1);
                path = Environment.MCD_COOPER_INFO_ICON_PATH + fileName;
                // The loop goes on after a failure, so every icon gets one attempt. A single
                // return of 25 keeps A2 true for the whole batch.
                if (mIC.downloadFile(url, path) == 25) {
                    failed = true;
                    SettingManager.getInstance(mContext).setFlagA2(true);
                }
            }
            if (!failed) {
                // Counted only when no download in this batch returned 25.
                StatisticsData.getInstance(mContext).uH++;
                SettingManager.getInstance(mContext).setFlagA2(false);
            }
            if (!SettingManager.getInstance(mContext).isFlagA2()) {
                SogouIME.instance.setVoiceHelper(null);
            }
        } catch (Exception e) {
            // ignore it
        }
    }

    /**
     * Returns 118 on HTTP 200, 32 when the code is 32, 33, 37 or 18 passed through, and 119 for
     * any other code. The encoder is sent only when HttpDownloader.enabledByDefault is set.
     */
    private int handleServerReply(RequestEncoder encoder) {
        RequestEncoder encoderUsed = HttpDownloader.enabledByDefault ? encoder : null;
        // Starts at 32, so a network code of 32 falls through the switch below and keeps this
        // value.
        int result = 32;
        int networkCode = mIC.sendCode119(encoderUsed);
        if (networkCode == HttpStatus.SC_OK) {
            HashMap<String, String> serverMessages = mIC.getAttributes();
            // A 200 reply without a "date" attribute stores nothing and still returns 118.
            if (serverMessages != null && serverMessages.containsKey("date")) {
                // The network value is copied into TextT before the reply is applied.
                String textQ = SettingManager.getInstance(mContext).getMcdCooperNetwork();
                SettingManager.getInstance(mContext).setTextT(textQ);
                String date = serverMessages.get("date");
                String textO = String.valueOf(SettingManager.getInstance(mContext).getMcdCooperDate());
                long timeH = System.currentTimeMillis();
                // When the stored date equals the server's date, the stored start and end times
                // are reused, and the item, show limit and show count are left as they are.
                boolean sameDate = textO != null && textO.equals(date);
                boolean isWithinTimeWindow;
                long timeE, timeF;
                if (sameDate) {
                    // date isn't changed
                    timeE = SettingManager.getInstance(mContext).getMcdCooperActivityStartTime();
                    timeF = SettingManager.getInstance(mContext).getMcdCooperActivityEndTime();
                } else {
                    // date is changed
                    timeE = Long.MAX_VALUE;
                    timeF = Long.MAX_VALUE;
                    try {
                        if (serverMessages.get("startTime") == null) {
                            timeE = 0;
                        } else {
                            timeE = Long.parseLong(serverMessages.get("startTime"));
                        }
                        if (serverMessages.get("endTime") == null) {
                            timeF = 0;
                        } else {
                            timeF = Long.parseLong(serverMessages.get("endTime"));
                        }
                    } catch (NumberFormatException e) {
                        timeE = Long.MAX_VALUE;
                    }
                    // The new times are saved so that a later reply with the same date reads them
                    // back through the getters above.
                    SettingManager.getInstance(mContext).setTwoTimes(timeE, timeF);
                }
                // For example, with start 1000 and end 5000: now 3000 is inside the window, so B2
                // is set true and TimeI becomes 5000. Now 500 sets TimeK to 1000 and TimeI to
                // 5000. Now 6000 clears B2.
                if (timeH >= timeE && timeH <= timeF) {
                    // e <= h <= f
                    isWithinTimeWindow = true;
                    SettingManager.getInstance(mContext).setFlagB2(true);
                } else {
                    // h < e or h > f
                    isWithinTimeWindow = false;
                }
                if (isWithinTimeWindow) {
                    // e <= h <= f
                    SettingManager.getInstance(mContext).setTimeI(timeF);
                } else if (timeH < timeE) {
                    SettingManager.getInstance(mContext).setTimeK(timeE);
                    SettingManager.getInstance(mContext).setTimeI(timeF);
                } else if (timeH > timeF) {
                    SettingManager.getInstance(mContext).setFlagB2(false);
                }
                // Same date: only icons missing from the stored URLs are fetched, and the method
                // returns 118 without touching the item or the counters.
                if (sameDate) {
                    downloadIcons(findMissingIcons(SettingManager.getInstance(mContext).getMcdCooperBackgroundIconUrl(), SettingManager
                            .getInstance(mContext).getMcdCooperPressedIconUrl(), SettingManager.getInstance(mContext).getMcdCooperUnpressedIconUrl()));
                    result = 118;
                    return result;
                }
                // A missing showLimit becomes "0", and a non-numeric one stores 0 through the
                // catch below.
                String showLimit = (serverMessages.get("showLimit") == null) ? "0" : serverMessages.get("showLimit");
                String item = (serverMessages.get("item") == null) ? "" : serverMessages.get("item");
                int showLimitNumber = 0;
                try {
                    showLimitNumber = Integer.parseInt(showLimit);
                    SettingManager.getInstance(mContext).setMcdCooperShowLimit(showLimitNumber);
                } catch (NumberFormatException e) {
                    SettingManager.getInstance(mContext).setMcdCooperShowLimit(0);
                }
                SettingManager.getInstance(mContext).setMcdCooperItem(item);
                SettingManager.getInstance(mContext).setMcdCooperDate(date);
                // The show count restarts at 0 for each new date. CooperPopup.show adds one each
                // time the panel appears.
                SettingManager.getInstance(mContext).setMcdCooperShowCount(0);
                // Clearing the folder first means findMissingIcons reports every non-null,
                // non-empty URL from this reply as missing, so all icons for the new date are
                // downloaded fresh.
                clearIconCache();
                String msgQ = serverMessages.get("activityDescriUrl");
                String msgR = serverMessages.get("btnUnpressedUrl");
                String msgS = serverMessages.get("btnPressedUrl");
                // The three URLs are stored before downloading, so they stay in settings even if
                // some downloads fail.
                SettingManager.getInstance(mContext).setThreeTexts(msgQ, msgR, msgS);
                List<String> iconNeedDownload = findMissingIcons(msgQ, msgR, msgS);
                downloadIcons(iconNeedDownload);
            }
            result = 118;
        } else {
            switch (networkCode) {
            case 32:
                break;
            case 33:
                result = 33;
                break;
            case 37:
                result = 37;
                break;
            case 18:
                result = 18;
                break;
            default:
                result = 119;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the non-null, non-empty values whose file is absent, in the order Q, R, S. The file
     * checked is the icon folder joined with the text after the value's last '/'.
     */
    public List<String> findMissingIcons(String pQ, String pR, String pS) {
        List<String> list = new ArrayList<String>();
        File fileR = new File(Environment.MCD_COOPER_INFO_ICON_PATH + (pQ == null ? pQ : pQ.substring(pQ.lastIndexOf('/') + 1)));
        // A null or empty value is never added, whatever the file check returns.
        if (pQ != null && !"".equals(pQ) && !fileR.exists()) {
            list.add(pQ);
        }
        File fileW = new File(Environment.MCD_COOPER_INFO_ICON_PATH + (pR == null ? pR : pR.substring(pR.lastIndexOf('/') + 1)));
        if (pR != null && !"".equals(pR) && !fileW.exists()) {
            list.add(pR);
        }
        File fileX = new File(Environment.MCD_COOPER_INFO_ICON_PATH + (pS == null ? pS : pS.substring(pS.lastIndexOf('/') + 1)));
        if (pS != null && !"".equals(pS) && !fileX.exists()) {
            list.add(pS);
        }
        return list;
    }

    /**
     * Deletes every entry the icon folder lists. A null listing, for example when the folder is
     * absent, leaves nothing to delete, and any exception is swallowed.
     */
    private void clearIconCache() {
        try {
            File f = new File(Environment.MCD_COOPER_INFO_ICON_PATH);
            String[] names = f.list();
            if (names != null) {
                int N = names.length;
                for (int i = 0; i < N; ++i) {
                    new File(Environment.MCD_COOPER_INFO_ICON_PATH + names[i]).delete();
                }
            }
        } catch (Exception e) {
            // ignore it
        }
    }

    /**
     * Downloads need cloud availability and a SogouIME.currentMode other than 1.
     */
    private boolean isDownloadAllowed() {
        return (Environment.isCloudAvailable(mContext) && (SogouIME.currentMode != 1));
    }

 }
