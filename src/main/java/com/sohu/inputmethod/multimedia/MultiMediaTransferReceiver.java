/*
 * Turns broadcasts about multimedia messages and uploads into a reaction the user sees: a
 * notification, an alert dialog shown above other apps, a sound and vibration, an upload task, or
 * a viewer activity. onReceive stores the context and two system services in fields, then
 * dispatchAction picks a handler by the intent action, and each handler reads its inputs from the
 * intent's extras. Which dialog appears depends on the alert-type and first-time flags in
 * SettingManager. The static dialog field carries the progress dialog from showUploadProgress to
 * openDataUri, which run on separate broadcasts. The static get and call methods let objects built
 * with a receiver, such as the click listeners, reach its private state and flows.
 */
package com.sohu.inputmethod.multimedia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sohu.inputmethod.platform.PlatformView;
import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.settings.ui.CustomNotification;
import com.sohu.inputmethod.sms.SogouMessageItem;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.lang.reflect.Field;
import java.util.ArrayList;

import unnamed.AlertCancelListener;
import unnamed.AlertTypeCheckedListener;
import unnamed.AudioController;
import unnamed.MediaDownloadClickListener;
import unnamed.DownloadNowClickListener;
import unnamed.GalleryController;
import unnamed.ImageController;
import unnamed.ProgressCancelListener;
import unnamed.ProgressOkClickListener;
import unnamed.RedownloadCancelListener;
import unnamed.RedownloadClickListener;
import unnamed.ReuploadClickListener;
import unnamed.ToggleAutoDownloadClickListener;
import unnamed.UploadProgressHandler;
import unnamed.UploadTask;

public class MultiMediaTransferReceiver extends BroadcastReceiver {
	/**
	 * Vibrator pattern of alternating off and on durations in milliseconds: wait 1 ms, then
	 * vibrate for 20 ms.
	 */
	private static final long[] vibratePattern = { 1l, 20l };
	/**
	 * Fetched lazily by vibrate() and then kept for later calls on this instance.
	 */
	private Vibrator vibrator;
	private Context context;
	/**
	 * Static, so one listener is shared by all receiver instances; it keeps a reference to the
	 * receiver that created it.
	 */
	public static CompoundButton.OnCheckedChangeListener checkedChangeListener = null;
	private NotificationManager notificationManager;
	private PackageManager packageManager;

	/**
	 * Returns the dialog it was given, so a caller can store and use it in one expression.
	 */
	public static Dialog setDialog(Dialog newDialog) {
		dialog = newDialog;
		return newDialog;
	}

	/**
	 * These accessors return whatever onReceive last stored on that receiver, so they give null
	 * before its first broadcast.
	 */
	public static NotificationManager getNotificationManager(MultiMediaTransferReceiver receiver) {
		return receiver.notificationManager;
	}

	public static Context getContext(MultiMediaTransferReceiver receiver) {
		return receiver.context;
	}

	/**
	 * These static wrappers forward to private methods, letting holders of a receiver start the
	 * same flows that dispatchAction starts.
	 */
	public static void callSendUploadBroadcast(MultiMediaTransferReceiver receiver, Bundle extras) {
		receiver.sendUploadBroadcast(extras);
	}

	public static void callShowUploadProgress(MultiMediaTransferReceiver receiver, Bundle extras, AlertDialog alertDialog) {
		receiver.showUploadProgress(extras, alertDialog);
	}

	public static void callShowAlertDialog(MultiMediaTransferReceiver receiver, Bundle extras, boolean showCheckBox, boolean showProgress) {
		receiver.showAlertDialog(extras, showCheckBox, showProgress);
	}

	public static void callStartTransferWithoutDialog(MultiMediaTransferReceiver receiver, Bundle extras) {
		receiver.startTransferWithoutDialog(extras);
	}

