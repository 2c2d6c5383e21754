/*
 * Routes requests to open a hotwords page from notifications, shortcuts, the hot list and other
 * callers. The target is an external browser package named in a config item's view_in list, a mini
 * browser, or one of the in-app web view activities. The openBy helpers look the app id up in the
 * cached config, try each listed browser in order, then fall back to the mini or SDK path. They
 * return a target label that callers put into a JSON pingback. A static source field records the
 * latest entry point, alongside a touch-forwarding target view and a lazily created main-thread
 * Handler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import sogou.mobile.explorer.hotwords.HotwordsDisplayWebViewActivity;
import sogou.mobile.explorer.hotwords.HotwordsInsideWebViewActivity;
import sogou.mobile.explorer.hotwords.HotwordsWebViewActivity;
import sogou.mobile.explorer.hotwords.mini.HotwordsMiniWebViewActivity;
import sogou.mobile.explorer.hotwords.serialize.Config;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

/**
 * All members are static, so the class holds no per-instance state.
 */
public class HotwordsEntranceController {

    public static String EXTRA_IGNORE_ALL_POPUPS = "ignore_all_popups";
    public static String EXTRA_RECREATE_WEBVIEW = "recreate_webview";
    public static String EXTRA_KEY_FROM = "sogou.mobile.explorer.hotwords.EXTRA_KEY_FROM";
    public static String EXTRA_SHOW_CLOSE_BUTTON = "sogou.mobile.explorer.hotwords.show.close.button";
    public static String EXTRA_FORCE_OPEN_MINI = "sogou.mobile.explorer.hotwords.show.force.open.mini";
    public static String EXTRA_MINI_SHOW_SEARCHBAR = "mini_show_searchbar";

    /**
     * Shared by all entry points and never set back to its default. Each open path overwrites it,
     * so it reflects only the most recent entry.
     */
    private static String source = "other";

    // 从通知栏打开
    public static void openFromNotification(Context context,
            String appId, String uri, String pushId, String appType) {
        // The argument called appId here is passed as openByShortcutConfig's uri, and uri as its
        // appId, so the config lookup uses uri. An empty result here comes only from a missing
        // config or no matching item, and then nothing is opened. The pingback is still sent: mini
        // when uri passes the type-six check, otherwise sdk.
        Logger2.debug("EntranceActivityController", "open Hotwords View From Notification");
        source = "notiInfo";
        // open browser from configItem
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put(ShortcutHelper.SHORTCUT_APPID_EXTRA, uri);
        String temp = openByShortcutConfig(context, appId, "category.sogou.mobile.explorer.hotwords.notification",
            Intent.FLAG_ACTIVITY_NEW_TASK, uri, false, extras, appType);


        String aType = temp;
        if(TextUtils.isEmpty(temp)){
            if(AppTypeChecker.isTypeSix(uri)){
                aType = "mini";
            }else{
                aType = "sdk";
            }
        }

        sendFromInfoPingback(context, "PingBackFromNotiInfo",
            uri, pushId, aType);
    }

    /**
     * Same flow, but through openByConfigItem, which opens url and looks up uri. Here a type-eight
     * uri also maps an empty result to mini. The pingback is sent only when isStartActiviy is
     * true.
     */
    public static void openFromNotificationWithAnim(Context context, String url, String uri, String pushId, String appType, String hasAppLabel, boolean isStartActiviy) {
        Logger2.debug("EntranceActivityController", "open Hotwords View From Notification");
        source = "notiInfo";
        // open browser from configItem
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put(ShortcutHelper.SHORTCUT_APPID_EXTRA, uri);
        String temp = openByConfigItem(context, url, "category.sogou.mobile.explorer.hotwords.notification",
                Intent.FLAG_ACTIVITY_NEW_TASK, uri, extras, appType,hasAppLabel);
        String type = temp;
        if(TextUtils.isEmpty(temp)){
            if(AppTypeChecker.isTypeSix(uri) || AppTypeChecker.isTypeEight(uri)){
                type = "mini";
            }else{
                type = "sdk";
            }
        }
        if (isStartActiviy) {
            sendFromInfoPingback(context, "FromAnimInfo", uri, pushId, type);
        }
    }


