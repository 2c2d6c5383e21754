/*
 * Downloads a hot cell dictionary file to a temp path, checks it against an expected MD5, renames
 * it into place, then passes every .scel and .patch file in the hot cell directory to the native
 * engine to rebuild the extension bin. A task runner calls onWork, which calls download and, on
 * result 24, onDownloadFinished; that method then calls listCellFiles and buildCellBin. The file
 * list lives in mBuildCellList, which buildCellBin clears and sets to null once it has run. Before
 * the native build, the current sgim_ext.bin is moved aside so that a failed build can put it
 * back.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.CoreString;
import com.sohu.util.FileOperator;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;

public class CellDictDownloader implements TaskCallback{
	
	private InternetConnection mInternetConnection;
	private Context mContext;
	private String mDownloadUrl;
	private String mCellDictId;
	private String mFileType;
	private String mFileMD5;
	private String mLocalPath = "";
	private List<String> mBuildCellList;
	private int mBuildMode = 0;
	private int mCellBinBufferSize = 0;
	private static final String TMP_EXT = ".temp";
	
	public CellDictDownloader(Context context, String downloadUrl, String md5, String cellDictID, String fileType) {
		mContext = context;
		mDownloadUrl = downloadUrl;
		mFileMD5 = md5;
		mCellDictId = cellDictID;
		mFileType = fileType;
		mInternetConnection = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
		// Built from the file type as passed in, before the .xdelta to .patch remap below. For
		// .xdelta the temp file is hotcell_dict.xdelta.temp, while the renamed target in
		// onDownloadFinished ends in .patch.
		mLocalPath = Environment.HOT_CELL_DICT_PATH + "hotcell_dict" + mFileType;
		log("=mLocalPath=" + mLocalPath + ",       mFileType=" + mFileType);
		mBuildCellList = new ArrayList<String>();
		File dir = new File(Environment.HOT_CELL_DICT_PATH);
		if (!dir.exists())
			dir.mkdirs();
		// Runs after mLocalPath is set, so only the final name in onDownloadFinished and the
		// .patch checks in buildCellBin see the remapped type.
		if ((mFileType != null) && (mFileType.equals(".xdelta")))
			mFileType = ".patch";
	}
	
	@Override
	public void onPrepare(HttpClient client, NetTask task) {
		;
	}
	
	@Override
	public void onWork(HttpClient client, NetTask task) {
		log("========onWork==========");
		int result = download(task);
		log("=================result=" + result);
		// Only result 24, which download logs as success, moves on to verification and the build;
		// results 0 and 25 stop here.
		if (result == 24) {
			onDownloadFinished();
		}
	}
	
	public void onDownloadFinished() {
		log("onFinishDownload");
		File tmpFile = new File(mLocalPath + TMP_EXT);
		log("exist=" + tmpFile.exists());
		if (tmpFile.exists()) {
			try {
				String cellDictMD5 = CoreString.getFileMD5(tmpFile);
				log("=====mFileMD5=" + mFileMD5 + ",  cellDictMD5=" + cellDictMD5);
				// A null expected MD5 counts as a mismatch, so the downloaded file is deleted
				// instead of installed.
				if ((mFileMD5 == null) || (!mFileMD5.equals(cellDictMD5))) {
					tmpFile.delete();
				} else {
					String scelFilePath = Environment.HOT_CELL_DICT_PATH + "hotcell_dict" + mFileType;
					boolean renameFile = FileOperator.renameFile(mLocalPath + TMP_EXT, scelFilePath);
					log("renameFile=" + renameFile);
					if (renameFile) {
						mBuildCellList.clear();
						// listCellFiles ignores its argument and scans the whole hot cell
						// directory. The list therefore also holds .scel and .patch files left
						// there earlier, not just the file renamed above.
						mBuildCellList = listCellFiles(scelFilePath);
						if ((mBuildCellList == null) || (mBuildCellList.size() <= 0)) {
							if ((scelFilePath != null) && (scelFilePath.endsWith(".patch")))
								tmpFile.delete();
						} else {
							log("mBuildCellList.size=" + mBuildCellList.size());
							buildCellBin();
						}
					}
				}
			}
			catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onFinish(HttpClient client, NetTask task) {
		;
	}
	
	@Override
	public void onCancel(HttpClient client, NetTask task) {
		;
	}
	
	@Override
	public void onError(HttpClient client, NetTask task) {
		;
	}
	
	@Override
	public boolean isOK() {
		return false;
	}
	
	@Override
	public void onSwitchToBackground(NetTask task) {
		;
	}
	
	@Override
	public void onSwitchToForeground(NetTask task) {
		;
	}
	
	@Override
	public void setForegroundWindowListener(ForegroundListener listener) {
		;
	}
	
	private int download(NetTask task) {
		log("mDownloadURL=" + mDownloadUrl);
		File tmpFile = new File(mLocalPath + TMP_EXT);
		// When a temp file from an earlier attempt exists, its available byte count is used as the
		// connection timeout; if the file can't be opened, timeouts are switched off.
		if (tmpFile.exists()) {
			mInternetConnection.setUseTimeout(true);
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(tmpFile);
				mInternetConnection.setTimeout(fis.available());
			} catch (Exception e) {
				mInternetConnection.setUseTimeout(false);
			} finally {
				StreamUtil.closeStream(fis);
			}
		}
		int ret = mInternetConnection.downloadFileWithCallback(mDownloadUrl,
				mLocalPath + TMP_EXT, task);
		if (ret == 24) {
			log("DOWNLOAD_FILE_SUCCESS");
			ret = 24;
		} else {
			// Any code other than 24 or 0 is folded into 25, so the caller sees only these three
			// values.
			ret = (ret == 0) ? 
					0
					: 25;
		}
		return ret;
	}
	
	private boolean buildCellBin() {

		boolean isBuilds = false;

		log("buildCellBin");
		if (mBuildCellList.size() == 0)
			return false;
		List<String> buildCellByts = new ArrayList<String>();
		int hot = -1;
		for (int i = 0; i < mBuildCellList.size(); i++) {
			if ((mBuildCellList.get(i) == null) || 
					(!mBuildCellList.get(i).endsWith(".patch") &&
							!mBuildCellList.get(i).endsWith(".scel")))
				continue;
			// Paths of 198 characters or more are left out of the build. If such a path ends in
			// hotcell_dict.scel, hot becomes the index of the last path collected so far, and the
			// block below then removes the first .patch path. When nothing has been collected yet,
			// hot is -1 and no removal happens.
			if (mBuildCellList.get(i).length() < 198) {
				buildCellByts.add(mBuildCellList.get(i));
			} else {
				if (mBuildCellList.get(i).endsWith("hotcell_dict.scel"))
					hot = buildCellByts.size() - 1;
			}
			log("name=" + mBuildCellList.get(i));
		}
		if(hot > -1){
			for (int i = 0; i < buildCellByts.size(); i++) {
				if ((buildCellByts.get(i) == null) || 
						(!buildCellByts.get(i).endsWith(".patch")))
					continue;
				buildCellByts.remove(i);
				break;
			}
		}
		
		if ((buildCellByts == null) || (buildCellByts.size() == 0)) {
			mBuildCellList.clear();
			mBuildCellList = null;
			return false;
		}
	
		// maxSize ends up as the largest available byte count among the input files; a file that
		// can't be opened adds nothing.
		int maxSize = 0;
		byte[][] fileArray = new byte[buildCellByts.size()][];
		for (int i = 0; i < buildCellByts.size(); i++) {
			fileArray[i] = PathUtils.getPathBytes(buildCellByts.get(i));
			FileInputStream input = null;
			try {
				input = new FileInputStream(buildCellByts.get(i));
				int n = input.available();
				input.close();
				if (maxSize <= n) {
					maxSize = n;
				}
			} catch (IOException e) {

			}
			log("====fileArray[" + i + "] = " + new String(fileArray[i]).toString());
		}
		mBuildMode = 0;
		// The native buffer gets 512000 bytes of headroom over the largest input. For example, a
		// largest file of 100000 bytes gives 612000.
		mCellBinBufferSize = 512000 + maxSize;
		byte[] out = new byte[4];
		for (int i = 0; i < 4; i++) {
			out[i] = 0;
		}
		log("((((((((((((( before build " + Environment.getStateInfo() + " )))))))))");
		log("The target Bin dir = " + Environment.CELL_BIN_PATH);
		// keep a backup of the current bin so it can be restored if the build fails
		FileOperator.renameFile(Environment.CELL_BIN_PATH + "sgim_ext.bin", Environment.CELL_BIN_PATH + "sgim_ext.bin.temp");
		int ret = IMEInterface.getInstance(mContext).buildExtCellDict(fileArray,
				buildCellByts.size(), mBuildMode, mCellBinBufferSize, Environment.CELL_BIN_PATH, out);
		log("=======outBuf.length=" + out.length);
		// The four bytes of out are read little-endian into the value saved as the word count. For
		// example, {0x10, 0x27, 0, 0} gives 10000.
		int _out = (out[3] & 0xFF) << 24 | (out[2] & 0xFF) << 16 | (out[1] & 0xFF) << 8 | (out[0] & 0xFF) << 0;
		log("------- return from native -----ret=" + ret + ",  out=" + _out);
		// Only a return of 1 counts as success: the new bin is loaded and the word count is saved.
		// For a .patch download, dict_tran.scel and the backup bin are also deleted; other types
		// leave the backup in place.
		if (ret == 1) {
			IMEInterface.getInstance(mContext).loadExtDict(Environment.CELL_BIN_PATH);
			IMEInterface.getInstance(mContext).setParameter(23, 1);
			SettingManager.getInstance(mContext).setCellDictWordCount(_out);
			if (".patch".equals(mFileType)) {
				File tran = new File(Environment.HOT_CELL_DICT_PATH + "dict_tran.scel");
				log("=========tran file.exists()=" + tran.exists());
				if (tran.exists()) {
					boolean isdel = tran.delete();
					log("delete=" + isdel);
				}
				File tmpFile = new File(Environment.CELL_BIN_PATH + "sgim_ext.bin.temp");
				if (tmpFile.exists()) {
					tmpFile.delete();
				}
			}
			log("ret = " + ret);
			mBuildCellList.clear();
			mBuildCellList = null;
			buildCellByts.clear();
			isBuilds = true;
		} else {
			// On failure, the backup made before the build, if present, is renamed back to
			// sgim_ext.bin.
			File tmpFile = new File(Environment.CELL_BIN_PATH + "sgim_ext.bin.temp");
			if (tmpFile.exists()) {
				FileOperator.renameFile(Environment.CELL_BIN_PATH + "sgim_ext.bin.temp", Environment.CELL_BIN_PATH + "sgim_ext.bin");
			}
			mBuildCellList.clear();
			mBuildCellList = null;
			buildCellByts.clear();
		}
		return isBuilds;
	}
	
	private List<String> listCellFiles(String dirPath) {

		List<String> scelFileList = new ArrayList<String>();
		File file = new File(Environment.HOT_CELL_DICT_PATH);
		// Returns null when the directory is missing, which onDownloadFinished treats the same as
		// an empty list.
		if (!file.exists()) {
			return null;
		}
		// the filter collects matching paths into the list and accepts none
		file.list(new CellDictFileFilter(this, scelFileList));
		return scelFileList;
	}
	
	private void log(String msg) {
	}

}
