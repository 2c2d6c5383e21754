/*
 * Runs one resumable HTTP download for a NewPackageDownloader on a separate thread, reading and
 * updating that downloader's fields directly. run asks initDownload whether the file is already
 * complete; otherwise it requests the missing bytes with a Range header, appends them to the
 * target file and reports progress about once per percent. requestStop and requestPause only set
 * flags that the copy loop checks before each read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;

class ApkDownloadThread2 extends Thread {
	final NewPackageDownloader downloader;

	/**
	 * Volatile because other threads set these flags; the loop also sets the stop flag itself on
	 * failure.
	 */
	private volatile boolean stopRequested = false;
	private volatile boolean pauseRequested = false;
	/**
	 * Set when the loop has already called notifyDownloadFailed, so the stop branch after the loop
	 * skips unregisterDownloader.
	 */
	private boolean networkLost = false;

	public ApkDownloadThread2(NewPackageDownloader downloader) {
		this.downloader = downloader;
	}

	public void run() {
		downloader.targetFile = HotwordsDownloadManager.getSemobApkDownloadFile(downloader.downloadUrl.toString(),
				downloader.context);

		// A true result means the file is already complete, so nothing is fetched and the finally
		// block is never reached.
		if (downloader.initDownload()) {
			DownloadLog.info("NewPackageDownloader", "already finished!");
			downloader.notifyDownloadFinished();
			return;
		}

		HttpURLConnection conn = null;
		RandomAccessFile destFile = null;

		HotwordsDownloadManager.cleanSemobApks();

		downloader.notifyDownloadStart();

		try {
			conn = (HttpURLConnection) downloader.downloadUrl.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Referer", downloader.downloadUrl.toString());
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; " + ".NET CLR 1.1.4322; .NET CLR" + " 2.0.50727; .NET CLR 3.0.04506.30; .NET" + " CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// Resumes from the bytes already saved, e.g. a saved size of 40000 sends bytes=40000-.
			conn.setRequestProperty("Range", "bytes=" + downloader.downloadedSize + "-");

			if (0 == downloader.downloadedSize) {
				NewPackageDownloader.reportDownloadId(downloader.context, "PingbackDownloadFreshStart", downloader.configItem);
			} else {
				NewPackageDownloader.reportDownloadId(downloader.context, "PingbackDownloadContinue", downloader.configItem);
			}

			conn.connect();

			DownloadLog.info("NewPackageDownloader", "Rangebytes=" + downloader.downloadedSize + "-");

			if (200 == conn.getResponseCode() || 206 == conn.getResponseCode()) {
				DownloadLog.info("NewPackageDownloader", "response code: " + conn.getResponseCode());
				DownloadLog.info("NewPackageDownloader", "response content length: " + conn.getContentLength());
			} else {
				DownloadLog.error("NewPackageDownloader", "response code: " + conn.getResponseCode());
				downloader.notifyDownloadFailed();
				return;
			}

			InputStream is = conn.getInputStream();
			byte[] buffer = new byte[1024 * 10];
			int curSize = 0;
			short lastSize = 0;
			short downloadPercent;

			// 200 means the server ignored the Range header and is sending the whole file, so
			// writing restarts at offset 0; with 206 it continues at the old offset.
			if (200 == conn.getResponseCode()) {
				downloader.downloadedSize = 0;
			}

			destFile = new RandomAccessFile(downloader.targetFile, "rwd");
			DownloadLog.info("NewPackageDownloader", "random file length: " + destFile.length());
			destFile.seek(downloader.downloadedSize);

			while (!stopRequested && !pauseRequested && (curSize = is.read(buffer)) != -1) {
				if (false == downloader.targetFile.exists()) {
					stopRequested = true;
					networkLost = true;
					downloader.notifyDownloadFailed();
					break;
				}

				destFile.write(buffer, 0, curSize);
				downloader.downloadedSize += curSize;

				// Rounded percent: 51200 of 102400 bytes gives 50.0 + 0.5 = 50.5, cast to 50. The
				// block below runs only when this rises by at least one over lastSize, so about
				// once per percent rather than once per chunk.
				downloadPercent = (short) (100.f * (float) downloader.downloadedSize / downloader.contentLength + 0.5f);

				if (downloadPercent - lastSize >= 1) {
					DownloadLog.info("NewPackageDownloader",
							(downloader.wifiDownloadRequested && AppUtils2.isMobileConnected(downloader.context))
									+ ";noNetwork = " + !AppUtils2.isNetworkConnected(downloader.context));
					// With wifiDownloadRequested set, continuing also needs getNetworkType to
					// return 1; a lost or wrong network fails the download.
					if ((!downloader.wifiDownloadRequested || (1 == AppUtils2.getNetworkType
							(downloader.context))) && AppUtils2
							.isNetworkConnected(downloader.context)) {
						DownloadLog.info("NewPackageDownloader", "downloading update: " + downloader.downloadedSize);
						if (null != downloader.listener) {
							downloader.listener.onProgress(downloader.sourceId, downloader.configItem.getDownloadUrl
									(), (int) (downloader.downloadedSize), downloader.contentLength, downloader
									.urlHash);
						}
					} else {
						stopRequested = true;
						networkLost = true;
						downloader.notifyDownloadFailed();
						break;
					}

					lastSize = downloadPercent;
				}
			}

			destFile.close();
			is.close();

			// A user stop unregisters the downloader; a pause keeps it registered and reports the
			// saved size through onPaused.
			if (stopRequested) {
				if (!networkLost) {
					downloader.unregisterDownloader();
				}
			} else if (pauseRequested) {
				if (null != downloader.listener) {
					downloader.listener.onPaused(downloader.sourceId, downloader.configItem.getDownloadUrl(), (int)
							downloader.downloadedSize, downloader.contentLength, downloader.urlHash);
				}
			} else {

				// A length mismatch deletes the partial file, so the next attempt starts from
				// zero.
				if (downloader.targetFile.length() == downloader.contentLength) {
					downloader.notifyDownloadFinished();
				} else {
					downloader.targetFile.delete();
					downloader.notifyDownloadFailed();
				}

				DownloadReporter.reportDownloadFinished(downloader.context, downloader.targetFile.getName());
				NewPackageDownloader.reportDownloadId(downloader.context, "PingbackDownloadFinished", downloader.configItem);
			}
		} catch (Exception e) {
			DownloadLog.error("NewPackageDownloader", "exception in download");
			NewPackageDownloader.reportDownloadId(downloader.context, "PingbackDownloadException", downloader.configItem);
			downloader.notifyDownloadFailed();

			if (null != e) {
				DownloadLog.error("NewPackageDownloader", "download exception :" + e.getMessage());
			}

		} finally {
			if (null != conn) {
				conn.disconnect();
			}

			if (null != destFile) {
				try {
					destFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Reached by every path inside the try, including the early return on a bad status
			// code.
			downloader.downloading = false;
		}
	}

	/**
	 * Honoured only at the next loop check, after any read in progress returns.
	 */
	public void requestStop() {
		stopRequested = true;
	}

	public void requestPause() {
		pauseRequested = true;
	}
}
