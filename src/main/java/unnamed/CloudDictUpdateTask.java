/*
 * Runs one cloud hot-dictionary update on the thread pool. onWork calls performUpdate, which sends
 * the encrypted statistics upload, reads the response attributes from the InternetConnection,
 * refreshes the cached hot-dictionary files and settings, and returns a status code. While the
 * response arrives, DictLearnListener learns each received word and DownloadVelocityListener
 * records the speed, both writing into this task's package fields. onFinish broadcasts that speed
 * when the status is 4. onCancel, abort and release set cancelled or clear references so that
 * later notifications are skipped.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.internet.NetWorkSettingInfoManager;
import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.CommonUtil;
import com.sohu.util.FileOperator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;

public class CloudDictUpdateTask extends HttpTask implements SettingChangeListener {

	/**
	 * Last speed reported by DownloadVelocityListener; it stays null if none arrives, and onFinish
	 * sends it as the DOWN_VELOCITY extra.
	 */
	String downloadVelocity;
	/**
	 * Result of performUpdate, kept so that onFinish can test for 4; it is 0 until onWork runs.
	 */
	private int updateStatus = 0;
	private boolean finished = false;
	boolean learned = false;
	UpdateCallback callback;
	/**
	 * Read by DictLearnListener and onWork to stop learning and notifications once onCancel or
	 * abort has run.
	 */
	boolean cancelled;

	public void setCallback(UpdateCallback callback) {
		this.callback = callback;
	}

	/**
	 * Registers the task with NetWorkSettingInfoManager as its upload info, which release undoes.
	 * It also attaches the learning listener and the speed filter to the new connection, so both
	 * receive events from the first send.
	 */
	public CloudDictUpdateTask(Context context) {
		super(context);
		mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
		cancelled = false;
		
		NetWorkSettingInfoManager.getInstance(context).setUploadInfo(this);
		mIC.addListener(new DictLearnListener(this));
		mIC.addFilter(new DownloadVelocityListener(this));
	}

	/**
	 * Cancels any running download and drops every reference. A later performUpdate then returns
	 * 5, and onWork skips all notifications because mIC is null.
	 */
	public void release() {
		if (mIC != null) {
			mIC.cancelDownload();
		}
		// Clears the registration when the registered object is any CloudDictUpdateTask, not only
		// this instance.
		if(NetWorkSettingInfoManager.getInstance(mContext).getUploadInfo() instanceof CloudDictUpdateTask){
			NetWorkSettingInfoManager.getInstance(mContext).setUploadInfo((SettingChangeListener)null);
		}
		
		mIC = null;
		mContext = null;
		mRequest = null;
		mForegroundListener = null;
		callback = null;
	}

	/* main execute method of thread pool */
	@Override
	public void onWork(HttpClient client, NetTask request) {
		if(mForegroundListener != null&&!mIsBackgroundMode) {
			mForegroundListener.onWorkStart();
		}
		updateStatus = performUpdate();
		// mIC is null if release ran during the upload; in that case nothing is stored or
		// reported.
		if (mIC != null) {
			HashMap<String, String> map = mIC.getAttributes();
			// The server date is stored whenever the response has one, unless the update failed.
			if (map != null && map.containsKey("date") && !cancelled && updateStatus != 5) {
				log("setLastUpgradeTime,"+map.get("date"));
				SettingManager.getInstance(mContext).setDeviceName(map.get("date"));
			}
			// A cancellation suppresses both the callback and the foreground result, even though a
			// status was computed.
			if (callback != null && !cancelled){
				callback.onUpdateStatus(updateStatus);}
			
			if(mForegroundListener != null&&!mIsBackgroundMode && !cancelled) {
				mForegroundListener.onResult(updateStatus);
			}
		}
	}

	/**
	 * Marks the task finished even when the update failed, which is why isOK also checks learned
	 * and cancelled.
	 */
	@Override
	public void onFinish(HttpClient client, NetTask request) {
		if(mForegroundListener != null&&!mIsBackgroundMode) {
			mForegroundListener.onWorkFinish();
		}
		finished = true;
		if(updateStatus == 4){
			// update succeeded, ask the receiver to test the mobile network
			Intent it = new Intent(mContext,AutoUpgradeReceiver.class);
			it.setAction("sogou.action.upload.testmobilenet");
			it.putExtra("DOWN_VELOCITY", downloadVelocity);
			mContext.sendBroadcast(it);
		}
	}

	/**
	 * Disconnects and marks the task cancelled and unfinished. The foreground listener is told
	 * once and then dropped, so later onWork and onFinish calls skip it.
	 */
	@Override
	public void onCancel(HttpClient client, NetTask request) {
		if (mIC != null) {
			mIC.disconnect();
		}
		finished = false;
		cancelled = true;
		if(mForegroundListener != null&&!mIsBackgroundMode) {
			mForegroundListener.onLeaveForeground();
			mForegroundListener = null;
		}
	}

	/**
	 * True only after onFinish has run, at least one word has been learned, and no cancel or abort
	 * came in.
	 */
	@Override
	public boolean isOK() {
		return finished && learned && !cancelled;
	}

	@Override
	public String getResultString() {
		if (mIC != null) {
			HashMap<String, String> result;
			result = mIC.getAttributes();
			if (result != null && result.containsKey("text"))
				return result.get("text");
		}
		return null;
	}

	public ArrayList getTexts() {
		HashMap<String, ArrayList<String>> map = mIC.getListMap();
		if (map != null && map.containsKey("text")) {
			return map.get("text");
		}else {
			return null;
		}
	}

	/**
	 * The flags are set before disconnecting, so a word that arrives during the disconnect is no
	 * longer learned. Status 1 goes to whatever mRequest holds at that moment, which after
	 * startCellDictDownload is the cell dict request.
	 */
	public void abort() {
		finished = false;
		cancelled = true;
		mForegroundListener = null;
		if(mRequest != null){
			mRequest.addStatus(1);
		}
		
		if (mIC != null) {
			mIC.disconnect();
		}
	}

	/**
	 * Runs only when isEmojiInputOn. A time that fails to parse is ignored. A time not after now
	 * is replaced by now plus 3*24*60*60*1000/24 ms; in int arithmetic that is 259200000/24 =
	 * 10800000 ms, or three hours.
	 */
	private void saveNextTimes(HashMap<String, String> result) {
		if (!SettingManager.getInstance(mContext).isEmojiInputOn())
			return;

		long currentTime = System.currentTimeMillis();
		if (result.containsKey("nexttime_wifi")) {
			String nexttime = result.get("nexttime_wifi");
			Long nextTimeLong = CommonUtil.parseTime("yyyy-MM-dd HH:mm:ss", nexttime);

			if (nextTimeLong != null) {
				if (nextTimeLong > currentTime) {
					SettingManager.getInstance(mContext).scheduleHotdictWifi(nextTimeLong);
				} else {
					SettingManager.getInstance(mContext).scheduleHotdictWifi(currentTime + 3*24*60*60*1000/24);
				}
			}
		}

		if (result.containsKey("nexttime_mobile")) {
			String nexttime = result.get("nexttime_mobile");
			Long nextTimeLong = CommonUtil.parseTime("yyyy-MM-dd HH:mm:ss", nexttime);
			if (nextTimeLong != null) {
				if (nextTimeLong > currentTime) {
					SettingManager.getInstance(mContext).scheduleHotdictMobile(nextTimeLong);
				} else {
					SettingManager.getInstance(mContext).scheduleHotdictMobile(currentTime + 3*24*60*60*1000/24);
				}
			}
		}
	}

	/**
	 * Returns 5 on failure and 1 when the response carries updateurl. Returns 30 when the stored
	 * date matches and isSuggestionOn is set. Returns 4 on a completed refresh or on a 200 without
	 * a date. Passes 32, 33 and 37 through unchanged.
	 */
	private int performUpdate() {
		if (mIC == null)
			return 5;

		// before update statistics
		final int countBefore = StatisticsData.getInstance(mContext).uploadCounter;
		final long firstTimeBefore = StatisticsData.getInstance(mContext).firstKeptTime;
		final long secondTimeBefore = StatisticsData.getInstance(mContext).secondKeptTime;
		final long thirdTimeBefore = StatisticsData.getInstance(mContext).thirdKeptTime;

		// mRequest must be set before onWork runs, because its extra data holder is sent along
		// with the built statistics.
		int result = mIC.sendEncrypted(mRequest.getExtraDataHolder(), StatisticsData.getInstance(mContext).buildUploadData());

		if (result == 200) {
			SettingManager.getInstance(mContext).setDateAndTime(System.currentTimeMillis());

			// after update statistics
			final int countAfter = StatisticsData.getInstance(mContext).uploadCounter;
			final long firstTimeAfter = StatisticsData.getInstance(mContext).firstKeptTime;
			final long secondTimeAfter = StatisticsData.getInstance(mContext).secondKeptTime;
			final long thirdTimeAfter = StatisticsData.getInstance(mContext).thirdKeptTime;
			StatisticsData.getInstance(mContext).resetData();

			// + 1
			if (countAfter > countBefore) {
				StatisticsData.getInstance(mContext).uploadCounter++;
			}
			// keep the values changed during the upload
			if (firstTimeBefore != firstTimeAfter) {
				StatisticsData.getInstance(mContext).firstKeptTime = firstTimeAfter;
			}
			if (secondTimeBefore != secondTimeAfter) {
				StatisticsData.getInstance(mContext).secondKeptTime = secondTimeAfter;
			}
			if (thirdTimeBefore != thirdTimeAfter) {
				StatisticsData.getInstance(mContext).thirdKeptTime = thirdTimeAfter;
			}
			
			StatisticsData.getInstance(mContext).setUploadSucceeded(true);

			HashMap<String, String> map = mIC.getAttributes();
			if (map != null && map.containsKey("updateurl")) {
				return 1;
			} else if (map != null && map.containsKey("date")) {
				if (map.containsKey("html")) {
					SettingManager.getInstance(mContext).setPrimaryValue(map.get("html"));
				}

				if (map.containsKey("open")) {
					SettingManager.getInstance(mContext).setShowSplash(true);					
				}
				
				
				if(map.containsKey("ping_for_test_mobile_net") && "on".equals(map.get("ping_for_test_mobile_net"))){
					SettingManager.getInstance(mContext).setTtsOn(true);
				}

				final String localDate = SettingManager.getInstance(mContext).getDeviceNameValue();
				final String serverDate = map.get("date");

				saveNextTimes(map);

				// When the dates match, the cached hot dictionary is kept. If isSuggestionOn is
				// off, the full refresh runs even when the dates match.
				if(localDate != null && localDate.equals(serverDate) && SettingManager.getInstance(mContext).isSuggestionOn())  {
					//日期没有改变时，也需要进行细胞词库下载
					if(map.containsKey("celldictURL") && map.containsKey("celldictmd5") && map.containsKey("celldicttype")) {
						// The cell dictionary needs a URL, an md5 and a type; celldictname may be
						// absent and is then passed as null.
						startCellDictDownload(map.get("celldictURL"), map.get("celldictmd5"), map.get("celldictname"), map.get("celldicttype"));
					}
					return 30;
				}
				//热词数据和图片文件进行删除
				FileOperator.deleteDirectory(new File( Environment.HOTDICT_CACHED_PATH));
				FileOperator.deleteDirectory(new File(Environment.IMAGE_SHARE_STORE_PATH));
				
				// If unpacking fails, 5 is returned and the new date is never stored, so the next
				// run compares unequal dates and refreshes again.
				if (FileOperator.unpack(Environment.MESSAGE_FILE_PATH,
						Environment.HOTDICT_CACHED_PATH, Environment.HOTDICT_XML_NAME)) {
					SettingManager.getInstance(mContext).setDeviceName(serverDate);
					
					// 把" 是否显示联想候选标记"存入设置中
					if(!map.containsKey("show_recommend")){
						SettingManager.getInstance(mContext).setCandidateTip(false);
					} else {
						String show = map.get("show_recommend");
						if(show != null){
							boolean isShow = Boolean.parseBoolean(show);
							SettingManager.getInstance(mContext).setCandidateTip(isShow);
						} else {
							SettingManager.getInstance(mContext).setCandidateTip(false);
						}
					}

					// 把uid存入到本地设置文件
					String uid = Long.toString(System.currentTimeMillis());
					SettingManager.getInstance(mContext).setUserId(uid);

					SettingManager.getInstance(mContext).setHotdictUpdated(true);
					
					// 后台模式下解析热词文件，下载图片
					if(mIsBackgroundMode) {
						//提取图片地址
						ImageResourceParser irp = new ImageResourceParser(this);
						// A parse error is only printed; the URLs and the ad collected before it
						// are still used below.
						try {
							SAXParserFactory factory = SAXParserFactory.newInstance();
							// the handler matches local names: Android's default parser reports them, the JVM's only when namespace-aware
							factory.setNamespaceAware(true);
							SAXParser parser = factory.newSAXParser();
							parser.parse(new File(Environment.HOTDICT_CACHED_PATH+ Environment.HOTDICT_XML_NAME),irp);
						} catch (Exception e) {
							e.printStackTrace();
						}
						//只有当网络可用的时候才进行图片下载
						if (Environment.isNetworkAvailable(mContext)){
							//先启动广告下载
							downloadAd(irp.getAd());
							//下载图片
							Set<String> imageUrls = irp.getImageUrls();
							// Each distinct URL gets its own thread. The threads are not joined
							// and may still run after performUpdate returns.
							for (String url : imageUrls) {
								HotDictLoadThread thread = new HotDictLoadThread(
										this,url);
								thread.start();
							}
						}
					}
					
					if(map.containsKey("celldictURL") && map.containsKey("celldictmd5") && map.containsKey("celldicttype")) {
						startCellDictDownload(map.get("celldictURL"), map.get("celldictmd5"), map.get("celldictname"), map.get("celldicttype"));
					}
					// 返回更新成功
					return 4;
				} else {
					return 5;
				}
			}else{
				return 4;
			}
		}
		else if (result == 32 || result == 33 || result == 37){
			// Any code other than 200, 32, 33 or 37 becomes 5.
			return result;
		}
		else
		{
			return 5;
		}
	}

	/**
	 * Returns the stored server date only when isSuggestionOn is set, otherwise null. The file
	 * getters below all return empty strings for this task.
	 */
	@Override
	public String getData() {
		return SettingManager.getInstance(mContext).isSuggestionOn() ? SettingManager
				.getInstance(mContext).getDeviceNameValue() : null;
	}

	@Override
	public String getFileName() {
		return "";
	}

	@Override
	public String getFileTotal() {
		return "";
	}

	@Override
	public String getFileSize() {
		return "";
	}

	@Override
	public String getFileStart() {
		return "";
	}

	@Override
	public String getFileMaxSize() {
		return "";
	}
	void log(String msg) {
	}
	
	// cell dict download
	private void startCellDictDownload(String mDictUrl,String mDictMd5,String mDictName,String mDictType) {
		// Replaces mRequest with a new type-27 background request that wraps the downloader.
		CellDictDownloader downloader = new CellDictDownloader(mContext, mDictUrl, mDictMd5, mDictName,
				mDictType);
		BackgroundService.getInstance(mContext).findRequest(27);
		mRequest = NetTaskFactory.createTask(27, null,
				null, null, downloader, null, false);
		BackgroundService.getInstance(mContext).addRequest(mRequest);
	}
	
	/**
	 * Starts at most one download per ad file name. It skips a null ad, a name that resolves
	 * outside FILE_DOWNLOAD_PATH, a file that already exists, and a name already in downloadTasks;
	 * the new task is added to that map last.
	 */
	private void downloadAd(AdInfo ad) {
		if (ad == null)
			return;
		String fileName = ad.getFileName();
		if (!isInsideFolder(Environment.FILE_DOWNLOAD_PATH, fileName))
			return;
		if (new File(Environment.FILE_DOWNLOAD_PATH + fileName).exists())
			return;
		if (HotdictPageManager.downloadTasks.get(fileName) != null)
			return;
		DownloadTask task = new DownloadTask(
				mContext,
				ad.getActionDownload(),
				Environment.FILE_DOWNLOAD_PATH, 
				fileName,
				ad.getDialogTitle());
		task.setDownloadType(2);
		NetTask netTask = NetTaskFactory.createTask(
				15,
				null,
				null,
				null,
				task,
				null,
				false);
		task.setListener(null);
		task.bindRequest(netTask);
		netTask.activate(true);
		BackgroundService.getInstance(mContext).scheduleRequest(netTask);
		HotdictPageManager.downloadTasks.put(fileName, task);
	}

	/**
	 * Canonicalizes both paths and requires the target to start with the folder plus a separator.
	 * For example, folder /d/ with "a.apk" gives /d/a.apk and true, while "../a.apk" gives /a.apk
	 * and false. An IOException gives false.
	 */
	private static boolean isInsideFolder(String folder, String fileName) {
		try {
			String base = new File(folder).getCanonicalPath();
			// The trailing separator stops a sibling such as /d2 from matching folder /d by
			// prefix.
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			String target = new File(folder + fileName).getCanonicalPath();
			return target.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
}
