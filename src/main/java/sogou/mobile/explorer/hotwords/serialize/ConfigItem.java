package sogou.mobile.explorer.hotwords.serialize;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One entry of the hotwords config: a shortcut, tip, notification, preset push or pingback rule.
 * The public fields carry the config's keys as they are named in its JSON; the switches and
 * times the callers read through methods are kept in the fields those methods read.
 */
public class ConfigItem {
    public String id;
    public String appid;
    public String push_id;
    public String name;
    public String title;
    public String title_color;
    public String tip;
    public String sub_tip;
    public String button_text;
    public String button_url;
    public String shortcut_url;
    public String page_url;
    public String backurl;
    public String icon_url;
    public String icon_url_uninstall_mini;
    public String channel_name;
    public String strategy_id;
    public String sound_id;
    public String hide;
    public String hide_color;
    public String upgrade_button_show_num;
    public String target_domain;
    /** Minutes between uploads of the pingbacks named in {@link #short_interval_list}. */
    public String short_interval;
    /** Hours between uploads of the other pingbacks. */
    public String long_interval;
    public ArrayList<String> short_interval_list;
    public ArrayList<String> avoid_apps;
    public ArrayList<String> target_apps;
    public ArrayList<String> avoid_appid;
    public ArrayList<String> avoid_channel;
    public List<String> view_in;
    public ArrayList<String> time_start;
    public ArrayList<String> time_end;
    public boolean show_floating_popup;
    public boolean show_big_image_style;

    /** Hours between two shows of the item. */
    public int interval;
    public boolean show_with_mini_only;
    public boolean send_pingback;
    public boolean open_url_mini_browser;
    public boolean issue_mini_launch;
    public boolean show_preset_push;
    public boolean show_fixed_notification;
    public long floating_show_time;
    public long screen_unlock_delay_time;
    public int preset_push_show_minute;
    public ArrayList<String> preset_push_show_times;
    /** Who asked for the download, such as a page script; then the download is reported by {@link #action_domain}. */
    public String action_from;
    public String action_domain;
    public boolean show_download_progress;
    /** Mirrors the download is taken from; one of them is picked for each item. */
    public ArrayList<String> download_urls;

    private String downloadUrl;
    private Bitmap logoBitmap;

    public String getId() {
        return id;
    }

    public int getInterval() {
        return interval;
    }

    public boolean isShowWithMiniOnly() {
        return show_with_mini_only;
    }

    public boolean isSendPingback() {
        return send_pingback;
    }

    public boolean openUrlMiniBrowser() {
        return open_url_mini_browser;
    }

    public boolean isIssueMiniLaunch() {
        return issue_mini_launch;
    }

    public boolean isShowPresetPush() {
        return show_preset_push;
    }

    public boolean isShowFixedNotification() {
        return show_fixed_notification;
    }

    public boolean isShowBigImageStyle() {
        return show_big_image_style;
    }

    public long getFloatingShowTime() {
        return floating_show_time;
    }

    public long getScreenUnlockDelayTime() {
        return screen_unlock_delay_time;
    }

    public int getPresetPushShowMinute() {
        return preset_push_show_minute;
    }

    public ArrayList<String> getPresetPushShowTimes() {
        return preset_push_show_times;
    }

    public String getActionFrom() {
        return action_from;
    }

    /** Whether the download shows its progress in a notification rather than running silently. */
    public boolean isShowDownloadProgress() {
        return show_download_progress;
    }

    public String getActionDomain() {
        return action_domain;
    }

    public void setRandomUrl(String url) {
        downloadUrl = url;
    }

    /** The download address: the one set, else a mirror picked at random, else none. */
    public String getDownloadUrl() {
        if (downloadUrl == null && download_urls != null && !download_urls.isEmpty()) {
            downloadUrl = download_urls.get(new Random().nextInt(download_urls.size()));
        }
        return downloadUrl;
    }

    /** Key of the item's own saved values, such as when its tip last showed. */
    public String getPreferenceKey() {
        return id;
    }

    public Bitmap getLogoBitmap() {
        return logoBitmap;
    }

    public void setLogoBitmap(Bitmap bitmap) {
        logoBitmap = bitmap;
    }

    /** File name the item's logo is saved under. */
    public String getLogoBitmapName() {
        return "logo_" + id + ".png";
    }
}
