/*
 * Sends the engine's pending cloud input bytes to the cloud service and lets mIC write the reply
 * into the engine's output buffer. For task type 301, onWork builds the payload, may append
 * context text, and uploads it. On success it may schedule the next delayed cloud request. On
 * failure it counts the failure, flags the request, asks the IME to refresh and re-checks login.
 * Task type 302 only re-checks login. The done flag records whether the last upload succeeded.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.Context;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.HttpClient;

public class CloudInputUploadTask extends ForegroundRequestCallback {

	private String userId = null;
	/**
	 * Length of the payload last sent, compared after the upload with the engine's current length;
	 * reset to -1 once that comparison has scheduled a request.
	 */
	private int uploadedLength = -1;

	public CloudInputUploadTask(Context context) {
		super(context);
		mIC = new InternetConnection(mContext, null);
		userId = mContext.getString(R.string.login_user);
	}

	@Override 
	public void onWork(HttpClient client, NetTask task) {
		if (SogouIME.instance != null) {
			if (task.getType() == 301) {
				done = false;
				if (IMEInterface.mCloudUploadLen > 0) {
					StringBuilder contextText = new StringBuilder();
					contextText.setLength(0);
					int extra = 0;
					boolean autoRefreshSwitch = false;
					// Context text is added only when the IME has been shown once, the network is
					// available and cloud context is enabled.
					if ((SogouIME.instance.hasShownOnce) && (Environment.isNetworkAvailable(mContext))
							&& (CloudContextManager.isEnabled())) {
						extra = 0;
						autoRefreshSwitch = true;
					}
					if (autoRefreshSwitch)
						try {
							String str1 = CloudContextManager.getInstance().getContextText();
							contextText.append(str1 == null ? "" : str1);
							int n = contextText.length();
							// extra estimates two bytes per character. Above 1024, that is more
							// than 512 characters, the context is dropped.
							extra = n * 2;
							if (extra > 1024) {
								extra = 0;
								autoRefreshSwitch = false;
							}
						} catch (Exception e) {
							extra = 0;
							autoRefreshSwitch = false;
						}
					int uploadDataLen = 0;
					byte[] extraBytes = null;
					try {
						if (extra > 0) {
							extraBytes = contextText.toString().getBytes("gbk");
							if (extraBytes != null){
								// The two extra bytes hold the length of the appended block.
								uploadDataLen = extraBytes.length + 2;
							}
						}
					} catch (UnsupportedEncodingException e) {

					}
					log("uploadDataLen : " + uploadDataLen);
					byte[] uploadData = new byte[IMEInterface.mCloudUploadLen + uploadDataLen];
					byte[] cloudInputBytes = IMEInterface.getInstance(mContext).getmCloudInputBytes();
					uploadedLength = IMEInterface.mCloudUploadLen;
					System.arraycopy(cloudInputBytes, 0, uploadData, 0, IMEInterface.mCloudUploadLen);
					if(uploadDataLen > 2){
						// two length bytes (low byte first) followed by the extra data
						uploadData[IMEInterface.mCloudUploadLen + 1] = (byte) (uploadDataLen >> 8);
						uploadData[IMEInterface.mCloudUploadLen] = (byte) (uploadDataLen - (uploadData[(IMEInterface.mCloudUploadLen + 1)] << 8));
						log(((Byte)uploadData[IMEInterface.mCloudUploadLen]).toString());
						log(((Byte)uploadData[(IMEInterface.mCloudUploadLen + 1)]).toString());
						for (int i = 0; i < extraBytes.length; i++)
							uploadData[(IMEInterface.mCloudUploadLen + i + 2)] = extraBytes[i];

					}
					log("uploadData length : " + uploadData.length);
					log("cloud input length : " + IMEInterface.mCloudUploadLen);
					boolean hasCandidates = false;
					if (SogouIME.instance != null) {
						hasCandidates = SogouIME.instance.hasCandidates;
					}
					mResult = mIC.uploadBytes(uploadData, IMEInterface.getInstance(mContext).getCloudOutputBytes(), 
							(HttpDownloader.enabledByDefault) && (hasCandidates) ? mRequest.getExtraDataHolder() : null);
					if ((mResult == 35) && (IMEInterface.mCloudDownLen > 0)) {
						// The next delayed request is scheduled only if the engine's upload length
						// hasn't changed since this payload was built.
						if (uploadedLength == IMEInterface.mCloudUploadLen) {
							SogouIME.instance.scheduleCloudRequestDelay();
							uploadedLength = -1;
						}
						done = true;
					} else {
						StatisticsData.getInstance(mContext).cloudUploadFailCount++;
						onUploadFailed();
						SogouIME.pendingReset = false;
						SogouIME.inputCount = 0;
						refreshLoginState();
					}
				}else {
					SogouIME.instance.cancelCloudDelay();
				}
			} else if (task.getType() == 302) {
				refreshLoginState();
			}
		}
	}

	/**
	 * Sets SogouIME.pendingReset and triggers a network check only when the login user id is
	 * valid; otherwise it clears the flag.
	 */
	private void refreshLoginState() {
		if (Environment.isUserValid(userId)) {
			SogouIME.pendingReset = true;
			SogouIME.instance.checkNetworkState();
		} else {
			SogouIME.pendingReset = false;
		}
	}


	@Override
	public void onCancel(HttpClient client, NetTask task) {
		if (mIC != null) {
			mIC.cancelDownload();
		}
		done = false;
		if (SogouIME.instance != null) {
			SogouIME.instance.cancelCloudDelay();
		}
	}

	public void onUploadFailed() {
		done = false;
		if (mRequest != null) {
			mRequest.addStatus(1);
		}
		if (mIC != null) {
			mIC.cancelDownload();
		}
		if (SogouIME.instance != null) {
			SogouIME.instance.requestRefresh();
		}
	}
	
	@Override
	public void onError(HttpClient client, NetTask task) {
		onUploadFailed();
	}


	private void log(String msg) {
	}

}
