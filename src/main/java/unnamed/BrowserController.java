/*
 * Process-wide controller for the mini browser screens. A lazily created singleton holds the title
 * bar, its progress animation and an overlay view, while static fields track the current activity
 * that most calls route to. Progress flows from updateProgress into a TweenAnimator, whose
 * ProgressUpdateListener writes lastProgress and the title bar back into this object. Static
 * helpers also gate the upgrade popup and the delayed auto-upgrade, decide on script injection
 * from the cached config, and switch a push service on or off through broadcasts plus pingbacks.
 * releaseAll clears the shared holders, the current activity and the singleton together.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import org.json.JSONObject;

import sogou.mobile.explorer.hotwords.HotwordsBaseActivity;
import sogou.mobile.explorer.hotwords.mini.HotwordsMiniWebViewActivity;
import sogou.mobile.explorer.hotwords.mini.titlebar.ui.TitleBar;
import sogou.mobile.explorer.hotwords.serialize.Config;
import sogou.mobile.explorer.hotwords.upgrade.HotwordsUpgradePopupActivity;

public class BrowserController {

	private static BrowserController instance = null;
	/**
	 * Static, so it survives resetInstance. It is set by setCurrentActivity and cleared only by
	 * releaseCurrentActivity or releaseAll.
	 */
	private static HotwordsBaseActivity currentActivity = null;
	/**
	 * Delay in milliseconds before AutoUpgradeTask runs on the main handler.
	 */
	private static long delayMillis = 3000;

	private TweenAnimator progressAnimator;
	TitleBar titleBar;

	/**
	 * Start value of the next progress animation. ProgressUpdateListener keeps it equal to the
	 * last drawn value, and it returns to 0 on reset or when 100 is reached.
	 */
	int lastProgress = 0;

	private boolean visibleFlag = false;

	public boolean getVisibleFlag() {
		return visibleFlag;
	}

	public void setVisibleFlag(boolean visible) {
		this.visibleFlag = visible;
	}

	private BrowserController() {
		super();
	}

	/**
	 * Synchronized, so that concurrent first calls create only one instance. After resetInstance,
	 * the next call builds a fresh controller with no title bar, animator or overlay.
	 */
	public synchronized static BrowserController getInstance() {
		if(instance == null) {
			instance = new BrowserController();
		}

		return instance;
	}

	public synchronized static void resetInstance() {
		instance = null;
	}

	public static void setCurrentActivity(HotwordsBaseActivity activity) {
		currentActivity = activity;
	}

	public static HotwordsBaseActivity getCurrentActivity() {
		return currentActivity;
	}

	public static void releaseCurrentActivity() {
		Logger2.debug("BrowserController", "--- current activity release : "
			+ currentActivity);
		currentActivity = null;
	}

	public static void showUpgradePopupIfNeeded(Context context) {
		if(UpgradeChecker.getInstance().shouldShowUpgradePopup(context)) {
			// Unlike AutoUpgradeTask, this opens the popup without the auto_upgrade extra.
			Intent intent = new Intent(context, HotwordsUpgradePopupActivity.class);
			context.startActivity(intent);
		}
	}

	public static void scheduleAutoUpgrade(Context context) {
		if(UpgradeChecker.getInstance().shouldAutoUpgrade(context)) {
			Runnable task = new AutoUpgradeTask(context);
			// The task holds on to the given context until it fires.
			HotwordsUtils.getMainHandler().postDelayed(task, BrowserController.delayMillis);
		}
	}

	private View overlayView;

	private FrameLayout overlayLayout;

	/**
	 * The layout is created once per controller and attached to the content frame of whichever
	 * activity is current at the first call. Later calls return the same layout, even after the
	 * current activity changes. With no current activity, this first call fails.
	 */
	public synchronized FrameLayout getOverlayLayout() {
		if(this.overlayLayout != null) {
			return this.overlayLayout;
		}

		this.overlayLayout = new FrameLayout(getCurrentActivity());
		this.overlayLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		FrameLayout content = (FrameLayout)getCurrentActivity().getWindow().getDecorView().findViewById(android.R.id.content);
		content.addView(this.overlayLayout);
		return this.overlayLayout;
	}

	public void refreshMiniWebView() {
		HotwordsBaseActivity activity = BrowserController.getCurrentActivity();
		if(activity instanceof HotwordsMiniWebViewActivity) {
			((HotwordsMiniWebViewActivity)activity).refresh();
		}
	}

	public void reloadMiniWebView() {
		if(BrowserController.currentActivity != null
			&& (BrowserController.currentActivity instanceof HotwordsMiniWebViewActivity)) {
			((HotwordsMiniWebViewActivity)BrowserController.currentActivity).reload();
		}
	}

	/**
	 * The cached bar is returned when present, so the context is used only for the first creation
	 * after a reset or after setTitleBar(null).
	 */
	public synchronized TitleBar getTitleBar(Context context) {
		if(this.titleBar != null) {
			return this.titleBar;
		}

		this.titleBar = new TitleBar(context);
		return this.titleBar;
	}

	public void setTitleBar(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	/**
	 * One-shot flag: consumeMiniWebViewText clears it, so it blanks at most one read.
	 */
	private boolean skipNextTitle = false;

	public void skipNextTitle() {
		this.skipNextTitle = true;
	}

	/**
	 * Returns an empty string when the current activity is not a mini web view. In that case the
	 * skip flag stays set for a later read.
	 */
	public String consumeMiniWebViewText() {
		String text = "";
		Activity activity = BrowserController.getCurrentActivity();
		if((activity instanceof HotwordsMiniWebViewActivity)) {
			if(this.skipNextTitle) {
				text = "";
			} else {
				text = ((HotwordsMiniWebViewActivity) activity).getCurrentText();
			}

			if(this.skipNextTitle) {
				this.skipNextTitle = false;
			}
		}

		return text;
	}

	public boolean isBrowserEnabled() {
		return BrowserStateManager.getInstance().isEnabled();
	}

	public void loadMiniWebViewUrl(String url, UrlLoadListener listener) {
		// The URL is normalized even when no mini web view is current. In that case neither the
		// URL nor the listener is passed on.
		url = UrlUtils.normalizeUrl(url);
		Activity activity = BrowserController.currentActivity;
		if((activity instanceof HotwordsMiniWebViewActivity)) {
			((HotwordsMiniWebViewActivity)activity).loadUrl(url, listener);
		}
	}

	public void resetProgress() {

		TitleBar bar = this.titleBar;
		if(bar != null) {
			if(this.progressAnimator != null) {
				this.progressAnimator.cancel();
			}

			// -1 is the same value ProgressUpdateListener sends at 100 to clear the bar.
			this.titleBar.setProgress(-1);
			this.lastProgress = 0;
		}
	}

	public void updateProgress(int progress) {
		long duration = 0;
		TitleBar bar = this.titleBar;
		if(bar == null) {
			return;
		}

		Logger2.debugMessage("" + progress);

		// A -1 cancels the animation and clears the bar. It then hits the <=80 check below and
		// returns, so no new animation starts.
		if(progress == -1 && this.progressAnimator != null) {
			this.progressAnimator.cancel();
			this.titleBar.setProgress(-1);
		}

		// a fresh load animates to 80 first; smaller later values are ignored
		if(progress == 0) {
			this.lastProgress = 0;
			progress = 80;
		}
		else if(progress <= 80) {
			return;
		}

		// Built lazily once; its listener feeds each animated value back into lastProgress and the
		// title bar.
		if(this.progressAnimator == null) {
			this.progressAnimator = new TweenAnimator();
			this.progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			this.progressAnimator.addUpdateListener(new ProgressUpdateListener(this));
		}

		this.progressAnimator.setIntValues(this.lastProgress, progress);
		// Milliseconds per percent point: 50 on a mobile connection, 10 otherwise, and 5 when
		// finishing at 100.
		int stepMillis = AppUtils2.isMobileConnected(this.getCurrentActivity()) ? 50 : 10;
		stepMillis = progress == 100 ? 5 : stepMillis;
		// Example: going from lastProgress 80 to 100 at 5 ms per point gives 100 ms, and a fresh
		// load from 0 to 80 on mobile gives 4000 ms. A target below lastProgress gets 0. Because
		// duration starts at 0, it always ends up equal to rawDuration.
		long rawDuration = ((long)((this.lastProgress > progress) ? 0 : (progress - this.lastProgress) * stepMillis));
		if(rawDuration >= duration) {
			duration = rawDuration;
		}

		this.progressAnimator.setDuration(duration);

		Logger2.debugMessage("progress:" + progress + "   mLastProgess:" + this.lastProgress + " duration:"
			+ rawDuration);

		// Cancelling a running animation restarts it on the new range set above, which begins at
		// the last drawn value.
		if(this.progressAnimator.isRunning()) {
			this.progressAnimator.cancel();
		}

		this.progressAnimator.start();
	}

	public void setOverlayView(View view) {
		// A null view is ignored and the old overlay stays. removeOverlayView clears the overlay
		// only when given the same instance.
		if(view != null) {
			this.overlayView = view;
		}
	}

	public void removeOverlayView(View view) {
		if(this.overlayView == view) {
			this.overlayView = null;
		}
	}

	/**
	 * Relies on the decor view being a FrameLayout; the cast throws otherwise.
	 */
	public void addViewToActivity(Activity activity, View view) {
		((FrameLayout)activity.getWindow().getDecorView()).addView(view);
	}

	public boolean dispatchOverlayKeyEvent(Activity activity, KeyEvent event) {
		// back and menu keys go to the overlay first
		if(4 == event.getKeyCode() || 82 == event.getKeyCode()) {
			// True only when an overlay is set and it consumes the key. Every other key returns
			// false without reaching the overlay.
			return this.overlayView != null
				&& this.overlayView.dispatchKeyEvent(event)
				? true : false;
		}

		return false;
	}

	public static void finishCurrentActivity() {
		if(BrowserController.currentActivity != null) {
			HotwordsUtils.finishWithAnimation(BrowserController.currentActivity);
		}
	}

	public static void releaseAll() {
		// Order: shared holders first, then the current activity, then the singleton, so the next
		// getInstance starts empty.
		HotwordsDataHolder.reset();
		PromoteTipManager.reset();
		HotwordsSessionHolder.reset();
		releaseCurrentActivity();
		resetInstance();
	}

	/**
	 * True only when a cached config exists, its inject flag is on, and the URL's host equals the
	 * one fixed host below. A missing config or an empty URL gives false.
	 */
	public boolean shouldInjectJs(Context context, String url) {
		boolean result = false;
		Config cachedConfig = HotwordsConfigManager.getInstance(context).getCachedConfig();
		if(cachedConfig != null) {
			boolean isInjectJSToPage = cachedConfig.isInjectJSToPage();
			Logger2.info("BrowserController", "isInjectJs = "
				+ isInjectJSToPage);
			if(isInjectJSToPage) {
				if((!TextUtils.isEmpty(url))
					&& HotwordsUtils.extractHost(url)
					.equals("i.meituan.com")) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Acts only when the input master switch is on and a cached config exists. If the config
	 * allows it, open sends the open broadcast, while close sends the close broadcast plus an
	 * active notice for the slot. If the config does not allow it, an open request instead saves
	 * message acceptance as false. Any exception is logged and swallowed.
	 */
	public static void sendUpushAction(Context context, String slot, boolean open) {
		try {
			boolean allowUpushAction = SettingsUtils.isInputMasterSwitchOn(context);
			Logger2.info("allow upush", "sogouInputMasterSwitch = "
				+ allowUpushAction);
			if(allowUpushAction) {
				Config cachedConfig = HotwordsConfigManager.getInstance(context).getCachedConfig();
				if(cachedConfig == null) {
					Logger2.info("allow upush", "config is null !");
					return;
				}

				allowUpushAction = cachedConfig.isAllowUpushAction();
				Logger2.info("allow upush", "json allowUpushAction = "
					+ allowUpushAction);
				if(allowUpushAction) {
					if(open) {
						BrowserController.openUpushService(context);
					} else {
						BrowserController.closeUpushService(context);
						PushNotifier.getInstance(context).notifyActive(context, slot);
					}
				} else if(open) {
					PushSwitch.saveAcceptMsg(context, false);
				}
			}
		}
		catch(Exception e) {
			if(e != null) {
				Logger2.info("allow upush", "sendUpushServiceAction exception : "
					+ e.getMessage());
			}
		}
	}

	public static void openUpushService(Context context) {
		Logger2.info("allow upush", "open upush service");
		Intent intent = new Intent();
		// The explicit class name is resolved in the calling context's own package. After the
		// broadcast, the new switch state is reported as a pingback.
		intent.setClassName(context, "com.sohu.inputmethod.settings.AutoUpgradeReceiver");
		intent.setAction("sogou.action.open.upush.service");
		intent.putExtra("sender", "sogou.explore.sdk");
		context.sendBroadcast(intent);
		BrowserController.pingUpushSwitch(context, String.valueOf(true));
	}

	public static void closeUpushService(Context context) {
		Logger2.info("allow upush", "close upush service");
		Intent intent = new Intent();
		// Mirror of openUpushService with the close action; it reports false as the switch state.
		intent.setClassName(context, "com.sohu.inputmethod.settings.AutoUpgradeReceiver");
		intent.setAction("sogou.action.close.upush.service");
		intent.putExtra("sender", "sogou.explore.sdk");
		context.sendBroadcast(intent);
		BrowserController.pingUpushSwitch(context, String.valueOf(false));
	}

	/**
	 * JSON or pingback failures are ignored, so switching the service never throws from here.
	 */
	private static void pingUpushSwitch(Context context, String value) {
		try {
			JSONObject json = new JSONObject();
			json.put("switch", value);
			PingbackUtil.sendPingbackWithValue(context, "PingBackSdkActiveUpushService", json);
		}
		catch(Exception ignored) {
		}
	}


}
