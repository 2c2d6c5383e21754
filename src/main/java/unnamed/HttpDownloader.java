/*
 * Sends HTTP requests through Apache HttpClient using one reusable GET object and one reusable
 * POST object, and turns the responses into files, strings, byte buffers or SAX parse events. Each
 * open or upload method picks a client, which is either a fresh DefaultHttpClient or one of two
 * static keep-alive clients shared across instances. It fills the request through
 * NetWorkSettingInfoManager, executes it and stores the result in mResponse, setting it to null on
 * a caught failure and sometimes recording errorCode. getResponseCode, getContentLength,
 * saveXmlFile and saveStringToFile then read that stored response, while the download and parse
 * methods take a response as an argument. The volatile transferring flag lets another thread stop
 * a running copy loop, and closeConnections or abortRequests release the requests afterwards.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.internet.NetWorkSettingInfoManager;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.util.CommonUtil;
import com.sohu.util.StreamUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * mResponse, errorCode and client hold what the last request left behind, so each call on an
 * instance sees the results of the previous one.
 */
public class HttpDownloader {
	private static final String TAG = "HttpClients";
	/**
	 * Both request objects are reused by every call; setUrl points both at the same URI and
	 * replaces either one only after it has been aborted.
	 */
	private HttpGet httpGet;
	private HttpPost httpPost;
	/**
	 * Response of the most recent open or upload call, or null after a caught failure; several
	 * getters and the save methods read it instead of taking a parameter.
	 */
	private HttpResponse mResponse = null;

	/**
	 * Chunk size of 10240 bytes for every copy loop; the readers that buffer a whole body start at
	 * ten times this (102400 bytes) and grow from there.
	 */
	private static final int SSF_BUFFER_SIZE = 10 * 1024;
	private Context context;
	/**
	 * Running byte count shared by saveStringToFile and saveXmlFile; only the constructor sets it
	 * to zero, so a second save on the same instance reports progress continuing from the first.
	 */
	private int totalWritten;
	/**
	 * 下载状态监听类
	 */
	private StatusListener statusListener;
	/**
	 * 数据传输状态监听类
	 */
	private TransferListener transferListener;
	/**
	 * 进度监听类
	 */
	private ProgressListener progressListener;
	/**
	 * 下载速度回调类
	 */
	private DownloadSpeedListener downloadSpeedListener;
	/**
	 * 上传速度回调类
	 */
	private UploadSpeedListener uploadSpeedListener;
	/**
	 * Created once in the constructor and left null if the factory threw, so parseXml and
	 * parseResponse depend on that creation having succeeded.
	 */
	private SAXParser saxParser;
	/**
	 * Raw set of TransferObserver objects, guarded by locking on the set itself; being a HashSet,
	 * adding the same observer twice still notifies it only once.
	 */
	private Set listeners;
	/**
	 * Static flag raised after each persistent request in openConfiguredConnection, whatever the
	 * outcome; nothing in this class lowers it again.
	 */
	public static boolean finished = false;
	private HttpClient client;
	private boolean cancelled = false;
	/**
	 * Volatile so that a stopTransfer call made on another thread is seen by downloadFile's copy
	 * loop, which checks the flag before every read.
	 */
	private volatile boolean transferring = false;
	/**
	 * Last network error code, with -1 meaning none; a successful request does not clear it, but
	 * getResponseCode prefers a live response's status over it.
	 */
	private int errorCode = -1;

	/**
	 * 响应解析模式：0 为 XML 解析，1 为读取原始数据
	 */
	public static int mode = 0;

	public static boolean enabledByDefault = true;
	/**
	 * Shared by every instance through openConfiguredConnection; closeConnections only trims their
	 * expired connections, and shutdownClients is the one place that shuts them down and clears
	 * them.
	 */
	private static HttpClient proxyClient = null;
	private static HttpClient keepAliveClient = null;

