package unnamed;

import android.content.Intent;

/**
 * What a server notice does when taken up: the intent to send (component, action, flags,
 * category, extras), how to send it ("sogou.action.activity", ".service" or ".broadcast"),
 * whether at once, and the file to download first with its MD5.
 */
public class NetNotifyInfo {
    public Intent intent = new Intent();
    public String action;
    public String title;
    public String packageName;
    public String description;
    public String downloadUrl;
    public String fileMd5;
    public boolean enabled;
}
