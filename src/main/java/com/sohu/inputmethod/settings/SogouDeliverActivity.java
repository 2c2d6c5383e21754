/*
 * Receives a VIEW-style intent, forwards it to another screen chosen from its data URI, and then
 * finishes itself. For file and content URIs the path suffix picks a dictionary, theme or
 * expression screen. Two custom schemes carry query-like parameters, which are cut out of the raw
 * URI string. For these schemes the route also depends on whether the input method is both enabled
 * and the default. When it is not, the intent goes to the setup guide, and the details needed to
 * open the intended screen later are passed as extras.
 */
package com.sohu.inputmethod.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.evrovan.theme.SogouThemeActivity;
import com.evrovan.theme.ThemePreviewActivity;
import com.sohu.inputmethod.account.MyCenterExpressionActivity;
import com.sohu.inputmethod.account.MyCenterThemeActivity;
import com.sohu.inputmethod.expression.ExpressionPreviewActivity;
import com.sohu.inputmethod.expression.ExpressionShop;
import com.sohu.inputmethod.settings.guide.SettingGuideActivity;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.home.MyDictActivity;

public class SogouDeliverActivity extends Activity {
	// No-op logging hook.
	private static void logMessage(String message) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		// The name stays empty for any other scheme, so none of the suffix branches match and only
		// the scheme checks below can act.
		String fileName = "";
		String scheme = "";
		Uri data = intent.getData();
		if(data != null && (data.toString().length() > 0)) {
			scheme = data.getScheme();
			if("file".equals(scheme)) {
				fileName = data.getPath();
			}
			else if("content".equals(scheme)) {
				fileName = data.getPath();
			}
		}

		SogouDeliverActivity.logMessage(" ********* the file name = " + fileName + " **********");
		Intent target = new Intent();
		// The suffix picks the target. .scel goes to the dictionary screen with CLEAR_TOP, .sga
		// and .ssf go to theme tab 1, and .sge goes to expression tab 0.
		if(fileName.endsWith(".scel")) {
			SogouDeliverActivity.logMessage("+++++++++ deliver to start scel activity ++++++++++++");
			target.setAction("android.intent.action.VIEW");
			target.setClass(this, MyDictActivity.class);
			target.setDataAndType(data, "");
			target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			target.putExtra("install_celldict", true);
			this.startActivity(target);
		}
		else if(fileName.endsWith(".sga")) {
			SogouDeliverActivity.logMessage("+++++++++ deliver to start sga activity ++++++++++++");
			target.setAction("android.intent.action.VIEW");
			target.setClass(this, MyCenterThemeActivity.class);
			target.putExtra("currentTab", 1);
			target.setDataAndType(data, "");
			target.putExtra("install_theme", true);
			this.startActivity(target);
		}
		else if(fileName.endsWith(".ssf")) {
			SogouDeliverActivity.logMessage("+++++++++ deliver to start ssf activity ++++++++++++");
			target.setAction("android.intent.action.VIEW");
			target.setClass(this, MyCenterThemeActivity.class);
			target.putExtra("currentTab", 1);
			target.setDataAndType(data, "");
			target.putExtra("install_theme", true);
			this.startActivity(target);
		}
		else if(fileName.endsWith(".sge")) {
			SogouDeliverActivity.logMessage("+++++++++ deliver to start sge activity ++++++++++++");
			target.setAction("android.intent.action.VIEW");
			target.setClass(this, MyCenterExpressionActivity.class);
			target.putExtra("currentTab", 0);
			target.setDataAndType(data, "");
			target.putExtra("install_expression", true);
			this.startActivity(target);
		}

