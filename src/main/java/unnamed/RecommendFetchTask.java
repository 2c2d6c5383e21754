/*
 * Fetches the entrance recommend data on a foreground network task and passes a result code to
 * mForegroundListener. A 200 response records the fetch time. If the response date header also
 * differs from the stored date, the recommend cache is replaced with the file downloaded into the
 * message path and marked changed. Codes returned are 101 on success, 37 passed through unchanged,
 * and 102 for any other status or a failed copy.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.FileOperator;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;

import org.apache.http.client.HttpClient;

public class RecommendFetchTask extends ForegroundRequestCallback {

	public RecommendFetchTask(Context context) {
		super(context);
		
		// The connection downloads into MESSAGE_FILE_PATH; fetchRecommendStatus copies from there
		// into the recommend path.
		mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
	}

	@Override
	public void onWork(HttpClient httpclient, NetTask netTask) {
		int fetchCode = fetchRecommendStatus();
		if (mForegroundListener != null) {
			mForegroundListener.onResult(fetchCode);
		}
	}

	private int fetchRecommendStatus() {
		FileOperator.createDirectory(Environment.ENTRANCE_RECOMMEND_FILE_PATH,
				true, false);

		int res = mIC.requestCode86();
		if (res == 200) {
			SettingManager.getInstance(mContext).setEntranceRecommendFetchTime(
					System.currentTimeMillis());
			
			HashMap<String, String> headerLines = mIC.getAttributes();
			if (headerLines != null && headerLines.containsKey("date")) {
				String dt = headerLines.get("date");
				String oldLine = SettingManager.getInstance(mContext).getEntranceRecommendDate();
				// When the header date equals the stored one, the cached file is kept and 101 is
				// returned without copying.
				if (dt != null && !dt.equals(oldLine)) {
					//先清空本地缓存，再从message目录下拷贝过来
					File f = new File(Environment.ENTRANCE_RECOMMEND_FILE_PATH);
					FileOperator.deleteFiles(f, (FileFilter) null);
					String srcPath = Environment.MESSAGE_FILE_PATH;
					String dst = Environment.ENTRANCE_RECOMMEND_FILE_PATH;
					boolean success = FileOperator.copyFile(srcPath, dst, Environment.ENTRANCE_RECOMMEND_FILE_NAME);
					// A failed copy returns 102 before the new date is stored, so a later fetch
					// with the same header tries the copy again.
					if (!success) {
						return 102;
					}
					SettingManager.getInstance(mContext).setEntranceRecommendDate(dt);
					SettingManager.getInstance(mContext).setEntranceRecommendChanged(true);
				}
				
			}
			res = 101;
		} else if (res != 37) {
			res = 102;
		}
		
		return res;
	}

	@Override
	public void onCancel(HttpClient httpclient, NetTask netTask) {
		if (mIC != null) {
			mIC.disconnect();
		}
	}
	
	/**
	 * Marks the request with status 1, then disconnects, cancels the download and drops mIC; a
	 * later onCancel finds mIC null and does nothing.
	 */
	public void release() {
		if (mRequest != null) {
			mRequest.addStatus(1);
		}
		if (mIC != null) {
			mIC.disconnect();
			mIC.cancelDownload();
			mIC = null;
		}
	}

}
