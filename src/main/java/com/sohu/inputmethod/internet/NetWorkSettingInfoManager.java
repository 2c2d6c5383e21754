/*
 * Builds the request URLs, query strings, headers and bodies that the input method uses for its
 * server calls, and encrypts the device data sent with them. One instance, created by the first
 * getInstance call, loads each host prefix from string resources. getUrl maps an integer request
 * type to a host plus command, then appendParams adds that type's parameters, read mostly from
 * SettingManager and the IME singleton. The entity and header setters prepare an HttpClient
 * request, and createConnManager and createHttpParams set up the pool, timeouts and carrier proxy.
 * Static state is shared across calls: the context, proxy host and port, the cached version name,
 * and the build timestamp that encryptData refreshes and the header setters then send.
 */
package com.sohu.inputmethod.internet;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import unnamed.SettingChangeListener;
import unnamed.AesCipher;
import unnamed.UpdateInfo;
import unnamed.ExtendedUpdateInfo;
import unnamed.UserThemeManager;
import unnamed.LocationConfig;
import unnamed.DataProcessor;
import unnamed.CandidateRecord;
import unnamed.AssistDataConfig;

public class NetWorkSettingInfoManager {

	/**
	 * Volatile so the double-checked locking in getInstance never hands another thread a partly
	 * built instance.
	 */
	private static volatile NetWorkSettingInfoManager instance = null;
	
	private String helpUrl;

	/**
	 * Static so the static helpers, isProxyNeeded in particular, can reach system services; it is
	 * set only by the constructor, so those helpers need getInstance to have run first.
	 */
	private static Context appContext = null;

	/**
	 * Filled lazily by getUserAgent when null and overwritten on every getCookieHeader or
	 * getCookieParams call; the version header reads whatever value was stored last.
	 */
	private static String versionName;
	/**
	 * Overwritten by every encryptData call, so the build-id header carries the timestamp of the
	 * most recent encryption, not a fixed build value.
	 */
	private static String buildTime;

	/**
	 * Supplies the data and file fields for request types 3, 5, 6 and 12 in appendParams; it must
	 * be set before those URLs are built.
	 */
	private SettingChangeListener uploadInfo;

	/**
	 * Written by isProxyNeeded each time createHttpParams runs and read right after to build the
	 * proxy HttpHost.
	 */
	private static String proxyHost;
	private static int proxyPort = 0;

	/**
	 * Form keys sent by setFormEntityWithDefaults when altParams is false; all 21 are sent in this
	 * order, whether or not the map holds them.
	 */
	private static String[] paramNamesDefault = { "ename", "can", "candt",
			"esp", "asp", "is", "cu", "lbs", "ks", "req", "pn", "stext", "id",
			"name", "class", "t", "sid", "mod", "fa", "fr", "ffr" };
	

	/**
	 * The 18 keys sent by setFormEntityWithDefaults when altParams is true.
	 */
	private static String[] paramNamesAlt = { "can", "candt", "esp", "asp",
			"lbs", "req", "pname", "cwd", "is", "cu", "ename", "t", "pl",
			"wpl", "mod", "fa", "fr", "ffr" };

	public static String[] fixedParams = { "req", "lbs" };

	/**
	 * Describes the file for a type 18 upload; appendParams adds its fields only when this is an
	 * ExtendedUpdateInfo.
	 */
	private UpdateInfo fileInfo;

	// use for store the information of builded record string
	private StringBuilder recordBuilder = new StringBuilder();

	/**
	 * Host prefixes are read once in the constructor and are final, so they stay fixed for the
	 * life of the singleton; getUrl and the other builders append paths and commands to them.
	 */
	private final String baseUrl;
	private final String dictUrl;
	private final String cfgUrl;
	private final String bizUrl;
	private final String newsUrl;
	private final String kpiUrl;
	private final String multimediaUrl;
	private final String recommendUrl;
	private final String papayaUrl;
	private final String platformUrl;
	private final String webUrl;
	private final String speechUrl;
	private final String statUrl;
	private final String thumbUrl;
	private final String themeUrl;
	private final String uudUrl;
	private final String qrUrl;
	private final String expUrl;
	private final String swcBaseUrl;
	private final String tUrl;
	private final String couponUrl;

	/**
	 * Host for the .gif endpoints of types 8, 32, 84 and 85.
	 */
	private final String formalAliveUrl;

	/**
	 * Host for the breaklog and feedback .gif endpoints of types 54, 55 and 122.
	 */
	private final String formalBreakLogUrl;

	private final String apiBaseUrl;
	private final String ocrBaseUrl;

	private final String updateUrl;

	private final String keyListUrl;

	private final String jumpUrl;

	/**
	 * Runs once per process through getInstance; the context passed here is kept statically for
	 * good, and any context passed on later calls is ignored.
	 */
	private NetWorkSettingInfoManager(Context app) {
		appContext = app;
		
		baseUrl = app.getString(R.string.net_setting_manager_host_url);
		dictUrl = app.getString(R.string.net_setting_manager_apk_dict_host_url);
		cfgUrl = app.getString(R.string.net_setting_manager_apk_config_host_url);
		bizUrl = app.getString(R.string.net_setting_manager_biz_url);
		newsUrl = app.getString(R.string.net_setting_manager_news_host_url);
		kpiUrl = app.getString(R.string.net_setting_manager_kpi_host_url);
		multimediaUrl = app.getString(R.string.net_setting_manager_multimedia_host_url);
		recommendUrl = app.getString(R.string.net_setting_manager_recommend_host_url);
		papayaUrl = app.getString(R.string.net_setting_manager_papaya_host_url);
		platformUrl = app.getString(R.string.net_setting_manager_platform_host_url);
		webUrl = app.getString(R.string.net_setting_manager_web_leverage_url);
		speechUrl = app.getString(R.string.net_setting_manager_apk_speech_host_url);
		statUrl = app.getString(R.string.net_setting_manager_stat_host_url);
		thumbUrl = app.getString(R.string.net_setting_manager_thumb_host_url);
		themeUrl = app.getString(R.string.net_setting_manager_theme_host_url);
		uudUrl = app.getString(R.string.net_setting_manager_uud_host_url);
		qrUrl = app.getString(R.string.net_setting_manager_qr_host_url);
		expUrl = app.getString(R.string.net_setting_manager_exp_host_url);
		swcBaseUrl = app.getString(R.string.net_setting_manager_swc_host_url);
		tUrl = app.getString(R.string.net_setting_manager_t_host_url);
		couponUrl = app.getString(R.string.net_setting_manager_coupon_host_url);
		formalAliveUrl = app.getString(R.string.formal_alive_host_url);
		formalBreakLogUrl = app.getString(R.string.formal_breaklog_host_url);
		apiBaseUrl = app.getString(R.string.net_setting_manager_api_base_url);
		ocrBaseUrl = app.getString(R.string.net_setting_manager_ocr_base_url);
		updateUrl = app.getString(R.string.net_setting_manager_update_url);
		keyListUrl = app.getString(R.string.net_setting_manager_keylist_url);
		jumpUrl = app.getString(R.string.jump_obtain_keylist_url);
		helpUrl = app.getString(R.string.jump_mcdn_help_url);
	}

	/**
	 * Double-checked locking: the unsynchronized check keeps later calls cheap, and the second
	 * check inside the lock stops two threads that both saw null from building two instances.
	 */
	public static NetWorkSettingInfoManager getInstance(Context app) {
		if (instance == null) {
			synchronized (NetWorkSettingInfoManager.class) {
				if (instance == null) {
					instance = new NetWorkSettingInfoManager(app);
				}
			}
		}
		return instance;
	}

	// --------------------- getter && setter ------------------------

	/**
	 * @return the uploadInfo
	 */
	public SettingChangeListener getUploadInfo() {
		return uploadInfo;
	}

	/**
	 * @param uploadInfo
	 *            the uploadInfo to set
	 */
	public void setUploadInfo(SettingChangeListener uploadInfo) {
		this.uploadInfo = uploadInfo;
	}

	/** The file a multimedia upload address (type 18) describes. */
	public void setFileInfo(UpdateInfo fileInfo) {
		this.fileInfo = fileInfo;
	}

