/*
 * Receives the app's own scheduled and internal broadcasts, picks the work for each by comparing
 * the intent action against fixed strings, and runs that work. The work is either a background
 * network job, a dialog or install screen, a notification cancel, or an alarm reschedule. Most
 * network jobs follow one path: a listener object is built, wrapped in a NetTask by NetTaskFactory
 * under a numeric type, bound back to that task, marked to run in the background, and posted to
 * the BackgroundService singleton after a duplicate check. Throttled jobs compare the current time
 * with a timestamp kept in SettingManager against a window of 4, 12 or 24 hours. Finished jobs
 * created with this receiver as listener report back through onTask, which turns them into
 * messages on the Handler built in the constructor. The public static helpers let that handler and
 * the listener classes reach this receiver's private members.
 */
package com.sohu.inputmethod.settings;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.evrovan.upd.pushcallback.SogouPushThread;
import com.evrovan.upd.webserver.UpdatePublicKeyController;
import com.sohu.inputmethod.engine.ErrorTrace;
import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.platform.AppManagerActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.PublicDialogTokenActivity;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import unnamed.DictUpdateRequest;
import unnamed.PackageAdInfoUpdater;
import unnamed.HotDictRequest;
import unnamed.VirtualRecoUpdateRequest;
import unnamed.ExpressionDownloadTask;
import unnamed.DownloadCallback3;
import unnamed.SmartSearchConfigRequest;
import unnamed.SmartSearchRequest;
import unnamed.NetworkRequest;
import unnamed.DimProductRequest;
import unnamed.TransferListener;
import unnamed.UpdateNotifier;
import unnamed.NetTask;
import unnamed.NetTaskFactory;
import unnamed.TaskListener;
import unnamed.RecommendDataUpdater;
import unnamed.PhantomRecommendRequest;
import unnamed.AutoUpgradeHandler;
import unnamed.NotifyCancelListener;
import unnamed.InstallApkListener;
import unnamed.ShowUpgradeDialogListener;
import unnamed.SkipUpgradeListener;
import unnamed.UpgradeResultListener;
import unnamed.StartPushServiceTask;
import unnamed.DictCacheCleanupTask;
import unnamed.StatisticsClickListener;
import unnamed.LaterUpgradeListener;
import unnamed.CancelNotificationListener;
import unnamed.ConfigStore;
import unnamed.RecommendFetchTask;
import unnamed.HotdictPageManager;
import unnamed.DailyContentTask;
import unnamed.CloudInputUploadTask;
import unnamed.UseTimeReportTask;
import unnamed.UploadDictRequest;
import unnamed.ErrorLogRequest;
import unnamed.DownloadTask;
import unnamed.ImproveContactRequest;
import unnamed.UserInputsRequest;
import unnamed.MapCollectRequest;
import unnamed.ServerSwitchController;
import unnamed.NetworkDataUploader;
import unnamed.PersonCenterDataController;
import unnamed.DictSyncTask;
import unnamed.RecommendCheckController;
import unnamed.SoftwareStatisticsController;
import unnamed.ReportRequest;
import unnamed.ReminderRequest;
import unnamed.WallpaperDownloadController;
import unnamed.ThemeAdvertisementController;
import unnamed.ThemeRecommendController;
import unnamed.AliveAppReporter;
import unnamed.UpdateAliveTask;
import unnamed.UpdateAliveInputTask;
import unnamed.CloudDictUpdateTask;
import unnamed.VoiceDictCheckTask;
import unnamed.NetNotifyController;
import unnamed.SoUpdater;
import unnamed.NetRequestSender;
import unnamed.CooperInfoTask;
import unnamed.OfflinePingbackRequest;
import unnamed.RequestEncoder;
import unnamed.SledogNotifier;
import unnamed.PushManager;
import unnamed.HwDataRequest;
import unnamed.AccountUtils;

/**
 * Implements TaskListener so that the factory calls which pass this as an argument can report
 * finished tasks back through onTask.
 */
public class AutoUpgradeReceiver extends BroadcastReceiver implements TaskListener {

	/**
	 * Set to true by the day-rollover branch of onReceive after the today counters have been
	 * shifted into the yesterday counters; nothing in this class sets it back to false.
	 */
	public static boolean dayRolledOver = false;
	/**
	 * The manual-upgrade tip branches of onReceive keep this flag and manualOneYearTip as an
	 * exclusive pair: each branch sets one to true and the other to false.
	 */
	public static boolean manualHalfYearTip = false;
	public static boolean manualOneYearTip = false;
	/**
	 * Private and only read here, through isAlertShown.
	 */
	private static boolean alertShown = false;
	/**
	 * Private and only read here, through isNotifyShown.
	 */
	private static boolean notifyShown = false;
	/**
	 * Set to true just before a phantom recommend task is posted, and checked before a new one is
	 * built, so that a repeated broadcast posts nothing while this flag stays set; being public
	 * static, it can be cleared from outside this class.
	 */
	public static boolean phantomRequestRunning = false;

	/**
	 * Created once per receiver instance in the constructor, so it exists before onReceive can
	 * post delayed or immediate messages to it.
	 */
	private Handler handler;
	/**
	 * Replaced on every onReceive before any work runs; every private method reads it, so none of
	 * them may be called before onReceive has stored a context.
	 */
	private Context context;
	/**
	 * Overwritten by nearly every method that builds a task, so it only ever refers to the task
	 * built most recently, not to any particular job.
	 */
	private NetTask currentRequest;
	private PhantomRecommendRequest phantomRequest;
	private UploadDictRequest uploadDictRequest;
	private ReportRequest reportRequest;
	private ReminderRequest reminderRequest;
	private WallpaperDownloadController wallpaperRequest;
	private AliveAppReporter aliveAppRequest;
	private UpdateAliveTask aliveRequest;
	private UpdateAliveInputTask aliveInputRequest;
	/**
	 * Replaced with a fresh task on each autoUpgrade call that gets past the enable check and the
	 * once-a-day throttle.
	 */
	private CloudDictUpdateTask autoUpgradeRequest;
	/**
	 * Once created, this field blocks sendHwData from building or posting anything more on this
	 * receiver instance.
	 */
	private HwDataRequest hwDataRequest;
	/**
	 * Gates onTask: a finished type 4 task sends handler message 0 only while this is true, and it
	 * can only be changed through the static setter.
	 */
	private boolean notifyFinishEnabled = false;

	/**
	 * Builds the handler from this receiver so that handler messages can call back into it through
	 * the static helpers below.
	 */
	public AutoUpgradeReceiver() {
		handler = new AutoUpgradeHandler(this);
	}

	/**
	 * Static accessors like this one take the receiver explicitly so that the handler and listener
	 * classes can reach private state without needing an inner-class relationship.
	 */
	public static Context getContext(AutoUpgradeReceiver receiver) {
		return receiver.context;
	}

	public static Handler getHandler(AutoUpgradeReceiver receiver) {
		return receiver.handler;
	}

	public static void startThemeAdvertisement(AutoUpgradeReceiver receiver) {
		receiver.requestThemeAdvertisement();
	}

	/**
	 * Forwards to the private installApk, which opens the package installer for the file and then
	 * cancels the given notification id.
	 */
	public static void installApkFor(AutoUpgradeReceiver receiver, String path, int notifyid) {
		receiver.installApk(path, notifyid);
	}

	public static void logMessage(String msg) {
		log(msg);
	}

	/**
	 * Returns the same value it stores, so a caller can set the flag and test it in one
	 * expression.
	 */
	public static boolean setNotifyFinishEnabled(AutoUpgradeReceiver receiver, boolean enabled) {
		receiver.notifyFinishEnabled = enabled;
		return enabled;
	}

	/**
	 * Forwards to sendUpdateAliveRequest, which only sends something when the update-alive pending
	 * flag is set in SettingManager.
	 */
	public static void requestUpdateAlive(AutoUpgradeReceiver receiver) {
		receiver.sendUpdateAliveRequest();
	}