	/**
	 * Public and unconditional, so calling it again replaces the shared listener with one bound to
	 * this receiver.
	 */
	public void initListener() {
		checkedChangeListener = new AlertTypeCheckedListener(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The listener is created only while the static field is null; later receivers reuse it.
		if (checkedChangeListener == null) {
			initListener();
		}

		// Refreshed on every broadcast because the handlers read the context and services from
		// these fields rather than from parameters.
		this.context = context;
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

		packageManager = this.context.getPackageManager();

		dispatchAction(intent);
	}

	private static Dialog dialog;

	/**
	 * Compares the action with each known string in turn; an unknown action does nothing. The
	 * action is expected to be non-null.
	 */
	private void dispatchAction(Intent intent) {
		String action = intent.getAction();
		// With the alert type off, only a notification is posted. Otherwise the first event clears
		// the first-time flag and shows the one-time prompt, and later events show the alert
		// dialog with its checkbox.
		if (action.equals("com.sohu.inputmethod.sms.new")) {
			if (!SettingManager.getInstance(context).getMultimediaAlertType()) {
				showDownloadNotification(intent.getExtras(), false);
			} else if (SettingManager.getInstance(context).isMultimediaFirstTime()) {
				SettingManager.getInstance(context).setMultimediaFirstTime(false);
				showDownloadPrompt(intent.getExtras());
			} else {
				showAlertDialog(intent.getExtras(), true, false);
			}
		}
		else if (action.equals("com.sohu.inputmethod.sms.alert")) {
			if (SettingManager.getInstance(context).isMultimediaFirstTime()) {
				SettingManager.getInstance(context).setMultimediaFirstTime(false);
				showDownloadPrompt(intent.getExtras());
			} else {
				showAlertDialog(intent.getExtras(), false, false);
			}
		} else if (action.equals("com.sohu.inputmethod.sms.soundvibrate")) {
			playRingtone();
			vibrate();
		}

		else if (action.equals("com.sohu.inputmethod.sms.TOUPLOAD")) {
			sendUploadBroadcast(intent.getExtras());
		} else if (action.equals("com.sohu.inputmethod.sms.UPLOADED")) {
			onUploadResult(intent.getExtras());
		} else if (action.equals("com.sohu.inputmethod.sms.UPLOADFAIL")) {
			showReuploadDialog(intent.getExtras());
		}
		else if (action.equals("com.sohu.inputmethod.sms.DOWNLOADFAIL")) {
			if (!SettingManager.getInstance(context).getMultimediaAlertType()) {
				showDownloadNotification(intent.getExtras(), true);
			} else {
				showRedownloadDialog(intent.getExtras());
			}
		}
		else if (action.equals("com.sohu.inputmethod.sms.READDOWNLOADDIALOG")) {
			openDataUri(intent.getExtras());
		}
	}

	/**
	 * Closes any progress dialog stored by showUploadProgress before opening the media; the extras
	 * must hold a "dataUri" parcelable.
	 */
	private void openDataUri(Bundle extras) {

		if (dialog != null) {

			// Restore the private mShowing flag so that dismiss() really closes the dialog
			try {
				// The field is looked up on the direct superclass of the dialog's runtime class.
				// If the lookup fails, the trace is printed and dismiss still runs.
				Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(dialog, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog.dismiss();
			// Cleared so a later broadcast does not dismiss the same dialog again.
			dialog = null;
		}

		Uri dataUri = (Uri) extras.getParcelable("dataUri");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(dataUri);
		// Needed because startActivity is called from a receiver context, which has no activity
		// task of its own.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}


	/**
	 * Plays the default notification sound once on a fresh player; prepare() is synchronous.
	 * Playback end releases the player through the completion listener, and a failure during setup
	 * releases it in the catch.
	 */
	private void playRingtone() {
		MediaPlayer player = null;
		try {
			player = new MediaPlayer();
			player.reset();
			player.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			player.prepare();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			if (player != null) {
				player.release();
			}
		}

	}

	private void vibrate() {
		if (vibrator == null) {
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		// A repeat index of -1 plays the pattern a single time.
		vibrator.vibrate(vibratePattern, -1);
	}

	/**
	 * One-time prompt. Both buttons get this receiver and the extras, and the message combines the
	 * sender with the described media type.
	 */
	private void showDownloadPrompt(Bundle extras) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setIcon(R.drawable.logo);
		builder.setPositiveButton(R.string.multimedia_firsttime_download_now, new DownloadNowClickListener(this, extras));
		builder.setNegativeButton(R.string.multimedia_firsttime_toggle_autodownload, new ToggleAutoDownloadClickListener(this, extras));

		String sender = extras.getString("multimedia_sender");
		int type = extras.getInt("multimedia_type");
		String typeString = TransferService.describeMediaTypes(context, type);
		String message = context.getString(R.string.multimedia_setting_tip, sender, typeString);
		builder.setMessage(message);
		builder.setTitle(R.string.multimedia_title);
		AlertDialog alertDialog = builder.create();
		// The system-alert window type lets the dialog appear from a receiver, which has no
		// activity window; it must be set before show(). The IM flag keeps the focusable dialog
		// from being treated as needing the current input method.
		alertDialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.show();		
	}

	/**
	 * Creates the dialog and sets its view and buttons before show(). After show(), either
	 * switches at once to progress mode or fills in the message text and the checkbox.
	 */
	private void showAlertDialog(Bundle extras, boolean showCheckBox, boolean showProgress) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setIcon(R.drawable.logo);
		builder.setTitle(R.string.multimedia_title);
		AlertDialog alertDialog = builder.create();
		alertDialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.multimedia_alert, null);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.voice_warning_download_googlevoice),
				new MediaDownloadClickListener(this, extras, alertDialog));

		// A null listener leaves only the dialog's own dismiss on tap.
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
		alertDialog.setOnCancelListener(new AlertCancelListener(this, extras));

		alertDialog.setView(v);
		// Must come before showUploadProgress, because the dialog's buttons and views exist only
		// once it has been shown.
		alertDialog.show();
		if (showProgress) {
			showUploadProgress(extras, alertDialog);
		} else {
			long size = extras.getLong("media_list_size");
			// For example, a "media_list_size" of 1,572,864 bytes is shown as "2M".
			String sizeString = formatSize(size);

			String sender = extras.getString("multimedia_sender");
			int type = extras.getInt("multimedia_type");
			String typeString = TransferService.describeMediaTypes(context, type);

			String message = context.getString(R.string.multimedia_new_detail, sender, typeString, sizeString);
			TextView t1 = (TextView) v.findViewById(R.id.TVAlert);
			CheckBox cb = (CheckBox) v.findViewById(R.id.CBAlertType);

			// Only the new-message path shows the checkbox, and it is wired to the shared static
			// listener.
			if (showCheckBox) {
				cb.setVisibility(View.VISIBLE);
				cb.setOnCheckedChangeListener(checkedChangeListener);
			} else {
				cb.setVisibility(View.GONE);
			}
			t1.setText(message);
		}
	}

