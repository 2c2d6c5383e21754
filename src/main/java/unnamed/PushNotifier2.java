/*
 * Turns a push message carried in an Intent into a posted Android notification. initFromIntent
 * must run first: it reads device details, default icons and the message fields from the intent's
 * JSON "data" extra, and it fixes the notification id. show then chooses a style. Any image style
 * first asks a server for image URLs; PicUrlCallback and the two download tasks then call back
 * into parsePicUrls, loadIcon, onIconFailed and buildNotification, so the final notify happens
 * asynchronously. Failures along that chain end in showNormal or in a style-specific build without
 * images, and both build paths finish through applyDefaults and NotificationManager.notify.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import com.evrovan.udp.push.SGPushMessageService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and posts one notification from fields held on the instance. The picture downloads read
 * that state back when they finish, so each message takes an instance of its own.
 */
public class PushNotifier2 {
	/**
	 * Set by initFromIntent and null before that, in which case show returns at once; the tasks
	 * and the callback read it for logging.
	 */
	Context context;

	/**
	 * Created lazily by getInstance; the public constructor still allows separate instances.
	 */
	private static PushNotifier2 instance = null;

	private NotificationManager notificationManager;

	/**
	 * Decoded from sg_push_default_big_icon, or taken from the app icon when that resource is
	 * absent; otherwise it keeps its previous value.
	 */
	private Bitmap largeIcon;
	/**
	 * This is 0 when the drawable resource is absent; buildNotification uses it as the small icon
	 * when smallIconId is 0.
	 */
	private int bigIconId;
	private int screenWidth;
	private int screenHeight;
	private int sdkVersion;
	/**
	 * Lower-cased so shouldUseCustomLayout can match it against lower-cased layout entries; it
	 * stays empty when DeviceInfo returns no name.
	 */
	private String romName = "";
	private int priority = 0;
	/**
	 * This is 0 when sg_push_default_small_icon is absent, which makes showNormal take the
	 * buildDefault path.
	 */
	private int smallIconId;
	private String messageId;
	private String messageKey;
	private String appId;
	private String payload;

	private String title;
	private String text;
	private String tickerText;
	private String url;
	private String ring;
	private String vibrate;
	private String clearable;
	/**
	 * A value of "0" makes show post nothing at all.
	 */
	private String display;
	private String sound;
	/**
	 * Package-visible because BigPicLoadTask reads it to decide whether an icon download follows
	 * the picture.
	 */
	String iconId;
	private String bigPicId;
	private String bigText;
	/**
	 * The custom_layout value split on commas, or null when that value is absent; only
	 * shouldUseCustomLayout reads it.
	 */
	private String[] customLayouts;

	/**
	 * Stays -1 until initFromIntent runs; it then serves both as the notify id and as the
	 * PendingIntent request code.
	 */
	private int notificationId = -1;

	/**
	 * A prepare method sets this before requesting URLs, and parsePicUrls, deliverIcon and
	 * onIconFailed branch on it. initFromIntent does not reset it.
	 */
	NotificationStyle2 notificationStyle = NotificationStyle2.NOTIFICATION_NORMAL;

	/**
	 * Cleared by initFromIntent and filled by BigPicLoadTask only when an icon download follows;
	 * deliverIcon and onIconFailed read it in BIG_PIC style.
	 */
	Bitmap bigPicBitmap;
	String iconUrl;
	private String bigPicUrl;

