/*
 * Installs itself as the process-wide uncaught-exception handler, and on each crash writes device
 * details and stack traces into a properties file in the app's files directory, then zips it. init
 * must run first, so that the context and the previous handler are set; after saving, the crash is
 * passed to that previous handler. uploadCrashReports queues CrashUploadTask, which checks the
 * switches and Wi-Fi before calling sendCrashReports. Reports are deleted only after an upload
 * succeeds.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

public class CrashReporter2 implements Thread.UncaughtExceptionHandler {
	private static CrashReporter2 instance;
	Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Shared across crashes; each crash overwrites the same keys rather than adding new ones.
	 */
	private Properties crashInfo = new Properties();

	private CrashReporter2() {
	}

	/**
	 * Lazily creates the single instance on first call.
	 */
	public static CrashReporter2 getInstance() {
		if (instance == null) {
			instance = new CrashReporter2();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// The previous default handler is saved before being replaced, so uncaughtException can
		// still pass each crash on to it.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public synchronized void uncaughtException(Thread thread, Throwable throwable) {
		this.handleException(throwable);
		// With no earlier handler to chain to, the process kills itself and exits with status 1.
		if (this.defaultHandler != null) {
			this.defaultHandler.uncaughtException(thread, throwable);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * Returns true for a null throwable and after a normal save; returns false only when
	 * collecting or saving throws past its own catch blocks.
	 */
	private boolean handleException(Throwable throwable) {
		if (throwable == null) {
			return true;
		}
		try {
			throwable.printStackTrace();
			this.collectDeviceInfo(this.context);
			this.saveCrashReport(throwable);
		} catch(Exception e) {
			return false;
		}
		return true;
	}

	public void uploadCrashReports() {
		AppUtils2.executeInBackground(new CrashUploadTask(this));
	}

	void sendCrashReports(Context context) {
		DownloadLog.trace();
		File[] crashFiles = listCrashFiles(context);
		String versionForReport = getVersionForReport();
		// The version parameter comes from getVersionForReport, e.g. an SDK name hot_sdk_3.1
		// becomes 900.3.1.
		String crashUrl = "https://p3p.acme.example/recv_p2pcrash.php?software=seandroid&ver=" + versionForReport;
		if (crashFiles != null && crashFiles.length > 0) {
			// Local files are removed only when the upload reports success, so a failed upload is
			// tried again on the next call.
			if (CrashUploader.upload(crashUrl, crashFiles)) {
				this.deleteCrashReports(context);
			}
		}
	}

	/**
	 * Deletes every .crzip file in the files directory; the unzipped .cr file does not match the
	 * filter and is kept.
	 */
	private void deleteCrashReports(Context context) {
		File[] crashFiles = this.listCrashFiles(context);
		if (crashFiles != null) {
			for(File file : crashFiles) {
				if (file.exists()) {
					file.delete();
				}
			}
		}
	}

	private File[] listCrashFiles(Context context) {
		File appRoot = context.getFilesDir();
		CrashReportFilter crashReportFilter = new CrashReportFilter(this);
		File[] crashFiles = null;
		try {
			// listFiles may return null, for example when the directory cannot be read, and
			// callers check for that.
			crashFiles = appRoot.listFiles(crashReportFilter);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return crashFiles;
	}

	private String saveCrashReport(Throwable throwable) {
		String crashFile = null;
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);
		// Walks the cause chain and prints each cause's trace after the top-level one into the
		// same writer.
		for(Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause()) {
			cause.printStackTrace(pw);
		}

		String stacktrace = sw.toString();
		pw.close();
		this.crashInfo.put("STACK_TRACE", stacktrace);
		try {
			// Older zipped reports are removed first, so after a successful save only one .crzip
			// report exists.
			this.deleteCrashReports(context);
			File appRoot = this.context.getFilesDir();
			File firFile = new File(appRoot.getPath() + File.separator + "crash-hotwords_sdk.cr");
			// openFileOutput writes into getFilesDir, the same place firFile points to, so the
			// exists check below sees the file just written.
			FileOutputStream e = this.context.openFileOutput("crash-hotwords_sdk.cr", Context.MODE_PRIVATE);
			this.crashInfo.store(e, "");
			e.flush();
			e.close();
			if (firFile.exists()) {
				File[] fileList = { firFile };
				String zipPath = firFile.getParent() + File.separator + "crash-hotwords_sdk.crzip";
				File file = new File(zipPath);
				// Zips the properties file into crash-hotwords_sdk.crzip, where listCrashFiles
				// will find it; if any step throws, the method returns null.
				AppUtils2.zipFiles(fileList, file);
				crashFile = zipPath;
			}
		} catch(Exception ex) {
			DownloadLog.logException("CrashHandler", "an error occured while writing report file...", ex);
		}
		return crashFile;
	}

	/**
	 * Entries are added one by one, so a failure partway leaves the earlier keys set; the
	 * exception is only logged.
	 */
	public void collectDeviceInfo(Context context) {
		try {
			this.crashInfo.put("VERSION_NAME", AppUtils2.getSdkName());
			this.crashInfo.put("VERSION_CODE", "" + AppUtils2.getFixedCode(context));
			this.crashInfo.put("MODEL", Build.MODEL);
			this.crashInfo.put("CHANNEL", HotwordsUtils.getChannelNumber(context));
			this.crashInfo.put("ANDROID_ID", HotwordsUtils.getDeviceUuid(context));
			this.crashInfo.put("SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
			this.crashInfo.put("X5_Webkit", WebView.getCrashExtraMessage(this.context));
		} catch(Exception e) {
			DownloadLog.logException("CrashHandler", "Error while collect package info", e);
		}
	}

	public String getVersionForReport() {
		return AppUtils2.getSdkName().replace("hot_sdk_", "900.");
	}
}