	/**
	 * Posts a notification under the serial-number tag with id 4. Its content intent sends the
	 * same extras back to this receiver with the alert action.
	 */
	public void showDownloadNotification(Bundle extras, boolean retryDownload) {
		String serialNo = extras.getString("multimedia_serial_no");
		int type = extras.getInt("multimedia_type");

		String sender = extras.getString("multimedia_sender");

		CustomNotification notification = new CustomNotification(context, null);
		if (notification != null) {
			Intent contentIntent = new Intent(context, MultiMediaTransferReceiver.class);
			contentIntent.setAction("com.sohu.inputmethod.sms.alert");
			contentIntent.putExtras(extras);
			// Using the serial number as the data makes intents for different messages unequal
			// under Intent.filterEquals.
			contentIntent.setData(Uri.parse(serialNo));

			String typeName = TransferService.describeMediaTypes(context, type);

			// The redownload text is the default and is replaced by the new-message text when
			// retryDownload is false.
			String message = context.getString(R.string.multimedia_redownload, typeName);

			if (retryDownload == false) {
				message = context.getString(R.string.multimedia_new, sender, typeName);
			}

			notification.showNotification(serialNo, 4, message, context.getString(R.string.multimedia_title), message, "", R.drawable.logo_large,
					R.drawable.logo_small, contentIntent);
		}
	}