	/**
	 * 根据类型获得完整的地址
	 */
	public String getUrl(int type) {

		// Cases that return early skip the shared tail. Those that break set both fields, and the
		// tail builds host + servlet path + cmd before appendParams adds that type's parameters.
		// For example, type 43 gives baseUrl + "SogouServlet?cmd=recommend_data&visit_type=0".
		String commandName = null;
		String urlName = null;

		switch (type) {

		// --------------------- personal setting ----------------------
		case 0:
			commandName = "register";
			urlName = baseUrl;
			break;
		case 1:
			commandName = "login";
			urlName = baseUrl;
			break;
		case 2:
			commandName = "feedback";
			urlName = baseUrl;
			break;

			// ---------------------- key upload ---------------------------

		case 3:
			commandName = "keyupdate";
			urlName = baseUrl;
			break;

			// --------------------- software update -------------------

		case 4:
			commandName = "softwareupdate";
			urlName = baseUrl;
			break;
		// Same command as type 4; appendParams tells the two apart by adding "&manually=1" and the
		// old APK hash for 21.
		case 21:
			commandName = "softwareupdate";
			urlName = baseUrl;
			break;
		case 5:
			commandName = "keyupload";
			urlName = baseUrl;
			break;

		case 6:
			commandName = "keymerge";
			urlName = baseUrl;
			break;
		case 7:
			// Built as host + command + ".gif" with no appendParams step; the log content goes
			// into getLogParams(7, ...).
			commandName = "update";
			return new StringBuilder(64).append(updateUrl)
					.append(commandName).append(".gif").toString();
			
		case 8:
			commandName = "log";
			return new StringBuilder(64).append(formalAliveUrl)
					.append(commandName).append(".gif").toString();
		case 9:
			commandName = "kpi";
			urlName = kpiUrl;
			break;

		case 10:
			commandName = "moretheme";
			urlName = baseUrl;
			break;
		case 11:
			commandName = "improve";
			urlName = kpiUrl;
			break;
		case 12:
			commandName = "voice";
			urlName = baseUrl;
			break;
		case 13:
			commandName = "downloadapk";
			urlName = baseUrl;
			break;
			// -------------------- recommend data -------------------------

		case 14:
			commandName = "themerecommend";
			urlName = baseUrl;
			break;
		case 15:
			commandName = "themead";
			urlName = baseUrl;
			break;
		case 16:
			commandName = "themewidget";
			urlName = baseUrl;
			break;
		case 17:
			commandName = "hotdict";
			urlName = baseUrl;
			break;
		case 18:
			commandName = "multimedia";
			urlName = multimediaUrl;
			break;

		// Returned bare; the parameters for this request come from getQueryString(20).
		case 20:
			return recommendUrl;
		case 22:
			return webUrl;
		case 23:
			commandName = "recommendpapaya";
			urlName = papayaUrl;
			break;
		case 24:
			// Read from resources on each call instead of being kept in a field.
			return appContext.getString(R.string.net_setting_manager_skinwallpaper_host_url);
		case 25:
			commandName = "qrcode";
			urlName = baseUrl;
			break;
		case 26:
			commandName = "appspb";
			urlName = baseUrl;
			break;
		// baseUrl is passed without a path, because appendParams for type 28 itself appends
		// "SogouServlet?cmd=netswitch" and the switch flags.
		case 28:
			return appendParams(type, baseUrl);

		// The command is fixed in the query here, so no per-type parameters are added.
		case 29:
			return speechUrl + "?cmd=speechstatistics";
		case 30:
			commandName = "dualisticdict";
			urlName = baseUrl;
			break;
		case 31:
			commandName = "platformapps";
			urlName = platformUrl;
			break;
		case 32:
			commandName = "alive";
			return new StringBuilder(64).append(formalAliveUrl)
					.append(commandName).append(".gif").toString();
		case 33:
			commandName = "themegroup";
			urlName = baseUrl;
			break;
		case 35:
			commandName = "themekeyword";
			urlName = baseUrl;
			break;
		case 36:
			commandName = "papayaclick";
			urlName = papayaUrl;
			break;
		case 37:
			commandName = "themerecom_new";
			urlName = baseUrl;
			break;
		case 38:
			commandName = "platformnewapps";
			urlName = baseUrl;
			break;
		case 39:
			commandName = "hmtcomm";
			urlName = baseUrl;
			break;
		case 40:
			commandName = "improvecomm";
			urlName = baseUrl;
			break;
		case 41:
			commandName = "facepic";
			urlName = baseUrl;
			break;
		case 42:
			commandName = "themerecom_check";
			urlName = baseUrl;
			break;
		// Both types share one command; appendParams adds visit_type=0 for 43 and visit_type=1 for
		// 44.
		case 43:
		case 44:
			commandName = "recommend_data";
			urlName = baseUrl;
			break;
		case 46:
			commandName = "newexpression";
			urlName = baseUrl;
			break;
		case 47:
			commandName = "expressionkeyword";
			urlName = baseUrl;
			break;
		case 48:
			commandName = "netnotifi";
			urlName = baseUrl;
			break;
		// appendParams appends "id=..." straight after statUrl with no separator added, so the
		// resource string has to end where a query can start.
		case 49:
			return appendParams(type, statUrl);
		case 50:
			commandName = "expsearchclick";
			urlName = baseUrl;
			break;
		case 51:
			commandName = "expadclick";
			urlName = baseUrl;
			break;
		case 52:
			commandName = "dimproductkp";
			urlName = baseUrl;
			break;
		case 53:
			commandName = "lbsdict";
			urlName = baseUrl;
			break;

		// Both crash-log types use the same endpoint; getLogParams adds type=native for 54 and
		// type=anr for 55.
		case 54:
		case 55:
			return new StringBuilder(64).append(formalBreakLogUrl)
					.append("breaklog.gif").toString();
		// Returned without appendParams; the d parameter for this request comes from
		// getQueryString(56).
		case 56:
			return apiBaseUrl + "virtualapprecom/virtualapprecom.php";
		// Four types share the realtimepb command; appendParams adds a different type value for
		// each of them.
		case 58:
		case 60:
		case 108:
		case 109:
			commandName = "realtimepb";
			urlName = baseUrl;
			break;
		case 61:
			commandName = "recommendpop";
			urlName = baseUrl;
			break;
		case 63:
			return appendParams(type, bizUrl);
		case 64:
			commandName = "status";
			urlName = baseUrl;
			break;
		case 65:
			commandName = "statuspb";
			urlName = baseUrl;
			break;
		case 66:
			return appendParams(type, thumbUrl);
		case 67:
			commandName = "recommendtip";
			urlName = baseUrl;
			break;
		case 69:
			commandName = "qqexp";
			urlName = baseUrl;
			break;

		case 72:
			commandName = "pcdata";
			urlName = baseUrl;
			break;
		case 74:
			commandName = "exppop";
			urlName = baseUrl;
			break;
		case 75:
			commandName = "zhushoupush";
			urlName = baseUrl;
			break;
		case 76:
			commandName = "launcher";
			urlName = baseUrl;
			break;
		case 77:
			return speechUrl + "?cmd=offlinespeechpb";
		case 78:
			return appendParams(type, qrUrl);
		case 79:
			commandName = "expinfo";
			urlName = baseUrl;
			break;
		case 80:
			return appendParams(type, expUrl);
		case 81:
			return appendParams(type, newsUrl);
		case 82:
			return appendParams(type, newsUrl);
		case 83:
			commandName = "checklbs";
			urlName = baseUrl;
			break;
		case 84:
			return new StringBuilder(64).append(formalAliveUrl)
					.append("androidinputalive.gif").toString();
		case 85:
			return new StringBuilder(64).append(formalAliveUrl)
					.append("androidappalive.gif").toString();
		case 86:
			commandName = "mainpage";
			urlName = baseUrl;
			break;
		case 87:
			commandName = "skinpreviewadinfo";
			urlName = baseUrl;
			break;
		case 88:
			commandName = "skindownloadrankinfo";
			urlName = baseUrl;
			break;
		case 89:
			commandName = "theme_main_list";
			urlName = baseUrl;
			break;
		case 90:
			commandName = "soft_mainpage_pinback";
			urlName = baseUrl;
			break;
		case 91:
			commandName = "hanzi_tingxie";
			urlName = baseUrl;
			break;
		case 92:
			commandName = "expPkgAd";
			urlName = baseUrl;
			break;
		case 93:
			commandName = "exprecommendpage";
			urlName = baseUrl;
			break;
		case 94:
			commandName = "exprspecialtypage";
			urlName = baseUrl;
			break;
		case 95:
			commandName = "expdetailpage";
			urlName = baseUrl;
			break;
		case 96:
			commandName = "expauthorpage";
			urlName = baseUrl;
			break;
		case 97:
			commandName = "expVirtualReco";
			urlName = baseUrl;
			break;
		case 98:
			commandName = "getwebthemeinfo";
			urlName = baseUrl;
			break;
		case 99:
			commandName = "defake";
			urlName = baseUrl;
			break;
		case 100:
			commandName = "expSymbol";
			urlName = baseUrl;
			break;
		case 101:
			commandName = "expSymbolHot";
			urlName = baseUrl;
			break;
		case 102:
			commandName = "expHot";
			urlName = baseUrl;
			break;
		case 103:
			commandName = "dictpro";
			urlName = baseUrl;
			break;
		case 105:
			return swcBaseUrl + "swc.php";
		case 106:
			return appendParams(type, tUrl);
		case 107:
			return couponUrl;
		// appendParams adds the OCR counters only while the IME exposes its engine interface;
		// otherwise the bare host is returned.
		case 115:
			return appendParams(type, ocrBaseUrl);
		case 116:
			return keyListUrl;
		// Returns the current value, which setHelpUrl can replace after construction.
		case 117:
			return helpUrl;
		case 118:
			return "http://srv.example/api/publickey.php";

		// The d parameter for this request comes from getQueryString(119).
		case 119:
			return apiBaseUrl + "coupon/mcdn_keylist.php";

		// appendParams adds "?id=" followed by the encrypted device identifiers.
		case 120:
			return appendParams(type, apiBaseUrl + "coupon/mcdn_jump.php");
		case 121:
			return jumpUrl;
		case 122:
			return new StringBuilder(64).append(formalBreakLogUrl)
					.append("feedback_nologs.gif").toString();
		}

		// Shared tail for the cases that break. A type with no case leaves both fields null, and
		// StringBuilder writes them as the text "null".
		StringBuilder sb = new StringBuilder();
		sb.append(urlName);
		sb.append("SogouServlet?cmd=").append(commandName);

		return appendParams(type, sb.toString());
	}

