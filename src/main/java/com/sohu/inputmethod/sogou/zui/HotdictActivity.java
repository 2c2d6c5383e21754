package com.sohu.inputmethod.sogou.zui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import unnamed.HotdictAppRecoClickListener;
import unnamed.HotdictHandler;
import unnamed.HotdictHomeClickListener;
import unnamed.HotdictPageManager;

/**
 * The hot dictionary screen: a top bar with the home and app recommendation buttons over the page
 * HotdictPageManager builds from the downloaded (or cached) hot dictionary description.
 */
public class HotdictActivity extends Activity {

    private HotdictPageManager pageManager;
    private Handler handler;
    private ViewGroup container;
    private boolean launchedFromKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotdict);
        launchedFromKeyboard = getIntent().getBooleanExtra("launch_from_keyboard", false);
        container = (ViewGroup) findViewById(R.id.hotdict_container);
        findViewById(R.id.hotdict_home).setOnClickListener(new HotdictHomeClickListener(this));
        findViewById(R.id.hotdict_app_reco).setOnClickListener(new HotdictAppRecoClickListener(this));
        pageManager = new HotdictPageManager(this);
        pageManager.setHotdictActivity(this);
        handler = new HotdictHandler(this);
        // The page is built once the window is up; arg1 1 forces a fresh build.
        handler.obtainMessage(0, 0, 0).sendToTarget();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        launchedFromKeyboard = intent.getBooleanExtra("launch_from_keyboard", false);
        handler.obtainMessage(0, 1, 0).sendToTarget();
    }

    public static void onHandlerMessage(HotdictActivity activity, int force) {
        if (activity.pageManager == null) {
            return;
        }
        View page = activity.pageManager.createView(force == 1);
        if (page.getParent() != activity.container) {
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            activity.container.removeAllViews();
            activity.container.addView(page);
        }
    }

    /** Home opens the home screen only when no app screen lies under this one. */
    /** The hot list popup may go over this screen once its window has the focus. */
    public boolean isReadyForPopup() {
        return hasWindowFocus() && !isFinishing();
    }

    public static boolean shouldOpenHome(HotdictActivity activity) {
        return activity.launchedFromKeyboard;
    }

    /** App recommendations come from the network, so they wait for a connection. */
    public static boolean isAppRecoBlocked(HotdictActivity activity) {
        return !Environment.isNetworkAvailable(activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (pageManager != null && pageManager.handleBackKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pageManager != null) {
            pageManager.hidePopups();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeMessages(0);
        if (pageManager != null) {
            pageManager.cancelThreads();
            pageManager.recycle();
            pageManager = null;
        }
        super.onDestroy();
    }
}
