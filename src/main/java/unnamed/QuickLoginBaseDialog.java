/*
 * Base dialog for the quick-login screens. It applies the quicklogin theme, ignores the back key,
 * and defers dismissal through a handler. It also offers helpers to subclasses: loadAccountInfo
 * fills accountInfo from stored encrypted settings and the default access token, getDigitResId
 * maps a number's last digit to a drawable, and formatRelativeTime turns a stored timestamp into
 * an "n units ago" string. show raises pendingShow, and takeShowFlag consumes it once.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.OrientationEventListener;

import com.huawei.hwid.openapi.OpenHwID;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class QuickLoginBaseDialog extends Dialog {

    protected HashMap accountInfo = null;
    /**
     * Expects a date, a literal T, the time, then an RFC 822 style zone offset such as +0800.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ");
    /**
     * Created with the no-argument constructor, so delayed dismissals run on the looper of the
     * thread that built the dialog.
     */
    private Handler handler;
    protected boolean pendingShow = true;
    /**
     * Not assigned in this class; dismissDialog disables it when it is set.
     */
    protected android.view.OrientationEventListener orientationListener;
    protected Activity activity = null;

    public QuickLoginBaseDialog(Activity activity) {
        super(activity, ResourceUtil.getStyleResId(activity, "Theme.quicklogin"));
        this.activity = activity;
        this.setCancelable(false); // 添加此属性，使点击返回键的时候，不消失
        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void dismiss() {
        // the actual dismissal runs 250 ms later
        handler.postDelayed(new DelayedDismissTask(this), 250);
    }

    /**
     * Does the real dismissal: it stops the orientation listener first so that no callbacks arrive
     * after the dialog is gone, then closes the window. Any exception is only logged.
     */
    public void dismissDialog() {
        try {
            if (orientationListener != null) {
                orientationListener.disable();
            }
            super.dismiss();
        } catch (Exception e) {
            SdkLog.logError("BaseActivity", e.toString(), e);
        }
    }

    @Override
    public void show() {
        // Raised before super.show, so the flag is set even when showing throws; that error is
        // only logged.
        pendingShow = true;
        try {
            super.show();
        } catch (Exception e) {
            SdkLog.logError("BaseActivity", e.getMessage(), e);
        }
    }

    /**
     * One-shot check: after show, the first call returns true and later calls return false until
     * show runs again; e.g. show, then true, then false.
     */
    protected boolean takeShowFlag() {
        boolean isShown = false;
        if (pendingShow) {
            pendingShow = false;
            isShown = true;
        }
        return isShown;
    }

    /**
     * Fills accountInfo from the encrypted userInfo_Default setting and adds the token stored
     * under the default key; any exception is logged and leaves accountInfo as last assigned.
     */
    protected void loadAccountInfo() {
        try {
            String token = AccessTokenStore.getToken(activity, AccountManager.getInstance().getAccountName(),
                    "default", null);

            // When no token exists under default yet, the token stored with a null key is copied
            // to default and userInfo is copied to userInfo_Default, so the reads below find data.
            if (token == null || "".equals(token.trim())) {
                OpenHwID.storeAccessToken(activity, AccountManager.getInstance().getAccountName(), "default",
                        AccessTokenStore.getToken(activity, AccountManager.getInstance().getAccountName(), null, null),
                        null);
                HwidConfig.putEncrypted(activity, "userInfo_Default",
                        HwidConfig.getEncrypted(activity, "userInfo", ""));
            }

            String info = HwidConfig.getEncrypted(activity, "userInfo_Default", "");
            this.accountInfo = JsonUtil.parseMap(info);
            this.accountInfo.put("default",
                    AccessTokenStore.getToken(activity, AccountManager.getInstance().getAccountName(), "default",
                            null));

        } catch (Exception e) {
            SdkLog.logError("BaseActivity", e.getMessage(), e);
        }
    }

    /**
     * Only the last decimal digit counts, so 27 gives the xh_07 drawable; a negative argument
     * leaves a negative remainder, falls to default and returns -1.
     */
    protected int getDigitResId(int dight) {
        int resid = -1;
        switch (dight % 10) {
            case 0:
                resid = ResourceUtil.getDrawableResId(activity, "xh_10");
                break;
            case 1:
                resid = ResourceUtil.getDrawableResId(activity, "xh_01");
                break;
            case 2:
                resid = ResourceUtil.getDrawableResId(activity, "xh_02");
                break;
            case 3:
                resid = ResourceUtil.getDrawableResId(activity, "xh_03");
                break;
            case 4:
                resid = ResourceUtil.getDrawableResId(activity, "xh_04");
                break;
            case 5:
                resid = ResourceUtil.getDrawableResId(activity, "xh_05");
                break;
            case 6:
                resid = ResourceUtil.getDrawableResId(activity, "xh_06");
                break;
            case 7:
                resid = ResourceUtil.getDrawableResId(activity, "xh_07");
                break;
            case 8:
                resid = ResourceUtil.getDrawableResId(activity, "xh_08");
                break;
            case 9:
                resid = ResourceUtil.getDrawableResId(activity, "xh_09");
                break;
            default:
                break;
        }
        return resid;
    }

    /**
     * Builds a relative phrase from a count plus a localized suffix; months are taken as 30 days
     * and years as 360 days.
     */
    protected String formatRelativeTime(String oldRelativeTime) {
        String newRelativTime = "";

        // Null, blank or T-less input gets the default login-time string without any parsing.
        if (null == oldRelativeTime || "".equals(oldRelativeTime.trim()) || !oldRelativeTime.contains("T")) {
            return activity.getResources().getString(ResourceUtil.getStringResId(activity, "xh_login_time_default"));
        }

        long loginTime = System.currentTimeMillis();
        Date date;
        try {
            date = sdf.parse(oldRelativeTime);
        } catch (ParseException e) {
            SdkLog.logError("BaseActivity", e.getMessage(), e);
            // Input that has a T but does not match the pattern yields an empty string.
            return newRelativTime;
        }
        long loginTimeParse = date.getTime();
        // Milliseconds elapsed since the timestamp; a future time gives a negative value, which
        // lands in the first branch.
        long interval = loginTime - loginTimeParse;

        if (interval < 60L * 1000) {
            newRelativTime = activity.getResources().getString(ResourceUtil.getStringResId(activity, "xh_second_before"));
        } else if (interval < 60L * 60 * 1000) {
            // E.g. 150000 ms is past one minute and under one hour, so the result is 2 followed by
            // the minute suffix; integer division drops the remainder.
            newRelativTime = interval / (60L * 1000)
                    + activity.getResources().getString(ResourceUtil.getStringResId(activity, "xh_minute_before"));
        } else if (interval < 24L * 60 * 60 * 1000) {
            newRelativTime = interval / (60L * 60 * 1000)
                    + activity.getResources().getString(ResourceUtil.getStringResId(activity, "xh_hour_before"));
        } else if (interval < 30L * 24 * 60 * 60 * 1000) {
            newRelativTime = interval / (24L * 60 * 60 * 1000)
                    + activity.getResources().getString(ResourceUtil.getStringResId(activity, "xh_day_before"));
        } else if (interval < 12L * 30 * 24 * 60 * 60 * 1000) {
            // E.g. 45 days is 3,888,000,000 ms; divided by a 30-day month of 2,592,000,000 ms this
            // gives 1.
            newRelativTime = interval / (30L * 24 * 60 * 60 * 1000)
                    + activity.getResources().getString(ResourceUtil.getStringResId(activity, "xh_month_before"));
        } else {
            newRelativTime = interval / (12L * 30 * 24 * 60 * 60 * 1000)
                    + activity.getResources().getString(ResourceUtil.getStringResId(activity, "xh_year_before"));
        }

        return newRelativTime;
    }
}