	/**
	 * Same shape as the .gif cases in getUrl; for example, ("alive", host) gives host +
	 * "alive.gif".
	 */
	public String buildGifUrl(String name, String host) {
		return new StringBuilder(64).append(host).append(name).append(".gif").toString();
	}

	/**
	 * Builds a parameter string with no leading "?" for types 20, 56 and 119; any other type
	 * returns an empty string.
	 */
	public String getQueryString(int requestType) {

		StringBuilder listUrl = new StringBuilder();

		switch (requestType) {

		case 20:
			try {

				listUrl.setLength(0);

				SettingManager settingManager = SettingManager
						.getInstance(appContext);
				long runTime = 0;
				StringBuilder context = new StringBuilder();

				// Defaults used when the IME is not running or no location is known. With neither,
				// the plain text is "unknown+0.0+0.0", which is base64-encoded below and not
				// encrypted.
				String inputLanguage = "unknown";
				if (SogouIME.instance != null) {
					inputLanguage = SogouIME.instance.getInputLanguage();
				}
				double longitude = 0d;
				double latitude = 0d;
				Location location = SettingManager.getInstance(appContext)
						.getLastLocation();
				if (location != null) {
					longitude = location.getLongitude();
					latitude = location.getLatitude();
				}
				context.setLength(0);
				context.append(inputLanguage).append("+").append(longitude)
						.append("+").append(latitude);
				String constantToEncrypt = context.toString();
				byte[] aesBytes = constantToEncrypt.getBytes("UTF-8");
				LocationConfig locConfig = LocationConfig.getInstance();
				final boolean lbsFlag = SettingManager.getInstance(appContext)
						.isPredictionOn();
				String lbsKey = null;

				// Reading the key also clears it from LocationConfig, so each key is sent at most
				// once. The clear happens even when prediction is off and loc is left out.
				if (locConfig != null) {
					lbsKey = locConfig.getCacheKey();
					locConfig.clearCacheKey();
				}
				String extVer = settingManager.getExtVersion();

				// The duration is sent only when the end time is later than the start time;
				// otherwise durtot stays 0.
				if (StatisticsData.endTime > StatisticsData.startTime) {
					runTime = StatisticsData.endTime - StatisticsData.startTime;
				}
				log("-----------------------------------------------");
				log("----------------------total spend time: " + runTime);
				log("-----------------------------------------------");

				listUrl.append("durtot=").append(runTime);
				listUrl.append("&h=").append(settingManager.getAndroidID());
				listUrl.append("&r=").append(settingManager.getApkChannel());
				listUrl.append("&v=").append(settingManager.getVersionName());
				listUrl.append("&fc=").append(SogouIME.freeCloudFlag);
				String temp = AesCipher.base64Encode(aesBytes);
				listUrl.append("&base=").append(temp);
				listUrl.append("&ext_ver=").append(extVer);

				if (lbsFlag) {
					listUrl.append("&loc=").append(lbsKey);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 56:
			listUrl.append("d=").append(
					SettingManager.getInstance(appContext).getVirtualAppRecomData());
			break;
		case 119:
			listUrl.append("d=").append(
					SettingManager.getInstance(appContext).getCouponKeyListData());
			break;
		}

		return listUrl.toString();
	}

	/**
	 * Starts from the unencrypted cookie parameters and adds the log fields for the listed types.
	 * Each listed type reads log[0], and type 8 also reads log[1], so callers must pass that many
	 * values. Other types return the cookie parameters alone.
	 */
	public String getLogParams(int requestType, String... log) {
		StringBuilder buffer = new StringBuilder();
		buffer.append(getInstance(appContext).getCookieParams(false));

		switch (requestType) {

		case 7:
			buffer.append("&").append("log=").append(log[0]);
			break;

		case 8:
			buffer.append("&").append("log=").append(log[0]);
			buffer.append("&").append("type=").append(log[1]);
			break;

		case 11:
			buffer.append("&").append("log=").append(log[0]);
			break;

		case 54:
			buffer.append("&").append("log=").append(log[0]);
			buffer.append("&").append("type=").append("native");
			break;

		case 55:
			buffer.append("&").append("log=").append(log[0]);
			buffer.append("&").append("type=").append("anr");
			break;

		case 121:
			buffer.append("&soversion=").append(log[0]);
			break;

		case 122:
			buffer.append("&").append("type=").append(log[0]);
			break;

		}
		return buffer.toString();
	}

	/**
	 * Only type 114 gets a path. Any other type builds on an empty string, so the result is just
	 * that type's appendParams extras. The keyword is appended as given, without URL encoding.
	 */
	public String buildSearchUrl(int type, String keyWord, int rowStart,
			int pageSize) {
		StringBuilder listUrl = new StringBuilder();

		switch (type) {

		case 114:
			listUrl.append(dictUrl);
			listUrl.append("dict/").append("search").append(".php")
					.append("?start=").append(rowStart).append("&end=")
					.append(pageSize).append("&os=android&v=8.0&keyword=")
					.append(keyWord);
			break;

		}
		return appendParams(type, listUrl.toString());
	}

	/**
	 * Chooses a host for types 70, 71 and 73, then adds the map entries and the type's fixed
	 * parameters from appendParams. For example, type 71 with {a=1} gives themeUrl +
	 * "a=1&v=...&brand=1&platform=5&hid=...&ifbak=1&ifmobile=1".
	 */
	public String buildMapUrl(int type, HashMap<String, String> dataMap) {

		StringBuilder listUrl = new StringBuilder();

		switch (type) {

		case 70:
			listUrl.append(uudUrl);
			break;
		case 71:
			listUrl.append(themeUrl);
			break;
		case 73:
			listUrl.append(themeUrl);
			break;
		}

		boolean first = true;
		if (dataMap != null) {
			// Entries follow HashMap iteration order, which is unspecified. The first pair gets no
			// leading "&", and keys and values are appended without encoding. A null map adds
			// nothing.
			for (String key : dataMap.keySet()) {
				if (first) {
					listUrl.append(key).append("=").append(dataMap.get(key));
					first = false;
				} else {
					listUrl.append("&").append(key).append("=")
							.append(dataMap.get(key));
				}

			}
		}
		return appendParams(type, listUrl.toString());
	}

	/**
	 * Only types 62 and 68 are handled, both through appendCfgParams on cfgUrl; any other type
	 * returns null.
	 */
	public String buildTypedUrl(int requestType, int fileID) {
		String listUrl = null;
		switch (requestType) {

		case 62:
			listUrl = appendCfgParams(requestType, cfgUrl, fileID);
			break;
		case 68:
			listUrl = appendCfgParams(requestType, cfgUrl, fileID);
			break;
		}

		return listUrl;
	}

	/**
	 * appendParams has no case for types 110 to 113, so the URL comes back as built here. cate_id,
	 * start and end are used only for 113.
	 */
	public String buildCellUrl(int type, long cate_id, int rowStart, int pageSize) {
		StringBuilder listUrl = new StringBuilder();

		switch (type) {

		case 110:
			listUrl.append(baseUrl).append("SogouServlet?cmd=")
					.append("cellrecomm");
			break;

		case 111:
			listUrl.append(baseUrl).append("SogouServlet?cmd=").append("cellcate");
			break;

		case 113:
			listUrl.append(baseUrl).append("SogouServlet?cmd=")
					.append("cellcatelist").append("&cate_id=")
					.append(cate_id).append("&start=").append(rowStart)
					.append("&end=").append(pageSize);
			break;

		case 112:
			listUrl.append(baseUrl).append("SogouServlet?cmd=")
					.append("provincelist");
			break;

		}

		return appendParams(type, listUrl.toString());
	}

	/**
	 * appendParams has no case for these types, so nothing is added after the built string. Type 8
	 * here uses kpiUrl, unlike getUrl(8), which uses the alive .gif host. The keyword is appended
	 * without encoding.
	 */
	public String buildListUrl(int type, String keyWord, int rowStart,
			int pageSize) {
		StringBuilder listUrl = new StringBuilder();
		switch (type) {

		case 33:
			listUrl.append(baseUrl).append("SogouServlet?cmd=")
					.append("themegroupdetail").append("&cate_id=")
					.append(keyWord).append("&start=")
					.append(rowStart).append("&end=")
					.append(pageSize).append("&os=android");
			break;

		case 34:
			listUrl.append(baseUrl).append("SogouServlet?cmd=")
					.append("themesearch").append("&keyword=")
					.append(keyWord).append("&start=")
					.append(rowStart).append("&end=")
					.append(pageSize).append("&os=android");
			break;

		case 45:
			listUrl.append(baseUrl).append("SogouServlet?cmd=")
					.append("expressionsearch").append("&keyword=")
					.append(keyWord).append("&start=")
					.append(rowStart).append("&end=")
					.append(pageSize).append("&os=android");
			break;
		case 57:
			listUrl.append(baseUrl).append("SogouServlet?cmd=").append("lbspro")
					.append("&pro=").append(keyWord);
			break;
		case 59:
			listUrl.append(baseUrl).append("SogouServlet?cmd=")
					.append("shortcut").append("&pkg=").append(keyWord);
			break;
		case 8:
			listUrl.append(kpiUrl).append("SogouServlet?cmd=").append("log")
					.append("&type=").append(keyWord);
			break;
		}

		return appendParams(type, listUrl.toString());
	}

	/**
	 * A null array leaves any entity already set on the request unchanged.
	 */
	public void setBodyBytes(HttpPost method, byte[] bytes) {
		if (bytes != null) {
			HttpEntity entity = new ByteArrayEntity(bytes);
			method.setEntity(entity);
		}
	}

	/**
	 * A null string leaves the request untouched; the encoding exception from StringEntity is
	 * passed on to the caller.
	 */
	public void setBodyString(HttpPost method, String string) throws UnsupportedEncodingException {
		if (string != null) {
			HttpEntity entity = new StringEntity(string);
			method.setEntity(entity);
		}
	}

	/**
	 * The cookie header is set first because getCookieHeader refreshes the static versionName and
	 * buildTime that the version and build-id headers read a few lines later. When file is not
	 * null, method must be an HttpPost, or the cast at the end throws.
	 */
	public void setFileEntity(HttpRequestBase method, File file, boolean isZipped) {
		HttpEntity entity;
		FileInputStream fis = null;
		method.setHeader("S-COOKIE", getCookieHeader());
		method.setHeader("Content-Type", "text/plain");
		method.setHeader("Accept", "*/*");
		method.setHeader("User-Agent", getUserAgent());

		method.setHeader("SOGOU_PLATFORM", "Android");
		method.setHeader("SOGOU_VERSION", versionName);
		method.setHeader("SOGOU_BIULDID", buildTime);

		if (file != null) {
			try {
				fis = new FileInputStream(file);
				if (isZipped) {
					// Marks the body as compressed only through this header; the file bytes are
					// sent as they are.
					method.setHeader("Content-Encoding", "gz");
				}
				// available() serves as the content length. The stream is left open because the
				// entity reads it when the request is sent.
				entity = new InputStreamEntity(fis, fis.available());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				entity = null;
			} catch (IOException e) {
				e.printStackTrace();
				entity = null;
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException ignored) {
					}
				}
			}
			((HttpPost) method).setEntity(entity);
		}
	}

