/*
 * Holds the passport server endpoint URLs as mutable static strings that request code reads when
 * it builds a request. The static initializers build every URL from a base address, picking the
 * online or development base by PUBLIC_ONLINE. refConfigUrl recomputes both bases and then
 * replaces most URLs with values stored under the "pp_uploadConfig" preferences, passing the
 * base-derived address as the default. Until refConfigUrl runs, the fields hold only the
 * initializer values, and a later change to PUBLIC_ONLINE has no effect.
 */
package com.evrovan.passportsdk;

import android.content.Context;

import com.evrovan.passportsdk.network.PassportPrefs;
import com.evrovan.passportsdk.network.UploadConfigStore;

public class PassportInternalConstant {
	// 线上 true
	public static boolean PUBLIC_ONLINE = true;
	public static boolean DEBUG = false;
	public static String HTTPS_ONLINE_IP = "https://account.example/";
	public static String HTTP_ONLINE_IP = "http://m.account.example/";

	// 开发环境
	public static String DEV_IP = "http://sdkdev.example:8090/";

	/**
	 * Both bases are fixed once at class initialization, and each URL below is concatenated from
	 * them at that moment, so reassigning a base later does not update the derived fields.
	 */
	public static String HTTPS_PASSPORT_BASE_URL = PUBLIC_ONLINE ? HTTPS_ONLINE_IP
			: DEV_IP;
	public static String HTTP_PASSPORT_BASE_URL = PUBLIC_ONLINE ? HTTP_ONLINE_IP
			: DEV_IP;

	// HTTPS
	public static String PASSPORT_URL_AUTH_QQ = HTTPS_PASSPORT_BASE_URL
			+ "connect/sso/afterauth/qq";
	public static String PASSPORT_URL_AUTH_WEIBO = HTTPS_PASSPORT_BASE_URL
			+ "connect/sso/afterauth/sina";
	public static String PASSPORT_URL_AUTH_WEIXIN = HTTPS_PASSPORT_BASE_URL
			+ "connect/sso/afterauth/weixin";
	public static String PASSPORT_URL_AUTH_MI = HTTPS_PASSPORT_BASE_URL
			+ "connect/sso/afterauth/xiaomi";
	public static String PASSPORT_URL_AUTH_OTHER = HTTPS_PASSPORT_BASE_URL
			+ "connect/sso/afterauth/";
	/**
	 * The Huawei URL is the generic "other" prefix plus the provider name, so it follows any
	 * override of that prefix.
	 */
	public static String PASSPORT_URL_AUTH_HUAWEI = PASSPORT_URL_AUTH_OTHER
			+ "huawei";

	// HTTPS
	public static String HTTPS_PASSPORT_WAP_URL = HTTPS_PASSPORT_BASE_URL
			+ "connect/login?type=wap&provider=";
	public static String PASSPORT_URL_WAP_QQ = HTTPS_PASSPORT_WAP_URL
			+ "qq&client_id=";
	public static String PASSPORT_URL_WAP_WEIBO = HTTPS_PASSPORT_WAP_URL
			+ "sina&client_id=";
	public static String PASSPORT_URL_WAP_REN = HTTPS_PASSPORT_WAP_URL
			+ "renren&client_id=";
	public static String PASSPORT_URL_WAP_BAIDU = HTTPS_PASSPORT_WAP_URL
			+ "baidu&client_id=";

	// HTTPS
	public static String PASSPORT_URL_LOGOUT = HTTPS_PASSPORT_BASE_URL
			+ "mapp/logout";
	public static String PASSPORT_URL_LOGIN = HTTPS_PASSPORT_BASE_URL
			+ "wap/login";
	public static String PASSPORT_URL_GETVERIFYCODE = HTTPS_PASSPORT_BASE_URL
			+ "web/sendsms";
	public static String PASSPORT_URL_REGIST = HTTPS_PASSPORT_BASE_URL
			+ "wap/reguser";

	/**
	 * In refConfigUrl this field comes from UploadConfigStore.getFindPasswordUrl rather than from
	 * a preference key.
	 */
	public static String PASSPORT_URL_FINDPSW = HTTPS_PASSPORT_BASE_URL
			+ "wap/findpwd";

	public static String PASSPORT_URL_GETLOGINCODE = HTTPS_PASSPORT_BASE_URL
			+ "captcha";
	// HTTPS
	public static String PASSPORT_URL_REPORT = HTTPS_PASSPORT_BASE_URL
			+ "mapp/stat/report";
	/**
	 * No preference key exists for this URL, so refConfigUrl only rebuilds it from the HTTPS base.
	 */
	public static String PASSPORT_URL_DYNASTIC_CONFIG = HTTPS_PASSPORT_BASE_URL
			+ "mapp/conf/fetch";

	public static String PASSPORT_URL_GETUSERINFO = HTTPS_PASSPORT_BASE_URL
			+ "mapp/userinfo/getuserinfo";

	public static String PASSPORT_URL_SSO_CHECKAPP = HTTPS_PASSPORT_BASE_URL
			+ "mapp/sso/checkapp";
	public static String PASSPORT_URL_SSO_SWAPSGID = HTTPS_PASSPORT_BASE_URL
			+ "mapp/sso/swapsgid";