    // 从快捷方式重新打开
    public static boolean reopenForShortcut(Context context, Uri uri, String appType,String from) {
        // uri is opened and appType is the lookup id. With isShortcut true the result can be a
        // browser label, mini or empty, but never sdk. The method returns true only when that
        // result differs from a from value of sdk or mini. For example, from sdk with result mini
        // gives true, while from mini with result mini, or any empty result, gives false. The
        // pingback target falls back to from when the result is empty.
        boolean isOpenSemob= false;
        Logger2.debug("EntranceActivityController", "reopen for shortcuts");
        source = "shortcutInfo";
        // open browser from configItem
        String type = openByShortcutConfig(context, uri == null ? null : uri.toString(), null, 0, appType,true, null,null);

        if(!TextUtils.isEmpty(type)){
            if( "sdk".equals(from) && !"sdk".equals(type) ){
                isOpenSemob=true;
            }else if( "mini".equals(from) && !"mini".equals(type) ){
                isOpenSemob=true;
            }
        }

        sendFromInfoPingback(context, "PingBackFromShortcutInfo", appType, null,
                !TextUtils.isEmpty(type) ? type : from );

        return isOpenSemob;
    }

    /**
     * Uses only the cached config, so nothing opens and null is returned when no config is cached
     * or neither the shortcut items nor the preset push items match appId. The view_in list is
     * walked in order, and the first browser package that both matches and opens wins. Otherwise
     * the mini browser is used when appId fails the type-six check, the item allows mini and the
     * mini launch flag is set. Failing that, only non-shortcut calls start the in-app activity, so
     * a shortcut call can return null having opened nothing.
     */
    private static String openByShortcutConfig(Context context, String uri, String category, int flag,
            String appId, boolean isShortcut, HashMap<String, String> extras, String target) {
        String openTarget = null;
        Config config = HotwordsConfigManager.getInstance(context).getCachedConfig();
        if (config == null) {
            return openTarget;
        }
        ConfigItem configItem = null;
        //短方式启动首先匹配ShortcutApps然后匹配HotwordsPresetPushItem
        configItem = config.searchShortcutItems(appId);
        if (configItem == null) {
            configItem = config.matchHotwordsPresetPushItem(appId);
        }
        if (configItem == null) {
            return openTarget;
        }
        List<String> viewin = configItem.view_in;
        boolean isOpened = false;
        if (viewin != null && viewin.size() > 0) {
            for (String packageName : viewin) {
                if ("sogou.mobile.explorer".equals(packageName)) {
                    isOpened = BrowserLauncher.openInSogouBrowser(context, uri, flag);
                    if (isOpened) {
                        openTarget = "semob";
                        break;
                    }
                }
                // The second package is tried only after checking it is installed, whereas the
                // first relies on the open call's own result.
                if ("com.tencent.mtt".equals(packageName) && BrowserInstallChecker.isQQBrowserInstalled(context)) {
                    isOpened = BrowserInstallChecker.openInQQBrowser(context, uri, flag);
                    if (isOpened) {
                        openTarget = "QQ";
                        break;
                    }
                }
            }
        }
        if (!isOpened) {
            boolean finishIssueMiniLaunch = ImmediateLaunchStore.isFinishIssueMini(context);
            if (!AppTypeChecker.isTypeSix(appId) && configItem.openUrlMiniBrowser() && finishIssueMiniLaunch) {
                openTarget = "mini";
                if (isShortcut) {
                    ImmediateLaunchStore.openInMiniBrowser(context, uri,  false,  false, false, appId);
                }else {
                    ImmediateLaunchStore.openInMiniBrowser(context, uri, false, false, false, appId);
                }
            } else {
                if(!isShortcut ){
                    openTarget = AppTypeChecker.isTypeSix(appId) ? "mini" : "sdk";
                    startHotwordsActivity(context, uri, category, flag, false, extras, false, appId, "",null,null, false,false,target);
                }
            }
        }
        return openTarget;
    }

