/*
 * Loads the web config on a background thread through HotwordsConfigManager and then, on the main
 * thread, decides what the activity shows. doInBackground passes the config to onPostExecute,
 * which casts it back and calls onConfigLoaded. That method runs the promote-tip check when a
 * config exists and the app type is empty or matches isTypeTen; in any other case it shows the
 * default page.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import sogou.mobile.explorer.hotwords.HotwordsWebViewBaseActivity;
import sogou.mobile.explorer.hotwords.serialize.Config;

public class ConfigCheckTask extends ExecutorTask {
    final HotwordsWebViewBaseActivity activity;
    final Context context;
    public ConfigCheckTask(HotwordsWebViewBaseActivity activity,Context context){
        this.activity = activity;
        this.context = context;
    }
    @Override
    protected Object doInBackground(Object[] params) {
        Config config = loadConfig((Void[]) params);
        return config;
    }

    @Override
    protected void onPostExecute(Object o) {
        Config config = (Config) o;
        onConfigLoaded(config);
    }

    protected Config loadConfig(Void... params) {
        Logger2.debug("WebViewActivity", "ConfigManager-checkConfigThenDoSomething");
        return HotwordsConfigManager.getInstance(context).getConfigForWeb();
    }

    protected void onConfigLoaded(Config config) {
        // A null config, or any other non-empty type code, falls through to showDefaultPage.
        if(config != null && ( TextUtils.isEmpty(HotwordsWebViewBaseActivity.getAppType(activity)) ||
                AppTypeChecker.isTypeTen(HotwordsWebViewBaseActivity.getAppType(activity)))){
            // The tip check is skipped once the page is closed or the activity is finishing,
            // because it uses the activity's context and the web view's current URL.
            if (!HotwordsWebViewBaseActivity.isPageClosed(activity) && !activity.isFinishing()) {
                PromoteTipManager.getInstance().checkToShowPromoteTip(HotwordsWebViewBaseActivity.getContext(activity), HotwordsWebViewBaseActivity.getPopupSource(activity), true, activity.webView.getUrl(), config);
            }
        }else{
            activity.showDefaultPage();
        }
    }


}