	/**
	 * Turns a dialog that is already shown into a progress view and stores it in the static dialog
	 * for openDataUri. It then cancels the matching notification and starts the upload.
	 */
	private void showUploadProgress(Bundle extras, AlertDialog alertDialog) {
		dialog = alertDialog;
		Handler handler = null;

		try {
			// Clear the private mShowing flag so that button clicks do not close the dialog
			Field field = alertDialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(alertDialog, false);
			// Setting the listener on the button view replaces the dialog's own click handling, so
			// the OK tap goes only to ProgressOkClickListener.
			alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
			alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(android.R.string.ok);
			alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ProgressOkClickListener(this, alertDialog));

			alertDialog.setOnCancelListener(new ProgressCancelListener(this));

			alertDialog.findViewById(R.id.LLAlert).setVisibility(View.GONE);
			alertDialog.findViewById(R.id.LLProgress).setVisibility(View.VISIBLE);

			final SeekBar progressBar = (SeekBar) alertDialog.findViewById(R.id.SBUpload);
			final TextView progressText = (TextView) alertDialog.findViewById(R.id.TVUpload);
			handler = new UploadProgressHandler(this, alertDialog, progressBar, progressText);
			// Posts a first message with what 0, which starts the handler's progress updates.
			handler.sendEmptyMessage(0);

		} catch (Exception e) {
			e.printStackTrace();
			// If any setup step fails, the upload still runs below with no progress handler, and
			// mShowing is set back so the dialog closes normally.
			handler = null;

			try {
				Field field = alertDialog.getClass().getSuperclass().getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(alertDialog, true);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		String serialNo = extras.getString("multimedia_serial_no");
		// Same tag and id as showDownloadNotification, so the notification for this message is
		// removed.
		notificationManager.cancel(serialNo, 4);

		ArrayList<SogouMedia> mediaList = extras.getParcelableArrayList("sogoumedia_list");
		// The task reports to the handler, which is null if progress setup failed.
		UploadTask task = new UploadTask(context, (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE), serialNo,
				(SogouMessageItem) extras.getParcelable("sogoumessage_item"), mediaList, extras.getLong("media_list_size"), handler);
		task.start();

	}

	/**
	 * Rounds up to whole units. For example, 1,500 bytes gives 1500/1024 = 1, then ceil(1.46) = 2,
	 * so "2K". A size of 1,048,575 bytes has mb 0 and gives ceil(1023.999) = "1024K". A size of
	 * 500 gives "500B". Zero or a negative size gives the localized unknown-size text.
	 */
	public String formatSize(long size) {
		long mb = size / 1024 / 1024;
		String sizeString = null;
		if (mb >= 1) {
			sizeString = (long) Math.ceil((((double) size) / 1024) / 1024) + "M";
		} else if (size / 1024 >= 1) {
			sizeString = (long) Math.ceil(((double) size) / 1024) + "K";
		} else if (size > 0) {
			sizeString = size + "B";
		} else {
			sizeString = context.getString(R.string.multimedia_upload_size_unknown);
		}

		return sizeString;
	}

	private void sendUploadBroadcast(Bundle extras) {
		// The explicit component means only AutoUpgradeReceiver receives the forwarded extras.
		Intent newIntent = new Intent(context, AutoUpgradeReceiver.class);
		newIntent.setAction("sogou.action.upload.multimedia");
		newIntent.putExtras(extras);
		context.sendBroadcast(newIntent);
	}

	private void onUploadResult(Bundle extras) {
		// Only 200 counts as success; a missing key defaults to 1 and so takes the failure path.
		int result = extras.getInt("uploadResult", 1);
		if (result == 200) {
			handleUploadSuccess(extras);
		} else {
			handleUploadFailure(extras);
		}
	}

	/**
	 * Increments both failure counters and appends "type,detail|" to the network info; type 1
	 * appends the type detail and other types append the subtype detail. A missing "isbackground"
	 * flag is treated as foreground here.
	 */
	private void handleUploadFailure(Bundle extras) {

		StatisticsData.getInstance(context).multimediaUploadFailCount++;
		StatisticsData.getInstance(context).uploadFailCount++;

		SettingManager sm = SettingManager.getInstance(context);
		if (sm.getNetworkType() == 1) {
			StatisticsData.getInstance(context).uploadFailNetworkInfo += sm.getNetworkType() + "," + sm.getNetworkTypeDetail() + "|";
		} else {
			StatisticsData.getInstance(context).uploadFailNetworkInfo += sm.getNetworkType() + "," + sm.getNetworkSubtypeDetail() + "|";
		}
		String serialNo = extras.getString("upload_serial_no");
		boolean backgroud = extras.getBoolean("isbackground");
		int transfertype = extras.getInt("transfertype");
		int filetype = extras.getInt("filetype", -1);

		Message message = null;
		// Background: a notification with id 8 is posted whose tap sends UPLOADFAIL back here,
		// which leads to showReuploadDialog. The extras are also stored on the controller chosen
		// by transfertype 1, 2 or 3; other values skip this.
		if (backgroud) {
			SogouIME.instance.onBackgroundUploadFinished();
			CustomNotification notification = new CustomNotification(context, null);
			if (notification != null) {
				Intent intent = new Intent(context, MultiMediaTransferReceiver.class).setAction("com.sohu.inputmethod.sms.UPLOADFAIL");
				intent.putExtras(extras);
				String typeName = getTypeName(context, filetype);

				String message1 = context.getString(R.string.multimedia_upload_fail, typeName);
				notification.showNotification(serialNo, 8, message1, context.getString(R.string.multimedia_upload_fail_title), message1, "",
						R.drawable.logo_error_large, R.drawable.logo_error, intent);
			}

			switch (transfertype) {
			case 1:
				AudioController.setFailedUpload(extras);
				break;
			case 2:
				ImageController.setFailedUpload(extras);
				break;
			case 3:
				GalleryController.setFailedUpload(extras);
				break;
			}
		} else {
			// Foreground: a message with what 3 carrying the extras goes to the live controller's
			// handler; nothing is sent if that controller has no instance.
			switch (transfertype) {
			case 1:
				if (AudioController.instance != null) {
					message = AudioController.instance.handler.obtainMessage(3);
				}
				break;
			case 2:
				if (ImageController.instance != null) {
					message = ImageController.instance.handler.obtainMessage(3);
				}
				break;
			case 3:
				if (GalleryController.instance != null) {
					message = GalleryController.instance.handler.obtainMessage(3);
				}
				break;
			}
			if (message != null) {
				message.setData(extras);
				message.sendToTarget();
			}
		}

	}

	/**
	 * Counts the success, records the media in PlatformView.uploadedMedia under transfertype, and
	 * tells the input method instance. It then sends what 2 to the matching live controller in
	 * both modes. A missing "isbackground" flag defaults to true here.
	 */
	private void handleUploadSuccess(Bundle extras) {

		StatisticsData.getInstance(context).multimediaUploadSuccessCount++;
		StatisticsData.getInstance(context).uploadSuccessCount++;

		SettingManager sm = SettingManager.getInstance(context);
		if (sm.getNetworkType() == 1) {
			StatisticsData.getInstance(context).uploadSuccessNetworkInfo += sm.getNetworkType() + "," + sm.getNetworkTypeDetail() + "|";
		} else {
			StatisticsData.getInstance(context).uploadSuccessNetworkInfo += sm.getNetworkType() + "," + sm.getNetworkSubtypeDetail() + "|";
		}

		Message message = null;
		SogouMedia sogouMedia = extras.getParcelable("sogouMedia");
		int filetype = extras.getInt("filetype", -1);
		String serialNo = extras.getString("upload_serial_no");
		boolean backgroud = extras.getBoolean("isbackground", true);
		int transfertype = extras.getInt("transfertype");
		PlatformView.uploadedMedia.put(transfertype, sogouMedia);
		SogouIME.instance.onUploadSucceeded();
		if (backgroud) {
			SogouIME.instance.onBackgroundUploadFinished();

			CustomNotification notification = new CustomNotification(context, null);
			if (notification != null) {
				Intent intent;

				String packageName = extras.getString("packageName");
				// Tapping the notification launches the source app only if a package name is given
				// that is neither "UNKNOWN" nor this app and that has a launch intent. Otherwise
				// the intent is empty.
				if (packageName != null && (!"UNKNOWN".equals(packageName)) && (!context.getPackageName().equals(packageName))) {
					intent = packageManager.getLaunchIntentForPackage(packageName);
					if (intent == null) {
						intent = new Intent();
					}
				} else {
					intent = new Intent();
				}

				String typeName = getTypeName(context, filetype);

				String message1 = context.getString(R.string.multimedia_upload_done, typeName);
				notification.showNotification(serialNo, 8, message1, context.getString(R.string.multimedia_upload_done_title), message1, "",
						R.drawable.logo_ok_large, R.drawable.logo_ok, intent);
			}

			// A successful background upload clears the failed-upload extras stored for its
			// controller.
			switch (transfertype) {
			case 1:
				AudioController.setFailedUpload(null);
				break;
			case 2:
				ImageController.setFailedUpload(null);
				break;
			case 3:
				GalleryController.setFailedUpload(null);
				break;
			}
		}

		switch (transfertype) {
		case 1:
			if (AudioController.instance != null) {
				message = AudioController.instance.handler.obtainMessage(2);
			}
			break;
		case 2:
			if (ImageController.instance != null) {
				message = ImageController.instance.handler.obtainMessage(2);
			}
			break;
		case 3:
			if (GalleryController.instance != null) {
				message = GalleryController.instance.handler.obtainMessage(2);
			}
			break;
		}

		if (message != null) {
			message.setData(extras);
			message.sendToTarget();
		}
	}

	/**
	 * "Yes" passes the bundle to ReuploadClickListener, and "No" just dismisses. A missing
	 * filetype (-1) gives the generic type name.
	 */
	private void showReuploadDialog(Bundle bundle) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setIcon(R.drawable.logo);
		builder.setPositiveButton(R.string.multimedia_yes, new ReuploadClickListener(this, bundle));

		builder.setNegativeButton(R.string.multimedia_no, null);
		int filetype = bundle.getInt("filetype", -1);
		String typeName = getTypeName(context, filetype);

		String message = context.getString(R.string.multimedia_reupload, typeName);
		builder.setMessage(message);
		builder.setTitle(R.string.multimedia_title);
		AlertDialog alertDialog = builder.create();
		alertDialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.show();

	}