	/**
	 * Same header order as setFileEntity. With encrypt set, encryptData runs again for the body
	 * and stores a newer buildTime after the build-id header was already set. If encryptData
	 * returns null, the getBytes call throws, the catch returns, and no entity is attached.
	 */
	public void setStringEntity(HttpRequestBase method, String body,
			boolean encrypt) {
		method.setHeader("S-COOKIE", getCookieHeader());
		method.setHeader("Content-Type", "text/plain");
		method.setHeader("Accept", "*/*");
		method.setHeader("User-Agent", getUserAgent());
		method.setHeader("SOGOU_PLATFORM", "Android");
		method.setHeader("SOGOU_VERSION", versionName);
		method.setHeader("SOGOU_BIULDID", buildTime);

		HttpEntity entity;

		try {
			ByteArrayInputStream inputStream;
			if (encrypt) {
				inputStream = new ByteArrayInputStream(encryptData(body).getBytes("UTF-8"));
			} else {
				inputStream = new ByteArrayInputStream(body.getBytes("UTF-8"));
			}
			entity = new InputStreamEntity(inputStream,
					inputStream.available());
			((HttpPost) method).setEntity(entity);

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// log has an empty body, but these arguments are still evaluated, including getEntity() on
		// the request.
		log("-------- HttpPost header Info ----------");
		log("         The Content-Type = application/x-www-form-urlencoded");
		log("         The SOGOU_PLATFORM = Android");
		log("         The SOGOU_VERSION = " + versionName);
		log("         The SOGOU_BIULDTIME = " + buildTime);
		log("         The entity Content type = "
				+ String.valueOf(((HttpPost) method).getEntity()
						.getContentType()));
		log("         The entity body = "
				+ ((HttpPost) method).getEntity().toString());
		log("----------------------------------------");

	}

	/**
	 * 
	 * @param method
	 * @param pairs
	 */
	public void setFormEntity(HttpRequestBase method, Map<String, String> pairs) {

		// The cookie header comes first so that versionName and buildTime are current when the
		// later headers read them. pairs must not be null.
		method.setHeader("S-COOKIE", getCookieHeader());
		method.setHeader("Content-Type", "application/x-www-form-urlencoded");
		method.setHeader("Accept", "*/*");
		method.setHeader("User-Agent", getUserAgent());
		method.setHeader("SOGOU_PLATFORM", "Android");
		method.setHeader("SOGOU_VERSION", versionName);
		method.setHeader("SOGOU_BIULDID", buildTime);

		// The form fields follow the map's iteration order.
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		for (String key : pairs.keySet()) {
			list.add(new BasicNameValuePair(key, pairs.get(key)));
		}

		try {
			((HttpPost) method).setEntity(new UrlEncodedFormEntity(list,
					"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			log(e.getMessage());
		}

		log("-------- HttpPost header Info ----------");
		log("         The Content-Type = application/x-www-form-urlencoded");
		log("         The Accept-Encoding = gzip,deflate");
		log("         The SOGOU_PLATFORM = Android");
		log("         The SOGOU_VERSION = " + versionName);
		log("         The SOGOU_BIULDTIME = " + buildTime);
		log("         The entity Content type = "
				+ String.valueOf(((HttpPost) method).getEntity()
						.getContentType()));
		log("         The entity body = "
				+ ((HttpPost) method).getEntity().toString());
		log("----------------------------------------");
	}

	/**
	 * Unlike setFormEntity, this sets no cookie, User-Agent or version headers and asks for a gzip
	 * response. altParams chooses which fixed key list is sent; pairs must not be null.
	 */
	public void setFormEntityWithDefaults(HttpRequestBase method,
			Map<String, String> pairs, boolean altParams) {

		method.setHeader("Content-Type", "application/x-www-form-urlencoded");
		method.setHeader("Accept", "*/*");
		method.setHeader("Accept-Encoding", "gzip");

		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		String[] paramNames;

		if (altParams) {
			paramNames = paramNamesAlt;
		} else {
			paramNames = paramNamesDefault;
		}

		String key;
		// Keys missing from pairs are still added, with a null value, so the form always holds the
		// full list in the list's order.
		for (int i = 0, len = paramNames.length; i < len; i++) {
			key = paramNames[i];
			list.add(new BasicNameValuePair(key, pairs.get(key)));
		}

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, "UTF-8");
			ByteArrayEntity baEntity = null;
			try {
				// The form is turned into a ByteArrayEntity through DataProcessor, with its length
				// cast to int. If that read fails, null is set as the entity and the request has
				// no body.
				baEntity = DataProcessor.toByteArrayEntity(entity.getContent(), (int) entity.getContentLength());
			} catch (IOException e) {
				e.printStackTrace();
			}

			((HttpPost) method).setEntity(baEntity);
		} catch (UnsupportedEncodingException e) {
			log(e.getMessage());
		}
	}

	/**
	 * Sends only the given keys, in array order; a key missing from pairs is sent with a null
	 * value. No cookie or version headers are set.
	 */
	public void setFormEntityByKeys(HttpRequestBase method,
			Map<String, String> pairs, String[] keys) {

		method.setHeader("Content-Type", "application/x-www-form-urlencoded");
		method.setHeader("Accept", "*/*");

		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

		for (String key : keys) {
			list.add(new BasicNameValuePair(key, pairs.get(key)));
		}

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, "UTF-8");
			ByteArrayEntity baEntity = null;
			try {
				baEntity = DataProcessor.toByteArrayEntity(entity.getContent(), (int) entity.getContentLength());
			} catch (IOException e) {
				e.printStackTrace();
			}

			((HttpPost) method).setEntity(baEntity);
		} catch (UnsupportedEncodingException e) {
			log(e.getMessage());
		}
	}

	/**
	 * UTF-16LE writes no byte-order mark, so "ab" becomes 4 bytes: 61 00 62 00. The form content
	 * type is only a header, and the body is not URL-encoded.
	 */
	public void setUtf16Entity(@NonNull HttpRequestBase method, @NonNull String content) {
		method.setHeader("Content-Type", "application/x-www-form-urlencoded");
		method.setHeader("Accept", "*/*");
		method.setHeader("Accept-Encoding", "gzip");

		byte[] data = null;

		try {
			data = content.getBytes("UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (data != null) {
			ByteArrayEntity entity = new ByteArrayEntity(data);
			((HttpPost) method).setEntity(entity);
		}
	}

	/**
	 * Same headers as the POST setters. The cookie comes first so versionName and buildTime are
	 * refreshed before the last two headers read them.
	 */
	public void setGetHeaders(HttpGet get) {
		get.setHeader("S-COOKIE", getCookieHeader());
		get.setHeader("Content-Type", "text/plain");
		get.setHeader("Accept", "*/*");
		get.setHeader("User-Agent", getUserAgent());
		get.setHeader("SOGOU_PLATFORM", "Android");
		get.setHeader("SOGOU_VERSION", versionName);
		get.setHeader("SOGOU_BIULDID", buildTime);
	}

	/**
	 * Only types 81 and 62 get headers; any other type leaves the request unchanged.
	 */
	public void setGetHeadersFor(HttpGet method, int type) {
		if (type == 81) {
			method.setHeader("Content-Type", "application/x-www-form-urlencoded");
			method.setHeader("Accept", "*/*");
			method.setHeader("Accept-Encoding", "gzip");
		} else if (type == 62) {
			method.setHeader("Content-Type", "text/plain");
			method.setHeader("Accept", "*/*");
		}
	}

	/**
	 * createHttpParams
	 */
	public HttpParams createHttpParams() {
		// Both the connect timeout and the socket read timeout come from getConnectTimeout, so
		// overriding that one method changes both.
		HttpParams params = new BasicHttpParams();
		// set the timeout in milliseconds until a connection is established
		final int timeoutConnection = getConnectTimeout();
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
		// set the socket timeout in milliseconds
		final int timeoutSocket = getConnectTimeout();
		HttpConnectionParams.setSoTimeout(params, timeoutSocket);
		HttpConnectionParams.setSocketBufferSize(params, 8192);

		// The active network is checked again on every call, so a switch between Wi-Fi and mobile
		// takes effect for the next params built.
		if (isProxyNeeded()) {
			HttpHost host = new HttpHost(proxyHost, proxyPort, "http");
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
		}

		return params;
	}

	/**
	 * createConnManager
	 */
	public ThreadSafeClientConnManager createConnManager() {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		HttpParams params = createHttpParams();
		// The total and per-route limits are both 20, so requests to a single host can take the
		// whole pool.
		ConnManagerParams.setMaxTotalConnections(params, 20);
		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);
		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
		return new ThreadSafeClientConnManager(params, schemeRegistry);
	}

	public int getConnectTimeout() {
		// Value in milliseconds, so 20 seconds.
		return 20000;
	}

	// 检测网络的是否需要代理
	private static boolean isProxyNeeded() {
		// With no active network the method returns false and leaves the static proxy fields as
		// the last call set them. On Wi-Fi they are cleared; on other networks they take the
		// system default proxy.
		boolean proxyUsed = false;

		NetworkInfo info = ((ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				proxyPort = 0;
				proxyHost = null;
			} else {
				proxyHost = Proxy.getDefaultHost();
				proxyPort = Proxy.getDefaultPort();
			}

			log("[[getProxy]] host = " + proxyHost + " port = " + proxyPort);

			// A proxy is used only when there is a non-empty host and a nonzero port.
			proxyUsed = !TextUtils.isEmpty(proxyHost) && proxyPort != 0;
		}

		return proxyUsed;
	}

	public static String encrypt(String str) {
		String s = null;
		try {
			// Uses the fixed key string; any exception is swallowed and null is returned.
			s = AesCipher.encryptString(str, "REPLACE_WITH_KEY");
		} catch (Exception e) {
		}
		return s;
	}

	// ----------------- private function list ---------------

	private String appendCfgParams(int type, String url, int fid) {

		// Returns cfgUrl followed by the built query, which stays empty when the conditions below
		// fail.
		StringBuilder sb = new StringBuilder();

		switch (type) {
		case 62:
			// cfgno and rcfg are added only while the IME exists and is showing candidates;
			// otherwise the bare cfgUrl is returned.
			if (SogouIME.instance != null) {
				if (SogouIME.instance.shouldShowCandidate()) {
					sb.append("?cfgno=").append(fid).append("&rcfg=").append(1);
				}
			}
			break;
		case 68:
			try {
				SettingManager.getInstance(appContext);
				CandidateRecord seacellInputData = null;

				if (SogouIME.instance != null) {
					// The candidate record is looked up by fid. Each field has a default (empty
					// text, 0 or false) when the IME or the record is absent, so the query always
					// has the same keys.
					seacellInputData = SogouIME.instance.extraCache.get(fid);
				}

				sb.append("?h=").append(
						(seacellInputData != null ? seacellInputData.hash : ""));
				sb.append("&v=").append(
						seacellInputData != null ? seacellInputData.versionName : "");
				sb.append("&rid=").append(fid);
				sb.append("&rd=").append(
						SogouIME.instance != null ? SogouIME.instance.getRequestCount() : 0);
				sb.append("&pro=").append(7);
				sb.append("&assn=").append(
						seacellInputData != null && seacellInputData.associated ? 1 : 0);
				sb.append("&se=").append(seacellInputData != null ? seacellInputData.seq : 0);
				sb.append("&pin=").append(SogouIME.instance != null && SogouIME.instance.pingbackActive ? 1 : 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}

		log("======= The url to connect server = " + url + sb.toString() + " ======");

		return url + sb.toString();
	}

	private String appendParams(int type, String url) {

		// Per-type suffix appended to url. Most cases start with "&" and expect url to hold a
		// query already. Types 20, 81 and 120 start with "?", types 28 and 80 add a servlet path,
		// and 49, 66 and 115 start with a bare name. A type with no case returns url unchanged.
		StringBuilder sb = new StringBuilder();

		switch (type) {
		case 3:
			// uploadInfo must have been set through setUploadInfo, or this dereference throws.
			sb.append("&d=");
			sb.append(uploadInfo.getData());
			sb.append("&celld=").append(
					SettingManager.getInstance(appContext).getCellDictInfo());
			sb.append("&andr_id=").append(SettingManager.getInstance(appContext).getAndroidID());
			sb.append("&dad=").append(SettingManager.getInstance(appContext).getDadValue());
			break;
		case 4:
			sb.append("&oldapkmd5=");
			sb.append(Environment.OLDAPKMD5);
			break;
		case 5:
			try {
				// The credentials are encrypted with the fixed key. Any failure is swallowed, and
				// the fields appended before it stay in the URL.
				sb.append("&u=");
				sb.append(AesCipher.encryptString(SettingManager.getInstance(appContext)
						.getUnusedKey(), "REPLACE_WITH_KEY"));
				sb.append("&p=");
				sb.append(AesCipher.encryptString(SettingManager.getInstance(appContext)
						.getDecryptedToken(), "REPLACE_WITH_KEY"));
				sb.append("&fileName=");
				sb.append(uploadInfo.getFileName());
				sb.append("&fileSize=");
				sb.append(uploadInfo.getFileSize());
				sb.append("&fileTotal=");
				sb.append(uploadInfo.getFileTotal());
				sb.append("&fileStart=");
				sb.append(uploadInfo.getFileStart());
			} catch (Exception e) {
			}
			break;
		case 6:
			// Same as type 5 plus the maximum file size.
			try {
				sb.append("&u=");
				sb.append(AesCipher.encryptString(SettingManager.getInstance(appContext)
						.getUnusedKey(), "REPLACE_WITH_KEY"));
				sb.append("&p=");
				sb.append(AesCipher.encryptString(SettingManager.getInstance(appContext)
						.getDecryptedToken(), "REPLACE_WITH_KEY"));
				sb.append("&fileName=");
				sb.append(uploadInfo.getFileName());
				sb.append("&fileSize=");
				sb.append(uploadInfo.getFileSize());
				sb.append("&fileTotal=");
				sb.append(uploadInfo.getFileTotal());
				sb.append("&fileStart=");
				sb.append(uploadInfo.getFileStart());
				sb.append("&fileMaxSize=");
				sb.append(uploadInfo.getFileMaxSize());
			} catch (Exception e) {
			}
			break;

		case 12:
			// The upload fields without the encrypted credentials; a failure leaves only the
			// fields appended before it.
			try {
				sb.append("&fileName=");
				sb.append(uploadInfo.getFileName());
				sb.append("&fileSize=");
				sb.append(uploadInfo.getFileSize());
				sb.append("&fileTotal=");
				sb.append(uploadInfo.getFileTotal());
				sb.append("&fileStart=");
				sb.append(uploadInfo.getFileStart());
				sb.append("&fileMaxSize=");
				sb.append(uploadInfo.getFileMaxSize());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 18:
			try {
				// The type check comes before any append, so a wrong fileInfo type adds nothing at
				// all. Only the file name is URL-encoded; the others are numbers taken from
				// fileInfo's getters as mapped below.
				if (!(fileInfo instanceof ExtendedUpdateInfo)) {
					throw new Exception("mFileInfo is not a MultiMediaFileInfo");
				}
				// 文件名字
				sb.append("&fileName=").append(java.net.URLEncoder.encode(fileInfo.getText(), "UTF-8"));
				// 文件类型
				sb.append("&fileType=").append(
						((ExtendedUpdateInfo) fileInfo).getLimit());
				// 文件大小
				sb.append("&fileSize=").append(fileInfo.getCode());
				// 总大小
				sb.append("&fileTotal=").append(fileInfo.getCount());
				// 开始位置
				sb.append("&fileStart=").append(fileInfo.getDuration());
				sb.append("&fileDuration=").append(
						((ExtendedUpdateInfo) fileInfo).getScore());
				sb.append("&fileSampleRate=").append(
						((ExtendedUpdateInfo) fileInfo).getOffset());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 20:

			// Starts with "?" and matches getQueryString(20) minus the leading marker and the loc
			// field.
			try {

				SettingManager settingManager = SettingManager
						.getInstance(appContext);
				long runTime = 0;
				StringBuilder context = new StringBuilder();

				String inputLanguage = "unknown";
				if (SogouIME.instance != null) {
					inputLanguage = SogouIME.instance.getInputLanguage();
				}
				double longitude = 0d;
				double latitude = 0d;
				Location location = SettingManager.getInstance(appContext)
						.getLastLocation();
				if (location != null) {
					longitude = location.getLongitude();
					latitude = location.getLatitude();
				}
				context.setLength(0);
				context.append(inputLanguage).append("+").append(longitude)
						.append("+").append(latitude);
				String constantToEncrypt = context.toString();
				byte[] aesBytes = constantToEncrypt.getBytes("UTF-8");

				String extVer = settingManager.getExtVersion();

				if (StatisticsData.endTime > StatisticsData.startTime) {
					runTime = StatisticsData.endTime - StatisticsData.startTime;
				}
				log("-----------------------------------------------");
				log("----------------------total spend time: " + runTime);
				log("-----------------------------------------------");

				sb.append("?durtot=").append(runTime);
				sb.append("&h=").append(settingManager.getAndroidID());
				sb.append("&r=").append(settingManager.getApkChannel());
				sb.append("&v=").append(settingManager.getVersionName());
				sb.append("&fc=").append(SogouIME.freeCloudFlag);
				String temp = AesCipher.base64Encode(aesBytes);
				sb.append("&base=").append(temp);
				sb.append("&ext_ver=").append(extVer);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 21:
			// The manual flag is what sets this request apart from type 4.
			sb.append("&manually=1");
			sb.append("&oldapkmd5=");
			sb.append(Environment.OLDAPKMD5);
			break;
		case 23:
			sb.append("&d=")
					.append(SettingManager.getInstance(appContext).getPapayaRecommendData());
			break;
		case 25:

			// Sends the qrurl key with an empty value.
			sb.append("&qrurl=");

			break;
		case 28:
			// Each switch value is read from SettingManager; the two boolean ones become 1 or 0.
			sb.append("SogouServlet?cmd=netswitch")
					.append("&lx=").append(SettingManager.getInstance(appContext).isLxEnabled() ? 1 : 0)
					.append("&lxping=").append(SettingManager.getInstance(appContext).isLxPingEnabled() ? 1 : 0)
					.append("&lxswitch=").append(SettingManager.getInstance(appContext).getLxSwitch())
					.append("&flx=").append(SettingManager.getInstance(appContext).getFlx())
					.append("&flxping=").append(SettingManager.getInstance(appContext).getFlxPing())
					.append("&flxswitch=").append(SettingManager.getInstance(appContext).getFlxSwitch());
			break;
		case 31:
			sb.append("&d=")
					.append(SettingManager.getInstance(appContext).getPlatformAppsData());
			break;
		case 41:
			sb.append("&d=")
					.append(SettingManager.getInstance(appContext).getFacePicData());
			break;
		case 43:
			sb.append("&visit_type=0");
			break;
		case 44:
			sb.append("&visit_type=1");
			break;
		case 46:
			sb.append("&d=")
					.append(SettingManager.getInstance(appContext).getNewExpressionData());
			break;
		case 47:
			sb.append("&d=")
					.append(SettingManager.getInstance(appContext).getExpressionKeywordData());
			break;
		case 48:
			sb.append("&d=").append(
					SettingManager.getInstance(appContext).getNetNotifyData());

			sb.append("&vcode=").append(
					SettingManager.getInstance(appContext)
							.buildSogouAppVersions());

			sb.append("&exist=").append(
					SettingManager.getInstance(appContext)
							.getSogouAppVersions());
			sb.append("&name=").append(
					Environment
							.getAppName(appContext, "com.evrovan.androidtool"));
			sb.append("&action=").append(
					SettingManager.getInstance(appContext).getNetNotifyAction());
			sb.append("&xmlid=").append(
					SettingManager.getInstance(appContext).getNetNotifyXmlId());
			break;
		case 49:
			// No leading separator; time is the current epoch time in milliseconds.
			sb.append("id=").append(SettingManager.getInstance(appContext).getHashedDeviceId()).
					append("&version=").append(SettingManager.getInstance(appContext).getVersionName()).
					append("&time=").append(System.currentTimeMillis()).
					append("&net=").append(SettingManager.getInstance(appContext).getNetworkType());
			break;
		case 54:
			// getUrl returns early for 54, 55 and 56, so these cases apply only when another
			// builder passes those types here.
			sb.append("&type=").append("native");
			break;
		case 55:
			sb.append("&type=").append("anr");
			break;
		case 56:
			sb.append("&d=")
					.append(SettingManager.getInstance(appContext).getVirtualAppRecomData());
			break;
		case 58:
			sb.append("&type=").append("pb_platform_plugin_click");
			break;
		case 60:
			sb.append("&type=").append("pb_shortcut");
			break;
		case 66:
			sb.append("id=").append(SettingManager.getInstance(appContext).getHashedDeviceId());
			// The version sent is the base version plus the offset, for example 3 + 2 gives v=5.
			sb.append("&v=").append(Integer.toString(AssistDataConfig.getBaseVersion() + AssistDataConfig.getVersionOffset()));
			sb.append("&range=").append(Integer.toString(AssistDataConfig.getRange()));
			break;
		case 70:
			sb.append("&v=")
					.append(SettingManager.getInstance(appContext)
							.getVersionName()).append("&brand=1")
					.append("&platform=5").append("&hid=")
					.append(SettingManager.getInstance(appContext).getDeviceKey())
					.append("&ifmobile=1").append("&filename=")
					.append("uud_base.zip");
			break;
		case 71:
			sb.append("&v=")
					.append(SettingManager.getInstance(appContext)
							.getVersionName()).append("&brand=1")
					.append("&platform=5").append("&hid=")
					.append(SettingManager.getInstance(appContext).getDeviceKey())
					.append("&ifbak=1").append("&ifmobile=1");
			break;
		case 73:
			sb.append("&v=")
					.append(SettingManager.getInstance(appContext)
							.getVersionName()).append("&brand=1")
					.append("&platform=5").append("&hid=")
					.append(SettingManager.getInstance(appContext).getDeviceKey())
					.append("&ifbak=1").append("&ifmobile=1")
					.append("&filename=").append("uud_base.zip");
			break;
		case 74:
			sb.append("&d=")
					.append(SettingManager.getInstance(appContext).getExpPopData());
			break;
		case 80:
			// Adds the servlet path because getUrl passes expUrl bare. The height is the display's
			// current height in pixels.
			sb.append("SogouServlet?cmd=").append("getpicfromskin");
			int pixel = appContext.getResources().getDisplayMetrics()
					.heightPixels;
			sb.append("&height=").append(pixel);
			break;
		case 81:
			// Starts the query with "?"; newsUrl is passed in bare by getUrl.
			sb.append("?xtype=wdn");
			sb.append("&h=").append(SettingManager.getInstance(appContext).getAndroidID());
			sb.append("&wdsp=").append(SettingManager.getInstance(appContext).getWdspValue());
			break;
		case 82:
			sb.append("?xtype=").append("dianping");
			break;
		case 86:
			sb.append("&d=").append(
					SettingManager.getInstance(appContext).getSkinMainPageData());
			break;
		case 88:
			sb.append("&d=").append(
					SettingManager.getInstance(appContext).getSkinDownloadRankData());
			break;
		case 89:

			sb.append("&d=").append(
					SettingManager.getInstance(appContext).getThemeMainListData());
			break;
		case 90:
			sb.append("&type=pb_entrance_recommend_app_click");
			break;
		case 92:
			sb.append("&d=").append(
					SettingManager.getInstance(appContext).getExpPkgAdData());
			break;
		case 93:
			sb.append("&d=").append(
					SettingManager.getInstance(appContext).getExpRecommendPageData());
			break;
		case 94:
			sb.append("&d=").append(
					SettingManager.getInstance(appContext).getExpSpecialtyPageData());
			break;
		case 97:
			sb.append("&d=")
					.append(SettingManager.getInstance(appContext).getExpVirtualRecoData());
			break;
		case 100:
			sb.append("&d=")
					.append(SettingManager.getInstance(appContext).getExpSymbolData());

			break;
		case 101:
			sb.append("&d=").append(
					SettingManager.getInstance(appContext).getExpSymbolHotData());
			break;
		case 102:
			sb.append("&d=").append(
					SettingManager.getInstance(appContext).getExpHotData());
			break;
		case 108:
			sb.append("&type=").append("ocr_clientpkg");
			break;
		case 109:
			sb.append("&type=").append("ocr_resultinfo");
			break;

		case 115:
			// sm is declared in this case and shares the switch scope with the later cases.
			SettingManager sm = SettingManager.getInstance(appContext);
			IMEInterface mInterface = SogouIME.getSogouIME()
					.getImeInterface();

			// The counters are added only while the engine interface exists; otherwise the bare
			// url is returned.
			if (mInterface != null) {
				sb.append("h=").append(sm.getAndroidID()).append("&v=")
						.append(sm.getVersionName()).append("&n=")
						.append(sm.readCoreCount(mInterface)).append("&tt=")
						.append(sm.readCoreTotalTime(mInterface)).append("&ln=")
						.append(sm.getLastCount()).append("&ltt=")
						.append(sm.getLastTotalTime()).append("&lt=")
						.append(sm.getLastTime());
			}
			break;

		case 120:
			// sm was declared in case 115 but is not initialized on this path, so it must be
			// assigned here before use.
			sm = SettingManager.getInstance(appContext);

			// The encrypted base64 text is appended without URL encoding. If encryption fails, the
			// text "null" is sent.
			sb.append("?id=").append(encryptData(sm.getAndroidID() + "##" + sm.getDeviceUniqueId()));
			break;

		}

		// log has an empty body; this line only builds the string.
		log("======= The url to connect server = " + url + sb.toString() + " ======");

		return url + sb.toString();
	}

	// -------------------- The getter of request params ----------------

	public String getUserAgent() {
		// Produces "sgplat=Android;sgver=...;sgfr=...;sgappver=...". versionName is fetched only
		// when still null, so a value stored by an earlier cookie build is reused.
		SettingManager setting = SettingManager.getInstance(appContext);
		if (versionName == null) {
			versionName = setting.getVersionName();
		}
		StringBuilder sb = new StringBuilder();
		sb.append("sgplat=").append("Android;");
		sb.append("sgver=").append(setting.getCachedSdkVersion() + ";");
		sb.append("sgfr=").append(setting.getApkChannel() + ";");
		sb.append("sgappver=").append(versionName);

		log("--------------- user-agent = " + sb.toString() + " ---------");

		return sb.toString();
	}

	public String getCookieHeader() {

		// Builds the 27-field device cookie, a through y plus sn and mn, and returns it encrypted.
		// Fields b, e, g, m, n and x are constants.
		SettingManager setting = SettingManager.getInstance(appContext);

		// Updates the shared static version, which the version header and getUserAgent read later.
		versionName = setting.getVersionName();

		final StringBuilder sb = new StringBuilder();

		sb.append("a=").append(setting.getSdkVersionText());
		sb.append("&b=").append("SogouInput");
		sb.append("&c=").append(versionName);
		sb.append("&d=").append(
				appContext.getString(R.string.Chinadefaultplatform));
		sb.append("&e=").append("Android");
		sb.append("&f=").append(setting.getOsVersionText());
		sb.append("&g=").append("zh_CN");
		sb.append("&h=").append(Environment.getDisplayInfo(appContext));
		sb.append("&i=").append(setting.getDeviceModel());
		sb.append("&j=").append(setting.getApkChannel());
		sb.append("&k=").append(setting.getDeviceUniqueId());
		sb.append("&l=").append(setting.getImsi());
		sb.append("&m=").append("460");
		sb.append("&n=").append("00");
		sb.append("&o=").append(setting.getChannelId());
		sb.append("&p=").append(setting.getNetworkType());
		sb.append("&q=").append(setting.getNetworkName());
		sb.append("&r=").append(setting.getAndroidID());
		sb.append("&s=").append(setting.getMacAddress());
		sb.append("&t=").append(setting.getDeviceBrand());
		sb.append("&u=").append(Environment.getFractionBaseDensity(appContext));
		sb.append("&v=").append(setting.getIdentityCode());
		sb.append("&w=").append(setting.getExtraCookieValue());
		sb.append("&x=").append("zui");
		sb.append("&y=").append(setting.getBlankValue());
		sb.append("&sn=").append(setting.getSerialNumber());
		sb.append("&mn=").append(setting.getDeviceManufacturer());

		log("--------------- cookie head = " + sb.toString() + " ---------");

		// Encrypting also stores a new static buildTime, which is why header setters call this
		// before they set the build-id header.
		return encryptData(sb.toString());
	}

	/**
	 * Same 27 fields, in the same order, as getCookieHeader; both lists must be changed together.
	 * Encryption happens only when asked; getLogParams uses the plain form.
	 */
	public String getCookieParams(boolean encrypt) {

		SettingManager setting = SettingManager.getInstance(appContext);

		versionName = setting.getVersionName();

		final StringBuilder sb = new StringBuilder();

		sb.append("a=").append(setting.getSdkVersionText());
		sb.append("&b=").append("SogouInput");
		sb.append("&c=").append(versionName);
		sb.append("&d=").append(
				appContext.getString(R.string.Chinadefaultplatform));
		sb.append("&e=").append("Android");
		sb.append("&f=").append(setting.getOsVersionText());
		sb.append("&g=").append("zh_CN");
		sb.append("&h=").append(Environment.getDisplayInfo(appContext));
		sb.append("&i=").append(setting.getDeviceModel());
		sb.append("&j=").append(setting.getApkChannel());
		sb.append("&k=").append(setting.getDeviceUniqueId());
		sb.append("&l=").append(setting.getImsi());
		sb.append("&m=").append("460");
		sb.append("&n=").append("00");
		sb.append("&o=").append(setting.getChannelId());
		sb.append("&p=").append(setting.getNetworkType());
		sb.append("&q=").append(setting.getNetworkName());
		sb.append("&r=").append(setting.getAndroidID());
		sb.append("&s=").append(setting.getMacAddress());
		sb.append("&t=").append(setting.getDeviceBrand());
		sb.append("&u=").append(Environment.getFractionBaseDensity(appContext));
		sb.append("&v=").append(setting.getIdentityCode());
		sb.append("&w=").append(setting.getExtraCookieValue());
		sb.append("&x=").append("zui");
		sb.append("&y=").append(setting.getBlankValue());
		sb.append("&sn=").append(setting.getSerialNumber());
		sb.append("&mn=").append(setting.getDeviceManufacturer());

		if (encrypt) {
			return encryptData(sb.toString());
		} else {
			return sb.toString();
		}
	}

	public static String getEncryDataProxy(String value) {
		return encryptData(value);
	}

	/**
	 * Two layers. The inner one compresses value plus a mask and encrypts it with key2, a key
	 * derived from buildTime and a random number. The outer one encrypts "buildTime|t|inner" with
	 * the fixed key, so the values key2 came from travel with the data. Any exception gives null,
	 * and a null value is encrypted as the text "null".
	 */
	public static String encryptData(String value) {
		String rt = null;
		try {
			String t = randomNumber();
			// Written to the shared static field, so headers built after this call carry this
			// timestamp.
			buildTime = currentTimestamp();
			// encode the upload data

			String temp;
			String rand_mask;
			String key2;
			String sub;
			String dataEncrypted;

			log("================ begin encrypt the data ====================");

			// 10-character mask from the hash of time + random number + data
			temp = buildTime + t + value;
			// temp.getBytes() uses the platform default charset, unlike the UTF-8 encoding of the
			// payload.
			rand_mask = AesCipher.md5Hex(temp.getBytes()).substring(0, 10);
			log("     The rand_mask = " + rand_mask);

			// Take the last 16 characters of the hash as key2
			temp = AesCipher.md5Hex((buildTime + t + "REPLACE_WITH_KEY").getBytes());
			// The last 16 characters of the hash text become the inner key, so each call with a
			// new time or random number uses a different key.
			key2 = temp.substring(temp.length() - 16, temp.length());
			log("     The key2 used = " + key2);

			// concat rand_mask
			sub = value + "|" + rand_mask;
			log("     The upload raw data = " + sub);

			// base64 encode
			dataEncrypted = AesCipher.base64Encode(AesCipher.encrypt(AesCipher.compress(sub
					.getBytes("UTF-8")), key2));
			log("     The base 64 data = " + dataEncrypted);

			// real encryption
			temp = buildTime + "|" + t + "|" + dataEncrypted;

			// The outer layer puts buildTime and t in front of the inner ciphertext, the two
			// inputs key2 was derived from.
			rt = AesCipher.base64Encode(AesCipher.encrypt(temp.getBytes("UTF-8"),
					"REPLACE_WITH_KEY"));

			log("     The real upload data = " + rt);

			log("================ End encrypt the data ====================");

		} catch (Exception e) {
			// Every failure gives null; callers that call getBytes on the result will throw.
			log(e.getMessage());
			rt = null;
		}

		return rt;
	}

	private static String randomNumber() {
		final SecureRandom rand = new SecureRandom();
		// nextInt(99999) gives 0 to 99998, so the result is 10000 to 109998, five or six digits.
		int num = rand.nextInt(99999) + 10000;
		return String.valueOf(num);
	}

	private static String currentTimestamp() {
		final Calendar cal = Calendar.getInstance();

		StringBuilder value = new StringBuilder();

		// Fields are joined without padding or separators, so the length varies. Calendar.MONTH
		// counts from 0, and a minute of 5 appears as "5".
		value.append(cal.get(Calendar.YEAR));
		value.append(cal.get(Calendar.MONTH));
		value.append(cal.get(Calendar.DAY_OF_MONTH));
		value.append(cal.get(Calendar.HOUR_OF_DAY));
		value.append(cal.get(Calendar.MINUTE));
		value.append(cal.get(Calendar.SECOND));

		log("------ The Current tiem is = " + value.toString() + " -------");

		return value.toString();
	}

	public StringBuffer getPlatformParams() {
		// No leading separator; the caller places it in a query. The OS version comes from
		// Build.VERSION.RELEASE and the rest from SettingManager.
		StringBuffer params = new StringBuffer();
		params.append("plv=");
		SettingManager settingManager = SettingManager.getInstance(appContext);
		params.append(settingManager.getPlatformVersion());
		params.append("&tn=");
		params.append(settingManager.getNetworkName());
		params.append("&os=android");
		params.append("&osv=");
		params.append(Build.VERSION.RELEASE);
		params.append("&mid=");
		params.append(settingManager.getAndroidID());
		params.append("&sp=");
		params.append(settingManager.getOperatorName());

		return params;
	}

	public String getRecordParams(int type, int fileID) {

		// Without a running IME there is no record to report, and an empty string is returned.
		if (SogouIME.instance == null) {
			return "";
		}
		// The builder is reused across calls. Clearing it drops the previous record, and the
		// returned String is a copy taken at the end.
		recordBuilder.setLength(0);

		SettingManager.getInstance(appContext);

		CandidateRecord currentInputData = null;

		if (SogouIME.instance != null) {
			currentInputData = SogouIME.instance.extraCache
					.get(fileID);
		}

		switch (type) {

		case 1:
			// Only type 1 reports a wait time, the record's end minus start when end is later; the
			// other types send wt=0.
			long timeDiff = currentInputData != null
					&& currentInputData.endTime > currentInputData.startTime
					? currentInputData.endTime - currentInputData.startTime : 0L;
			// Common fields for every type: hs is 0 when the system theme is active and 2
			// otherwise, and pro is always 7. Type 4 with fileID 3 and no cached record gives
			// "?type=4&h=&ks=<mode>&rid=3&v=&assn=0&wt=0&hs=...&pro=7".
			recordBuilder.append("?type=").append(type).append("&h=")
					.append(currentInputData != null ? currentInputData.hash : "")
					.append("&ks=")
					.append(SogouIME.instance.getInputModeCode())
					.append("&rid=").append(fileID).append("&v=")
					.append(currentInputData != null ? currentInputData.versionName : "")
					.append("&assn=")
					.append(currentInputData != null && currentInputData.associated ? 1 : 0)
					.append("&wt=")
					.append(timeDiff)
					.append("&hs=")
					.append(UserThemeManager.getInstance().isSystemThemeActive() ? 0 : 2)
					.append("&pro=").append(7);
			break;

		case 2:
			// Adds the cursor position and candidate type, each 0 when there is no record.
			recordBuilder
					.append("?type=")
					.append(type)
					.append("&h=")
					.append(currentInputData != null ? currentInputData.hash : "")
					.append("&ks=")
					.append(SogouIME.instance.getInputModeCode())
					.append("&rid=")
					.append(fileID)
					.append("&v=")
					.append(currentInputData != null ? currentInputData.versionName : "")
					.append("&assn=")
					.append(currentInputData != null && currentInputData.associated ? 1 : 0)
					.append("&wt=").append(0L).append("&cpos=")
					.append(currentInputData == null ? 0 : currentInputData.cursorPos)
					.append("&ctype=")
					.append(currentInputData == null ? 0 : currentInputData.candidateType)
					.append("&hs=")
					.append(UserThemeManager.getInstance().isSystemThemeActive() ? 0 : 2)
					.append("&pro=").append(7);
			break;

		case 4:
			recordBuilder.append("?type=").append(type).append("&h=")
					.append(currentInputData != null ? currentInputData.hash : "")
					.append("&ks=")
					.append(SogouIME.instance.getInputModeCode())
					.append("&rid=").append(fileID).append("&v=")
					.append(currentInputData != null ? currentInputData.versionName : "")
					.append("&assn=")
					.append(currentInputData != null && currentInputData.associated ? 1 : 0)
					.append("&wt=").append(0L)
					.append("&hs=")
					.append(UserThemeManager.getInstance().isSystemThemeActive() ? 0 : 2)
					.append("&pro=").append(7);
			break;

		case 6:
			// Adds the flag type, which is -1 when there is no record.
			recordBuilder.append("?type=").append(type).append("&h=")
					.append(currentInputData != null ? currentInputData.hash : "")
					.append("&ks=")
					.append(SogouIME.instance.getInputModeCode())
					.append("&rid=").append(fileID).append("&v=")
					.append(currentInputData != null ? currentInputData.versionName : "")
					.append("&assn=")
					.append(currentInputData != null && currentInputData.associated ? 1 : 0)
					.append("&wt=").append(0L)
					.append("&hs=")
					.append(UserThemeManager.getInstance().isSystemThemeActive() ? 0 : 2)
					.append("&pro=").append(7).append("&ft=")
					.append(currentInputData != null ? currentInputData.flagType : -1);
			break;
		case 7:
			// Adds close=1 only when a record exists and is marked closed.
			recordBuilder
					.append("?type=")
					.append(type)
					.append("&h=")
					.append(currentInputData != null ? currentInputData.hash : "")
					.append("&ks=")
					.append(SogouIME.instance.getInputModeCode())
					.append("&rid=")
					.append(fileID)
					.append("&v=")
					.append(currentInputData != null ? currentInputData.versionName : "")
					.append("&assn=")
					.append(currentInputData != null && currentInputData.associated ? 1 : 0)
					.append("&wt=").append(0L)
					.append("&hs=")
					.append(UserThemeManager.getInstance().isSystemThemeActive() ? 0 : 2)
					.append("&pro=").append(7).append("&close=")
					.append(currentInputData != null && currentInputData.closed ? 1 : 0);
			break;

		case 8:
			recordBuilder.append("?type=").append(type).append("&h=")
					.append(currentInputData != null ? currentInputData.hash : "")
					.append("&ks=")
					.append(SogouIME.instance.getInputModeCode())
					.append("&rid=").append(fileID).append("&v=")
					.append(currentInputData != null ? currentInputData.versionName : "")
					.append("&assn=")
					.append(currentInputData != null && currentInputData.associated ? 1 : 0)
					.append("&wt=").append(0L).append("&hs=")
					.append(UserThemeManager.getInstance().isSystemThemeActive() ? 0 : 2)
					.append("&pro=").append(7).append("&cion=1");
			break;

		// Unlisted types return an empty string.
		default:
			break;
		}

		return recordBuilder.toString();
	}

	/**
	 * @param helpUrl the helpUrl to set
	 */
	public void setHelpUrl(String helpUrl) {
		this.helpUrl = helpUrl;
	}

	/**
	 * Empty body, so every log call in this class has no output, though its arguments are still
	 * evaluated.
	 */
	private static void log(String text) {
	}

}
