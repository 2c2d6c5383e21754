/*
 * SAX handler run over the unpacked hot-dictionary XML. It gathers image URLs from ImageView and
 * ImageButton attributes and at most one download ad from a dialog_ad element. Elements are
 * matched by local name, while attributes are looked up by qualified names such as
 * "sogouime:default_img". The host reads getImageUrls and getAd after parsing to start the image
 * threads and the ad download.
 */
package unnamed;

import android.text.TextUtils;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.HashSet;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class ImageResourceParser extends DefaultHandler {

	final CloudDictUpdateTask host;
	ImageResourceParser(CloudDictUpdateTask h){
		host = h;
	}
	private AdInfo currentAd = null;
	/**
	 * Being a set, a URL repeated across elements is kept once; null attribute values are never
	 * added.
	 */
	private Set<String> imageUrls = new HashSet<String>();

	private void addImageUrl(String url) {
		if (url != null) {
			imageUrls.add(url);
		}
	}

	public Set<String> getImageUrls() {
		return imageUrls;
	}
	
	public AdInfo getAd() {
		return currentAd;
	}

	/**
	 * The first dialog_ad becomes the ad only if it enables both wifi and wifi_pre, names a
	 * package that is not installed, and has a download action but no www action. If isValid
	 * rejects it, currentAd goes back to null so a later dialog_ad can still be taken.
	 */
	@Override
	public void startElement(String uri, String localName, String qname, Attributes attributes) {
		if ("ImageView".equals(localName)) {
			addImageUrl(attributes.getValue("android:tag"));
			addImageUrl(attributes.getValue("sogouime:action_bigimg"));
			addImageUrl(attributes.getValue("sogouime:imgad_landscape_img"));
		} else if ("ImageButton".equals(localName)) {
			addImageUrl(attributes.getValue("sogouime:default_img"));
			addImageUrl(attributes.getValue("sogouime:pressed_img"));
		} else if ("dialog_ad".equals(localName) && currentAd == null
				&& AttributeParser.parseBoolean(attributes.getValue("sogouime:dialogad_wifi"))
				&& AttributeParser.parseBoolean(attributes.getValue("sogouime:dialogad_wifi_pre"))
				&& !Environment.isAppInstalled(host.mContext, attributes.getValue("sogouime:apkad_packagename"))
				&& !TextUtils.isEmpty(attributes.getValue("sogouime:action_download"))
				&& TextUtils.isEmpty(attributes.getValue("sogouime:action_www"))) {
			currentAd = new AdInfo();
			currentAd.setActionDownload(attributes.getValue("sogouime:action_download"));
			currentAd.setApkadPackageName(attributes.getValue("sogouime:apkad_packagename"));
			currentAd.setDialogContent(attributes.getValue("sogouime:dialog_content"));
			currentAd.setDialogTitle(attributes.getValue("sogouime:dialog_title"));
			currentAd.setFileName(attributes.getValue("sogouime:file_name"));
			currentAd.setFileType(attributes.getValue("sogouime:file_type"));
			currentAd.setMobileEnabled(AttributeParser.parseBoolean(attributes.getValue("sogouime:dialogad_mobile")));
			currentAd.setWifiEnabled(true);
			currentAd.setHasPendingAction(true);
			if (!currentAd.isValid())
				currentAd = null;
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {
	}
	
	@Override
	public void characters(char ch[], int start, int length) {
	}

}