	/**
	 * The bases must be reassigned first, because every default below is concatenated from them.
	 * The derived fields must come after the fields they extend.
	 */
	public static void refConfigUrl(Context context) {
		HTTP_PASSPORT_BASE_URL = PUBLIC_ONLINE ? HTTP_ONLINE_IP : DEV_IP;
		HTTPS_PASSPORT_BASE_URL = PUBLIC_ONLINE ? HTTPS_ONLINE_IP : DEV_IP;
		UploadConfigStore uploadConfig = UploadConfigStore.getInstance(context);
		// Each lookup reads one key from the "pp_uploadConfig" preferences through the store's
		// context. The fourth argument is the same base-derived address the static initializer
		// uses.
		PASSPORT_URL_AUTH_QQ = PassportPrefs.getPrefString(uploadConfig.context,
				"pp_uploadConfig", "interface_sso_qq",
				HTTPS_PASSPORT_BASE_URL + "connect/sso/afterauth/qq");
		PASSPORT_URL_AUTH_WEIBO = PassportPrefs.getPrefString(uploadConfig.context,
				"pp_uploadConfig","interface_sso_weibo",
				HTTPS_PASSPORT_BASE_URL + "connect/sso/afterauth/sina");
		PASSPORT_URL_AUTH_WEIXIN = PassportPrefs.getPrefString(uploadConfig.context,
				"pp_uploadConfig", "interface_sso_wx",
				HTTPS_PASSPORT_BASE_URL + "connect/sso/afterauth/weixin");
		PASSPORT_URL_AUTH_OTHER = PassportPrefs.getPrefString(uploadConfig.context,
				"pp_uploadConfig", "interface_sso_other",
				HTTPS_PASSPORT_BASE_URL + "connect/sso/afterauth/");
		// This must follow the assignment of PASSPORT_URL_AUTH_OTHER so that a stored "other"
		// prefix carries over to Huawei.
		PASSPORT_URL_AUTH_HUAWEI = PASSPORT_URL_AUTH_OTHER + "huawei";
		// The check code and report fallbacks are built on the HTTP base. The static initializers
		// use the HTTPS base for the same fields.
		PASSPORT_URL_LOGOUT = PassportPrefs.getPrefString(uploadConfig.context,
				"pp_uploadConfig", "interface_logout", HTTPS_PASSPORT_BASE_URL
						+ "mapp/logout");
		PASSPORT_URL_LOGIN = PassportPrefs.getPrefString(uploadConfig.context,
				"pp_uploadConfig", "interface_pp_login", HTTPS_PASSPORT_BASE_URL
						+ "wap/login");
		PASSPORT_URL_GETVERIFYCODE = PassportPrefs.getPrefString(uploadConfig.context,
				"pp_uploadConfig","interface_pp_verifyCode",
				HTTPS_PASSPORT_BASE_URL + "web/sendsms");
		PASSPORT_URL_REGIST = PassportPrefs.getPrefString(uploadConfig.context,
				"pp_uploadConfig","interface_pp_regist",
				HTTPS_PASSPORT_BASE_URL + "wap/reguser");
		PASSPORT_URL_GETLOGINCODE = PassportPrefs.getPrefString(uploadConfig.context,
				"pp_uploadConfig","interface_pp_loginCode", HTTP_PASSPORT_BASE_URL
						+ "captcha");
		PASSPORT_URL_FINDPSW = uploadConfig.getFindPasswordUrl();
		PASSPORT_URL_REPORT = PassportPrefs.getPrefString(uploadConfig.context,
				"pp_uploadConfig","interface_report", HTTP_PASSPORT_BASE_URL
						+ "mapp/stat/report");
		PASSPORT_URL_GETUSERINFO = PassportPrefs.getPrefString(uploadConfig.context,
				"pp_uploadConfig","interface_pp_getuserinfo",HTTPS_PASSPORT_BASE_URL
						+ "mapp/userinfo/getuserinfo");
		PASSPORT_URL_SSO_SWAPSGID = PassportPrefs.getPrefString(uploadConfig.context,
				"pp_uploadConfig","interface_sso_swapSgid",HTTPS_PASSPORT_BASE_URL
						+ "mapp/sso/swapsgid");
		PASSPORT_URL_SSO_CHECKAPP = PassportPrefs.getPrefString(uploadConfig.context,
				"pp_uploadConfig","interface_sso_checkApp",HTTPS_PASSPORT_BASE_URL
						+ "mapp/sso/checkapp");
		HTTPS_PASSPORT_WAP_URL = PassportPrefs.getPrefString(uploadConfig.context,
				"pp_uploadConfig","interface_pp_third_login",HTTPS_PASSPORT_BASE_URL
						+ "connect/login")+ "?type=wap&provider=";
		// The four provider URLs are rebuilt after HTTPS_PASSPORT_WAP_URL so that they pick up its
		// stored override.
		PASSPORT_URL_WAP_QQ = HTTPS_PASSPORT_WAP_URL
				+ "qq&client_id=";
		PASSPORT_URL_WAP_WEIBO = HTTPS_PASSPORT_WAP_URL
				+ "sina&client_id=";
		PASSPORT_URL_WAP_REN = HTTPS_PASSPORT_WAP_URL
				+ "renren&client_id=";
		PASSPORT_URL_WAP_BAIDU = HTTPS_PASSPORT_WAP_URL
				+ "baidu&client_id=";
		PASSPORT_URL_DYNASTIC_CONFIG = HTTPS_PASSPORT_BASE_URL
				+ "mapp/conf/fetch";
	}

}