		if("com.evrovan.sogouinput".equals(scheme)) {
			// 1 only when the input method is both enabled and the default one; otherwise the user
			// is sent to the setup guide.
			int imeReady = Environment.isInputMethodEnabled(this.getApplicationContext()) && (Environment.checkDefault(this.getApplicationContext())) ? 1 : 0;
			String androidFlag = "1";
			String themeId = null;
			String uriString = null;
			if(data != null) {
				uriString = data.toString();
			}

			if(uriString != null) {
				String[] params = uriString.split("&");
				androidFlag = "1";
				themeId = null;
				int index = 0;
				while(index < params.length) {
					// "is_android=" has to be tested first because it also contains "id="; in the
					// other order, "is_android=0" would set themeId to "0". When a key repeats,
					// its last occurrence wins.
					if(params[index].contains("is_android=")) {
						androidFlag = params[index].substring(params[index].indexOf("is_android=") + "is_android=".length());
					}
					else if(params[index].contains("id=")) {
						themeId = params[index].substring(params[index].indexOf("id=") + "id=".length());
					}

					++index;
				}
			}

			if(imeReady != 0) {
				if(!Environment.isCanUseSdCard()) {
					Toast.makeText(this.getApplicationContext(), this.getString(2131493548), Toast.LENGTH_LONG).show();
					this.finish();
				}
				else if(!Environment.isNetworkAvailable(this.getApplicationContext())) {
					Toast.makeText(this.getApplicationContext(), this.getString(2131493547), Toast.LENGTH_LONG).show();
					this.finish();
				}
				else if(themeId != null && !(themeId.equals("")) && (androidFlag.equals("1"))) {
					target.setAction("android.intent.action.VIEW");
					target.setClass(this, ThemePreviewActivity.class);
					target.putExtra("themeID", themeId);
					target.setDataAndType(data, "");
					target.putExtra("intentToInstallTheme", true);
					this.startActivity(target);
				}
				else {
					target.setClass(this, SogouThemeActivity.class);
					target.putExtra("lauch_from_web", true);
					if(androidFlag.equals("0")) {
						target.putExtra("is_ios_skin", true);
					}

					this.startActivity(target);
				}
			}
			else {
				// A running guide instance is finished before a new one starts.
				if(SettingGuideActivity.instance != null) {
					SettingGuideActivity.instance.finish();
				}

				target.setClass(this, SettingGuideActivity.class);
				// The guide receives the preview details only for a non-empty id with androidFlag
				// "1". Otherwise it starts with no extras.
				if(themeId != null && !(themeId.equals(""))) {
					if(androidFlag.equals("1")) {
						target.setDataAndType(data, "");
						target.putExtra("activity_name_key", "ThemePreviewActivity");
						target.putExtra("intentToInstallTheme", true);
						target.putExtra("themeID", themeId);
					}
				}

				// Any exception from startActivity is discarded, and the activity still finishes
				// at the end of onCreate.
				try {
					this.startActivity(target);
				}
				catch(Exception e) {
				}

			}
		}

		if("com.evrovan.input".equals(scheme)) {
			int imeReady = Environment.isInputMethodEnabled(this.getApplicationContext()) && (Environment.checkDefault(this.getApplicationContext())) ? 1 : 0;
			String uriString = null;
			String packageId = null;
			String path = null;
			if(data != null) {
				uriString = data.toString();
			}

			if(uriString != null) {
				String[] params = uriString.split("&");
				packageId = null;
				int index = 0;
				while(index < params.length) {
					if(params[index].contains("id=")) {
						packageId = params[index].substring(params[index].indexOf("id=") + "id=".length());
					}
					else if(params[index].contains("path")) {
						path = params[index].substring(params[index].indexOf("path=") + "path=".length());
					}

					++index;
				}
			}

			// When the input method is ready but path is not "expr", nothing is started and the
			// activity simply finishes.
			if(imeReady != 0) {
				if(!Environment.isCanUseSdCard()) {
					Toast.makeText(this.getApplicationContext(), this.getString(2131493548), Toast.LENGTH_LONG).show();
					this.finish();
				}
				else if(!Environment.isNetworkAvailable(this.getApplicationContext())) {
					Toast.makeText(this.getApplicationContext(), this.getString(2131493547), Toast.LENGTH_LONG).show();
					this.finish();
				}
				else if("expr".equals(path)) {
					if(packageId != null && !(packageId.equals(""))) {
						target.setAction("android.intent.action.VIEW");
						target.setClass(this, ExpressionPreviewActivity.class);
						target.putExtra("exp_package_id", packageId);
						target.setDataAndType(data, "");
						target.putExtra("startFrom", 1);
						this.startActivity(target);
					}
					else {
						target.setClass(this, ExpressionShop.class);
						this.startActivity(target);
					}
				}
			}
			else {
				if(SettingGuideActivity.instance != null) {
					SettingGuideActivity.instance.finish();
				}

				target.setClass(this, SettingGuideActivity.class);
				if("expr".equals(path)) {
					if(packageId != null && !(packageId.equals(""))) {
						target.setDataAndType(data, "");
						target.putExtra("activity_name_key", "ExpressionPreviewActivity");
						target.putExtra("startFrom", 1);
						target.putExtra("exp_package_id", packageId);
					}
				}

				try {
					this.startActivity(target);
				}
				catch(Exception e) {
				}
			}
		}

		// Runs on every path, including those that already called finish after showing a toast.
		this.finish();
	}
}