    /**
     * Uses the same lookup and view_in walk as openByShortcutConfig but opens url. The mini path
     * requires appId to pass the type-six or type-eight check instead. Every other unopened case
     * starts the in-app activity and reports sdk, so a found config item always yields a non-null
     * result.
     */
    private static String openByConfigItem(Context context, String url, String category, int flag,
            String appId, HashMap<String, String> extras, String target, String hasAppLabel) {
        String openTarget = null;
        Config config = HotwordsConfigManager.getInstance(context).getCachedConfig();
        if (config == null) {
            return openTarget;
        }
        ConfigItem configItem = null;
        //短方式启动首先匹配ShortcutApps然后匹配HotwordsPresetPushItem
        configItem = config.searchShortcutItems(appId);
        if (configItem == null) {
            configItem = config.matchHotwordsPresetPushItem(appId);
        }
        if (configItem == null) {
            return openTarget;
        }
        List<String> viewin = configItem.view_in;
        boolean isOpened = false;
        if (viewin != null && viewin.size() > 0) {
            for (String packageName : viewin) {
                if ("sogou.mobile.explorer".equals(packageName)) {
                    isOpened = BrowserLauncher.openInSogouBrowser(context, url, flag);
                    if (isOpened) {
                        openTarget = "semob";
                        break;
                    }
                }
                if ("com.tencent.mtt".equals(packageName) && BrowserInstallChecker.isQQBrowserInstalled(context)) {
                    isOpened = BrowserInstallChecker.openInQQBrowser(context, url, flag);
                    if (isOpened) {
                        openTarget = "QQ";
                        break;
                    }
                }
            }
        }
        if (!isOpened) {
            boolean finishIssueMiniLaunch = ImmediateLaunchStore.isFinishIssueMini(context);
            if ((AppTypeChecker.isTypeSix(appId) || AppTypeChecker.isTypeEight(appId)) && configItem.openUrlMiniBrowser() && finishIssueMiniLaunch) {
                openTarget = "mini";
                ImmediateLaunchStore.openInMiniBrowser(context, url, false, appId, hasAppLabel);
            } else {
                startHotwordsActivity(context, url, category, flag, false, extras, false, appId, hasAppLabel,null,null, false,false,target);
                openTarget = "sdk";
            }
        }
        return openTarget;
    }