	/**
	 * Every branch tests the action against a fixed string. Tests written as
	 * literal.equals(action) are null-safe, and a null action matches none of the branches, so it
	 * falls to the final else and, if a network is available, starts autoUpgrade(false).
	 */
	@Override
	public void onReceive(Context c, Intent intent) {
		log(" <<<<<<<<<<< receive the upgrade dict broadcast >>>>>>>>>>>>>");

		// Environment is initialised before the context is stored, so the Environment helpers
		// called in the branches below have their state ready.
		Environment.initialize(c);
		context = c;

		// Day rollover: the today statistics become yesterday's and the two random-delay alarms
		// are rearmed.
		if (intent.getAction() != null && intent.getAction().equals("sogou.action.statisticsdata.onedayup")) {
			long syncStamp = System.currentTimeMillis();
			// Difference between now and the last recorded sync, used to keep the rollover from
			// running twice within a short time.
			long stampDelta = syncStamp - SettingManager.getInstance(context).getSyncTime();
			// The rollover only runs when at least 14,400,000 ms (4 hours) have passed, or when
			// the delta is zero or negative, as after the clock has been set back. Example: a sync
			// at 10:00 followed by a broadcast at 12:00 gives 7,200,000 and is skipped; the same
			// broadcast at 15:00 gives 18,000,000 and runs.
			if (stampDelta <= 0L || stampDelta >= 14400000L) {
				// The new sync time is stored before the counters are shifted, so an overlapping
				// broadcast arriving during the shift falls inside the 4-hour window.
				SettingManager.getInstance(context).setSyncTime(syncStamp);
				StatisticsData.getInstance(context).yesterdayCountA = StatisticsData.getInstance(context).todayCountA;
				StatisticsData.getInstance(context).yesterdayCountB = StatisticsData.getInstance(context).todayCountB;
				StatisticsData.getInstance(context).todayCountA = 0;
				StatisticsData.getInstance(context).todayCountB = 0;
				// The today texts are copied into new String objects and then reset to a single
				// space rather than to an empty string.
				StatisticsData.getInstance(context).yesterdayTextA = new String(StatisticsData.getInstance(context).todayTextA);
				StatisticsData.getInstance(context).yesterdayTextB = new String(StatisticsData.getInstance(context).todayTextB);
				StatisticsData.getInstance(context).todayTextA = " ";
				StatisticsData.getInstance(context).todayTextB = " ";
				dayRolledOver = true;

				StatisticsData.getInstance(context).yesterdayCountC = StatisticsData.getInstance(context).todayCountC;
				StatisticsData.getInstance(context).todayCountC = 0;

				// Both alarm helpers first cancel their own pending alarm, so a rollover replaces
				// the alarms instead of stacking them.
				scheduleUpdateAliveAlarm();
				scheduleUploadPersonCenterAlarm();

				// The candidate flag simply mirrors whether SettingManager still reports tries
				// left.
				if (SettingManager.getInstance(context).hasTriesLeft()) {
					SogouIME.candidateFlagA = true;
				} else {
					SogouIME.candidateFlagA = false;
				}

				// The date stamp and cloud command 5 reach the IME only while its static instance
				// exists; otherwise this step is skipped.
				if (SogouIME.instance != null) {
					SogouIME.instance.logDateStamp();
					SogouIME.instance.handleCloudCommand(5);
				}
			}
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.upload.cloudinput")) {
			uploadCloudInput();
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.update.smartsearch.config")) {
			intent.getIntExtra("sogou.extra.request.config.number", 0);
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.upload.pingcloudinput")) {
			pingCloudInput();
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.closenotify")) {
			// The notification id comes from the extra, and defaults to 1 when the extra is
			// missing.
			log("clear the status bar for intent = " + intent);
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(intent.getIntExtra("notificationid", 1));
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.senduserinputs")) {
			sendUserInputs();
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.send.errorlog")) {
			sendErrorLog();
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.send.dimproductinfo.data")) {
			// The dim product info is only sent while the device is on Wi-Fi.
			if(Environment.isWifiConnected(context)) {
				sendDimProductInfo();
			}
		} else if(intent.getAction()!=null && intent.getAction().equals("sogou.action.autosync")) {
			autoSyncPcAndDict();
		} else if("sogou.action.autosyncdict".equals(intent.getAction())) {
			autoSyncDict();
		} else if("sogou.action.auto.upload.personcenter.data".equals(intent.getAction())) {
			// The data type defaults to 1 when the broadcast carries no pcdata_type extra.
			int pcDataType = intent.getIntExtra("pcdata_type", 1);
			uploadPersonCenterData(pcDataType);
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.modifydict")) {
			showModifyDictDialog();
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.newsoftware")) {
			String tips = intent.getStringExtra("sogou.upgrade.tips");
			String url = intent.getStringExtra("sogou.upgrade.url");
			String upgradeType = intent.getStringExtra("sogou.upgrade.type");
			String apkMd5 = intent.getStringExtra("sogou.upgrade.apkmd5");
			showNewSoftwareDialog(tips, url, upgradeType, apkMd5);
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.installsoftware")) {
			String contentInfo = intent.getStringExtra("sogou.extra.version.intro");
			installDownloadedApk(contentInfo);
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.installsoftware.custom")) {
			showCustomInstallDialog();
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.nothing")) {
			log("[[onReceive]] do nothing >>>>");
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.appmanager")) {
			log("action is SHOW_APP_MANAGER");
			showAppManager();
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.upgrade.alive")) {
			// The update-alive nudge only fires while the keyboard view is on screen and more than
			// 86,400,000 ms (one day) have passed since the last update-alive time; handler
			// message 27 is then posted with a 4,000 ms delay.
			if(SogouIME.instance!=null && SogouIME.instance.isInputViewShown()) {
				long now = System.currentTimeMillis();
				long stampDelta = now - SettingManager.getInstance(context).getLastUpdateAliveTime();
				if(stampDelta > 86400000L) {
					handler.sendEmptyMessageDelayed(27, 4000L);
				}
			}
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.upgrade.alive.input")) {
			sendUpdateAliveInput();
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.upgrade.alive.app")) {
			sendUpdateAliveApp();
		} else if("sogou.upgrade.hotdict.dialog".equals(intent.getAction())
				 || "sogou.upgrade.hotdict.list".equals(intent.getAction())) {
			// no action for this broadcast
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.upload.voice")) {
			uploadVoice();
		} else if ("sogou.action.upload.multimedia".equals(intent.getAction())) {
			// The multimedia upload is handed to its own task's static post method, together with
			// all of the intent's extras.
			unnamed.MultimediaUploadTask.post(context, intent.getExtras());
		}  else if(intent.getAction()!=null && intent.getAction().equals("sogou.action.recommend.installapk")) {
			String path = intent.getStringExtra("apkLocalPath");
			int notifyId = intent.getIntExtra("sogou.notify.id", 1);
			log("apk local path is:" + path);
			// This install is not run directly: message 24 carries the path and notification id in
			// a Bundle, under the keys apkpath and notifyid, and the handler acts on it.
			Message msg = Message.obtain(handler, 24);
			Bundle data = new Bundle();
			data.putString("apkpath", path);
			data.putInt("notifyid", notifyId);
			msg.setData(data);
			handler.sendMessage(msg);
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.platform.installapk")) {
			String path = intent.getStringExtra("apkLocalPath");
			int notifyId = intent.getIntExtra("sogou.notify.id", 1);
			log("apk local path is:" + path);
			// Unlike the recommend install above, the platform install opens the installer
			// immediately, on the receiver's thread.
			installApkByPath(path, notifyId);
		} else if(intent.getAction() != null && intent.getAction().equals("sogou.action.installed.sdcard.dialog")) {
		    showInstalledSdcardDialog();
		} else if(intent.getAction() != null && intent.getAction().equals("sogou.action.installed.sdcard.notification")) {
		    handler.sendEmptyMessage(11);
		} else if("sogou.action.upgrade.manually.tips.oneyear".equals(intent.getAction())) {
			manualOneYearTip = true;
			manualHalfYearTip = false;
		} else if("sogou.action.upgrade.manually.tips.halfyear".equals(intent.getAction())) {
			// When prompts are allowed, the half-year tip is cancelled and a one-year tip is
			// scheduled through SettingManager; otherwise only the in-memory flag pair is switched
			// to the half-year tip.
			if(Environment.isPromptAllowed(context)) {
				SettingManager.getInstance(context).cancelHalfYearTips();
				SettingManager.getInstance(context).scheduleOneYearTips();
			} else {
				manualHalfYearTip = true;
				manualOneYearTip = false;
			}
		} else if ("sogou.action.autoupgrade.hotdict.nexttime.wifi".equals(intent.getAction())
				|| "sogou.action.autoupgrade.hotdict.nexttime.mobile".equals(intent.getAction())) {
			// no action for this broadcast
		} else if ("sogou.action.cancel.downloading.dialog".equals(intent.getAction())) {
			showCancelDownloadingDialog(intent);
		}else if("sogou.action.cancel.downloading.hotdict.ad.dialog".equals(intent.getAction())) {
			showHotDictAdDialog(intent);
		}else if ("sogou.action.cancel.pseudo.downloading".equals(intent.getAction())) {
			showPseudoDownloadDialog(intent);
		} else if("sogou.action.error.downloading.hotdictad".equals(intent.getAction())) {
			// no action for this broadcast
		} else if ("sogou.action.upload.testmobilenet".equals(intent.getAction())) {
			// The speed upload needs the mobile-net test setting to be on. It then runs whenever
			// Wi-Fi is not connected; while on Wi-Fi, it runs only if the second setting allows
			// it. The up speed is sent as the key and the down speed as the value.
			if(SettingManager.getInstance(context).isMobileNetTestEnabled()) {
				if(!Environment.isWifiConnected(context) || SettingManager.getInstance(context).isMobileNetTestOnMobileAllowed()) {
					String upvelocity = intent.getStringExtra("UP_VELOCITY");
					String downvelocity = intent.getStringExtra("DOWN_VELOCITY");
					uploadKeyValue(upvelocity, downvelocity);
				}
			}
		} else if ("sogou.action.qrcode.apkdownload.suspend".equals(intent.getAction())) {
			// The notification id defaults to 0 here, not 1 as in the close-notify branch.
			int notificationid = intent.getIntExtra("notificationid", 0);
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(notificationid);
		}  else if ("sogou.action.autoupgrade.software".equals(intent.getAction())) {
			// no action for this broadcast
		} else if ("sogou.action.autoupgrade.sharedobject".equals(intent.getAction())) {
			if (intent != null && intent.getExtras() != null) {
				// A wifi extra of exactly 1 counts as Wi-Fi. Any other value, or an intent with no
				// extras at all, saves the time without starting the shared-object update.
				int wifi = intent.getIntExtra("sogou.extra.wifi", 0);
				saveWifiUpgradeTime(wifi == 1);
			} else {
				saveWifiUpgradeTime(false);
			}
		} else if ("sogou.action.autoupgrade.other".equals(intent.getAction())) {
			runOtherUpgrades();
		} else if ("sogou.action.qqexpression".equals(intent.getAction())) {
			runQqExpression();
		} else if ("sogou.action.update.netswitch".equals(intent.getAction())) {
			updateNetSwitch();
		} else if (intent.getAction() != null && intent.getAction().startsWith("sogou.action.qrcode.apkdownload.cancel")) {
			int notificationid = intent.getIntExtra("notificationid", 0);
			showCancelDownloadDialog(notificationid);
		} else if ("sogou.action.save.pc.theme.name".equals(intent.getAction())) {
			savePcThemeName();
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.upload.mapcollectdata")) {
			// The map-collect task is built with this receiver as listener. It is posted only when
			// no equal task is queued and the service is not already running a type 22 request.
			currentRequest = NetTaskFactory.createTask(22, null, null, null, new MapCollectRequest(context), null, this, false);
			if (BackgroundService.getInstance(context).indexOfRequest(currentRequest) == -1 && BackgroundService.getInstance(context).getRunningRequestType() != 22) {
				currentRequest.setRunInBackground(true);
				BackgroundService.getInstance(context).postRequest(currentRequest);
			}
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.send.papaya.click")) {
			String downloadUrl = intent.getStringExtra("downloadUrl");
			handleAdDownload(downloadUrl);
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.send.improve.contact.data")) {
			// Types 34 and 35 both go through startRequestForType, which shares one
			// ImproveContactRequest between them.
			startRequestForType(34, intent.getAction());
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.send.hmt.contact.data")) {
			startRequestForType(35, intent.getAction());
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.upgrade.sogou.version.new.day.for.half.year") ){
			// no action for this broadcast
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.upgrade.sogou.version.new.day.for.one.year") ){
			// no action for this broadcast
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.upgrade.with.patch.upgrade.fail")) {
			upgradeWithPatchFail();
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.check.recommend.theme.status")) {
			checkRecommendThemeStatus();
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.check.recommend.data")) {
			checkRecommendData();
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.upgrade.netnotify")) {
			upgradeNetNotify();
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.cancel.netnotify.download")) {
			cancelNetnotifyDownload(intent);
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.show.without.sdcard.dialog")) {
			showWithoutSdcardDialog();
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.learn.user.dict")) {
			learnUserDict();
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.get.phantomrecommendapp")) {
			getPhantomRecommendApp();
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.lbsdict.installd.toast")) {
            String message = intent.getStringExtra("MESSAGE");
                // The toast is only shown when the broadcast carries a MESSAGE extra.
                if (message != null) {
                    showToast(message);
                }
        } else if (intent.getAction() != null && intent.getAction().equals("sogou.action.import.contacts")) {
			importContacts();
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.send.hw.data")) {
			if (Environment.isWifiConnected(context)) {
				sendHwData();
			}
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.send.pingback.after.sogou.active")) {
			String pbData = intent.getStringExtra("pb_data");
			sendPingbackAfterActive(pbData);
		} else if (intent.getAction() != null && intent.getAction().equals("auto.active.sogou.search.app")) {
			activateSogouSearch();
		} else if ("sogou.action.upload.offline.speech.pingback".equals(intent.getAction())) {
			sendOfflineSpeechPingback();
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.auto.active.sogou.push")) {
			// Push is activated first, then the external push service is started through
			// pushSogouSettings with the receiver's context.
			activateSogouPush();
			pushSogouSettings(context);
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.auto.active.sogou.hmt")) {
			activateSogouHmt();
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.update.sogou.wallpaper")) {
			updateWallpaper();
		} else if (intent.getAction() != null && intent.getAction().equals("sogou.action.update.immediate.msg.word.list")) {
			// no action for this broadcast
		} else if ("sogou.action.send.internet.requests.wifi".equals(intent.getAction())) {
			if (SogouIME.instance != null && Environment.isWifiConnected(context)) {
				// The request time is stored before scheduling, and both steps need a live IME
				// instance and a Wi-Fi connection.
				SettingManager.getInstance(context).setLastWifiRequestsTime(System.currentTimeMillis());
				SogouIME.instance.scheduleBackgroundTasks(context);
			}
		} else if ("sogou.action.send.internet.requests".equals(intent.getAction())) {
			if (SogouIME.instance != null && Environment.isNetworkAvailable(context)) {
				SettingManager.getInstance(context).setLastRequestsTime(System.currentTimeMillis());
				SogouIME.instance.onNetworkChanged();
			}
		} else if("sogou.action.check.city.name".equals(intent.getAction())) {
			checkCityName();
		} else if ("sogou.action.update.entrance.recommend".equals(intent.getAction())) {
			updateEntranceRecommend();
		} else if ("sogou.action.start.record.location.info.for.userinput".equals(intent.getAction())) {
			recordLocationForUserInput();
		} else if ("sogou.action.send.defake.data".equals(intent.getAction())) {
			sendDefakeData();
		} else if ("sogou.action.auto.excute.for.one.hour".equals(intent.getAction())) {
			// The current time is stored under a key taken from a string resource before the
			// background thread starts, so the timestamp is written even if that thread fails.
			SettingManager.getInstance(context).setLong(context.getString(2131494630), System.currentTimeMillis());
			runExcuteForOneHour();
		} else if ("sogou.action.auto.mcd.cooper".equals(intent.getAction())) {
			runMcdCooper();
		} else if ("sogou.action.mcd.cooper.start".equals(intent.getAction())) {
			// These two actions only switch the cooperation setting on or off; the window logic
			// that decides them is in updateMcdCooperWindow.
			SettingManager.getInstance(context).setMcdCooperEnabled(true);
		} else if ("sogou.action.mcd.cooper.end".equals(intent.getAction())) {
			SettingManager.getInstance(context).setMcdCooperEnabled(false);
		} else if ("sogou.action.mcd.cooper.download".equals(intent.getAction())) {
			downloadMcdCooper();
		} else if ("sogou.action.lbsdict.netnotify".equals(intent.getAction())) {
			// no action for this broadcast
        } else if ("sogou.action.open.upush.service".equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				String sender = bundle.getString("sender");
				// The push service is only opened when the extras name a sender equal to the
				// expected SDK identifier, ignoring case; a missing bundle or sender does nothing.
				if(sender != null && sender.equalsIgnoreCase("sogou.explore.sdk")) {
					autoActionOpenUpush();
				}
			} 
        } else if ("sogou.action.close.upush.service".equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				String sender = bundle.getString("sender");
				if(sender != null && sender.equalsIgnoreCase("sogou.explore.sdk")) {
					autoActionCloseUpush();
				}
			}
        } else if("sogou.action.update.public.key".equals(intent.getAction())) {
			updatePublicKey();
		} else {
			// Fallback for every action not matched above, including a null action. Nothing
			// happens without a network; with one, a wifi extra of 1 passes true to autoUpgrade
			// and anything else passes false.
			if (Environment.isNetworkAvailable(c)) {
				if (intent != null && intent.getExtras() != null) {
					int wifi = intent.getIntExtra("sogou.extra.wifi", 0);
					autoUpgrade(wifi == 1);
				} else {
					autoUpgrade(false);
				}
			}
		}
	}

	private void showToast(String message) {
        // Any exception from creating or showing the toast is caught and dropped, so a failed
        // toast cannot abort the broadcast.
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

	private void learnUserDict() {
		// The cleanup task runs on a new plain thread and receives this receiver, so it can use
		// the static accessors.
		new Thread(new DictCacheCleanupTask(this)).start();
	}

	private void savePcThemeName() {
	    // Every call appends one more "|"-separated segment to extraInfo, so repeated broadcasts
	    // add repeated segments.
	    String codeE = SettingManager.getInstance(context).getPcThemeName();
	    StatisticsData statisticsData = StatisticsData.getInstance(context);
	    statisticsData.extraInfo = statisticsData.extraInfo + "|" + codeE;
	}

	private void showCancelDownloadDialog(int notificationid) {
		// Activities started from a receiver's context need FLAG_ACTIVITY_NEW_TASK, because that
		// context is not an activity; the dialog itself is hosted by PublicDialogTokenActivity and
		// picked by the action string.
		Intent it = new Intent(context, PublicDialogTokenActivity.class);
		it.setAction("showCancelDownloadDialog");
		it.putExtra("notificationID", notificationid);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
	}

	private void upgradeWithPatchFail() {
		// Before reporting the patch failure, any queued reminder task (type 13) and any queued
		// report task (type 5) has its listener aborted and released, so that old transfers stop
		// first.
		if (BackgroundService.getInstance(context).findRequest(13) != -1) {
			currentRequest = BackgroundService.getInstance(context).getRequest(13);
			if (currentRequest != null) {
				reminderRequest = (ReminderRequest) currentRequest.getListener();
				if(reminderRequest != null) {
					reminderRequest.abort();
					reminderRequest.release();
				}
			}
		}

        if (BackgroundService.getInstance(context).findRequest(5) != -1) {
            currentRequest = BackgroundService.getInstance(context).getRequest(5);
            if (currentRequest != null) {
            	reportRequest = (ReportRequest) currentRequest.getListener();
            	if(reportRequest != null) {
            		reportRequest.abort();
            		reportRequest.release();
            	}
            }
        }

		// A fresh report is built with no transfer listener. Any equal request is removed, and the
		// new one is posted only if no type 5 request is still found after that removal.
		ReportRequest request = new ReportRequest(context);
		request.setTransferListener((TransferListener) null);
        currentRequest = NetTaskFactory.createTask(5, null, null, null, request, null, false);
        BackgroundService.getInstance(context).removeRequest(currentRequest);
        if (BackgroundService.getInstance(context).findRequest(5) == -1) {
            BackgroundService.getInstance(context).postRequest(currentRequest);
        }
	}

	private void showNewSoftwareDialog(String tips, String url, String upgradeType, String apkMd5) {
		log("[[showNewSoftwareProcessDialog]]");
        // The upgrade text, download URL, upgrade type and expected APK MD5 are passed on
        // unchanged as extras for the dialog activity to use.
        Intent it = new Intent(context, PublicDialogTokenActivity.class);
        it.setAction("showNewSoftwareProcessDialog");
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("tips", tips);
        it.putExtra("url", url);
        it.putExtra("upgradetype", upgradeType);
        it.putExtra("apkmd5", apkMd5);
        context.startActivity(it);
	}

	private void showHotDictAdDialog(Intent intent) {
		String fileName = intent.getStringExtra("hotdictadfilename");

        // The download is looked up by file name in the static map kept by HotdictPageManager; if
        // no entry is found, nothing is shown.
        DownloadTask request = HotdictPageManager.downloadTasks.get(fileName);
        if (request != null) {
        	// A click on the ad is only counted when the task's status is 1.
        	if (request.getStatus() == 1) {
	        	StatisticsData.getInstance(context).adClickCount++;
        	}

        	// The dialog is the shared instance that SettingManager provides; it gets a fresh
        	// title, message and buttons on each call, and a null instance means no dialog is
        	// shown.
        	AlertDialog alertDialog = SettingManager.getInstance(context).getAlertDialog();
        	if(alertDialog != null) {
	        	alertDialog.setTitle(request.getTitle());
	        	alertDialog.setMessage(context.getString(2131493309, request.getTitle()));
	            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
	    					context.getString(2131493031),
	    					new StatisticsClickListener(this, request));
	            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
	    					context.getString(2131493018),
	    					new LaterUpgradeListener(this));
	        	alertDialog.show();
        	}
        }
	}

	private void showPseudoDownloadDialog(Intent intent) {
		AlertDialog alertDialog = SettingManager.getInstance(context).getAlertDialog();
		if (alertDialog != null) {
			String title = intent.getStringExtra("hotdictdialogaddownloadtitle");
			// Integer.MIN_VALUE marks a missing notification id, and is passed as is to the cancel
			// listener.
			int notificationid = intent.getIntExtra("notificationid", Integer.MIN_VALUE);
			alertDialog.setTitle(title);
	    	alertDialog.setMessage(context.getString(2131493309, title));
	        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
						context.getString(2131493031),
						new CancelNotificationListener(this, notificationid));
	        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
						context.getString(2131493018),
						new NotifyCancelListener(this));
	        alertDialog.show();
		}
	}

	private void showCancelDownloadingDialog(Intent intent) {
		Intent it = new Intent(context, PublicDialogTokenActivity.class);
        it.setAction("showCancelDownloadingDialog");
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
	}

	private void installDownloadedApk(String contentInfo) {
		// Always installs from the fixed APK_FILE_PATH, then cancels the update notification once
		// the installer has been launched.
		Intent it = new Intent(Intent.ACTION_VIEW).setDataAndType(
				Uri.fromFile(new File(Environment.APK_FILE_PATH)),
				"application/vnd.android.package-archive");
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
		NotificationManager manager;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(UpdateNotifier.NOTIFICATION_ID);
	}

	private void showCustomInstallDialog() {
		log("[[installCustomSoftwareProcessDialog]]");
		// The dialog reuses the shared instance from SettingManager; only a positive install
		// button is set on it.
		AlertDialog alertDialog = SettingManager.getInstance(context).getAlertDialog();
          if(alertDialog != null) {
			  alertDialog.setTitle(2131494478);
                alertDialog.setMessage(context.getString(2131494477));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
	    			context.getString(2131494476),
	    				new InstallApkListener(this));
				alertDialog.show();
          }
	}

	private void showInstalledSdcardDialog() {
		Intent intent = new Intent(context, PublicDialogTokenActivity.class);
        intent.setAction("show_installedsdcard_dialog");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
	}

	private void showModifyDictDialog() {
		// The dialog is built from the receiver's context. It can only be attached to a window
		// while the IME's input view exists, in which case it borrows that view's token.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog alertDialog = builder.create();
                alertDialog.setIcon(R.drawable.logo);
                alertDialog.setTitle(2131494214);
                alertDialog.setMessage(context.getString(2131494028));
                Window w = alertDialog.getWindow();
                WindowManager.LayoutParams lp = w.getAttributes();
                if(SogouIME.instance != null && SogouIME.instance.getInputView() != null) {
                    lp.token = SogouIME.instance.getInputView().getWindowToken();
                    // TYPE_APPLICATION_ATTACHED_DIALOG together with the input view's token lets
                    // the dialog appear over the keyboard; FLAG_ALT_FOCUSABLE_IM keeps the input
                    // method's focus behaviour as it is.
                    lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                    w.setAttributes(lp);
                    w.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
					  context.getString(2131493678),
						new ShowUpgradeDialogListener(this));
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
	    			context.getString(2131492935),
	    				new SkipUpgradeListener(this));
                // show() is wrapped in a try block, so a failure such as the lack of a usable
                // window token is swallowed instead of crashing the receiver.
                try {
                    alertDialog.show();
                } catch (Exception e) {}
	}

	private void autoSyncDict() {
		// Dictionary sync needs a logged-in account and the auto-sync setting. If either is
		// missing, the setting is reset instead, so later broadcasts stay inactive.
		if(AccountUtils.isLoggedIn(context) && SettingManager.getInstance(context).isAutoSyncDictEnabled()) {
				// At most one type 68 sync is queued; a broadcast that arrives while one is
				// pending is only logged.
				if(BackgroundService.getInstance(context).findRequest(68) == -1) {
					DictSyncTask dictSyncTask = new DictSyncTask(context);
					currentRequest = NetTaskFactory.createTask(68, "backgroud", null, null, dictSyncTask, false);
					dictSyncTask.bindRequest(currentRequest);
					currentRequest.setNotifyUser(false);
					currentRequest.setRunInBackground(true);
					BackgroundService.getInstance(context).postRequest(currentRequest);
					log("openAutoSyncDict... postRequest");
				} else {
					log("openAutoSyncDict... there is request in queue, just ignore the request");
				}
		} else {
            SettingManager.getInstance(context).resetAutoSyncDict();
		}
	}

	private void autoSyncPcAndDict() {
		log("Sync check for pc and dict upload");
		SettingManager mgr = SettingManager.getInstance(context);

		boolean uploadAllowed = false;
		// Upload is only allowed when sync is enabled and SettingManager reports it as due; the
		// due check is skipped entirely when sync is off.
		if (mgr.isSyncEnabled()) {
			uploadAllowed = mgr.isSyncDue();
		}

		if (uploadAllowed) {
			// Message 1 hands the sync to the handler, and the check time is updated right after,
			// so the next check counts from now.
			handler.sendEmptyMessage(1);
			mgr.updateSyncCheckTime();
		} else if(mgr.isAutoUploadDictEnabled()) {
			log("upload the dict auto  .........");
			// The dictionary upload carries the sync user id and token and writes to a temporary
			// XML file under FILES_DIR. It is a type 1 task, so when it finishes, onTask sends
			// handler message 2.
			uploadDictRequest = new UploadDictRequest(context, mgr.getSyncUserId(), mgr.getSyncToken(), Environment.FILES_DIR
					+ Environment.SYSTEM_PATH_SPLIT + "AutoSyncDictUpload-messagetmp.xml");
			currentRequest = NetTaskFactory.createTask(1, null, null, null, uploadDictRequest, null, this, false);
			if (BackgroundService.getInstance(context).indexOfRequest(currentRequest) == -1) {
				uploadDictRequest.bindRequest(currentRequest);
				currentRequest.setRunInBackground(true);
				BackgroundService.getInstance(context).postRequest(currentRequest);
			}
		}
	}

	private void cancelNetnotifyDownload(Intent intent) {
		int netnotifyType = intent.getIntExtra("netnotifytype", -1);

		// Only these four request types get the cancel dialog; any other value, including -1 for a
		// missing extra, is ignored.
		if (netnotifyType == 44 ||
				netnotifyType == 45 ||
				netnotifyType == 57 ||
				netnotifyType == 59) {
			Intent it = new Intent(context, PublicDialogTokenActivity.class);
	        it.setAction("show_cancel_netnotify_download_dialog");
	        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtra("RequestType", netnotifyType);
			it.putExtra("NotificationID", intent.getIntExtra("notificationid", 0));
	        context.startActivity(it);
		}
	}
	
	/**
	 * Only runs for a logged-in user. The uploaded flag is cleared first, so that
	 * uploadPersonCenterData will act when the alarm fires.
	 */
	private void scheduleUploadPersonCenterAlarm() {
		log("============ set Next Upload Person Center Data Time =========");
		if (AccountUtils.isLoggedIn(context)) {
			SettingManager.getInstance(context).setPersonCenterDataUploaded(false);
			
			cancelPersonCenterAlarm();

			Intent intent = new Intent(context, AutoUpgradeReceiver.class);
			intent.setAction("sogou.action.auto.upload.personcenter.data");
			// Request code 0, an explicit component and a fixed action make this PendingIntent
			// equal to the one cancelPersonCenterAlarm builds, which is what lets the cancel
			// remove it.
			PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, 0);

			long triggerAtTime = System.currentTimeMillis();

			// The delay is a random value from 0 up to 21,599,999 ms, just under 6 hours, plus
			// 1,000 ms. Example: a random value of 7,200,000 fires the alarm 2 hours and 1 second
			// from now. AlarmManager.RTC does not wake a sleeping device.
			int random = new Random().nextInt(6*3600*1000);
			log("========random time gap is:" + random);
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, triggerAtTime + random + 1000L, operation);
		}
	}

	/**
	* Cancel any pending person center upload alarm.
	*/
	public void cancelPersonCenterAlarm() {
		// Cancelling works because AlarmManager matches PendingIntents by component, action and
		// request code, so this intent must stay identical to the one
		// scheduleUploadPersonCenterAlarm builds.
		Intent intent = new Intent(context, AutoUpgradeReceiver.class);
		intent.setAction("sogou.action.auto.upload.personcenter.data");
		PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, 0 /* no flags */);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(operation);
	}

	/**
	 * 个人中心数据上传
	 * @param pcDataType
	 */
	private void uploadPersonCenterData(int pcDataType) {
		// Uploads only for a logged-in user, with a network, and when the uploaded flag is still
		// false. Only one type 67 task can be queued at a time, and it reports back to this
		// receiver.
		log("============= upload Person Center Data ============");
		if (AccountUtils.isLoggedIn(context) && Environment.isNetworkAvailable(context) && !SettingManager.getInstance(context).isPersonCenterDataUploaded()) {
			PersonCenterDataController mPersonCenterDataController = new PersonCenterDataController(context, pcDataType);
			if (BackgroundService.getInstance(context).findRequest(67) == -1) {
				currentRequest = NetTaskFactory.createTask(67, "backgroud", null, null, mPersonCenterDataController, null, this, false);
				mPersonCenterDataController.bindRequest(currentRequest);
				currentRequest.setRunInBackground(true);
				BackgroundService.getInstance(context).postRequest(currentRequest);
			}
		}
	}

	/**
	 * Cancelling first means at most one update-alive alarm is pending. Since the cancel also
	 * clears the update-alive pending flag, that flag is false once scheduling is done.
	 */
	private void scheduleUpdateAliveAlarm() {
		log("============setNextUpdateAliveTime=========");
		cancelUpdateAliveAlarm();

		Intent intent = new Intent(context, AutoUpgradeReceiver.class);
		intent.setAction("sogou.upgrade.alive");
		PendingIntent operation = PendingIntent.getBroadcast(context, 0,  intent, 0);

		long triggerAtTime = System.currentTimeMillis();

		// Same random delay as the person-center alarm: from 0 up to just under 6 hours, plus
		// 1,000 ms.
		int random = new Random().nextInt(6*3600*1000);
		log("========random time gap is:" + random);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, triggerAtTime + random + 1000L, operation);
	}

	/**
	* Cancel any pending update alive alarm.
	*/
	public void cancelUpdateAliveAlarm() {
		Intent intent = new Intent(context, AutoUpgradeReceiver.class);
		intent.setAction("sogou.upgrade.alive");
		PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,  0 /* no flags */);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(operation);
		// Clearing the pending flag here means that a later sendUpdateAliveRequest does nothing
		// until something sets the flag again.
		SettingManager.getInstance(context).setUpdateAlivePending(false);
	}

	private void sendUpdateAliveRequest() {
		log("=============send upadte alive============");
		// The pending flag is a one-shot token. It is consumed before the network check, so a call
		// made without a usable network still uses it up.
		if(SettingManager.getInstance(context).isUpdateAlivePending()) {
			SettingManager.getInstance(context).setUpdateAlivePending(false);
		} else {
			return;
		}
		// Sending needs a network, plus either Wi-Fi or the setting that allows this report on
		// mobile data. The send time is recorded before the task is posted.
		if(Environment.isNetworkAvailable(context) && (Environment.isWifiConnected(context) || SettingManager.getInstance(context).isUpdateAliveOnMobileAllowed())) {
			SettingManager.getInstance(context).setLastUpdateAliveSendTime(System.currentTimeMillis());
			aliveRequest = new UpdateAliveTask(context);
			// Type 26 task with a RequestEncoder attached; the listener is bound and the task
			// posted only when no equal task is already queued.
			currentRequest = NetTaskFactory.createTask(26, null, null, null, aliveRequest, null, this, false);
			RequestEncoder encoder =new RequestEncoder();
			currentRequest.setEncoder(encoder);
		    if (BackgroundService.getInstance(context).indexOfRequest(currentRequest) == -1) {
		    	aliveRequest.bindRequest(currentRequest);
		    	currentRequest.setRunInBackground(true);
		        BackgroundService.getInstance(context).postRequest(currentRequest);
		    }
			
		}
	}

	private void sendUpdateAliveInput() {
		log("=============send upadte alive input============");
		// Unlike the alive request, this pending flag is cleared without being checked first, so
		// every such broadcast tries to send as long as a network is available.
		SettingManager.getInstance(context).setUpdateAliveInputPending(false);
		if(Environment.isNetworkAvailable(context)) {
			aliveInputRequest = new UpdateAliveInputTask(context);
			currentRequest = NetTaskFactory.createTask(80, null, null, null, aliveInputRequest, null, this, false);
			RequestEncoder encoder =new RequestEncoder();
			currentRequest.setEncoder(encoder);
		    if (BackgroundService.getInstance(context).indexOfRequest(currentRequest) == -1) {
		    	aliveInputRequest.bindRequest(currentRequest);
		    	currentRequest.setRunInBackground(true);
		        BackgroundService.getInstance(context).postRequest(currentRequest);
		    }
			
		}
	}

	private void sendUpdateAliveApp() {
		log("=============send upadte alive app============");
		// Same pattern as the input report, but as task type 81 with an AliveAppReporter listener.
		SettingManager.getInstance(context).setUpdateAliveAppPending(false);
		if(Environment.isNetworkAvailable(context)) {
			aliveAppRequest = new AliveAppReporter(context);
			currentRequest = NetTaskFactory.createTask(81, null, null, null, aliveAppRequest, null, this, false);
			RequestEncoder encoder =new RequestEncoder();
			currentRequest.setEncoder(encoder);
		    if (BackgroundService.getInstance(context).indexOfRequest(currentRequest) == -1) {
		    	aliveAppRequest.bindRequest(currentRequest);
		    	currentRequest.setRunInBackground(true);
		        BackgroundService.getInstance(context).postRequest(currentRequest);
		    }
		}
	}

	private void handleAdDownload(String downloadUrl) {
	}
	
	private void autoUpgrade(boolean isWifi) {
		log("-----------------------autoUpgradeeeeeeeeeeee ------------------------" + isWifi);
		// Any pending message 6 is removed first, so that a delayed upgrade already queued on the
		// handler does not run as well as this one.
		handler.removeMessages(6);

		if (!SettingManager.getInstance(context).isAutoUpgradeEnabled()) {
			return;
		}

		boolean emojiShown = false;
		// The check is skipped entirely while the IME's input view is shown, so it does not
		// compete with the keyboard on screen.
		if (SogouIME.instance != null && SogouIME.instance.getInputView() != null
				&& SogouIME.instance.getInputView().isShown()) {
			emojiShown = true;
		}
		
		if (!emojiShown) {
			long timeStamp = SettingManager.getInstance(context).getLastAutoUpgradeTime();
			long curTime = System.currentTimeMillis();

			// Throttled to once per 86,400,000 ms. A delta from 0 up to just under one day
			// returns, while a negative delta (clock set back) does not. Example: last run at
			// 08:00 the day before and now 07:00 gives 23 hours, so the call returns.
			if (curTime - timeStamp < 86400000L && curTime - timeStamp >= 0L) {
				return;
			}

			// The stored hot-dictionary alert preference is refreshed into the field on each run
			// that gets past the throttle; it defaults to false.
			hotdictAlertFlag = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(2131495019), false);
			
			autoUpgradeRequest = new CloudDictUpdateTask(context);
			autoUpgradeRequest.setCallback(new UpgradeResultListener(this));
			currentRequest = NetTaskFactory.createTask(4, null, null, null, autoUpgradeRequest, null, this, false);
			// The type 4 task is posted only if no equal task is queued and the service is not
			// currently running a type 5 request. Its completion comes back through
			// UpgradeResultListener and through onTask.
			if (BackgroundService.getInstance(context).indexOfRequest(currentRequest) == -1
					&& BackgroundService.getInstance(context).getRunningRequestType() != 5) {
				autoUpgradeRequest.bindRequest(currentRequest);
				currentRequest.setRunInBackground(true);
				currentRequest.setNotifyUser(false);
				BackgroundService.getInstance(context).postRequest(currentRequest);
			}
		}
	}

	/**
	 * Package-private, so helper classes in this package can read the preference value captured by
	 * the last autoUpgrade run.
	 */
	boolean hotdictAlertFlag;

	private void saveWifiUpgradeTime(boolean isWifi) {
		// The time is saved whether or not the device is on Wi-Fi; the shared-object update itself
		// only starts when isWifi is true.
		long currentTime = System.currentTimeMillis();
		SettingManager.getInstance(context).setLastSharedObjectUpgradeTime(currentTime);
		if(isWifi) {
			SoUpdater.getInstance(context).startUpdate();
		}
	}

	private boolean isMcdCooperStopped() {
		String stopCode = SettingManager.getInstance(context).getMcdCooperStopCode();
		String pcThemeCode = SettingManager.getInstance(context).getMcdCooperCode();
		// Stopped when the stored code is the literal stop word, or when it equals the stored stop
		// code.
		if("stopmcdcooper".equals(pcThemeCode) || stopCode.equals(pcThemeCode)) {
			return true;
		}
		return false;
	}

	private void updateMcdCooperWindow() {
		long startTime = SettingManager.getInstance(context).getMcdCooperStartTime();
		long endTime = SettingManager.getInstance(context).getMcdCooperEndTime();

		// A start or end time of zero means no window is configured, so the enabled setting and
		// any scheduled switches stay as they are.
		if(startTime == 0 || endTime == 0)
			return;

		long currentTime = System.currentTimeMillis();
		boolean isCooperEnabled = false;

		// The window is inclusive at both ends. Example: start 100 and end 200 with now at 150
		// turns cooperation on and schedules the end at 200; now at 50 schedules both the start
		// and the end; now at 250 turns it off.
		if(currentTime >= startTime && currentTime <= endTime) {
			isCooperEnabled = true;
			SettingManager.getInstance(context).setMcdCooperEnabled(true);
		}

		if (isCooperEnabled) {
			SettingManager.getInstance(context).scheduleMcdCooperEnd(endTime);
		} else if (currentTime < startTime) {
			SettingManager.getInstance(context).scheduleMcdCooperStart(startTime);
			SettingManager.getInstance(context).scheduleMcdCooperEnd(endTime);
		} else if (currentTime > endTime) {
			SettingManager.getInstance(context).setMcdCooperEnabled(isCooperEnabled);
		}
	}

	private void runMcdCooper() {
		long now = System.currentTimeMillis();
		long stampDelta = now - SettingManager.getInstance(context).getLastMcdCooperTime();
		// Skipped when less than 14,400,000 ms (4 hours) have passed; a delta of zero or a
		// negative one lets it run.
		if(stampDelta > 0 && stampDelta < FOUR_HOURS) {
			return;
		}

		updateMcdCooperWindow();

		// The time and the version are stored before the stop check, so a stopped state still uses
		// up the 4-hour throttle.
		SettingManager.getInstance(context).setLastMcdCooperTime(now);
		// The version is parsed from a string resource; Integer.parseInt throws if that resource
		// is not a decimal integer.
		SettingManager.getInstance(context).setMcdCooperVersion(Integer.parseInt(context.getString(2131495604)));

		if(isMcdCooperStopped()) {
			return;
		}
		// Request type 0 marks this as the info fetch; downloadMcdCooper uses 1 with task type
		// 112.
		int request_type = 0;
		CooperInfoTask cooperInfoTask = new CooperInfoTask(context, request_type);
		currentRequest = NetTaskFactory.createTask(111, null, null, null, cooperInfoTask, null, this, false);
		if (BackgroundService.getInstance(context).indexOfRequest(currentRequest) == -1) {
			RequestEncoder encoder =new RequestEncoder();
			currentRequest.setEncoder(encoder);
			cooperInfoTask.bindRequest(currentRequest);
			currentRequest.setRunInBackground(true);
			BackgroundService.getInstance(context).postRequest(currentRequest);
		}
	}

	private void downloadMcdCooper() {
		// No throttle or stop check applies here, unlike runMcdCooper. The task is also posted
		// without a RequestEncoder.
		int request_type = 1;
		CooperInfoTask cooperInfoTask = new CooperInfoTask(context, request_type);
		currentRequest = NetTaskFactory.createTask(112, null, null, null, cooperInfoTask, null, this, false);
		if (BackgroundService.getInstance(context).indexOfRequest(currentRequest) == -1) {
			cooperInfoTask.bindRequest(currentRequest);
			currentRequest.setRunInBackground(true);
			BackgroundService.getInstance(context).postRequest(currentRequest);
		}
	}

	/**
	 * Time windows in milliseconds: 86,400,000 is 24 hours, 43,200,000 is 12 hours and 14,400,000
	 * is 4 hours.
	 */
	private static final long A_DAY = 86400000L;
	private static final long ONE_QUARTER = 43200000L;
	private static final long FOUR_HOURS = 14400000L;

	private void runOtherUpgrades() {
		if (!SettingManager.getInstance(context).isAutoUpgradeOtherEnabled()) {
			return;
		}

		long now = System.currentTimeMillis();
		long stampDelta = now - SettingManager.getInstance(context).getLastAutoUpgradeOtherTime();
		// Skipped while less than 12 hours have passed; the new time is stored before any task is
		// posted, so the batch is throttled even if some posts are skipped.
		if(stampDelta > 0 && stampDelta < ONE_QUARTER) {
			return;
		}
		
		SettingManager.getInstance(context).setLastAutoUpgradeOtherTime(now);
		// The statistics task is posted only when that setting is on and no type 6 request exists.
		// It is marked immediate and encoded.
		if (SettingManager.getInstance(context).isSoftwareStatisticsEnabled() && BackgroundService.getInstance(context).findRequest(6) == -1) {
			NetTask statisticsRequest = NetTaskFactory.createTask(6, null, null, null, new SoftwareStatisticsController(context), false);
			statisticsRequest.setEncoder(new RequestEncoder());
			statisticsRequest.setImmediate(true);
			statisticsRequest.setRunInBackground(true);
			BackgroundService.getInstance(context).postRequest(statisticsRequest);
		}
		
		// Each of the following task types, 33, 42, 69, 87, 93, 96, 97 and 98, is checked on its
		// own, so an existing request of one type only skips that one post.
		if (BackgroundService.getInstance(context).findRequest(33) == -1) {
			RecommendDataUpdater recommendDataRequest = new RecommendDataUpdater(context);
			currentRequest = NetTaskFactory.createTask(33, null, null, null, recommendDataRequest, false);
			currentRequest.setRunInBackground(true);
			recommendDataRequest.bindRequest(currentRequest);
			BackgroundService.getInstance(context).postRequest(currentRequest);
		} else {
			log("has this request,ignore!! ");
		}

		if (BackgroundService.getInstance(context).findRequest(42) == -1) {
            DictUpdateRequest dictUpdateTask = new DictUpdateRequest(context);
        	currentRequest = NetTaskFactory.createTask(42, null, null, null, dictUpdateTask, false);
        	currentRequest.setRunInBackground(true);
            dictUpdateTask.bindRequest(currentRequest);
        	BackgroundService.getInstance(context).postRequest(currentRequest);
        } else {
        	log("has this request,ignore!! ");
        }

		if (BackgroundService.getInstance(context).findRequest(69) == -1) {
			HotDictRequest hotDictRequest = new HotDictRequest(context);
	    	currentRequest = NetTaskFactory.createTask(69, null, null, null, hotDictRequest, false);
	    	currentRequest.setRunInBackground(true);
	    	hotDictRequest.bindRequest(currentRequest);
	    	BackgroundService.getInstance(context).postRequest(currentRequest);
		} else {
			log("has this request,ignore!! ");
		}

		if (BackgroundService.getInstance(context).findRequest(87) == -1) {
            PackageAdInfoUpdater updateRequest = new PackageAdInfoUpdater(context);
        	currentRequest = NetTaskFactory.createTask(87, null, null, null, updateRequest, false);
        	currentRequest.setRunInBackground(true);
            updateRequest.bindRequest(currentRequest);
        	BackgroundService.getInstance(context).postRequest(currentRequest);
        } else {
        	log("has this request,ignore!! ");
        }
		
		if (BackgroundService.getInstance(context).findRequest(93) == -1) {
            VirtualRecoUpdateRequest updateRequest = new VirtualRecoUpdateRequest(context);
        	currentRequest = NetTaskFactory.createTask(93, null, null, null, updateRequest, false);
        	currentRequest.setRunInBackground(true);
            updateRequest.bindRequest(currentRequest);
        	BackgroundService.getInstance(context).postRequest(currentRequest);
        } else {
        	log("has this request,ignore!! ");
        }
		
		if (BackgroundService.getInstance(context).findRequest(96) == -1) {
			NetworkRequest listener = new NetworkRequest(context);
			currentRequest = NetTaskFactory.createTask(96, null, null , null, listener , false);
			currentRequest.setRunInBackground(true);
			listener.bindRequest(currentRequest);
			BackgroundService.getInstance(context).postRequest(currentRequest);
		} else {
			log("has this request,ignore!! ");
		}
		
		if (BackgroundService.getInstance(context).findRequest(97) == -1) {
			SmartSearchRequest listener = new SmartSearchRequest(context);
			currentRequest = NetTaskFactory.createTask(97, null, null , null, listener , false);
			currentRequest.setRunInBackground(true);
			listener.bindRequest(currentRequest);
			BackgroundService.getInstance(context).postRequest(currentRequest);
		} else {
			log("has this request,ignore!! ");
		}

		if (BackgroundService.getInstance(context).findRequest(98) == -1) {
			SmartSearchConfigRequest configRequest = new SmartSearchConfigRequest(context);
			currentRequest = NetTaskFactory.createTask(98, null, null , null, configRequest , false);
			currentRequest.setRunInBackground(true);
			currentRequest.setNotifyUser(false);
			// Of the tasks posted here, only the config request is also marked to not notify the
			// user.
			configRequest.bindRequest(currentRequest);
			BackgroundService.getInstance(context).postRequest(currentRequest);
		} else {
			log("has this request,ignore!! ");
        }

	}

	private void runQqExpression() {
		// The download needs Wi-Fi, an expression path, the setting switched on, a complete
		// account and a session token; the first one that is missing ends the call silently.
		if(Environment.isWifiConnected(context)) {
			String expPathInfo = SettingManager.getInstance(context).getExpressionPathInfo();
			boolean enabled = SettingManager.getInstance(context).isQqExpressionEnabled();
			if(expPathInfo != null) {
						if(enabled) {
							if(AccountUtils.isAccountComplete(context)) {
								String token = AccountUtils.getSessionToken(context);
								if(token != null) {
									// The time is recorded before the queue check, so a download
									// that is already pending still counts as this run.
									SettingManager.getInstance(context).setLastQqExpressionTime(System.currentTimeMillis());
									// findRequestInQueue is given both the request type 65 and 11,
									// unlike findRequest, which takes only the type.
									if (BackgroundService.getInstance(context).findRequestInQueue(65, 11) == -1) {
										ExpressionDownloadTask hotDictDownload = new ExpressionDownloadTask(context, token, expPathInfo, true);
										currentRequest = NetTaskFactory.createTask(65, "backgroud", null, null, hotDictDownload, false);
										currentRequest.setNotifyUser(false);
										// The foreground listener and the callback are both set to
										// null and user notification is off, so the download runs
										// with no UI feedback.
										hotDictDownload.setForegroundWindowListener(null);
										hotDictDownload.setCallback((DownloadCallback3) null);
										hotDictDownload.bindRequest(currentRequest);
										BackgroundService.getInstance(context).postRequest(currentRequest);
									} else {
										log("has this request!! ");
									}
								}	
							}
						}
			}
		}
	}

	private void getPhantomRecommendApp() {
		if(!SettingManager.getInstance(context).isPhantomRecommendEnabled())
			return;

		long stamp = System.currentTimeMillis() - SettingManager.getInstance(context).getLastPhantomRecommendTime();
		// Due once 43,200,000 ms (12 hours) have passed, or when the delta is zero or negative.
		// Both the static running flag and a queued type 52 request block a new post.
		if(stamp <= 0 || stamp >= ONE_QUARTER) {
			if(!phantomRequestRunning) {
				if(BackgroundService.getInstance(context).findRequest(52) == -1) {
					phantomRequest = new PhantomRecommendRequest(context);
					// The flag is set before the task is posted, so another broadcast arriving
					// meanwhile sees it and does nothing.
					phantomRequestRunning = true;
					currentRequest = NetTaskFactory.createTask(52, null, null, null, phantomRequest, false);
					RequestEncoder encoder =new RequestEncoder();
					currentRequest.setEncoder(encoder);
					currentRequest.setRunInBackground(true);
					phantomRequest.bindRequest(currentRequest);
					BackgroundService.getInstance(context).postRequest(currentRequest);
				} else {
					log("has this request,ignore!! ");
				}
			}
		}
	}

	private void importContacts() {
		// The application context is used for both singletons. This call can only turn ConfigStore
		// on; when the setting is off, ConfigStore keeps whatever state it already had.
		Context appContext = context.getApplicationContext();
		if (SettingManager.getInstance(appContext).isImportContactsEnabled()) {
			ConfigStore.getInstance(appContext).setEnabled(true);
		}
	}
	
	private void upgradeNetNotify() {
		long interval = System.currentTimeMillis() - SettingManager.getInstance(context).getLastNetNotifyTime();
		boolean needUpgrade = false;
		// The notify check is due after 12 hours on Wi-Fi and after 24 hours otherwise. Example:
		// 14 hours since the last check is due on Wi-Fi and not due on mobile. A negative interval
		// is never due here.
		if(Environment.isWifiConnected(context)) {
			if(interval >= ONE_QUARTER) {
				needUpgrade = true;
			} else {
				needUpgrade = false;
			}
		} else {
			if(interval >= A_DAY) {
				needUpgrade = true;
			} else {
				needUpgrade = false;
			}
		}
		
		if(needUpgrade) {
			// The timestamp is written before the duplicate check, so a skipped post still resets
			// the interval.
			SettingManager.getInstance(context).setLastNetNotifyTime(System.currentTimeMillis());
			NetNotifyController listener = new NetNotifyController(context);
			NetTask theTask = NetTaskFactory.createTask(43, null, null, null, listener, null, false);
			theTask.setRunInBackground(true);

			if (BackgroundService.getInstance(context).indexOfRequest(theTask) == -1) {
				BackgroundService.getInstance(context).postRequest(theTask);
			}
		}
	}

	private void autoActionOpenUpush() {
		// The remote push switch is stored under a resource key before any checks run;
		// activateSogouPush later requires this same key to be true.
		SettingManager.getInstance(context).setBoolean(context.getString(2131495102), true);

		// The push state only changes when push is enabled and the second setting is true, which
		// it is by default when unset.
		if(!SettingManager.getInstance(context).isPushEnabled() || !SettingManager.getInstance(context).getBoolean(context.getString(2131495327), true)) {
    		return;
    	}

		log("Upush_test: autoActionOpenUpushService imei=" + SettingManager.getInstance(context).getImei() + " imsi=" + SettingManager.getInstance(context).getImsi());
		PushManager.setPushEnabled(context, true);
		PushManager.startPush(context);
	}

	private void autoActionCloseUpush() {
		SettingManager.getInstance(context).setBoolean(context.getString(2131495102), false);

		if(!SettingManager.getInstance(context).isPushEnabled() || !SettingManager.getInstance(context).getBoolean(context.getString(2131495327), true)) {
    		return;
    	}

		log("Upush_test: autoActionCloseUpushService");
		PushManager.setPushEnabled(context, false);
		// startPush is called after disabling as well, so that the push layer picks up the new
		// enabled state.
		PushManager.startPush(context);
	}

	private void updateNetSwitch() {
		if (!SettingManager.getInstance(context).isNetSwitchEnabled())
			return;

		long now = System.currentTimeMillis();
		long stampDelta = now - SettingManager.getInstance(context).getLastNetSwitchTime();
		if (stampDelta <= 0L || stampDelta >= FOUR_HOURS) {

			ServerSwitchController serverSwitchController = new ServerSwitchController(context);
			currentRequest = NetTaskFactory.createTask(20, null, null, null, serverSwitchController, null, false);
			currentRequest.setRunInBackground(true);
			if (BackgroundService.getInstance(context).indexOfRequest(currentRequest) == -1) {
				BackgroundService.getInstance(context).postRequest(currentRequest);
			}
		}
	}

	public void pushSogouSettings(Context context) {
		try {
			// The target package name is read from system settings. It is used only when it is
			// non-empty and the app is installed; otherwise the fixed default package is used.
			String newsclientPName = Settings.System.getString(context.getContentResolver(), "com.sohu.push.settings.packageName");
			String newsclient = "com.sohu.newsclient";
			if(!TextUtils.isEmpty(newsclientPName) && Environment.isHasInstallApp(context, newsclientPName)) {
				newsclient = newsclientPName;
			}
			// The service intent is made explicit with setPackage and names this app in a from
			// extra. Any exception from startService, for example when the target is missing, is
			// swallowed.
			Intent intent = new Intent("com.sohu.push.action.PUSH_SERVICE");
            intent.setPackage(newsclient);
            intent.putExtra("from", context.getPackageName());
            context.startService(intent);
		} catch (Exception e) {

		}
	}
	private void updateWallpaper() {
		// The controller is created once per receiver instance and reused; each call wraps it in a
		// new type 75 task.
		if(wallpaperRequest == null) {
    		wallpaperRequest = new WallpaperDownloadController(context);
    	}

		currentRequest = NetTaskFactory.createTask(75, null, null, null, wallpaperRequest, null, false);
		currentRequest.setRunInBackground(true);
		if (BackgroundService.getInstance(context).indexOfRequest(currentRequest) == -1) {
			BackgroundService.getInstance(context).postRequest(currentRequest);
		}
	}

	private ThemeRecommendController themeStatusRequest;

	public void checkRecommendThemeStatus() {
		long now = System.currentTimeMillis();
		long stampDelta = now - SettingManager.getInstance(context).getLastThemeStatusTime();
		// Due after 12 hours, or on a zero or negative delta; this method does not write the
		// status time itself.
		if (stampDelta <= 0L || stampDelta >= ONE_QUARTER)  {
			if(themeStatusRequest == null) {
				themeStatusRequest = new ThemeRecommendController(context);
			}

			currentRequest = NetTaskFactory.createTask(38, null, null, null, themeStatusRequest, null, false);
			currentRequest.setRunInBackground(true);
			if (BackgroundService.getInstance(context).indexOfRequest(currentRequest) == -1) {
				BackgroundService.getInstance(context).postRequest(currentRequest);
			}
		}
	}

	public void checkRecommendData() {
		// The time is recorded on every call without any throttle check, before the type 39 task
		// is built.
		SettingManager.getInstance(context).setLastRecommendDataTime(System.currentTimeMillis());

		RecommendCheckController request = new RecommendCheckController(context);
		currentRequest = NetTaskFactory.createTask(39, null, null, null, request, null, false);
		currentRequest.setRunInBackground(true);
		if (BackgroundService.getInstance(context).indexOfRequest(currentRequest) == -1) {
			BackgroundService.getInstance(context).postRequest(currentRequest);
		}
	}

	private ThemeAdvertisementController deskRequest;

	/**
	 * Reached from outside through startThemeAdvertisement. It reuses one controller per receiver
	 * instance in a type 11 task.
	 */
	private void requestThemeAdvertisement() {
		if(deskRequest == null) {
			deskRequest = new ThemeAdvertisementController(context);
		}
		currentRequest = NetTaskFactory.createTask(11, null, null, null, deskRequest, null, false);
		currentRequest.setRunInBackground(true);
		if (BackgroundService.getInstance(context).indexOfRequest(currentRequest) == -1) {
			BackgroundService.getInstance(context).postRequest(currentRequest);
		}
	}

	private UserInputsRequest userInputsRequest;

	private void sendUserInputs() {
		userInputsRequest = new UserInputsRequest(context);
		currentRequest = NetTaskFactory.createTask(8, null, null, null, userInputsRequest, null, this, false);
        // The task is posted only if no equal task is queued and no type 5 request is running.
        // When skipped, the IME's recordActive flag is cleared, as long as an instance exists.
        if (BackgroundService.getInstance(context).indexOfRequest(currentRequest) == -1 && BackgroundService.getInstance(context).getRunningRequestType() != 5) {
        	userInputsRequest.bindRequest(currentRequest);
        	currentRequest.setRunInBackground(true);
			BackgroundService.getInstance(context).postRequest(currentRequest);
		} else {
			if (SogouIME.instance != null) {
				SogouIME.recordActive = false;
			}
		}
	}

	private void sendErrorLog() {
		File logFile = new File(ErrorTrace.NATIVE_CRASH_LOG_PATH);
		File anrFile = new File(ErrorTrace.ANR_TRACE_LOCAL_PATH);

		// Nothing is sent unless at least one of the native crash log or the ANR trace file
		// exists.
		if (!logFile.exists() && !anrFile.exists()) {
			return;
		}

		ErrorLogRequest request = new ErrorLogRequest(context);
		// Type 50 task with a RequestEncoder, subject to the same queue and running-type-5 checks
		// as the other uploads.
		currentRequest = NetTaskFactory.createTask(50, null, null, null, request, null, this, false);
		RequestEncoder encoder =new RequestEncoder();
		currentRequest.setEncoder(encoder);
		if (BackgroundService.getInstance(context).indexOfRequest(currentRequest) == -1 && BackgroundService.getInstance(context).getRunningRequestType() != 5) {
        	request.bindRequest(currentRequest);
        	currentRequest.setRunInBackground(true);
			BackgroundService.getInstance(context).postRequest(currentRequest);
		}
	}

	private DimProductRequest dimProductRequest;
	private void sendDimProductInfo() {
		// The DimProductRequest is cached on this receiver and shared by every type 48 task built
		// here.
		if(dimProductRequest == null) {
			dimProductRequest = new DimProductRequest(context);
		}

		currentRequest = NetTaskFactory.createTask(48, null, null, null, dimProductRequest, null, this, false);
        if (BackgroundService.getInstance(context).indexOfRequest(currentRequest) == -1 && BackgroundService.getInstance(context).getRunningRequestType() != 5) {
        	dimProductRequest.bindRequest(currentRequest);
        	currentRequest.setRunInBackground(true);
			BackgroundService.getInstance(context).postRequest(currentRequest);
		}
	}

	private void sendHwData() {
		// The request is only built and posted while the field is null. After the first call this
		// receiver posts no further type 62 tasks, even when that first post was skipped.
		if(hwDataRequest == null) {
			hwDataRequest = new HwDataRequest(context);
			currentRequest = NetTaskFactory.createTask(62, null, null, null, hwDataRequest, null, this, false);
			if (BackgroundService.getInstance(context).indexOfRequest(currentRequest) == -1 && BackgroundService.getInstance(context).getRunningRequestType() != 5) {
				hwDataRequest.bindRequest(currentRequest);
				currentRequest.setRunInBackground(true);
				BackgroundService.getInstance(context).postRequest(currentRequest);
			}
		}
	}

	private void sendOfflineSpeechPingback() {
		OfflinePingbackRequest offlinePingbackRequest = new OfflinePingbackRequest(context);
		currentRequest = NetTaskFactory.createTask(72, null, null, null, offlinePingbackRequest, null, this, false);
		if (BackgroundService.getInstance(context).indexOfRequest(currentRequest) == -1 && BackgroundService.getInstance(context).getRunningRequestType() != 5) {
			offlinePingbackRequest.bindRequest(currentRequest);
			currentRequest.setRunInBackground(true);
			BackgroundService.getInstance(context).postRequest(currentRequest);
		}
	}

	private void sendPingbackAfterActive(String data) {
		// A null payload is ignored; otherwise the data goes straight to NetRequestSender as type
		// 65, without a NetTask.
		if(data != null) {
	        NetRequestSender.getInstance(context).sendRequest(65, data);
		}
	}

	private VoiceDictCheckTask voiceUploadRequest;
	private void uploadVoice() {
	    // Built as task type 8, the same type sendUserInputs uses, and with the same queue and
	    // running-type-5 checks.
	    voiceUploadRequest = new VoiceDictCheckTask(context);
        currentRequest = NetTaskFactory.createTask(8, null, null, null, voiceUploadRequest, null, this, false);
        if (BackgroundService.getInstance(context).indexOfRequest(currentRequest) == -1 && BackgroundService.getInstance(context).getRunningRequestType() != 5) {
            voiceUploadRequest.bindRequest(currentRequest);
            currentRequest.setRunInBackground(true);
            BackgroundService.getInstance(context).postRequest(currentRequest);
        }
    }

	private void installApk(String path, int notifyid) {
		log("install:" + path);
		// The installer is launched with a file Uri for the given path; the notification for that
		// download is cancelled right after.
		Intent it = new Intent(Intent.ACTION_VIEW).setDataAndType(
				Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
		NotificationManager manager;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(notifyid);
	}
	
	private void installApkByPath(String path, int notifyid) {
		log("install:" + path);
		// Same steps as installApk; this one is reached directly from onReceive for platform
		// installs.
		Intent it = new Intent(Intent.ACTION_VIEW)
			.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(notifyid);
	}

	private void showAppManager() {
		Intent it = new Intent();
		it.setClass(context, AppManagerActivity.class);
		// select_tab 0 asks AppManagerActivity to open on its first tab.
		it.putExtra("select_tab", 0);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);

	}

	/**
	 * Only task types 1 and 4 lead to handler messages. Type 1, the dictionary upload, sends
	 * message 2; type 4, the cloud dictionary upgrade, sends message 0 only when
	 * notifyFinishEnabled is true. Other types are only logged.
	 */
	@Override
	public void onTask(NetTask request) {
		log("[[notifyRequestFinish]] request type = " + NetTask.typeNameOf(request) + "---" + request.getType());
		switch(request.getType()) {
			case 1:
					handler.sendEmptyMessage(2);
				break;
			case 4:
				if (notifyFinishEnabled) {
					handler.sendEmptyMessage(0);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Static, so one upload task is shared by all receiver instances. It is created with the
	 * context of whichever broadcast first needs it.
	 */
	private static CloudInputUploadTask instance;

	private void uploadCloudInput(){
		if(instance == null) {
			instance = new CloudInputUploadTask(context);
		}

		currentRequest = NetTaskFactory.createTask(301, null, null, null, instance, null, this, false);
		currentRequest.setEncoder(new RequestEncoder());
		// Both branches post the task; when getRequestCount(4) is non-zero, clearRequests is
		// called with the new task and 4 before posting.
		if(BackgroundService.getInstance(context).getRequestCount(4) == 0) {
			instance.bindRequest(currentRequest);
			currentRequest.setRunInBackground(true);
			BackgroundService.getInstance(context).postRequest(currentRequest);
		}else {
			BackgroundService.getInstance(context).clearRequests(currentRequest, 4);
			instance.bindRequest(currentRequest);
			currentRequest.setRunInBackground(true);
			BackgroundService.getInstance(context).postRequest(currentRequest);
		}
	}

	private void pingCloudInput() {
		// Skipped entirely while SogouIME.pendingReset is true. Otherwise it uses the shared
		// upload task as type 302, without an encoder.
		if(!SogouIME.pendingReset) {
			if(instance == null) {
				instance = new CloudInputUploadTask(context);
			}
			currentRequest = NetTaskFactory.createTask(302, null, null, null, instance, null, this, false);
			if(BackgroundService.getInstance(context).getRequestCount(4) == 0){
				instance.bindRequest(currentRequest);
				currentRequest.setRunInBackground(true);
				BackgroundService.getInstance(context).postRequest(currentRequest);
			}else {
				BackgroundService.getInstance(context).clearRequests(currentRequest, 4);
				instance.bindRequest(currentRequest);
				currentRequest.setRunInBackground(true);
				BackgroundService.getInstance(context).postRequest(currentRequest);
			}
		}
	}

	private void uploadKeyValue(String key, String value) {
		// The key and value are set before the task is built; type 326 uses the same
		// count-then-clear pattern as the cloud input upload, but with 5.
		NetworkDataUploader networkDataUploader = new NetworkDataUploader(context);
		networkDataUploader.setKey(key);
		networkDataUploader.setValue(value);
		currentRequest = NetTaskFactory.createTask(326, null, null, null, networkDataUploader, null, this, false);
		if(BackgroundService.getInstance(context).getRequestCount(5) == 0){
			networkDataUploader.bindRequest(currentRequest);
			currentRequest.setRunInBackground(true);
			BackgroundService.getInstance(context).postRequest(currentRequest);
		}else{
			BackgroundService.getInstance(context).clearRequests(currentRequest, 5);
			networkDataUploader.bindRequest(currentRequest);
			currentRequest.setRunInBackground(true);
			BackgroundService.getInstance(context).postRequest(currentRequest);
		}
	} 
	private ImproveContactRequest improveContactRequest;

	public void startRequestForType(int type, String action) {
		// The request is created with the action of the first call and then reused, so a later
		// call for the other type still carries that first action.
		if (improveContactRequest == null) {
			improveContactRequest = new ImproveContactRequest(context, action);
		}
		currentRequest = NetTaskFactory.createTask(type, null, null, null, improveContactRequest, false);
		// A new task is built on every call, but it is posted only when no request of the given
		// type exists yet.
		if (BackgroundService.getInstance(context).findRequest(type) == -1) {
			improveContactRequest.bindRequest(currentRequest);
			currentRequest.setRunInBackground(true);
			BackgroundService.getInstance(context).postRequest(currentRequest);
		}
	}

	private void activateSogouPush() {
		try {
    		// Push is only activated when push is enabled, the second push setting is true (the
    		// default), and the remote switch stored by autoActionOpenUpush is true (default
    		// false).
    		if(SettingManager.getInstance(context).isPushEnabled() && SettingManager.getInstance(context).getBoolean(context.getString(2131495327), true)
    				 && SettingManager.getInstance(context).getBoolean(context.getString(2131495102), false)) {
    			new SogouPushThread(context).start();
				// The enabled state passed to PushManager is read again through the application
				// context, and the active time is stored only after the push start call succeeds.
				PushManager.setPushEnabled(context, SettingManager.getInstance(context.getApplicationContext()).isPushEnabled());
				PushManager.startPush(context);
				
				SettingManager.getInstance(context.getApplicationContext()).setLastPushActiveTime(System.currentTimeMillis());
    		}
		} catch (Exception e) {

		}
	}

	private void runExcuteForOneHour() {
		// The task runs on a new plain thread and receives this receiver.
		new Thread(new StartPushServiceTask(this)).start();
	}

	private void activateSogouHmt() {
		try {
			// Any exception from the test broadcast is caught and dropped.
			SledogNotifier.getInstance().sendTestBroadcast(context);
		} catch (Exception e) {

		}

	}

	private void showWithoutSdcardDialog(){
		Intent it = new Intent(context, PublicDialogTokenActivity.class);
		it.setAction("showWithoutSDcardDialog");
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
	}

	private void activateSogouSearch() {
		try {
			// Two component names in the same package are started one after the other inside one
			// try block, so an exception on the first one skips the second.
			Intent intent = new Intent("com.evrovan.search.action.START_APP_SERVICE");
			intent.setClassName("com.evrovan.activity.src", "com.evrovan.activity.src.SogouSearchService");
			context.startService(intent);
			Intent intent2 = new Intent("com.evrovan.search.action.START_APP_SERVICE");
			intent2.setClassName("com.evrovan.activity.src", "com.evrovan.app.SogouSearchService");
			context.startService(intent2);
		} catch (Exception e) {

		}
	}

	// Logging is disabled in this build.
	private static void log(String msg) {
	}

	public static boolean isAlertShown() {
		return alertShown;
	}

	public static boolean isNotifyShown() {
		return notifyShown;
	}

	/**
	 * Due after 4 hours, or on a zero or negative delta. The time is stored first, and the type 79
	 * task is posted only if none is already queued.
	 */
	private void checkCityName() {
		long stampDelta = System.currentTimeMillis() - SettingManager.getInstance(context).getLastCityNameTime();
		if(stampDelta <= 0 || stampDelta >= FOUR_HOURS) {
			SettingManager.getInstance(context).setLastCityNameTime(System.currentTimeMillis());

			DailyContentTask dailyContentTask = new DailyContentTask(context);
			currentRequest = NetTaskFactory.createTask(79, null, null, null, dailyContentTask, null, this, false);
			dailyContentTask.bindRequest(currentRequest);
			currentRequest.setRunInBackground(true);
			if (BackgroundService.getInstance(context).findRequest(79) == -1) {
				BackgroundService.getInstance(context).postRequest(currentRequest);
			}
		}
	}

	private void updateEntranceRecommend() {
		// No throttle applies here. The type 82 task reports to this receiver, does not notify the
		// user, and is posted only when none is queued.
		RecommendFetchTask fetchTask = new RecommendFetchTask(context);
		currentRequest = NetTaskFactory.createTask(82, "backgroud",
				null, null, fetchTask, null, this, false);
		currentRequest.setNotifyUser(false);
		fetchTask.bindRequest(currentRequest);
		currentRequest.setRunInBackground(true);
		if (BackgroundService.getInstance(context).findRequest(82) == -1) {
			BackgroundService.getInstance(context).postRequest(currentRequest);
		}
	}

	private void sendDefakeData() {
		// The last time is read under a plain string key, defaulting to 0, which makes the first
		// call due. The feature defaults to enabled when the flag is unset.
		long stamp = System.currentTimeMillis() - SettingManager.getInstance(context).getLong("defake_last_time", 0L);
		if(stamp <= 0L || stamp >= FOUR_HOURS) {
			if(SettingManager.getInstance(context).getBoolean("defake_enable", true)) {
				if (BackgroundService.getInstance(context).findRequest(95) == -1) {
					UseTimeReportTask listener = new UseTimeReportTask(context);
					currentRequest = NetTaskFactory.createTask(95, null, null, null, listener, null, this, false);
					listener.bindRequest(currentRequest);
					currentRequest.setRunInBackground(true);
					BackgroundService.getInstance(context).postRequest(currentRequest);
				}
			}
		}

	}
	
	private void updatePublicKey() {
		// The flags are refreshed first, then the new and old values are compared. Equal values
		// mean there is nothing to fetch; if they differ, one encoded type 110 task is posted
		// unless one is already queued.
		SettingManager.getInstance(context).updatePublicKeyFlag();
		String new_key = SettingManager.getInstance(context).getString("update_publickey_new_flag", "");
		String old_key = SettingManager.getInstance(context).getString("update_publickey_old_flag", "");
		
		if (old_key.equals(new_key)) {
			return;
		}
		
		if (BackgroundService.getInstance(context).findRequest(110) == -1) {
			UpdatePublicKeyController listener = new UpdatePublicKeyController(context);
			currentRequest = NetTaskFactory.createTask(110, null, null, null, listener, null, this, false);
			RequestEncoder encoder =new RequestEncoder();
			currentRequest.setEncoder(encoder);
			listener.bindRequest(currentRequest);
			currentRequest.setRunInBackground(true);
			BackgroundService.getInstance(context).postRequest(currentRequest);
		}
	}

	public void recordLocationForUserInput() {
		double latitude = 0.0;
		// Runs when there is no IME instance or when the instance allows location recording.
		// Without an instance the string is built but not handed anywhere.
		if (SogouIME.instance == null || SogouIME.instance.isLocationRecordAllowed()) {
			Location location = SettingManager.getInstance(context).getLastLocation();
			StringBuilder builder = new StringBuilder();
			Calendar calendar = Calendar.getInstance();
			// The time is formatted as twelve digits: year, month, day, hour and minute, with no
			// separators.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
			calendar.setTimeInMillis(System.currentTimeMillis());
			String time = format.format(calendar.getTime());
			double longitude;
			// With no stored location, both coordinates stay 0.0, so the IME receives "0.0,0.0".
			// The order is always longitude first, then latitude, separated by a comma.
			if (location != null) {
				longitude = location.getLongitude();
				latitude = location.getLatitude();
			} else {
				longitude = 0.0;
			}
			builder.setLength(0);
			builder.append(longitude).append(",").append(latitude);
			if (SogouIME.instance != null) {
				SogouIME.instance.recordLocation(builder.toString(), time);
			}
		}
	}
}