	/**
	 * Synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized PushNotifier2 getInstance() {
		if (instance == null) {
			instance = new PushNotifier2();
		}
		return instance;
	}

	public PushNotifier2() {

	}

	/**
	 * Call before show; the intent must be non-null. A null context returns before any field is
	 * touched, so the previous message's state remains.
	 */
	public void initFromIntent(Context newContext, Intent intent) {
		if (newContext == null) {
			return;
		}
		this.context = newContext;
		loadDeviceInfo(this.context);

		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Drops a picture from an earlier message so that a later BIG_PIC build cannot reuse it.
		bigPicBitmap = null;

		bigIconId = ResourceUtil2.getDrawableId(context, "sg_push_default_big_icon");

		if (bigIconId == 0) {
			// If failure, using application icon
			try {
				PackageManager pm = context.getPackageManager();
				ApplicationInfo ai = pm.getApplicationInfo(
						context.getPackageName(), 0);
				Drawable draw = pm.getApplicationIcon(ai);
				// Other drawable types leave largeIcon unchanged.
				if (draw instanceof BitmapDrawable) {
					Bitmap largebitmap = ((BitmapDrawable) draw).getBitmap();
					if (largebitmap != null) {
						largeIcon = largebitmap;
					}
				}
			} catch (PackageManager.NameNotFoundException nfex) {
				nfex.printStackTrace();
			}
		} else {
			largeIcon = BitmapFactory.decodeResource(context.getResources(),
					bigIconId);
		}

		smallIconId = ResourceUtil2.getDrawableId(context,
				"sg_push_default_small_icon");

		messageId = intent.getStringExtra("message_id");
		messageKey = intent.getStringExtra("message_key");

		appId = intent.getStringExtra("app_id");
		payload = intent.getStringExtra("payload");

		String stringData = intent.getStringExtra("data");
		JSONObject data = null;
		try {
			// Invalid JSON leaves data null, and optString then yields "" for every field below.
			data = new JSONObject(stringData);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		title = optString(data, "title");
		text = optString(data, "text");
		tickerText = optString(data, "tickerText");
		url = optString(data, "url");
		ring = optString(data, "ring");
		vibrate = optString(data, "vibrate");
		clearable = optString(data, "clearable");
		display = optString(data, "display");
		sound = optString(data, "sound");
		iconId = optString(data, "iconId");
		bigPicId = optString(data, "bigPicId");
		bigText = optString(data, "bigText");
		String customLayout = optString(data, "custom_layout");
		// Entries are split on commas only; shouldUseCustomLayout trims each entry when it
		// matches.
		if (!TextUtils.isEmpty(customLayout)) {
			this.customLayouts = customLayout.split(",");
		} else {
			this.customLayouts = null;
		}

		// An empty or non-numeric priority keeps the current value, which starts at 0.
		String priorityStr = optString(data, "priority");
		if (!TextUtils.isEmpty(priorityStr) && StringUtil.isNumeric(priorityStr)) {
			priority = new Integer(priorityStr).intValue();
		}

		notificationId = generateNotifyId();
	}

	private void loadDeviceInfo(Context ctx) {
		sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK_INT);

		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		String romN = DeviceInfo.getRomName(ctx);
		if (!TextUtils.isEmpty(romN)) {
			this.romName = romN.toLowerCase();
		}

	}

	public void show() {
		if (this.context == null) {
			return;
		}
		if("0".equals(display)) {
			return;
		}
		if (ConfigUtil.isNormalNotificationOnly(context)) {
			showNormal();
		} else {
			if (!TextUtils.isEmpty(bigPicId)) {
				prepareBigPicStyle();
			} else if (!TextUtils.isEmpty(bigText)) {
				prepareBigTextStyle();
			} else if (!TextUtils.isEmpty(iconId)) {
				prepareCustomStyle();
			} else {
				showNormal();
			}
		}
	}

	private void prepareBigPicStyle() {
		// Below API 16 the expanded picture view is never attached, so the message falls back to
		// the icon layout if it names an icon, and to the plain style otherwise.
		if (sdkVersion < 16) {
			if (TextUtils.isEmpty(iconId)) {
				showNormal();
			} else {
				prepareCustomStyle();
			}
		} else {
			notificationStyle = NotificationStyle2.NOTIFICATION_BIG_PIC;
			requestPicUrls("http://pull.push.example/pull/img/real-url");
		}
	}