    /**
     * appId and pushId are added as integers. A null or non-numeric value throws inside the try,
     * the stack trace is printed and the fields not yet added are left out; for example appId abc
     * sends an object with no fields. An empty pushId is skipped rather than parsed.
     */
    private static void sendFromInfoPingback(Context context, String pingbackId,
            String appId, String pushId, String appType) {
        Logger2.debug("EntranceActivityController", "sendFromInfoPingback: appid: " + appId
                + "  pushId:" + pushId + ", target: " + appType);
        JSONObject job = new JSONObject();
        try {
            job.put("appid", Integer.parseInt(appId));
            if(!TextUtils.isEmpty(pushId)) {
                job.put("pushid", Integer.parseInt(pushId));
            }
            job.put("target", appType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.debug("EntranceActivityController", "sendFromInfoPingback: " + job);
        PingbackUtil.sendPingbackWithValue(context, pingbackId, job);
    }


    /**
     * Passes an empty string into startHotwordsActivity's appId slot and this method's appId into
     * its hasAppLabel slot, so the activity class is chosen from an empty id.
     */
    public static void openHotwordsView(Context context, String url, String category, int flag, boolean isWebBrowsing,boolean isInputView, String appId) {
        startHotwordsActivity(context, url, category, flag, isWebBrowsing, null, isInputView,"",appId,null,null,false,false,null);
    }

    // 从热点列表打开
    public static void openHotwordsList(Context context, String uri, String category, int flag, boolean isWebBrowsing,boolean isInputView, String appId) {
        // Unlike the openBy helpers, the config item comes from the pingback manager. The in-app
        // fallback runs whenever nothing opened, including a null item or a mini open that
        // returned false. The pingback always uses app id 10, with target sdk unless a browser or
        // mini open succeeded.
        boolean isOpened = false;
        String appType = "sdk";
        ConfigItem configItem = HotwordsPingbackManager.getInstance().getConfigItem(context);
        if (configItem != null) {
            List<String> viewin = configItem.view_in;
            if (viewin != null && viewin.size() > 0) {
                for (String packageName : viewin) {
                    if ("sogou.mobile.explorer".equals(packageName)) {
                        isOpened = BrowserLauncher.openInSogouBrowser(context, uri);
                        Logger2.debug("hotwords list", "sogou browser open = " + isOpened);
                        if (isOpened) {
                            appType = "semob";
                            break;
                        }
                    }
                    if ("com.tencent.mtt".equals(packageName) && BrowserInstallChecker.isQQBrowserInstalled(context)) {
                         isOpened = BrowserInstallChecker.openInQQBrowser(context, uri, 0);
                         Logger2.debug("hotwords list", "QQ browser open = " + isOpened);
                         if (isOpened) {
                             appType = "QQ";
                             break;
                         }
                    }
                }
            }
            if (!isOpened) {
                boolean finishIssueMiniLaunch = ImmediateLaunchStore.isFinishIssueMini(context);
                Logger2.debug("hotwords list", "openUrlMiniBrowser = " + configItem.openUrlMiniBrowser() + ";isFinishIssueMiniLaunch = " + finishIssueMiniLaunch);
                if (configItem.openUrlMiniBrowser() && finishIssueMiniLaunch) {
                    isOpened = ImmediateLaunchStore.openInMiniBrowser(context, uri, false, false, false, appId);
                    Logger2.debug("hotwords list", "mini browser open =" + isOpened);
                    if (isOpened) {
                        appType = "mini";
                    }
                }
            }
        } else {
            Logger2.debug("hotwords list", "configItem is null !");
        }
        if (!isOpened) {
            startHotwordsActivity(context, uri, category, flag, isWebBrowsing, null, isInputView,"10",appId,null,null,false,false,null);
        }
        sendFromInfoPingback(context, "PingBackFromListInfo", "10", "", appType);
    }

    /**
     * entname and from become the extras key_ime_hongrenguan and key_ime_activity_name when they
     * are not empty.
     */
    public static void openHotwordsViewWithTarget(Context context, String url,
            String category, int flag, boolean isWebBrowsing, boolean isInputView,
            String appId, String entname, String from) {

        startHotwordsActivity(context, url, category, flag, isWebBrowsing, null, isInputView,"",appId,entname,from,false,false,null);
    }

    /**
     * Puts the constant 6 in the appId slot, so the activity class is chosen from that value.
     * isShowClose reaches the close-button extra only on the mini activity branch.
     */
    public static void openHotwordsViewForced(Context context, String url, String category,int flag, boolean isWebBrowsing,boolean isInputView, String appId,boolean isShowClose) {
        startHotwordsActivity(context, url, category, flag, isWebBrowsing, null, isInputView,"6",appId,null,null,false,isShowClose,null);
    }

    public static void openHotwordsViewForTarget(Context context, String url, String category,int flag, boolean isWebBrowsing,boolean isInputView, String appId,boolean isShowClose,String target) {
        // The search bar stays shown unless target equals that one channel package name, in which
        // case the search-enabled setting decides.
        boolean isShowSearchBar = true;
        if( !TextUtils.isEmpty(target) &&  target.equals("com.sohu.inputmethod.sogou.zui") ){
            isShowSearchBar = SearchSettings.isSearchEnabled();
        }
        startHotwordsActivity(context, url, category, flag, isWebBrowsing, null, isInputView,"6",appId,null,null,isShowSearchBar,isShowClose,null);
    }

    /**
     * Builds an explicit ACTION_VIEW intent. The class is the mini activity when appId passes the
     * type-six check, which also adds the search-bar and close-button extras; otherwise
     * isInputView picks the inside or the normal web view activity. setFlags replaces all flags,
     * so flag 0 means none. Entries of extras are added last and empty values are skipped, so a
     * non-empty map entry overrides any earlier extra with the same key. Any exception, such as no
     * matching activity, is logged and swallowed.
     */
    private static void startHotwordsActivity(Context context, String url, String category, int flag, boolean ignoreAllPopups, HashMap<String, String> extras, boolean isInputView,String appId, String hasAppLabel, String firstshowItemTag, String from, boolean isShowSearchBar,boolean isShowCloseButton,String backUrl) {
        Logger2.debug("EntranceActivityController", "openHotwordsViewActivity: url " + url + ", category: " + category + "flags: " + flag + " from:" + hasAppLabel);
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = HotwordsUtils.parseUri(url);
            // A URL that parseUri cannot turn into a Uri leaves the intent without data instead of
            // failing.
            if (uri != null) {
                intent.setData(uri);
            }
            intent.setFlags(flag);
            intent.putExtra(EXTRA_IGNORE_ALL_POPUPS, ignoreAllPopups);
            intent.putExtra(EXTRA_RECREATE_WEBVIEW, true);
            intent.putExtra(EXTRA_KEY_FROM, hasAppLabel);
            if (!TextUtils.isEmpty(firstshowItemTag)){
                intent.putExtra("key_ime_hongrenguan", firstshowItemTag);
            }
            if (!TextUtils.isEmpty(from)) {
                intent.putExtra("key_ime_activity_name", from);
            }

            if (!TextUtils.isEmpty(backUrl)) {
                intent.putExtra("key_from_sogou_push_back_url", backUrl);
            }
            if(category != null) {
                intent.addCategory(category);
            }
            if(!TextUtils.isEmpty(appId)) {
                intent.putExtra(ShortcutHelper.SHORTCUT_APPID_EXTRA, appId);
            }
            Logger2.debug("EntranceActivityController", "open with sdk");
            if (AppTypeChecker.isTypeSix(appId)) {
                intent.putExtra(EXTRA_MINI_SHOW_SEARCHBAR, isShowSearchBar);
                intent.putExtra(EXTRA_SHOW_CLOSE_BUTTON, isShowCloseButton);

                intent.setClassName(context.getPackageName(), HotwordsMiniWebViewActivity.class.getName());
            } else {
                if (isInputView) {
                    intent.setClassName(context.getPackageName(), HotwordsInsideWebViewActivity.class.getName());
                }else {
                    intent.setClassName(context.getPackageName(), HotwordsWebViewActivity.class.getName());
                }
            }
            if (extras != null) {
                Set<String> keys = extras.keySet();
                if (keys != null) {
                    for (String key : keys) {
                        String name = extras.get(key);
                        if (!TextUtils.isEmpty(name)) {
                            intent.putExtra(key, name);
                        }
                    }
                }
            }
            context.startActivity(intent);
            // The transition animation is applied only when the context is an Activity; other
            // contexts just start the activity.
            if (context instanceof Activity) {
                HotwordsUtils.enterAnimation((Activity) context);
            }
        } catch (Exception e) {
            Logger2.debug("EntranceActivityController", "exception when start activity");
            e.printStackTrace();
        }
    }

    /**
     * An empty value changes nothing. Any other value becomes the source, but only the listed
     * values send a pingback, so an unknown value is recorded silently. Only the anim case uses
     * ime.
     */
    public static void setSourceAndPingBack(Context context, String ime, String value) {
        if(!TextUtils.isEmpty(value)) {
            source = value;
            if (TextUtils.equals(value, "list")) {
                PingbackUtil.sendPingback(context, "PingBackFromList");
            } else if (TextUtils.equals(value, "lingxi")) {
                PingbackSender2.sendPingbackWithId(context, "PingBackFromLingxi", String.valueOf(1));
            } else if (TextUtils.equals(value, "message")) {
                PingbackUtil.sendPingback(context, "PingBackFromMessage");
            } else if (TextUtils.equals(value, "hongren")) {
                PingbackUtil.sendPingback(context, "PingBackFromHongren");
            } else if (TextUtils.equals(value, "search")) {
                PingbackUtil.sendPingback(context, "PingBackFromSearch");
            } else if (TextUtils.equals(value, "webjs")) {
                PingbackUtil.sendPingback(context, "PingBackFromWebJs");
            }else if (TextUtils.equals(value, "copytip")) {
                PingbackUtil.sendPingback(context, "PingBackFromCopyTip");
            } else if (TextUtils.equals(value, "fixedNotification")) {
                PingbackUtil.sendPingback(context, "PingBackFromTopNoti");
            } else if (TextUtils.equals(value, "homeFloating")) {
                PingbackUtil.sendPingback(context, "PingBackFromFloatingIcon");
            } else if (TextUtils.equals(value, "anim")) {
                MiniPushNotifier.sendPingbackWithId(context, ime, "PingBackMiniPushAnimCount");
            }
        }
    }

    /**
     * Counts six sources as list sources. Values such as notiInfo, shortcutInfo, copytip,
     * fixedNotification, homeFloating, anim, baibaoxiang and the default other return false.
     */
    public static boolean isListSource(){
        return TextUtils.equals(source, "list") || TextUtils.equals(source, "hongren") ||
                TextUtils.equals(source, "lingxi") || TextUtils.equals(source, "message") ||
                TextUtils.equals(source, "search") || TextUtils.equals(source, "webjs");
    }

    // 需要转发触屏事件的目标View
    private static View touchView = null;
    /**
     * The expanded state always follows whether a target is set: non-null expands, null collapses.
     */
    public static void setTouchView(View view){
        touchView = view;
        if(view == null){
            ExpandController.setExpanded(false);
        }else{
            ExpandController.setExpanded(true);
        }
    }
    
    // 主线程Handler
    private static Handler mainHandler = null;
    /**
     * Synchronized so that concurrent first calls create a single Handler. It binds to the first
     * caller's main looper, and the contexts of later calls are ignored.
     */
    public static synchronized void postToMainThread(Context context, Runnable run){
        if(mainHandler == null){
            mainHandler = new Handler(context.getMainLooper());
        }
        mainHandler.post(run);
    }
    
    /**
     * An empty or null uri does nothing. Otherwise the display activity is started with the title
     * as an extra.
     */
    public static void openDisplayWebView(Activity activity, String uri, String title){
        if(!TextUtils.isEmpty(uri)){
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(uri));
            i.putExtra("request_title", title);
            i.setClass(activity, HotwordsDisplayWebViewActivity.class);
            activity.startActivity(i);
            HotwordsUtils.enterAnimation(activity);
        }
    }
    
    // 将触屏事件转换后分发到目标View
    public static boolean dispatchTouchToView(View view, MotionEvent event){
        // Returns false when no target is set or the event cannot be converted for it. Otherwise
        // it returns the target's own dispatch result.
        if(touchView != null){
            MotionEvent totalTouchView = AppUtils2.convertTouchEvent(view, event, touchView);
            if(totalTouchView != null){
                return touchView.dispatchTouchEvent(totalTouchView);
            }
        }
        return false;
    }

    /**
     * Sets a source that isListSource does not count.
     */
    public static void markBaibaoxiangSource() {
        source = "baibaoxiang";
    }

    public static String getSource() {
        return source;
    }

}
