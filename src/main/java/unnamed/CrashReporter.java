/*
 * Handles uncaught exceptions. It turns the throwable's stack trace into text and updates crash
 * counters by matching substrings of that text. It appends keyboard, theme and engine-type state
 * plus any one-shot extra strings, then starts LogFeedBackActivity with the result and kills its
 * own process. The handler never returns to the crashing thread, so all reporting has to finish
 * before the kill.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.preference.PreferenceManager;

import com.sohu.inputmethod.settings.LogFeedBackActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
	private Context context;

	public CrashReporter(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {

		// printStackTrace also writes any "Caused by" sections, so the substring checks below
		// match exceptions that appear only as causes.
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);

		String exceptionInfo = writer.toString();
		printWriter.close();
		boolean mImeCrash = true;
		// A native-library load failure removes the files the shared-object manager ties to this
		// trace. If the trace also names IMEInterface, the crash is recorded as not being an IME
		// crash.
		if(exceptionInfo.contains("UnsatisfiedLinkError")) {
		    SharedObjectManager.getInstance(context).removeFilesBoundTo(exceptionInfo);
		    if(exceptionInfo.contains("IMEInterface"))
		    	mImeCrash = false;
		}
		
		// The null-pointer and out-of-memory counts are exclusive: a trace containing both only
		// bumps the null-pointer count. crashCount below rises for every crash.
		if(exceptionInfo.contains("NullPointerException"))
			StatisticsData.getInstance(context).nullPointerCrashCount++;
		else {
			if(exceptionInfo.contains("OutOfMemoryError"))
				StatisticsData.getInstance(context).outOfMemoryCrashCount++;
		}
		
		StatisticsData.getInstance(context).crashCount++;
		StatisticsData.getInstance(context).recordCrash(mImeCrash);
		 		
		StringBuilder sb = new StringBuilder("||||KeyboardState=");
      		sb.append(SogouIME.keyboardShownState);
      	String mCurrentThemeName = SettingManager.getInstance(context).getSourceName();
		sb.append("||||CurrentTheme=").append(mCurrentThemeName);
		sb.append("||||IMEType=").append(StatisticsData.getInstance(context).imeType);
		exceptionInfo += (sb.toString());
		// The extra notification info is appended at most once. After use its key is set to null
		// and committed synchronously, which matters because the process is killed right after.
		if (SettingManager.getInstance(context).isNotificationOn()) {
			String NOTI_EXTRA_INFO_KEY = context.getString(R.string.crash_reporter_09ef);
			SharedPreferences mPrefs =  PreferenceManager.getDefaultSharedPreferences(context);
			String mNotificationExtraInfo = mPrefs.getString(NOTI_EXTRA_INFO_KEY, null);
			if (mNotificationExtraInfo != null && !mNotificationExtraInfo.equals("")) {
		    	exceptionInfo = new StringBuilder().append(exceptionInfo).append(mNotificationExtraInfo).toString();
		    	SharedPreferences.Editor editor = mPrefs.edit();
		    	editor.putString(NOTI_EXTRA_INFO_KEY, null);
		 	    editor.commit();
		    }
		}
		
		if (SogouIME.pendingTag != null) {
		    exceptionInfo = new StringBuilder().append(exceptionInfo).append(SogouIME.pendingTag).toString();
		    SogouIME.pendingTag = null;
		}
		
		Intent intent = new Intent(context, LogFeedBackActivity.class);
		// The type extra is chosen by package names found in the trace. A trace matching neither
		// group leaves it unset.
		if(exceptionInfo != null && (exceptionInfo.contains("sogou.mobile.explorer") 
				|| exceptionInfo.contains("com.igexin.push"))) {
			//关联浏览器
			intent.putExtra("type", "explore");
		} else if(exceptionInfo != null && (exceptionInfo.contains("com.evrovan.androidtool")
				|| exceptionInfo.contains("com.google.gson"))) {
		    //关联桌面
		    intent.putExtra("type", "androidtool");
		}
		
		intent.putExtra("Logs", "log="+exceptionInfo);
		// This flag is required to start an activity from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		// The feedback activity is started before the kill; if these lines moved above
		// startActivity, the report would be lost.
		Process.killProcess(Process.myPid());
		System.exit(0);

		
	}
}