	private void prepareBigTextStyle() {
		if (sdkVersion < 16) {
			if (TextUtils.isEmpty(iconId)) {
				showNormal();
			} else {
				prepareCustomStyle();
			}
		} else {
			// Big text without an icon needs no download, so it is built immediately.
			if (TextUtils.isEmpty(iconId)) {
				buildNotification(null, true, null);
			} else {
				notificationStyle = NotificationStyle2.NOTIFICATION_BIG_TEXT;
				requestPicUrls("http://pull.push.example/pull/img/real-url");
			}
		}
	}

	private void prepareCustomStyle() {
		notificationStyle = NotificationStyle2.NOTIFICATION_CUSTOM;
		requestPicUrls("http://pull.push.example/pull/img/real-url");
	}

	/**
	 * Without a small icon resource, the message goes through buildDefault; otherwise it is a
	 * builder notification with no images or style.
	 */
	final void showNormal() {
		if (smallIconId == 0) {
			buildDefault();
		} else {
			buildNotification(null, false, null);
		}
	}

	/**
	 * picids joins the two ids with "-": bigPicId "11" and iconId "22" give "11-22", and a lone id
	 * is sent as it is. Because of the "" + concatenation, a null appId or client id is sent as
	 * "null".
	 */
	private void requestPicUrls(String requestUrl) {
		HttpRequest httpRequest = new HttpRequest(0, 10, requestUrl,
				new PicUrlCallback(this));

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", "" + appId);
		String picids = "";
		if (!TextUtils.isEmpty(bigPicId)) {
			picids = bigPicId;
		}
		if (!TextUtils.isEmpty(iconId)) {
			if (TextUtils.isEmpty(picids)) {
				picids = iconId;
			} else {
				picids = picids + "-" + iconId;
			}
		}
		params.put("picids", picids);
		params.put("width", "" + screenWidth);
		params.put("height", "" + screenHeight);
		params.put("clientid", "" + PushConfig.getClientId(context));
		httpRequest.setParams(params);
		httpRequest.execute();
	}

