/*
 * Holds the content of one share and the popup used to send it. The constructor resolves
 * activities accepting an image send intent and keeps only the QQ jump activity, two WeChat share
 * activities and any Weibo activity; the button listeners look in this list before sharing.
 * Callers fill the content through the setters. shareViaTransfer then starts a transfer activity
 * with those fields, while shareToWeChat builds a WeChat SDK request; both close the popup
 * afterwards. release dismisses the popup and drops the target list, after which every listener
 * returns at once.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sohu.inputmethod.platform.PlatformTransferActivity;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
	
	Context context;
	
	/**
	 * Filtered once in the constructor and only read afterwards by the button listeners.
	 */
	ArrayList<ResolveInfo> shareTargets;
	
	private PopupWindow popup;
	
	private LinearLayout container;
	
	/**
	 * Null when SogouIME had no instance at construction; shareToWeChat then builds a request but
	 * sends nothing.
	 */
	private IWXAPI wxApi;
	
	private String title;
	
	private String description;
	
	private String url;

	private String imageUrl;
	
	private String musicUrl;
	
	private String imagePath;
	
	/**
	 * 1 shares as music on both paths; any other value shares as a web page.
	 */
	private int type;
	
	private PackageManager packageManager;
	
	/**
	 * Used only when imagePath is null.
	 */
	private boolean useDefaultThumb = false;
	
	/**
	 * Listeners only test it for null, to choose which statistics counter to bump.
	 */
	String sourceUrl;

	public ShareHelper(Context context) {
		this.context = context;
		
		shareTargets = new ArrayList<ResolveInfo>();
		
		if (SogouIME.instance != null) {
			wxApi = SogouIME.instance.getWxApi();
		}
		
		packageManager = context.getPackageManager();
		
		// Only activities that accept an image send intent are candidates, even when the share is
		// a link or music.
		Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
		shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
		shareIntent.setType("image/*");
		
		List<ResolveInfo> candidates = packageManager.queryIntentActivities(shareIntent, 0);
		
		if (candidates != null) {
			for (int i = 0; i < candidates.size(); i++) {
				ResolveInfo candidate = candidates.get(i);

				// QQ and WeChat entries must also match exact activity names; Weibo keeps every
				// matching activity.
				if ("com.tencent.mobileqq".equals(candidate.activityInfo.packageName)) {
					if ("com.tencent.mobileqq.activity.JumpActivity".equals(candidate.activityInfo.name))
						shareTargets.add(candidate);
				} else if ("com.tencent.mm".equals(candidate.activityInfo.packageName)) {
					if ("com.tencent.mm.ui.tools.ShareImgUI".equals(candidate.activityInfo.name))
						shareTargets.add(candidate);
					else if ("com.tencent.mm.ui.tools.ShareToTimeLineUI".equals(candidate.activityInfo.name))
						shareTargets.add(candidate);
				} else if ("com.sina.weibo".equals(candidate.activityInfo.packageName)) {
					shareTargets.add(candidate);
				}
			}
		}
		
		createPopup();
	}
	
	private PopupWindow createPopup() {
		final LayoutInflater inflater = LayoutInflater.from(context);
		View container = inflater.inflate(R.layout.flx_share_dialog, null);
		// The field holds the inner info layout, not the inflated root, and release frees only
		// that part.
		this.container = (LinearLayout)container.findViewById(R.id.flx_share_info);
		
		final Button shareWeChat = (Button)container.findViewById(R.id.flx_share_wechat);
		shareWeChat.setOnClickListener(new WeChatImageShareListener(this));
		
		final Button shareWeChatTimeline = (Button)container.findViewById(R.id.flx_share_wechat_timeline);
		shareWeChatTimeline.setOnClickListener(new WeChatTimelineShareListener(this));
		
		final Button shareQq = (Button)container.findViewById(R.id.flx_share_qq);
		shareQq.setOnClickListener(new QqShareListener(this));
		
		final Button dismiss = (Button)container.findViewById(R.id.flx_share_cancel);
		dismiss.setOnClickListener(new DismissListener(this));
		
		popup = new PopupWindow(container);
		
		DisplayMetrics main = context.getResources().getDisplayMetrics();
		final float FACTOR = main.density;
		
		popup.setWidth(main.widthPixels);
		// Full screen width, 233 dp tall; at density 2.0 that is 466 pixels.
		popup.setHeight((int)(FACTOR * 233));
		// The popup does not interact with the input method window.
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		popup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.flx_share_wrapper_bg)));
		// Being outside-touchable and focusable with a background set lets a touch outside close
		// the popup.
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.setClippingEnabled(false);
		
		return popup;
	}
	
	public PopupWindow getPopup() {
		return popup;
	}
	
	public void dismiss() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public void setMusicUrl(String musicUrl) {
		this.musicUrl = musicUrl;
	}
	
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setUseDefaultThumb(boolean useDefaultThumb) {
		this.useDefaultThumb = useDefaultThumb;
	}
	
	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}
	
	/**
	 * Packs the share fields into a bundle under fixed keys for the transfer activity, then closes
	 * the popup.
	 */
	public void shareViaTransfer() {
		Intent forward = new Intent(context, PlatformTransferActivity.class); 
		
		Bundle bundle = new Bundle();
		bundle.putString("title", this.title);
		bundle.putInt("type", this.type);
		bundle.putString("url", this.url);
		bundle.putString("imageurl", this.imageUrl);
		bundle.putString("content", this.description);
		
		// The music URL is added only for type 1 with a music URL set.
		if (this.type == 1 && this.musicUrl != null) {
			bundle.putString("musicurl", this.musicUrl);
		}

		// The context may not be an Activity, and starting an activity from such a context needs a
		// new task.
		forward.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		forward.putExtra("transferType", 21);
		forward.putExtra("flx_info", bundle);
		
		context.startActivity(forward);
		
		dismiss();
	}
	
	/**
	 * scene is the WeChat SDK target: listeners pass 0 for a chat and 1 for the timeline.
	 */
	public void shareToWeChat(int scene) {
		WXMediaMessage msg = new WXMediaMessage();
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		
		WXMediaMessage.IMediaObject mediaObj = null;
		
		// For music, url becomes the page link and musicUrl the stream; a transaction of prefix
		// plus current millis makes each request distinct.
		if (this.type == 1) {
			WXMusicObject musicObj = new WXMusicObject();
			musicObj.musicUrl = this.url;
			musicObj.musicDataUrl = this.musicUrl;
			
			req.transaction = "music" + System.currentTimeMillis();
			mediaObj = musicObj;
		} else {
			WXWebpageObject webPage = new WXWebpageObject();
			webPage.webpageUrl = this.url;
			
			req.transaction = "webpage" + System.currentTimeMillis();
			mediaObj = webPage;
		}
		
		msg.title = this.title;
		msg.description = this.description;
		msg.mediaObject = mediaObj;
		
		// A missing or undecodable file leaves no thumbnail, and the default icon is not used in
		// that case.
		if (this.imagePath != null) {
			if (new File(this.imagePath).exists()) {
				final Bitmap bitmap = BitmapUtils3.loadBitmap(this.imagePath);
				if (bitmap != null) {
					byte[] datas = BitmapUtils3.compressToPng(bitmap);
					// Integer division allows up to 33,791 bytes unscaled; for example, an 80 KB
					// PNG gives 80, so it is shrunk to 100 by 100 pixels and re-encoded.
					if (datas.length / 1024 > 32) {
						// 32k limit for thumbnail
						Bitmap temp = BitmapUtils3.decodeBitmap(datas);
						temp = BitmapUtils3.scaleBitmap(temp, 100, 100);
						datas = BitmapUtils3.compressToPng(temp);
						msg.thumbData = datas;
					} else {
						msg.setThumbImage(bitmap);
					}
				}
			}
		} else if (useDefaultThumb) {
			// The bundled icon serves as thumbnail only when no image path was given.
			final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.flx_weibo_share_icon);
			if (bitmap != null) {
				msg.setThumbImage(bitmap);
			}
		}
		
		req.message = msg;
		req.scene = scene;
		
		if (wxApi != null)
			wxApi.sendReq(req);
		
		dismiss();
	}
	
	/**
	 * dismiss runs first, while the popup reference still exists.
	 */
	public void release() {
		dismiss();
		if (container != null) {
			Environment.unbindDrawablesAndRecyle(container);
			container = null;
		}
		popup = null;
		packageManager = null;
		if (shareTargets != null) {
			shareTargets.clear();
			shareTargets = null;
		}
	}
}
