/*
 * Keeps small pieces of push state for one Context: a report timestamp and an invoke count in a
 * private SharedPreferences file, and an exception log in a private app file. exceptionToString
 * flattens each exception into one string holding its message and up to five stack frames of both
 * the exception and its cause, and writeFile appends that string to the log. Before each append, a
 * log larger than 1 MB is emptied. getExceptions reads back up to five non-empty records. With a
 * null Context the getters return 0, getExceptions returns an empty string and the other methods
 * do nothing.
 */
package com.evrovan.upd.pushcallback;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sohu.util.StreamUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 记录push的活跃度
 * */
public class SogouPushInfo {
	private final String PUSH_PREFERENCE_SETTING = "sogou_push_preference_setting";
	private final String PUSH_FILE_EXCEPTION = "sogou_push_file_exception";
	private final String PREFERENCE_REPORT_TIME = "report_time";
	private final String PREFERENCE_INVOKE_TIMES = "invoke_times";
	private final String CONS_ENCODING_UTF8 = "UTF-8";

	private Context mContext;

	public SogouPushInfo(Context context) {
		super();
		mContext = context;
	}

	/**
	 * Returns 0 when no value has been stored yet.
	 */
	public long getReportTime() {
		long time = 0;
		if (mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences(
					PUSH_PREFERENCE_SETTING, Context.MODE_PRIVATE);
			if (sp != null) {
				time = sp.getLong(PREFERENCE_REPORT_TIME, 0);
			}
		}
		return time;
	}

	public void setReportTime(long time) {
		if (mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences(
					PUSH_PREFERENCE_SETTING, Context.MODE_PRIVATE);
			if (sp != null) {
				// commit writes synchronously and blocks until the value is saved.
				sp.edit().putLong(PREFERENCE_REPORT_TIME, time).commit();
			}
		}
	}

	public int getInvokeTimes() {
		int res = 0;
		if (mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences(
					PUSH_PREFERENCE_SETTING, Context.MODE_PRIVATE);
			if (sp != null) {
				res = sp.getInt(PREFERENCE_INVOKE_TIMES, 0);
			}
		}
		return res;
	}

	public void setInvokeTimes(int times) {
		if (mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences(
					PUSH_PREFERENCE_SETTING, Context.MODE_PRIVATE);
			if (sp != null) {
				sp.edit().putInt(PREFERENCE_INVOKE_TIMES, times).commit();
			}
		}
	}

	public void addException(Exception e) {
		if (mContext != null) {
			File file = new File(mContext.getFilesDir(), PUSH_FILE_EXCEPTION);
			if (file.exists()) {
				// The size is checked before the append, so the file can grow past 1 MB by one
				// record, and the next addException then empties it.
				if (file.length() > (1024 * 1024)) {// 文件大于1M时，清除所有异常情况
					this.clearExceptions();
				}
			}
			String info = this.exceptionToString(e);
			// Exception的所有信息，不做加密
			this.writeFile(info, PUSH_FILE_EXCEPTION, true);
		}
	}

	public void clearExceptions() {
		if (mContext != null) {
			File file = new File(mContext.getFilesDir(), PUSH_FILE_EXCEPTION);
			if (file.exists()) {
				// Truncating with an empty string leaves only the line break that writeFile adds,
				// and getExceptions skips that empty line.
				this.writeFile("", PUSH_FILE_EXCEPTION, false);
			}
		}
	}

	/**
	 * 返回Exceptions的几条记录
	 * */
	public String getExceptions() {
		StringBuilder bd = new StringBuilder();
		if (mContext == null) {
			return bd.toString();
		}
		File file = new File(mContext.getFilesDir(), PUSH_FILE_EXCEPTION);
		if (!file.exists()) {
			return bd.toString();
		}

		FileInputStream inStream = null;
		BufferedReader reader = null;
		try {
			inStream = mContext.openFileInput(PUSH_FILE_EXCEPTION);
			if (null == inStream) {
				return bd.toString(); // 文件打不开，直接返回
			}
			reader = new BufferedReader(new InputStreamReader(inStream,
					CONS_ENCODING_UTF8));
			String line = null;
			int i = 0;// 最多读取5条exception记录
			// Stops after 5 non-empty lines or at end of file; empty lines are skipped. Lines are joined
			// without separators, so with 7 records only the first 5 come back, back to back.
			for (i = 0; i < 5;) {
				line = reader.readLine();
				if (line == null) {
					break;
				}
				if (TextUtils.isEmpty(line)) {
					continue;
				}
				bd.append(line);
				i++;
			}
		} catch (Exception e) {
			(new SogouPushInfo(mContext)).addException(e);
			e.printStackTrace();
		} finally {
			// Closing in finally releases the file even after an early return or an exception.
			StreamUtil.closeStream(reader);
			StreamUtil.closeStream(inStream);
		}
		return bd.toString();
	}

	/**
	 * MODE_APPEND keeps existing content, while MODE_PRIVATE truncates the file. A failed write
	 * goes through addException, unless the failed file is the exception file itself.
	 */
	private void writeFile(String info, String fileName, boolean isAppend) {
		if (mContext == null || fileName == null) {
			return;
		}
		FileOutputStream fos = null;
		BufferedWriter writer = null;
		try {
			if (isAppend) {
				fos = mContext.openFileOutput(fileName, Context.MODE_APPEND);
			} else {
				fos = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			}
			if (null == fos) {
				return; // 文件打不开，直接返回
			}
			writer = new BufferedWriter(new OutputStreamWriter(fos,
					CONS_ENCODING_UTF8));
			writer.write(info);
			// Each record ends with CRLF, which readLine in getExceptions treats as a single line
			// break.
			writer.write("\r\n");
			writer.flush();
		} catch (Exception e) {
			if (!PUSH_FILE_EXCEPTION.equals(fileName)) {
				(new SogouPushInfo(mContext)).addException(e);
			}
			e.printStackTrace();
		} finally {
			StreamUtil.closeStream(writer);
			StreamUtil.closeStream(fos);
		}
	}

	/**
	 * A null exception yields a fixed placeholder text.
	 */
	private String exceptionToString(Exception e) {
		StringBuilder buffer = new StringBuilder();
		if (e == null) {
			buffer.append("Exception==null,no Info was Catched!");
		} else {
			// A null message appears as the text null.
			buffer.append("ExceptionMessage:" + e.getMessage());
			StackTraceElement[] elements = e.getStackTrace();
			if (null != elements) {
				// Frames are appended with no separator, and the loop breaks at index 5, so a
				// trace of 8 frames contributes only frames 0 to 4.
				int num = 5;
				buffer.append("--ExceptionTrace:");
				for (int i = 0; i < elements.length; i++) {
					if (i != num) {
						buffer.append(elements[i].toString());
					} else {
						break;
					}
				}
			}

			// Only the direct cause is included, and only its frames are written, not its message.
			if (null != e.getCause()) {
				elements = e.getCause().getStackTrace();
				if (null != elements) {
					int num = 5;
					buffer.append("--ExceptionCause:");
					for (int i = 0; i < elements.length; i++) {
						if (i != num) {
							buffer.append(elements[i].toString());
						} else {
							break;
						}
					}
				}
			}

		}
		return buffer.toString();
	}

}