	/**
	 * The response maps each requested id to its URL. An id missing from it leaves that URL as it
	 * was, null for a new instance.
	 */
	void parsePicUrls(JSONObject jsonObjects) {
		try {
			if (jsonObjects.has(bigPicId)) {
				bigPicUrl = jsonObjects.getString(bigPicId);
			}
			if (jsonObjects.has(iconId)) {
				iconUrl = jsonObjects.getString(iconId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each style starts one download; in BIG_PIC style the icon download is chained later from
		// BigPicLoadTask.
		if (notificationStyle == NotificationStyle2.NOTIFICATION_BIG_PIC) {
			loadBigPic(bigPicUrl);
		} else if (notificationStyle == NotificationStyle2.NOTIFICATION_BIG_TEXT) {
			loadIcon(iconUrl);
		} else if (notificationStyle == NotificationStyle2.NOTIFICATION_CUSTOM) {
			loadIcon(iconUrl);
		}
	}

	private void loadBigPic(String picUrl) {
		BigPicLoadTask bigPicLoadTask = new BigPicLoadTask(this, picUrl);
		bigPicLoadTask.execute(new Void[0]);
	}

	/**
	 * Package-visible so that BigPicLoadTask can start the icon download after the picture
	 * arrives.
	 */
	final void loadIcon(String iconUrl) {
		IconLoadTask2 iconLoadTask = new IconLoadTask2(this, iconUrl);
		iconLoadTask.execute(new Void[0]);
	}

	/**
	 * Posts the chosen style without the icon; in BIG_PIC style it still shows any picture already
	 * stored.
	 */
	final void onIconFailed() {
		if (notificationStyle == NotificationStyle2.NOTIFICATION_BIG_PIC) {
			buildNotification(bigPicBitmap, false, null);
		} else if (notificationStyle == NotificationStyle2.NOTIFICATION_BIG_TEXT) {
			buildNotification(null, true, null);
		} else if (notificationStyle == NotificationStyle2.NOTIFICATION_CUSTOM) {
			buildNotification(null, false, null);
		} else {
			showNormal();
		}
	}

	/**
	 * bigPic fills the expanded picture view, bigText selects the big-text style, and smallPic
	 * replaces the large icon; any of them may be null or false. Posting under notificationId
	 * means a repeat call for the same message replaces the earlier notification.
	 */
	final void buildNotification(Bitmap bigPic, boolean bigText,
			Bitmap smallPic) {
		boolean isBigText = bigText;
		Bitmap smallPicBitmap = smallPic;

		NotificationBuilder builder = new NotificationBuilder(context);
		PendingIntent clickIntent = createClickIntent();
		boolean customContentView = false;
		RemoteViews contentViews = null;
		if (smallIconId == 0) {
			builder.setSmallIcon(bigIconId);
		} else {
			builder.setSmallIcon(smallIconId);
		}
		builder.setContentIntent(clickIntent).setContentTitle(title).setContentText(text).setTicker(tickerText).setPriority(priority)
				.setDefaults(4);
		// The custom layout fills the same icon, title, text and time slots as buildDefault, but
		// it prefers the downloaded icon over largeIcon.
		if (shouldUseCustomLayout()) {
			contentViews = new RemoteViews(context.getPackageName(),
					ResourceUtil2.getLayoutId(context, "sg_push_custom_notifition"));
			if (smallPicBitmap != null) {
				contentViews.setImageViewBitmap(
						ResourceUtil2.getViewId(context, "sg_push_big_icon"),
						smallPicBitmap);
			} else {
				contentViews.setImageViewBitmap(
						ResourceUtil2.getViewId(context, "sg_push_big_icon"),
						largeIcon);
			}

			contentViews.setCharSequence(
					ResourceUtil2.getViewId(context, "sg_push_title"), "setText",
					title);
			contentViews.setCharSequence(
					ResourceUtil2.getViewId(context, "sg_push_content"), "setText",
					text);
			contentViews.setCharSequence(
					ResourceUtil2.getViewId(context, "sg_push_time"), "setText",
					getTimeText());
			if (smallIconId != 0) {
				Bitmap smallbitmap = BitmapFactory.decodeResource(
						context.getResources(), smallIconId);
				contentViews.setImageViewBitmap(
						ResourceUtil2.getViewId(context, "sg_push_small_icon"),
						smallbitmap);
			}

			builder.setContent(contentViews);
			// Below API 14, customContentView makes the layout also get assigned onto the built
			// Notification after build.
			if (sdkVersion < 14) {
				customContentView = true;
			}
		} else if (smallPicBitmap != null) {
			builder.setLargeIcon(smallPicBitmap).setWhen(System.currentTimeMillis());
		} else {
			builder.setLargeIcon(largeIcon).setWhen(System.currentTimeMillis());
		}

		// Big text applies only on API 16+; the downloaded icon is set here as well because the
		// custom-layout branch sets no large icon.
		if (sdkVersion >= 16 && isBigText) {
			if (smallPicBitmap != null) {
				builder.setLargeIcon(smallPicBitmap);
			}
			PushBigTextStyle bigTextStyle = new PushBigTextStyle();
			bigTextStyle.setTitle(title).setBigText(this.bigText);
			builder.setStyle(bigTextStyle);
		}
		Notification ntf = builder.build();
		if (customContentView && contentViews != null) {
			ntf.contentView = contentViews;
		}
		// bigContentView
		if (sdkVersion >= 16 && bigPic != null) {
			RemoteViews bigContentViews = new RemoteViews(
					context.getPackageName(), ResourceUtil2.getLayoutId(context,
							"sg_push_bigpic_notification"));
			bigContentViews.setImageViewBitmap(
					ResourceUtil2.getViewId(context, "sg_push_big_pic"), bigPic);
			ntf.bigContentView = bigContentViews;
		}

		applyDefaults(ntf);

		notificationManager.notify(notificationId, ntf);
	}

	/**
	 * Builds from the raw Notification fields instead of NotificationBuilder, with the default big
	 * icon as the status icon and the optional custom layout attached.
	 */
	private void buildDefault() {
		Notification ntf = new Notification();
		PendingIntent clickIntent = createClickIntent();

		ntf.icon = ResourceUtil2.getDrawableId(context, "sg_push_default_big_icon");
		ntf.when = System.currentTimeMillis();
		ntf.tickerText = tickerText;
		applyDefaults(ntf);

		ntf.setLatestEventInfo(context, title, text, clickIntent);

		if (shouldUseCustomLayout()) {
			RemoteViews contentViews = new RemoteViews(
					context.getPackageName(), ResourceUtil2.getLayoutId(context,
							"sg_push_custom_notifition"));
			contentViews.setImageViewBitmap(
					ResourceUtil2.getViewId(context, "sg_push_big_icon"), largeIcon);
			contentViews.setCharSequence(
					ResourceUtil2.getViewId(context, "sg_push_title"), "setText",
					title);
			contentViews.setCharSequence(
					ResourceUtil2.getViewId(context, "sg_push_content"), "setText",
					text);
			contentViews.setCharSequence(
					ResourceUtil2.getViewId(context, "sg_push_time"), "setText",
					getTimeText());

			ntf.contentView = contentViews;
		}
		notificationManager.notify(notificationId, ntf);
	}

	/**
	 * ring or vibrate "0" turns that effect off for this message even when config enables it. A
	 * sound starting with digits, or naming no raw resource in the app's package, falls back to the
	 * default sound.
	 */
	private void applyDefaults(Notification ntf) {
		// Matches any sound string that starts with a digit, such as "3" or "2beep"; those use the
		// default sound.
		Pattern p = Pattern.compile("^(\\d+)(.*)");
		if (PushConfig.isRingEnabled(context) && !"0".equals(ring)) {
			if (TextUtils.isEmpty(sound)) {
				ntf.defaults |= Notification.DEFAULT_SOUND;
			} else {
				if (p.matcher(sound).matches()) {
					ntf.defaults |= Notification.DEFAULT_SOUND;
				} else {
					// getIdentifier returns 0 when the app has no raw resource by that name, which
					// leads to the default sound.
					int soundId = context.getResources().getIdentifier(sound,
							"raw", context.getApplicationContext().getPackageName());
					if (soundId > 0) {
						ntf.sound = Uri.parse("android.resource://"
								+ context.getApplicationContext().getPackageName() + "/" + soundId);
					} else {
						ntf.defaults |= Notification.DEFAULT_SOUND;
					}
				}
			}
		}

		if (PushConfig.isVibrateEnabled(context) && !"0".equals(vibrate)) {
			ntf.defaults |= Notification.DEFAULT_VIBRATE;
		}

		// FLAG_AUTO_CANCEL is set in both branches; "0" adds FLAG_NO_CLEAR on top of it.
		if ("0".equals(clearable)) {
			ntf.flags |= Notification.FLAG_NO_CLEAR;
			ntf.flags |= Notification.FLAG_AUTO_CANCEL;
		} else {
			ntf.flags |= Notification.FLAG_AUTO_CANCEL;
		}
	}

	/**
	 * A non-empty messageKey must be a decimal int, since Integer.parseInt throws
	 * NumberFormatException otherwise. An empty key, or "-1", gives a random id from 0 to
	 * Integer.MAX_VALUE - 1.
	 */
	private int generateNotifyId() {
		int newId = -1;
		if (!TextUtils.isEmpty(messageKey)) {
			newId = Integer.parseInt(messageKey);
		}
		if (newId == -1) {
			int max = Integer.MAX_VALUE;
			newId = (int) (Math.random() * max);
		}
		return newId;
	}

	/**
	 * Request code notificationId with FLAG_UPDATE_CURRENT gives each notification its own
	 * PendingIntent, and a repeated id updates its extras.
	 */
	private PendingIntent createClickIntent() {
		Intent clickIntent = new Intent("com.evrovan.pushservice.action.notification.CLICK");
		clickIntent.setClassName(context.getPackageName(), SGPushMessageService.class.getName());
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
			clickIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		clickIntent.putExtra("url", url);
		clickIntent.putExtra("app_id", appId);
		clickIntent.putExtra("message_id", messageId);
		// Carries the id actually used, so a randomly generated id is what the click reports back.
		clickIntent.putExtra("message_key", "" + notificationId);
		clickIntent.putExtra("payload", payload);
		clickIntent.putExtra("title", title);
		clickIntent.putExtra("text", text);
		return PendingIntent.getService(context, notificationId, clickIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Returns "" for a null object or key, or for a missing field, so callers can test the result
	 * with TextUtils.isEmpty.
	 */
	private String optString(JSONObject json, String key) {
		String result = "";
		if (json != null && key != null && json.has(key)) {
			try {
				result = json.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Checks, case-sensitively, the text after the last "." in the last "/" segment. "a/b/c.webp"
	 * gives 2. "c.PNG", "c.jpg", a name with no dot, and "c.png?x=1" (the query stays in the
	 * extension) all give -1.
	 */
	final int getImageType(String URL) {
		int imgType = -1;
		if (!TextUtils.isEmpty(URL)) {
			String[] less = URL.split("/");
			if (less.length > 0) {
				String fileName = less[less.length - 1];
				less = fileName.split("\\.");
				if (less.length >= 2) {
					String shortName = less[less.length - 1];
					if ("png".equals(shortName)) {
						imgType = 0;
					}
					if ("jpeg".equals(shortName)) {
						imgType = 1;
					}
					if ("webp".equals(shortName)) {
						imgType = 2;
					}
				}
			}
		}
		return imgType;
	}

	/**
	 * Current time as 24-hour HH:mm in the default time zone, e.g. 14:05; null if formatting
	 * throws.
	 */
	private String getTimeText() {
		String result = null;
		try {
			Date dt = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			result = sdf.format(dt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Matches the first part as a substring of the lower-cased getprop model or of romName, and
	 * the second part exactly against the SDK level. Entries that do not split into two parts are
	 * skipped. On API 19 with a model containing "note", the entries "note_19", "note_all" and
	 * "all_19" match, while "note_18" does not.
	 */
	private boolean shouldUseCustomLayout() {
		String sdkVer = String.valueOf(sdkVersion);
		String typeName = getSystemProperty("ro.product.model");
		if (TextUtils.isEmpty(typeName)) {
			typeName = "";
		}
		typeName = typeName.toLowerCase();
		// Each entry is "<model or rom>_<sdk>"; either part may be "all"
		if (customLayouts != null && customLayouts.length > 0) {
			for (int i = 0; i < customLayouts.length; i++) {
				String[] arr = customLayouts[i].trim().toLowerCase().split("_");
				if (arr.length == 2) {
					if ("all".equals(arr[0]) && "all".equals(arr[1])) {
						return true;
					}
					if ("all".equals(arr[0])) {
						if (sdkVer.equals(arr[1])) {
							return true;
						} else {
							continue;
						}
					} else if ("all".equals(arr[1])) {
						if (typeName.contains(arr[0])
								|| romName.contains(arr[0])) {
							return true;
						} else {
							continue;
						}
					} else {
						if ((typeName.contains(arr[0]) || romName
								.contains(arr[0])) && sdkVer.equals(arr[1])) {
							return true;
						} else {
							continue;
						}
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Runs the getprop shell command and returns its first output line. It returns null on
	 * IOException or when there is no output, and the process is destroyed in either case.
	 */
	private String getSystemProperty(final String propName) {
		BufferedReader input = null;
		Process p = null;
		try {
			p = Runtime.getRuntime()
					.exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p
					.getInputStream()), 1024);
			final String firstLine = input.readLine();
			input.close();
			return firstLine;
		} catch (final IOException e) {
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {

				}
			}
			if (p != null) {
				p.destroy();
			}
		}
		return null;
	}
}
