/*
 * Uploads the voice zip file and reports its sizes to NetWorkSettingInfoManager, with which the
 * constructor registers the task. onWork first measures the file and returns without uploading if
 * it cannot be opened or read. On a 200 response it resets SogouIME.recordStartTime, deletes the
 * zip, and turns the splash off when the response has stop. The file getters read the fields that
 * onWork sets.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.internet.NetWorkSettingInfoManager;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.util.FileOperator;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.apache.http.client.HttpClient;

/**语音平台词库更新 */
public class VoiceDictCheckTask extends HttpTask implements
		SettingChangeListener {

	public VoiceDictCheckTask(Context context) {
		super(context);
		mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
		NetWorkSettingInfoManager.getInstance(mContext).setUploadInfo(this);
	}
	/**
	 * Sizes from the last onWork. offset is always 0, so totalBytes equals availableBytes; for
	 * example, a 1000-byte file gives total "1000", size "1000" and start "0". Before onWork runs,
	 * all three read "0".
	 */
	private int totalBytes;
	private int offset;
	private int availableBytes;

	// 执行请求，获得服务器返回
	@Override
	public void onWork(HttpClient client, NetTask request) {

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(Environment.VOICE_ZIP_FILE);
			offset = 0;
			availableBytes = fis.available();
			totalBytes = availableBytes - offset;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} finally {
			StreamUtil.closeStream(fis);
		}

		if (mIC.uploadWithFileKey12(Environment.VOICE_ZIP_FILE) == 200) {
			SogouIME.recordStartTime = 0;
			// 删除语音上传文件
			FileOperator.deleteFile(new File(Environment.VOICE_ZIP_FILE));
			HashMap<String, String> map = mIC.getAttributes();
			if (map != null && map.containsKey("stop")) {
				SettingManager.getInstance(mContext).setShowSplash(false);
				return;
			}
		}
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public String getFileName() {
		return "voice_dict.zip";
	}

	@Override
	public String getFileTotal() {
		return String.valueOf(totalBytes);
	}

	@Override
	public String getFileSize() {
		return String.valueOf(availableBytes);
	}

	@Override
	public String getFileStart() {
		return String.valueOf(offset);
	}

	@Override
	public String getFileMaxSize() {
		return "";
	}
}