	private void showRedownloadDialog(final Bundle extras) {
		String serialNo = extras.getString("multimedia_serial_no");
		SogouMedia mediaItem = extras.getParcelable("sogouMedia");
		// Removes the notification tagged with the media url and id 6; the extras must carry a
		// non-null "sogouMedia".
		notificationManager.cancel(mediaItem.url, 6);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setIcon(R.drawable.logo);
		builder.setPositiveButton(R.string.multimedia_yes, new RedownloadClickListener(this, extras));

		builder.setNegativeButton(R.string.multimedia_no, null);
		builder.setOnCancelListener(new RedownloadCancelListener(this, extras));
		String typeName = getTypeName(context, mediaItem.type);

		String message = context.getString(R.string.multimedia_redownload, typeName);
		builder.setMessage(message);
		builder.setTitle(R.string.multimedia_title);
		AlertDialog alertDialog = builder.create();
		alertDialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.show();
	}

	/**
	 * Same upload as showUploadProgress but with no handler, no dialog and no notification cancel.
	 */
	private void startTransferWithoutDialog(Bundle extras) {
		String serialNo = extras.getString("multimedia_serial_no");

		ArrayList<SogouMedia> mediaList = extras.getParcelableArrayList("sogoumedia_list");
		UploadTask task = new UploadTask(context, (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE), serialNo,
				(SogouMessageItem) extras.getParcelable("sogoumessage_item"), mediaList, extras.getLong("media_list_size"), null);
		task.start();
	}

	/**
	 * Maps 1, 2 and 3 to specific type strings; any other value, including the -1 default used by
	 * callers, gives the generic multimedia string.
	 */
	public static String getTypeName(Context context, int type) {
		String typeName = null;
		switch (type) {
		case 1:
			typeName = context.getString(R.string.mutlimedia_image_cn);
			break;
		case 2:
			typeName = context.getString(R.string.mutlimedia_audio_cn);
			break;
		case 3:
			typeName = context.getString(R.string.mutlimedia_video_cn);
			break;
		default:
			typeName = context.getString(R.string.multimedia_cn);
			break;
		}

		return typeName;
	}
}