	/**
	 * Starts with no listeners, fresh GET and POST requests and no response; the requests have no
	 * URI until setUrl is called.
	 */
	public HttpDownloader(Context context) {
		this.context = context;
		this.totalWritten = 0;
		this.listeners = new HashSet();
		this.httpPost = new HttpPost();
		this.httpGet = new HttpGet();
		try {
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			// the handlers dispatch on local names: Android's default parser reports them, the JVM's only when namespace-aware
			saxParserFactory.setNamespaceAware(true);
			this.saxParser = saxParserFactory.newSAXParser();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live request object, so any headers a caller adds stay on it for later requests
	 * on this instance until setUrl replaces an aborted one.
	 */
	public HttpGet getHttpGet() {
		return httpGet;
	}
	public HttpPost getHttpPost() {
		return httpPost;
	}
	public void addListener(TransferObserver transferObserver) {
		synchronized (this.listeners) {
			this.listeners.add(transferObserver);
		}
	}

	public void setStatusListener(StatusListener snatusListener) {
		this.statusListener = snatusListener;
	}

	public void setTransferListener(TransferListener transferListener) {
		this.transferListener = transferListener;
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public void setDownloadSpeedListener(
			DownloadSpeedListener downloadSpeedListener) {
		this.downloadSpeedListener = downloadSpeedListener;
	}

	/**
	 * Builds a new TransferProgress for each observer, holding the bytes so far and the total
	 * taken from the stored response's Content-Length, or 0 without one; iterating a copy lets
	 * observers register without the lock being held during callbacks.
	 */
	private void notifyListeners(int nTransferred) {
		int nTotal = getContentLength();
		Set listeners;
		synchronized (this.listeners) {
			listeners = new HashSet(this.listeners);
		}
		for (final Iterator iterator = listeners.iterator(); iterator
				.hasNext();) {
			final TransferObserver observer = (TransferObserver) iterator
					.next();
			TransferProgress progress = new TransferProgress(this, this);
			progress.setTransferred(nTransferred);
			progress.setTotal(nTotal);
			observer.onProgress(progress);
		}
	}

	/**
	 * 得到Http连接，从指定位置开始下载
	 *
	 * @param i
	 *            int
	 * @return HttpResponse
	 */
	public HttpResponse openRangeConnection(int i) {
		// Each call builds a new client, replacing the reference kept from any earlier call;
		// closeConnections later shuts down whichever one is held.
		client = new DefaultHttpClient(
				NetWorkSettingInfoManager.getInstance(context).createHttpParams());
		NetWorkSettingInfoManager.getInstance(context).setGetHeaders(httpGet);
		if (i > 0) {
			// An offset of 5000 sends "bytes=5000-", asking for everything from byte 5000 on; zero
			// or a negative offset sends no Range header and fetches the whole body.
			httpGet.addHeader("Range", "bytes=" + i + "-");
		}
		try {
			log("[[ openConnection(int) ]] " + httpGet.getURI());
			mResponse = client.execute(httpGet);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			// Unknown-host and refused-connection failures record 38 and timeouts record 33; the
			// other caught failures only clear the response and leave errorCode as it was.
			errorCode = 38;
			mResponse = null;
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
			errorCode = 38;
			mResponse = null;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorCode = 33;
			mResponse = null;
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			errorCode = 33;
			mResponse = null;
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
			mResponse = null;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			mResponse = null;
		} catch (AbstractMethodError e) {
			e.printStackTrace();
			mResponse = null;
		} catch (IOException e) {
			e.printStackTrace();
			mResponse = null;
		} catch (NullPointerException e) {
			e.printStackTrace();
			mResponse = null;
		} catch (Throwable e) {
			e.printStackTrace();
			mResponse = null;
		}
		return mResponse;
	}

	/**
	 * 按任务类型得到Http连接
	 *
	 * @param flag
	 * @param map
	 * @return
	 */
	public HttpResponse openFormConnectionByCode(int flag, Map<String, String> map) {
		client = new DefaultHttpClient(
				NetWorkSettingInfoManager.getInstance(context).createHttpParams());
		// Flags 81 and 62 only set GET headers and send httpGet; 82 fills a POST form from map
		// plus fixedParams and sends httpPost; any other flag sends httpGet with whatever headers
		// it already carries.
		if (flag == 81) {
			NetWorkSettingInfoManager.getInstance(context).setGetHeadersFor(httpGet,
					81);
		} else if (flag == 62) {
			NetWorkSettingInfoManager.getInstance(context).setGetHeadersFor(httpGet,
					62);
		} else if (flag == 82) {
			NetWorkSettingInfoManager.getInstance(context).setFormEntityByKeys(httpPost,
					map, NetWorkSettingInfoManager.fixedParams);
		}

		try {
			if (flag == 82) {
				mResponse = client.execute(httpPost);
			} else {
				mResponse = client.execute(httpGet);
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			errorCode = 38;
			mResponse = null;
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
			errorCode = 38;
			mResponse = null;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorCode = 33;
			mResponse = null;
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			errorCode = 33;
			mResponse = null;
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
			mResponse = null;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			mResponse = null;
		} catch (AbstractMethodError e) {
			e.printStackTrace();
			mResponse = null;
		} catch (IOException e) {
			e.printStackTrace();
			mResponse = null;
		} catch (NullPointerException e) {
			e.printStackTrace();
			mResponse = null;
		} catch (Exception e) {
			e.printStackTrace();
			mResponse = null;
		}
		return mResponse;
	}

	/**
	 * 得到Http连接 上传文件
	 *
	 * @param path
	 * @return
	 */
	public HttpResponse uploadFile(File path, boolean isNeedImsi) {
		// Only protocol and I/O exceptions are caught, so a runtime exception from setting the
		// file entity or from execute reaches the caller, and errorCode is never touched here.
		client = new DefaultHttpClient(
				NetWorkSettingInfoManager.getInstance(context).createHttpParams());
		NetWorkSettingInfoManager.getInstance(context).setFileEntity(this.httpPost, path, isNeedImsi);
		try {
			log("[[ openConnection(File) ]] " + httpPost.getURI());
			mResponse = client.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			mResponse = null;
		} catch (IOException e) {
			e.printStackTrace();
			mResponse = null;
		}
		return mResponse;
	}

	/**
	 * 得到Http连接 提交表单
	 *
	 * @param map
	 * @return
	 */
	public HttpResponse openFormConnection(Map<String, String> map) {
		// Same pattern as uploadFile, with the map sent as a form body and only protocol and I/O
		// exceptions turned into a null result.
		client = new DefaultHttpClient(
				NetWorkSettingInfoManager.getInstance(context).createHttpParams());
		NetWorkSettingInfoManager.getInstance(context).setFormEntity(this.httpPost, map);
		try {
			mResponse = client.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			mResponse = null;
		} catch (IOException e) {
			e.printStackTrace();
			mResponse = null;
		}
		return mResponse;
	}

	/**
	 * 上传数据
	 *
	 * @param data
	 * @return
	 */
	public HttpResponse uploadData(String data) {
		// Byte length of the POST body, read only when an upload speed listener is set.
		long upLen = 0;
		client = new DefaultHttpClient(
				NetWorkSettingInfoManager.getInstance(context).createHttpParams());
		// The body is set before timing starts, so the measured time covers only execute and the
		// server's reply.
		NetWorkSettingInfoManager.getInstance(context).setStringEntity(this.httpPost,
				data, true);
		try {
			long upStartTime = 0;
			if (uploadSpeedListener != null) {
				upStartTime = System.currentTimeMillis();
				upLen = httpPost.getEntity().getContentLength();
			}
			this.mResponse = client.execute(httpPost);
			// This reads the response just stored, so an older errorCode is overridden by the real
			// HTTP status.
			final int statusCode = getResponseCode();
			if (statusCode == HttpStatus.SC_OK) {
				if (uploadSpeedListener != null) {
					final long upEndTime = System.currentTimeMillis();
					final long upTime = upEndTime - upStartTime;
					DecimalFormat df = new DecimalFormat("0.000");
					// Speed is kilobytes per second to three decimals: a 20480-byte body sent in
					// 500 ms gives 20480 / 1024 / 0.5 = 40.000. An upTime of 0 divides by 0.0F,
					// giving infinity, which DecimalFormat prints as its infinity symbol.
					final String upVelocity = df.format(upLen
							/ 1024.0F
							/ (upTime / 1000.0F));

					log("########## upLen = " + upLen + "bytes, upTime = "
							+ upTime + "ms, upVelocity = " + upVelocity);

					uploadSpeedListener.onSpeed(upVelocity);
				}
			}

		} catch (ClientProtocolException e) {
			// A missing response records 32 and a connect timeout 33, while every other failure
			// sets -1 so getResponseCode returns -1. The specific catches have to stay ahead of
			// IOException, their common superclass, or the code would not compile.
			errorCode = -1;
			mResponse = null;
		} catch (NoHttpResponseException e) {
			errorCode = 32;
			mResponse = null;
		} catch (ConnectTimeoutException e) {
			errorCode = 33;
			mResponse = null;
		} catch (IllegalStateException e) {
			errorCode = -1;
			mResponse = null;
		} catch (IOException e) {
			errorCode = -1;
			mResponse = null;
		} catch (Exception e) {
			errorCode = -1;
			mResponse = null;
		}
		return this.mResponse;
	}

	public void onStatus(String filePath) {

	}

	/**
	 * 下载保存到文件
	 *
	 * @param response
	 * @param filePath
	 * @param keepDownload
	 * @return 0 成功，1 失败
	 */
	public int downloadFile(HttpResponse response, String filePath,
			boolean keepDownload) {
		FileOutputStream os = null;
		BufferedInputStream bis = null;
		InputStream iis = null;
		File file = new File(filePath);
		try {
			// Any earlier file is removed first, so the output always starts empty even when
			// keepDownload opens it in append mode.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			int totalSize = 0;
			// Without Content-Length the download is refused: the transfer listener hears
			// onFinishTransfer(0, 0) and the empty file is deleted. A length of zero also fails,
			// but without that callback.
			if (response.getFirstHeader("Content-Length") == null) {
				log("[[downloadFile]] not exist header content-length");
				if (transferListener != null) {
					transferListener.onFinishTransfer(0, 0);
				}
				if (file.exists()) {
					file.delete();
				}
				return 1;
			} else {
				// A non-numeric header throws NumberFormatException, which the generic catch below
				// turns into a deleted file and a result of 1.
				totalSize = Integer.parseInt(response.getFirstHeader(
						"Content-Length").getValue());
				log("[[downloadFile]] get totalSize from header content-length ==== "
						+ totalSize);
				if (totalSize == 0) {
					if (file.exists()) {
						file.delete();
					}
					return 1;
				}
			}
			if (transferListener != null) {
				transferListener.onStartTransfer(totalSize);
			}
			iis = response.getEntity().getContent();
			bis = new BufferedInputStream(iis);
			os = new FileOutputStream(file, keepDownload);
			byte[] b = new byte[SSF_BUFFER_SIZE];
			int count = 0, len = 0;
			// Non-.ssf paths switch transferring on here. For .ssf paths the loop runs only if
			// startTransfer was called beforehand, and stopTransfer ends either kind early.
			if (!filePath.endsWith(".ssf")) {
				transferring = true;
			}
			// The flag is tested before each read, so a stop takes effect only after the chunk in
			// hand has been written and flushed.
			while (transferring && (len = bis.read(b, 0, SSF_BUFFER_SIZE)) != -1) {
				os.write(b, 0, len);
				os.flush();
				count += len;
				if (transferListener != null) {
					transferListener.onTransfer(count, totalSize);
				}
			}
			transferring = false;

			// onFinishTransfer fires only when the byte count equals the header exactly; a body
			// longer than Content-Length gets neither this callback nor the failure path and
			// returns 0.
			if (transferListener != null && count == totalSize) {

				transferListener.onFinishTransfer(count, totalSize);
			}

			// A short read, such as a stop after 30000 of 50000 bytes, deletes the partial file,
			// cancels the notification and returns 1.
			if (count < totalSize) {
				if (file.exists()) {
					file.delete();
				}
				cancelNotification();
				return 1;
			}
		} catch (IOException e) {
			if (file.exists()) {
				file.delete();
			}
			cancelNotification();
			e.printStackTrace();
			return 1;
		} catch (Exception e) {
			if (file.exists()) {
				file.delete();
			}
			cancelNotification();
			e.printStackTrace();
			return 1;
		} finally {
			StreamUtil.closeStream(os);
			StreamUtil.closeStream(bis);
			StreamUtil.closeStream(iis);
		}
		return 0;
	}

	/**
	 * 可控下载（支持续传、暂停和取消）
	 *
	 * @param response
	 * @param filePath
	 * @param keepDownload
	 * @param netTask
	 * @param curDownLen
	 * @return 0 成功，1 失败，2 未下载完整
	 */
	public int downloadFileControlled(HttpResponse response, String filePath,
			boolean keepDownload, NetTask netTask, int curDownLen) {
		BufferedInputStream bis = null;
		FileOutputStream os = null;
		File file = new File(filePath);
		InputStream iis = null;
		try {
			if (progressListener != null) {
				progressListener.onStart();
			}
			// Unlike downloadFile, an existing file is kept, which is what lets keepDownload
			// append to a partial download.
			if (!file.exists()) {
				file.createNewFile();
			}
			int totalSize = 0;
			if (response.getFirstHeader("Content-Length") != null) {
				totalSize = Integer.parseInt(response
						.getFirstHeader("Content-Length").getValue());

				// Content-Length covers only the remaining part, so when resuming the bytes
				// already held are added: a 40000-byte remainder after 60000 bytes gives a total
				// of 100000.
				if (totalSize == 0) {
					return 1;
				} else {
					if (keepDownload) {
						totalSize += curDownLen;
					}
				}
				// A progress listener can veto the download by returning 0 from onContentLength,
				// which returns 1 before any body bytes are read.
				if (progressListener != null&&0 == progressListener.onContentLength(totalSize)) {
					return 1;
				}
			} else {
				return 1;
			}
			iis = response.getEntity().getContent();
			bis = new BufferedInputStream(iis);
			os = new FileOutputStream(file, keepDownload);
			byte[] b = new byte[SSF_BUFFER_SIZE];
			int len = 0;
			// 非续传时从零开始计数
			if (!keepDownload) {
				curDownLen = 0;
			}
			// Bit 1 and bit 0x10 of the task's status flags are polled before every read; either
			// one being set stops the loop after the current chunk.
			while (((netTask.getStatusFlags() & 1) == 0)
					&& ((netTask.getStatusFlags() & 0x10) == 0)
					&& ((len = iis.read(b)) != -1)) {
				os.write(b, 0, len);
				os.flush();
				curDownLen += len;
				if (progressListener != null) {
					progressListener.onProgress(curDownLen, totalSize);
				}
			}

			// The 0x10 bit is tested first, so a task with both bits set reports onPause rather
			// than onCancel.
			if ((netTask.getStatusFlags() & 0x10) != 0) {
				if (progressListener != null) {
					progressListener.onPause(curDownLen, totalSize);
				}

			} else {
				if ((netTask.getStatusFlags() & 1) != 0) {
					if (progressListener != null) {
						progressListener.onCancel();
					}
				} else {
					// With neither bit set, reaching totalSize exactly reports onComplete;
					// anything else, such as a connection ending early, reports onIncomplete.
					if (curDownLen == totalSize) {
						if (progressListener != null) {
							progressListener.onComplete(curDownLen, totalSize);
						}
					} else {
						if (progressListener != null) {
							progressListener.onIncomplete(curDownLen, totalSize);
						}
					}
				}
			}
			// Paused, cancelled and incomplete transfers that fall short all return 2, and the
			// partial file is left in place for a later resume.
			if (curDownLen < totalSize) {
				return 2;
			}
			return 0;
		} catch (SocketTimeoutException e) {
		} catch (SocketException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtil.closeStream(os);
			StreamUtil.closeStream(bis);
			StreamUtil.closeStream(iis);
		}
		return 1;
	}

	/**
	 * Get response code.
	 *
	 * @return int
	 */
	public int getResponseCode() {
		// Order of precedence: a stored response's HTTP status, then a recorded errorCode,
		// otherwise -1. After a timeout has set 33 and cleared mResponse, for example, this
		// returns 33.
		int responseStatus = -1;
		log("####  getResonseCode()......this.code ===== " + errorCode);
		if (errorCode != -1) {
			responseStatus = errorCode;
		}
		if (mResponse != null) {
			responseStatus = mResponse.getStatusLine().getStatusCode();
			log("####  getResonseCode()......getStatusLine().getStatusCode() ===== "
					+ responseStatus);
		}

		return responseStatus;
	}

	/**
	 * 总的乘载
	 *
	 * @return int
	 */
	public int getContentLength() {
		// Returns 0 when there is no response or no header; a non-numeric value throws
		// NumberFormatException to the caller.
		int size = 0;
		if (mResponse != null
				&& mResponse.getFirstHeader("Content-Length") != null) {
			size = Integer.parseInt(mResponse.getFirstHeader(
					"Content-Length").getValue());
		}
		return size;
	}

	public boolean isErrorResponse() {
		return !(mResponse != null && mResponse.getHeaders("SOGOU_TYPE") == null);
	}

	/**
	 * Writes content in 10240-byte chunks as if it had been downloaded, updating totalWritten and
	 * notifying observers for each chunk. Returns 0 on success and 1 for a null path or any
	 * exception, which is swallowed.
	 */
	public int saveStringToFile(String filePath, String content) {
		final int FAILURE = 1;
		final int SUCCESS = 0;
		int nReturn = FAILURE;
		if (filePath == null) {
			return nReturn;
		}
		FileOutputStream os = null;
		ByteArrayInputStream iis = null;
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			os = new FileOutputStream(filePath, false);

			long downLen = 0;
			long downStartTime = 0;
			String dowmLenStr = null;
			iis = new ByteArrayInputStream(content.getBytes());
			// Speed is measured only when the stored response carries Content-Length; with a speed
			// listener set but no stored response this throws, the catch swallows it, and 1 is
			// returned.
			if (downloadSpeedListener != null
					&& mResponse.getFirstHeader("Content-Length") != null) {
				downStartTime = System.currentTimeMillis();
				dowmLenStr = mResponse.getFirstHeader("Content-Length")
						.getValue();
			}
			byte[] b = new byte[SSF_BUFFER_SIZE];
			int len = 0;
			long start = 0;
			while ((len = iis.read(b, 0, SSF_BUFFER_SIZE)) != -1) {
				if (downloadSpeedListener != null) {
					start = System.currentTimeMillis();
				}
				totalWritten += len;
				notifyListeners(totalWritten);

				os.write(b, 0, len);
				os.flush();
				if (downloadSpeedListener != null) {
					final long end = System.currentTimeMillis();
					// downLen sums the milliseconds spent notifying and writing each chunk; it is
					// subtracted below so that this local work is left out of the speed.
					downLen += end - start;
				}
			}
			if (downloadSpeedListener != null) {
				final long downEndTime = System.currentTimeMillis();
				// 102400 header bytes over 1300 ms of wall time with 300 ms of local work gives
				// downTime 1000 and a speed of 102400 / 1024 / 1.0 = 100.000.
				final long downTime = downEndTime - downStartTime - downLen;

				// When parseLongValue yields null, no speed is reported.
				Long downbyteLen = CommonUtil.parseLongValue(dowmLenStr);

				if (downbyteLen != null) {

					DecimalFormat df = new DecimalFormat("0.000");
					final String downVelocity = df
							.format(downbyteLen
									/ 1024.0F
									/ (downTime / 1000.0F));

					downloadSpeedListener.onSpeed(downVelocity);
				}
			}
			dumpXml(filePath);
			nReturn = SUCCESS;
		} catch (IOException e) {
		} catch (NullPointerException e) {
		} catch (Exception e) {
		} finally {
			StreamUtil.closeStream(iis);
			StreamUtil.closeStream(os);
		}

		return nReturn;
	}

	/**
	 * 保存响应内容到文件，支持 gzip 压缩的响应
	 *
	 * @param filePath
	 * @return 0 成功，1 失败
	 */
	public int saveXmlFile(String filePath) {
		FileOutputStream os = null;
		InputStream iis = null;
		GZIPInputStream zis = null;
		try {
			log(">>>>>>>>>>>> begin save the received xml file <<<<<<<<<");
			if (filePath == null) {
				return 1;
			}
			File file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			os = new FileOutputStream(filePath, false);

			long downLen = 0;
			// Reads the stored response, so an open method must have succeeded first; with
			// mResponse null the NullPointerException is caught and 1 is returned.
			iis = mResponse.getEntity().getContent();
			boolean isGzipEnabled = false;
			Header[] headers = mResponse.getHeaders("Content-Encoding");
			// Any Content-Encoding header containing gzip switches decompression on, so both
			// "gzip" and "x-gzip" match.
			for (Header header : headers) {
				if (header.getValue() != null && header.getValue().contains("gzip")) {
					isGzipEnabled = true;
				}
			}

			long downStartTime = 0;
			String dowmLenStr = null;
			// With gzip, Content-Length is the encoded size, so the speed reflects bytes on the
			// wire while totalWritten and the observers count decompressed bytes.
			if (downloadSpeedListener != null
					&& mResponse.getFirstHeader("Content-Length") != null) {
				downStartTime = System.currentTimeMillis();
				dowmLenStr = mResponse.getFirstHeader("Content-Length")
						.getValue();
			}
			byte[] b = new byte[SSF_BUFFER_SIZE];
			int len = 0;
			long start = 0;

			InputStream in = iis;
			if (isGzipEnabled) {
				zis = new GZIPInputStream(iis);
				in = zis;
			}

			{
				while ((len = in.read(b, 0, SSF_BUFFER_SIZE)) != -1) {
					if (downloadSpeedListener != null) {
						start = System.currentTimeMillis();
					}
					totalWritten += len;
					notifyListeners(totalWritten);

					os.write(b, 0, len);
					os.flush();
					if (downloadSpeedListener != null) {
						final long end = System.currentTimeMillis();
						downLen += end - start;
					}

				}
				if (downloadSpeedListener != null) {
					final long downEndTime = System.currentTimeMillis();
					final long downTime = downEndTime - downStartTime - downLen;

					Long downbyteLen = CommonUtil.parseLongValue(dowmLenStr);

					if (downbyteLen != null) {

						DecimalFormat df = new DecimalFormat("0.000");
						final String downVelocity = df.format(downbyteLen
								/ 1024.0F
								/ (downTime / 1000.0F));
						log("########## downLen = " + downbyteLen + "bytes, downTime = "
								+ downTime + "ms, downVelocity = " + downVelocity);
						downloadSpeedListener.onSpeed(downVelocity);
					}
				}
			}

			log("<<<<<<<<< begin dump the received xml file >>>>>>>>>>>");
			dumpXml(filePath);
			return 0;
		} catch (IOException e) {
			log(e.toString());
		} catch (NullPointerException e) {
			log(e.toString());
		} catch (Exception e) {
			log(e.toString());
		} finally {
			// The gzip wrapper is closed before the raw stream it wraps, and the file last.
			StreamUtil.closeStream(zis);
			StreamUtil.closeStream(iis);
			StreamUtil.closeStream(os);
		}

		return 1;
	}

	/**
	 * 释放资源
	 */
	public void closeConnections() {
		// The shared keep-alive clients only drop expired connections so other instances can keep
		// using them; a per-call client is shut down for good.
		if (client != null) {
			if (client == proxyClient || client == keepAliveClient) {
				client.getConnectionManager().closeExpiredConnections();
			} else {
				client.getConnectionManager().shutdown();
			}
		}
		try {
			if (!httpPost.isAborted()) {
				httpPost.abort();
			}
			if (!httpGet.isAborted()) {
				httpGet.abort();
			}
			// Any failure here is ignored, including a NullPointerException from a POST that never
			// had an entity.
			StreamUtil.closeStream(httpPost.getEntity().getContent());
		} catch (Exception e) {
			// 释放时的异常忽略
		}
	}

	/**
	 * 停止请求
	 */
	public void abortRequests() {
		if (!httpPost.isAborted()) {
			httpPost.abort();
		}
		if (!httpGet.isAborted()) {
			httpGet.abort();
		}
	}

	/**
	 * 设置url
	 *
	 * @param url
	 */
	public void setUrl(String url) {

		try {
			// 处理url中的非法字符
			url = url.replace(" ", "");
			// Spaces and tabs are removed but newlines become '*', so "a b\nc" turns into "ab*c".
			url = url.replace("\n", "*");
			url = url.replace("\t", "");

			URI uri = new URI(url);
			// Aborted requests cannot be reused, so they are replaced with new objects, and
			// headers set on the old ones are lost.
			if (httpPost.isAborted()) {
				httpPost = new HttpPost();
			}

			if (httpGet.isAborted()) {
				httpGet = new HttpGet();
			}
			httpPost.setURI(uri);
			httpGet.setURI(uri);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置user agent
	 */
	public void setUserAgent() {
		// addHeader appends rather than replaces, so every call adds another User-Agent header to
		// the shared GET.
		httpGet.addHeader(HTTP.USER_AGENT, "Android_QrAPKDownload");
	}

	public void stopTransfer() {
		transferring = false;
	}

	public void startTransfer() {
		transferring = true;
	}

	private void dumpXml(String xmlFile) {

	}

	/**
	 * 取消通知
	 */
	public void cancelNotification() {
		final NotificationManager nm = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(8);
	}

	private void log(String message) {
	}

	/**
	 * 读取流文件成String。
	 *
	 * @param hr
	 * @return
	 */
	public String readResponseText(HttpResponse hr) {
		// Returns whatever was read before an exception, which may be an empty string; a null
		// entity also ends in the catch and yields whatever was read so far.
		InputStream iis = null;
		BufferedInputStream bis = null;
		StringBuilder sb = new StringBuilder();
		try {
			byte[] b = new byte[SSF_BUFFER_SIZE];
			int len = 0;
			iis = hr.getEntity().getContent();
			bis = new BufferedInputStream(iis);
			while ((len = bis.read(b, 0, SSF_BUFFER_SIZE)) != -1) {
				if (len > 0) {
					sb.append(new String(b, 0, len));
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtil.closeStream(bis);
			StreamUtil.closeStream(iis);
		}
		return sb.toString();
	}

	public HttpResponse openPostConnection(String data) {
		client = new DefaultHttpClient(
				NetWorkSettingInfoManager.getInstance(context).createHttpParams());
		try {
			// With null data nothing is sent and the previous mResponse is returned unchanged.
			if (httpPost != null && data != null) {
				NetWorkSettingInfoManager.getInstance(context).setUtf16Entity(
						(HttpRequestBase) this.httpPost, data);
				this.mResponse = client.execute(httpPost);
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			mResponse = null;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			mResponse = null;
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
			mResponse = null;
		} catch (IOException e) {
			e.printStackTrace();
			mResponse = null;
		} catch (Exception e) {
			mResponse = null;
		}
		return this.mResponse;
	}

	public HttpResponse openByteConnection(byte[] data, String type) {
		client = new DefaultHttpClient(
				NetWorkSettingInfoManager.getInstance(context).createHttpParams());
		NetWorkSettingInfoManager.getInstance(context).setBodyBytes(this.httpPost, data);
		try {
			Logger.log(TAG, "[[ openConnection(byteArray) ]] " + httpPost.getURI());
			log("[[ openConnection(byteArray) ]] " + httpPost.getURI());
			Logger.log(TAG, "params=" + httpPost.getParams().toString());
			this.mResponse = client.execute(httpPost);
		} catch (SocketTimeoutException e) {
			// Timeouts increment a statistics counter chosen by type: "input" increments tj,
			// "input1" increments ty, and any other type increments neither.
			if ("input".equals(type)) {
				StatisticsData.getInstance(context).tj++;
			} else if ("input1".equals(type)) {
				StatisticsData.getInstance(context).ty++;
			}
			e.printStackTrace();
			mResponse = null;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			mResponse = null;
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
			mResponse = null;
		} catch (IOException e) {
			e.printStackTrace();
			mResponse = null;
		} catch (Exception e) {
			mResponse = null;
		}
		return this.mResponse;
	}

	/**
	 * 得到httpClients连接，提交信息
	 */
	public HttpResponse openStatConnection(String data, String type) {
		client = new DefaultHttpClient(
				NetWorkSettingInfoManager.getInstance(context).createHttpParams());
		try {
			// Unlike openByteConnection the body is set inside the try, so failures while setting
			// it are caught as well.
			NetWorkSettingInfoManager.getInstance(context).setBodyString(this.httpPost, data);
			log("[[ openConnection(byteArray) ]] " + httpPost.getURI());
			this.mResponse = client.execute(httpPost);
		} catch (SocketTimeoutException e) {
			if ("input".equals(type)) {
				StatisticsData.getInstance(context).tj++;
			} else if ("input1".equals(type)) {
				StatisticsData.getInstance(context).ty++;
			}
			e.printStackTrace();
			mResponse = null;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			mResponse = null;
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
			mResponse = null;
		} catch (IOException e) {
			e.printStackTrace();
			mResponse = null;
		} catch (Exception e) {
			mResponse = null;
		}
		return this.mResponse;
	}

	/**
	 * 提交表单，可选择复用长连接client
	 *
	 * @param map
	 * @return
	 */
	public HttpResponse openConfiguredConnection(Map<String, String> map,
			boolean islongconn, boolean needzip, int times) {
		// Non-persistent requests get a throwaway client; persistent ones reuse keepAliveClient
		// when needzip is true and proxyClient otherwise, each built on first use and shared by
		// all instances.
		if (!islongconn) {
			client = new DefaultHttpClient(
					NetWorkSettingInfoManager.getInstance(context).createHttpParams());
		} else {
			if (needzip) {
				if (keepAliveClient == null) {
					keepAliveClient = createClient();
				}
				client = keepAliveClient;
			} else {
				if (proxyClient == null) {
					proxyClient = createProxyClient();
				}
				client = proxyClient;
			}
		}

		NetWorkSettingInfoManager.getInstance(context).setFormEntityWithDefaults(
				this.httpPost, map, needzip);
		try {
			this.mResponse = client.execute(httpPost);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			mResponse = null;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			mResponse = null;
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
			mResponse = null;
		} catch (IOException e) {
			e.printStackTrace();
			mResponse = null;
		} catch (Exception e) {
			mResponse = null;
		} finally {
			// Runs in finally, so finished is raised for every persistent request, including
			// failed ones.
			if (islongconn) {
				finished = true;
			}
		}
		return this.mResponse;
	}

	/**
	 * 读取云响应
	 *
	 * @param mResponse
	 * @param entityBuf
	 * @param requestEncoder
	 * @return 0 成功，1 失败
	 */
	public int readCloudData(HttpResponse mResponse, byte[] entityBuf,
			RequestEncoder requestEncoder) {
		InputStream iis = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream bos = null;

		try {
			/*
			 * 获取extVer
			 */
			{
				// A changed ExtVer response header is saved to settings; an equal value is left
				// alone.
				Header[] extheaders = mResponse.getHeaders("ExtVer");
				if (extheaders != null && extheaders.length > 0) {
					String extVer = extheaders[0].getValue();
					String lastBrVer = SettingManager.getInstance(context).getExtVersion();
					if (!extVer.equals(lastBrVer)) {
						SettingManager.getInstance(context).setExtVersion(extVer);
					}
				}
			}
			int totalSize = 0;
			// With an encoder, the body passes through encryptStream and a missing length falls
			// back to available(). Without one, a missing or zero Content-Length is a failure.
			if (requestEncoder != null) {
				iis = requestEncoder.encryptStream(mResponse.getEntity().getContent(),
						null);
				bis = new BufferedInputStream(iis);
				Header[] headers = mResponse.getHeaders("Content-Length");
				if (headers != null && headers.length > 0 && headers[0] != null) {
					// sanitizeLength turns a non-numeric header into "0", so a bad value gives
					// totalSize 0 instead of an exception.
					totalSize = Integer.parseInt(sanitizeLength(headers[0].getValue()));
				} else {
					totalSize = bis.available();
				}
				IMEInterface.mCloudDownLen = totalSize;
			} else {
				if (mResponse.getFirstHeader("Content-Length") != null) {
					totalSize = Integer.parseInt(mResponse.getFirstHeader(
							"Content-Length").getValue());
					IMEInterface.mCloudDownLen = totalSize;
					if (totalSize == 0) {
						return 1;
					}
				} else {
					return 1;
				}

				iis = mResponse.getEntity().getContent();
				bis = new BufferedInputStream(iis);
			}
			if (totalSize < 0) {
				return 1;
			}
			// Reads at most the smaller of the declared length and the caller's buffer: a
			// 5000-byte body into a 4096-byte buffer fills 4096 bytes and leaves the rest unread.
			final int readLen = Math.min(totalSize, entityBuf.length);
			bos = new ByteArrayOutputStream(readLen);
			transferring = true;
			int readCount = 0;
			int n;
			// read may return fewer bytes than asked for, so the loop keeps going until readLen
			// bytes have arrived or the stream ends.
			while (readCount < readLen
					&& (n = bis.read(entityBuf, readCount, readLen - readCount)) != -1) {
				readCount += n;
			}
			if (readCount > 0) {
				bos.write(entityBuf, 0, readCount);
			}
			bos.flush();
			transferring = false;
			// Returns 0 even when the stream ended before readLen, leaving entityBuf only partly
			// filled; the expected size stays in IMEInterface.mCloudDownLen.
			return 0;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtil.closeStream(bos);
			StreamUtil.closeStream(bis);
			StreamUtil.closeStream(iis);
		}

		return 1;
	}

	/**
	 * @param mResponse
	 * @param xmlParser
	 * @return int
	 */
	public int parseXml(HttpResponse mResponse, DefaultHandler xmlParser) {
		InputStream inputStream = null;
		int ret = 0;
		try {
			inputStream = mResponse.getEntity().getContent();
			System.currentTimeMillis();
			Header[] headers = mResponse.getHeaders("Content-Encoding");
			if (headers != null && headers.length > 0 && headers[0] != null) {
				String encoding = headers[0].getValue();
				// Only the first Content-Encoding header is checked, and it must equal gzip
				// ignoring case, which is stricter than saveXmlFile's contains test.
				if (encoding != null && "gzip".equals(encoding.toLowerCase())) {
					GZIPInputStream gzipInputStream = new GZIPInputStream(
							inputStream);
					inputStream = gzipInputStream;
				}
			}
			// The XML is always decoded as GBK here, whatever its prolog declares, because an
			// InputSource built on a Reader hands the parser characters rather than bytes.
			InputStreamReader reader = new InputStreamReader(inputStream, "GBK");
			InputSource inputSource = new InputSource(reader);
			saxParser.parse(inputSource, xmlParser);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			ret = 1;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ret = 1;
		} catch (IOException e) {
			e.printStackTrace();
			ret = 1;
		} catch (SAXException e) {
			// A malformed document still returns 0, with the handler keeping whatever it collected
			// before the error; only stream failures return 1.
			e.printStackTrace();
		} finally {
			StreamUtil.closeStream(inputStream);
		}
		return ret;
	}

	/**
	 * 读取response第一行的数据
	 *
	 * @param mResponse
	 * @param responseLister
	 * @return
	 */
	public int readFirstLine(HttpResponse mResponse,
			final StringCallback responseLister) {
		InputStream inputStream = null;
		try {
			inputStream = mResponse.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "GBK"));
			// Passes on the first GBK-decoded line without its terminator, or null when the body
			// is empty.
			responseLister.onResult(reader.readLine());
			reader.close();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return 1;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return 1;
		} catch (IOException e) {
			e.printStackTrace();
			return 1;
		} finally {
			StreamUtil.closeStream(inputStream);
		}
		return 0;
	}

	/**
	 * 下载响应数据并保存到文件
	 *
	 * @param mResponse
	 * @return
	 */
	public int downloadToCache(HttpResponse mResponse, RequestEncoder requestEncoder) {
		InputStream iis = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		Logger.log(TAG, "downloadAndParseResponse");
		try {
			byte[] buf = null;
			if (mResponse.getEntity() != null) {
				int count = 0;
				if (requestEncoder != null) {
					iis = requestEncoder.encryptStream(mResponse.getEntity().getContent(), null);
				} else {
					iis = mResponse.getEntity().getContent();
				}
				bis = new BufferedInputStream(iis);
				buf = new byte[SSF_BUFFER_SIZE];
				int len = 0;
				// The buffer doubles, or grows to exactly count + len if that is larger: after
				// 102400 bytes, a further 10240-byte chunk makes it 204800.
				byte[] readBuffer = new byte[10 * SSF_BUFFER_SIZE];
				while ((len = bis.read(buf, 0, SSF_BUFFER_SIZE)) != -1) {
					if (count + len > readBuffer.length) {
						readBuffer = Arrays.copyOf(readBuffer, Math.max(readBuffer.length * 2, count + len));
					}
					System.arraycopy(buf, 0, readBuffer, count, len);
					count += len;
				}
				bis.close();
				// Bodies shorter than 9924 bytes are rejected before the target file is touched.
				final int PRIVILEGE_DICT_MINLEN = 9924;
				if (count < PRIVILEGE_DICT_MINLEN) {
					return 1;
				}

				File file = new File(PrivilegeDictController.privilegeDictPath);
				file.mkdirs();
				if (file.exists()) {
					file.delete();
				}

				// bis has already been closed, and nulling it keeps the finally block from closing
				// it again.
				bis = null;
				// Append mode on a file that was just deleted, so the file ends up holding exactly
				// this body.
				bos = new BufferedOutputStream(new FileOutputStream(file, true));
				bos.write(readBuffer, 0, count);
				bos.close();
				return 0;
			}
			return 1;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return 1;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return 1;
		} catch (IOException e) {
			e.printStackTrace();
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		} finally {
			StreamUtil.closeStream(iis);
			StreamUtil.closeStream(bis);
			StreamUtil.closeStream(bos);
		}
	}

	/**
	 * 解析响应数据
	 *
	 * @param hr
	 * @return
	 */
	public int parseResponse(HttpResponse hr, DefaultHandler handler,
			boolean dataEncryptAvailable, RequestEncoder requestEncoder,
			StatParams statParams) {

		InputStream iis = null;
		InputStreamReader reader = null;
		try {
			if (requestEncoder != null) {
				// With an encoder, a body that declares zero length fails at once, while -1,
				// meaning unknown length, still proceeds.
				if (hr.getEntity().getContentLength() == 0) {
					return 1;
				}
				// Without an encoder, the raw Content-Length is stored in statParams.xmlLength
				// instead.
				iis = requestEncoder.encryptStream(hr.getEntity().getContent(), statParams);
			} else {
				iis = hr.getEntity().getContent();
				if (statParams != null) statParams.xmlLength = hr.getEntity().getContentLength();
			}

			String encoding = "utf-8";

			Header[] heads4 = hr.getHeaders("encoding");
			// The encoding and type response headers are honoured only when dataEncryptAvailable
			// is true; otherwise UTF-8 and type "0" are used.
			if (dataEncryptAvailable && heads4 != null && heads4.length > 0 && heads4[0] != null) {
				if (heads4[0].getValue() != null) {
					encoding = heads4[0].getValue().toLowerCase();
				}
			}
			String type = new Integer(0).toString();
			Header[] heads3 = hr.getHeaders("type");
			if (dataEncryptAvailable && heads3 != null && heads3.length > 0 && heads3[0] != null) {
				if (heads3[0].getValue() != null) {
					type = heads3[0].getValue().toLowerCase();
				}
			}
			String mChara = encoding;
			// Mode 0 feeds the stream to the SAX handler, which must be a SearchResultParser or
			// the cast throws and 0 is still returned. Mode 1 buffers the whole body and passes it
			// to DataProcessor.decode. Any other mode reads nothing and returns 0.
			if (mode == 0) {
				reader = new InputStreamReader(iis, mChara);
				InputSource inputSource = new InputSource(reader);
				((SearchResultParser) handler).setType(type);
				if (statParams != null) statParams.returnType = type;
				saxParser.parse(inputSource, handler);
				reader.close();
			} else if (mode == 1){
				byte[] tmpbuf = new byte[SSF_BUFFER_SIZE];
				byte[] respbuf = new byte[10 * SSF_BUFFER_SIZE];
				int count = 0;
				int len = 0;
				BufferedInputStream bis = new BufferedInputStream(iis);
				while ((len = bis.read(tmpbuf, 0, SSF_BUFFER_SIZE)) != -1) {
					// Same growth rule as downloadToCache: doubling, or exactly count + len when
					// that is larger.
					if (count + len > respbuf.length) {
						respbuf = Arrays.copyOf(respbuf, Math.max(respbuf.length * 2, count + len));
					}
					System.arraycopy(tmpbuf, 0, respbuf, count, len);
					count += len;
				}
				DataProcessor.decode(respbuf, 0, count, encoding);
				new String(respbuf, 0, count, encoding);
				bis.close();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return 1;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return 1;
		} catch (IOException e) {
			e.printStackTrace();
			return 1;
		} catch (SAXException e) {
			// Parse errors and unexpected exceptions return 0 just like success; only stream-level
			// failures return 1.
			e.printStackTrace();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			StreamUtil.closeStream(iis);
		}
		return 0;
	}

	/**
	 * 创建长连接client
	 *
	 * @return
	 */
	private HttpClient createClient() {
		// Adds a keep-alive Connection directive to the default parameters so the shared client
		// asks for sockets to stay open between requests.
		HttpParams params = NetWorkSettingInfoManager.getInstance(context).createHttpParams();
		HttpClient httpClient = new DefaultHttpClient(params);
		httpClient.getParams().setParameter(HTTP.CONN_DIRECTIVE, HTTP.CONN_KEEP_ALIVE);
		return httpClient;
	}

	/**
	 * 使用指定连接管理器创建长连接client
	 *
	 * @return
	 */
	private HttpClient createProxyClient() {
		// Like createClient, but built on the connection manager that NetWorkSettingInfoManager
		// supplies.
		ClientConnectionManager cm = NetWorkSettingInfoManager.getInstance(context).createConnManager();
		HttpParams params = NetWorkSettingInfoManager.getInstance(context).createHttpParams();
		HttpClient httpClient = new DefaultHttpClient(cm, params);
		httpClient.getParams().setParameter(HTTP.CONN_DIRECTIVE, HTTP.CONN_KEEP_ALIVE);
		return httpClient;
	}

	public static void shutdownClients() {
		// Shuts down both shared clients and nulls them, so the next persistent
		// openConfiguredConnection builds fresh ones.
		if (proxyClient != null) {
			proxyClient.getConnectionManager().shutdown();
			proxyClient = null;
		}
		if (keepAliveClient != null) {
			keepAliveClient.getConnectionManager().shutdown();
			keepAliveClient = null;
		}
	}

	/**
	 * 设置接口模式
	 *
	 * @param litemode
	 */
	public static void setMode(int litemode) {
		// mode is static, so this switches parseResponse's behaviour for every instance.
		mode = litemode;
	}

	private String sanitizeLength(String length) {
		final String fail = "0";
		if (length == null || length.length() == 0) {
			return fail;
		}
		for (int i = 0; i < length.length(); i++) {
			final char c = length.charAt(i);
			// Accepts only ASCII digits 0x30 to 0x39: "1234" is returned as is, while "12a", "-5"
			// or "" become "0".
			if (c > 0x39 || c < 0x30) {
				return fail;
			}
		}
		return length;
	}
}
