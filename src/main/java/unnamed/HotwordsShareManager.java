/*
 * Lazily created singleton whose share method forwards its arguments unchanged to
 * HotwordsIntentSender.shareContent; it also exposes, as instance fields, the action and extra-key
 * strings that method uses.
 */
package unnamed;

import android.content.Context;

public class HotwordsShareManager {
    private static HotwordsShareManager instance;
    /**
     * These strings repeat literals written directly in HotwordsIntentSender, so if one side is
     * changed alone, the two will no longer agree.
     */
    public final String contentKey = "hotwords.share.content";
    public final String contentUrlKey = "hotwords.share.content.url";
    public final String imageBytesKey = "hotwords.share.img.byte";
    public final String imageUrlKey = "hotwords.share.img.url";
    public final String shareAction = "com.evrovan.explorer.action.share";
    public final String titleKey = "hotwords.share.title";

    /**
     * The instance is made on the first call and the same object is returned after that.
     */
    public static HotwordsShareManager getInstance() {
        if (instance == null) {
            instance = new HotwordsShareManager();
        }
        return instance;
    }

    private HotwordsShareManager() {
    }

    public void share(Context context, String title, String content, String imageUrl, String contentUrl, byte[] bytes) {
        HotwordsIntentSender.shareContent(context, title, content, imageUrl, contentUrl, bytes);
    }
}
