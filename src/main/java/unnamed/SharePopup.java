/*
 * Builds a full-screen PopupWindow listing share targets and sends text or an image either by an
 * explicit ACTION_SEND intent or through the WX SDK. Each constructor sets the content fields,
 * derives the MIME type from whether the image file exists, takes the IWXAPI from
 * SogouIME.instance when there is one, and only then calls createPopup, so every field the popup
 * reads must be set first. A ShareTargetAdapter built with this instance fills the menu. The send
 * paths are launchTarget for a chosen activity, sendToWeChat and shareWebpage for the SDK, and
 * notifyShare for the ShareHelper2 listener, reached directly or through the confirm callback.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;
import java.util.ArrayList;

public class SharePopup {
	
	/**
	 * Thumbnail bytes for SDK messages; shareWebpage may replace them with generated PNG bytes or
	 * clear them.
	 */
	private byte[] thumbnail;
	
	private String title;
	
	public static String MOMENT_SCENE = "moment";
	
	public static String CONTACT_SCENE = "contact";
	
	private String description;
	
	/**
	 * Width in pixels given to each cell in createItems; nothing in this class assigns it, so it
	 * stays 0 unless set from outside.
	 */
	int itemWidth = 0;
	
	/**
	 * Set only by the four-argument String constructor; when non-null, createPopup shows the
	 * dimcode block.
	 */
	private String dimCodePath = null;
	
	private String shareText;
	
	Activity activity;
	
	private String imagePath;
	
	private String extraInfo;
	
	private View overlayView = null;
	
	private PopupWindow popup;

	boolean hasImage;
	
	int state = 0;
	
	/**
	 * When true, resolveMimeType reports an image without checking the file.
	 */
	private boolean imageMode = false;
	
	private ShareHelper2 shareRequest;
	
	static final String momentApps[] = new String[] {
		"com.tencent.mm",
		"com.android.mms",
		"com.tencent.mobileqq",
		"com.qzone",
		"com.renren.mobile.android",
		"com.sina.weibo",
		"com.tencent.WBlog",
		"com.android.contacts"
	};
	
	private final String addFavoriteClass = "com.tencent.mm.ui.tools.AddFavoriteUI";
	
	private final String qfileJumpClass = "com.tencent.mobileqq.activity.qfileJumpActivity";
	
	private final String qqFavClass = "cooperation.qqfav.widget.QfavJumpActivity";
	
	private final String qlinkClass = "cooperation.qlink.QlinkShareJumpActivity";
	
	static final String contactApps[] = new String[] {
		"com.android.mms",
		"com.tencent.mm",
		"com.tencent.mobileqq",
		"com.sina.weibo",
		"com.android.contacts"
	};
	
	String mimeType;
	
	String url;
	
	boolean pending = false;
	
	/**
	 * Set by the dimPath constructor; launchTarget then adds to the dimcode share counter.
	 */
	boolean favoriteShared = false;
	
	boolean qxShared = false;
	
	/**
	 * Stays null when SogouIME.instance is null; sendToWeChat and isWxSupported check for that,
	 * and in shareWebpage the resulting exception gives a false return.
	 */
	IWXAPI wxApi;
	
	public SharePopup(Activity activity, String text, String path) {
		this.activity = activity;
		// A null text falls back to a string resource, so shareText is set for every send path.
		this.shareText = (text == null) ? this.activity.getString(R.string.exp_share_exp_content) : text;
		this.imagePath = path;
		this.mimeType = resolveMimeType();
		if (SogouIME.instance != null) {
			wxApi = SogouIME.instance.getWxApi();
		}
		createPopup();
	}
	
	/**
	 * favoriteShared and dimCodePath are assigned before createPopup so the popup shows the
	 * dimcode image.
	 */
	public SharePopup(Activity activity, String text, String path, String dimPath) {
		this.activity = activity;
		this.favoriteShared = true;
		this.shareText = (text == null) ? this.activity.getString(R.string.exp_share_exp_content) : text;
		this.imagePath = path;
		this.dimCodePath = dimPath;
		this.mimeType = resolveMimeType();
		if (SogouIME.instance != null) {
			wxApi = SogouIME.instance.getWxApi();
		}
		createPopup();
	}
	
	public SharePopup(Activity activity, String text, String path, boolean imageMode) {
		this.activity = activity;
		this.shareText = (text == null) ? this.activity.getString(R.string.exp_share_exp_content) : text;
		this.imagePath = path;
		// Must come before resolveMimeType, which reads imageMode.
		this.imageMode = imageMode;
		this.mimeType = resolveMimeType();
		if (SogouIME.instance != null) {
			wxApi = SogouIME.instance.getWxApi();
		}
		createPopup();
	}
	
	public PopupWindow getPopup() {
		return popup;
	}

	public void setThumbnail(byte[] thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setListener(ShareHelper2 listener) {
		shareRequest = listener;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	public void setQxFlag(boolean flag) {
		this.qxShared = flag;
	}

	public boolean isIdle() {
		return state == 0;
	}

	private PopupWindow createPopup() {
		View view = LayoutInflater.from(this.activity).inflate(R.layout.dialog_picture_share, null);
		ListView menu = (ListView) view.findViewById(R.id.share_menu);
		// Guards a ListView call that the oldest API levels lack.
		if (Environment.SDK_VERSION >= 10) {
			menu.setOverscrollFooter(null);
		}
		Button close = (Button) view.findViewById(R.id.picshare_close);
		RelativeLayout rlyt_dimcode = (RelativeLayout) view.findViewById(R.id.rlyt_dimcode);
		overlayView = view.findViewById(R.id.overlay);
		
		// Decided once, at construction; setting a path later does not add the block.
		if (dimCodePath == null) {
			rlyt_dimcode.setVisibility(View.GONE);
		} else {
			ImageView iv_dimcode = (ImageView) view.findViewById(R.id.iv_dimcode);
			File viewfile = new File(dimCodePath);
			logDebug("mDimCodePath = " + dimCodePath);
			// Decoded at the theme square width; if the layout has no iv_dimcode the bitmap is
			// decoded but never shown.
			Bitmap viewbmp = BitmapUtils2.decodeFileScaled(viewfile, Environment.THEME_SQUARE_WIDTH_PX);
			if (iv_dimcode != null) {
				iv_dimcode.setImageBitmap(viewbmp);
			}
		}
		menu.setAdapter(new ShareTargetAdapter(this, activity));
		// Focusable and MATCH_PARENT in both directions, so the popup covers the screen behind the
		// image_share_layer colour.
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		popup.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(
				R.color.image_share_layer)));
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		close.setOnClickListener(new PopupCloseListener(this));
		return popup;
	}

	/**
	 * Without this call, tapping the overlay does not close the popup; a layout with no overlay
	 * view leaves it unbound.
	 */
	public void bindOverlayClick() {
		if (overlayView != null) {
			overlayView.setOnClickListener(new OverlayCloseListener(this));
		}
	}
	
	/**
	 * A null listener is ignored, leaving any earlier listener in place.
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		if (listener != null)
			popup.setOnDismissListener(listener);
	}
	
	/**
	 * Does nothing when not showing and swallows any exception from dismissing, so launchTarget
	 * can call it unconditionally.
	 */
	public void dismiss() {
		try{
			if (popup != null && popup.isShowing()){
				popup.dismiss();
			}
		} catch (Exception e){
			
		}
		
	}
	
	int itemCount = 4;
	
	/**
	 * Field initialisers run before the constructor body, so callback exists before launchTarget
	 * can register it.
	 */
	private ConnectionCallback callback = new PopupShareCallback(this);
	
	public String resolveMimeType() {
		if (imageMode) {
			hasImage = true;
			return "image/*";
		}
		hasImage = !TextUtils.isEmpty(imagePath);
		if (hasImage)
			hasImage = new File(imagePath).exists();
		return hasImage ? "image/*" : "text/*";
	}

	/**
	 * The stream extra is added only if the file still exists at send time. The text goes as both
	 * sms_body and EXTRA_TEXT, and setFlags replaces any earlier flags with NEW_TASK alone.
	 */
	void fillIntent(Intent intent) {
		intent.setType(mimeType);
		if (hasImage) {
			try {
				File fs = new File(imagePath);
				if (fs.exists()) {
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fs));
				}
			} catch (Exception e) {

			}
		}
		intent.putExtra("sms_body", shareText);
		intent.putExtra(Intent.EXTRA_TEXT, shareText);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/**
	 * Failures such as a missing target activity are printed and otherwise ignored.
	 */
	final void sendTo(String pkg, String activityName) {
		try {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(pkg, activityName));
			intent.setAction(android.content.Intent.ACTION_SEND);
			fillIntent(intent);

			this.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflates itemCount cells into the time_line row of view, each itemWidth wide, and returns
	 * their holders in row order.
	 */
	protected ArrayList<ShareItemHolder> createItems(int index,
			View view, ArrayList<ShareItemHolder> wxApps) {
		LinearLayout time_line = (LinearLayout) view.findViewById(R.id.time_line);
		ArrayList<ShareItemHolder> dummy = new ArrayList<ShareItemHolder>();
		for (int g = 0; g < itemCount; g++) {

			LinearLayout vs = (LinearLayout) LayoutInflater.from(activity)
					.inflate(R.layout.dialog_share_wchat, null, false);
			if (vs != null) {
				LinearLayout v = (LinearLayout) vs
						.findViewById(R.id.layout_share_wc);
				v.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
				ShareItemHolder dim_code = new ShareItemHolder(this);
				dim_code.row = v;
				dim_code.icon = (ImageView) vs.findViewById(R.id.wc_icon);
				dim_code.label = (TextView) vs.findViewById(R.id.wc_label);
				dummy.add(dim_code);
			}
			time_line.addView(vs);
		}
		return dummy;
	}
	
	/**
	 * type is used directly as req.scene. With no existing image file it sends shareText as a text
	 * object. Otherwise it sends an image object by path, using the thumbnail only when it is
	 * under 32768 bytes and a PNG of share_thumb otherwise. Nothing is sent when wxApi is null.
	 */
	public void sendToWeChat(int type) {
		WXMediaMessage msg = new WXMediaMessage();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		
		File file = (imagePath == null) ? null : new File(imagePath);
		
		if (file == null || !file.exists()) {
			WXTextObject text = new WXTextObject();
			text.text = shareText;
			msg.mediaObject = text;
			msg.description = shareText;
			
			req.transaction = "text" + System.currentTimeMillis();
		} else {
			WXImageObject object = new WXImageObject();
			object.setImagePath(imagePath);
			msg.mediaObject = object;
			
			req.transaction = "image" + System.currentTimeMillis();
			
			if (thumbnail == null || thumbnail.length >= 32768) {
				Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_thumb);
				msg.thumbData = BitmapUtils2.toPngBytes(bitmap, true);
			} else {
				msg.thumbData = thumbnail;
			}
			
			msg.description = shareText;
		}
		
		req.message = msg;
		req.scene = type;
		
		if (wxApi != null)
			wxApi.sendReq(req);
	}

	/**
	 * A tag equal to MOMENT_SCENE picks the timeline scene and any other tag picks the session
	 * scene. The thumbnail comes from the set bytes, else a PNG of the file at imagePath, else
	 * share_thumb. Returns false on any exception, including a null wxApi or tag.
	 */
	final boolean shareWebpage(String tag) {
		Bitmap bmp = null;

		try {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;
			
			if (thumbnail != null) {
				// Size is rounded up to whole KB, so anything over 32768 bytes is scaled to
				// 100x100.
				long size = (thumbnail.length + 1023) / 1024;
				
				if (size > 32) {
					bmp = BitmapUtils3.decodeBitmap(thumbnail);
					
					bmp = BitmapUtils3.scaleBitmap(bmp, 100, 100);
					
					msg.thumbData = BitmapUtils3.compressToPng(bmp);
				} else {
					msg.thumbData = thumbnail;
				}
			} else if (imagePath != null) {
				File file = new File(imagePath);
				
				if (file.exists()) {
					bmp = BitmapUtils3.loadBitmap(imagePath);
					
					if (bmp != null) {
						thumbnail = BitmapUtils3.compressToPng(bmp);
						
						// Here the size is rounded down, so 33791 bytes gives 32 and is kept as
						// is, while 33792 gives 33 and is scaled to 100x100.
						long size = thumbnail.length / 1024;
						
						if (size > 32) {
							bmp = BitmapUtils3.decodeBitmap(thumbnail);
							
							bmp = BitmapUtils3.scaleBitmap(bmp, 100, 100);
							
							msg.thumbData = BitmapUtils3.compressToPng(bmp);
						} else {
							msg.thumbData = thumbnail;
						}
					} else {
						Bitmap temp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_thumb);
						msg.thumbData = BitmapUtils2.toPngBytes(temp, true);
					}
				} else {
				Bitmap temp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_thumb);
				msg.thumbData = BitmapUtils2.toPngBytes(temp, true);
				}
			} else {
				Bitmap temp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_thumb);
				msg.thumbData = BitmapUtils2.toPngBytes(temp, true);
			}
			
			SendMessageToWX.Req request = new SendMessageToWX.Req();
			request.transaction = newTransaction("webpage");
			request.message = msg;
			
			if (tag.equals(MOMENT_SCENE))
				request.scene = SendMessageToWX.Req.WXSceneTimeline;
			else
				request.scene = SendMessageToWX.Req.WXSceneSession;
			
			wxApi.sendReq(request);
		} catch (Exception e) {
			return false;
		} finally {
			// Once a bitmap has been decoded, thumbnail is cleared, so a second call rebuilds from
			// imagePath or the resource instead of reusing the earlier bytes.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
				thumbnail = null;
			}
		}
		
		return true;
	}

	/**
	 * Requires setListener first, because shareRequest is used without a null check. The local
	 * image is passed only when the file exists.
	 */
	final void notifyShare() {
		shareRequest.setTargetUrl(url);
		shareRequest.setTitle(title);
		shareRequest.setSummary(description);
		shareRequest.setImageUrl(extraInfo);
		if (imagePath != null && new File(imagePath).exists()) {
			shareRequest.setImageLocalUrl(imagePath);
		}
		shareRequest.share(0);
	}
	
	/**
	 * A null tag gives just the millisecond string.
	 */
	private String newTransaction(String tag) {
		return tag == null ? String.valueOf(System.currentTimeMillis()) : tag + System.currentTimeMillis();
	}

	/**
	 * Compares the installed app's reported support level with a fixed minimum; false when wxApi
	 * is null.
	 */
	final boolean isWxSupported() {
		return wxApi != null && wxApi.getWXAppSupportAPI() >= 0x21020001;
	}
	
	public void clearThumbnail() {
		thumbnail = null;
	}
	
	final void logDebug(String text) {
	}
	
	/**
	 * The statistics counters go up before sending, whatever the outcome. Without a url the
	 * content goes by intent to info's activity. With a url, callback, whose onConfirm calls
	 * notifyShare, is registered; then either the warning dialog is shown (cached SDK below 23
	 * with the secondary toggle on) or notifyShare runs at once. The popup is dismissed in every
	 * case.
	 */
	void launchTarget(ActivityInfo info) {
		if (favoriteShared) {
			StatisticsData.getInstance(activity).dimCodeShareCount++;
		}
		if (qxShared) {
			StatisticsData.getInstance(activity).markedShareCount++;
		}
		if (url == null) {
			sendTo(info.packageName, info.name);
		} else {
			SecondaryFeatureToggle.getInstance(
					activity).addListener(callback);
			if (SettingManager.getInstance(activity).getCachedSdkVersion() < 23 && SettingManager.getInstance(activity).isSecondaryToggleEnabled())
				SecondaryFeatureToggle.getInstance(activity).showWarningDialog();
			else
				notifyShare();
		}

		dismiss();
	}
}
