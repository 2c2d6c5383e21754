/*
 * Runs upload tasks one at a time from a queue inside a started service. onStartCommand reads an
 * add or cancel action from the intent extras: add builds an UploadTask and queues it through
 * addTask, and cancel ends the running task through finishTask. The running task stays at the head
 * of taskQueue until finishTask removes it and starts the next unfinished task. When none is left,
 * finishTask stops NotifyProgressService and this service. Both methods lock on taskQueue. The
 * static helpers look up a contact name for a phone number and turn media type flags into text.
 */
package com.sohu.inputmethod.multimedia;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sohu.inputmethod.internet.NotifyProgressService;
import com.sohu.inputmethod.sms.SogouMessageItem;
import com.sohu.inputmethod.sogou.zui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.UploadTask;

public class TransferService
	extends Service {

	private TelephonyManager telephonyManager;
	private List<UploadTask> taskQueue;
	public UploadTask currentTask;

	@Override
	public void onCreate() {
		super.onCreate();
		
		this.telephonyManager = (TelephonyManager) this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		this.taskQueue = new ArrayList<UploadTask>();
		this.currentTask = null;
	}
	
	/**
	 * Returns -1 for an empty name or a null task, otherwise 0; the name is only checked, never
	 * stored. A new task starts at once only when nothing is running or the current task has
	 * finished. For example, with A finished and B queued, adding C removes A and starts B, while
	 * C waits.
	 */
	public int addTask(String taskName, UploadTask task) {
		if (TextUtils.isEmpty(taskName) || null == task)
			return -1;

		synchronized (this.taskQueue) {
			this.taskQueue.add(task);

			if (null == this.currentTask
				|| this.currentTask.isFinished) {
				this.taskQueue.remove(this.currentTask);

				while (this.taskQueue.size() > 0
					&& this.taskQueue.get(0).isFinished) {
					this.taskQueue.remove(0);
				}

				if (this.taskQueue.size() > 0) {
					this.currentTask = this.taskQueue.get(0);
					this.currentTask.start();
				}
			}
		}

		return 0;
	}

	/**
	 * Acts only when taskName matches the running task's serialNo, so a cancel for a task still
	 * waiting in the queue is ignored. A running task that has not finished is sent message 5,
	 * carrying transfer_res, on its own handler.
	 */
	public void finishTask(String taskName, boolean res) {
		synchronized (this.taskQueue) {
			if (null != this.currentTask
				&& this.currentTask.serialNo.equals(taskName)) {
				if (!this.currentTask.isFinished) {
					// 发送结束后续业务的消息
					Message msg = this.currentTask.handler.obtainMessage(5);
					Bundle b = new Bundle();
					b.putBoolean("transfer_res", res);
					msg.setData(b);
					msg.sendToTarget();
				}

				this.taskQueue.remove(this.currentTask);
				this.currentTask = null;

				while (this.taskQueue.size() > 0
					&& this.taskQueue.get(0).isFinished) {
					this.taskQueue.remove(0);
				}

				if (this.taskQueue.size() > 0) {
					this.currentTask = this.taskQueue.get(0);
					this.currentTask.start();
				} else {					
			    	// With the queue empty, the progress service and this service are both
			    	// stopped.
			    	Intent intent = new Intent(this, NotifyProgressService.class);
			    	this.stopService(intent);
			    	this.stopSelf();
				}
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int res = 0;

		// A null intent arrives when the system restarts the service after killing it; the only
		// step left is to defer to the default.
		if (null == intent) {
			res = super.onStartCommand(intent, flags, startId);
			return res;
		}
		
		String action = intent.getStringExtra("action");
		if (null != action
			&& action.equals("com.sohu.inputmethod.multimedia.transferservice.add")) {				
			String taskName = intent.getStringExtra("multimedia_serial_no");
			SogouMessageItem item = intent.getParcelableExtra("sogoumessage_item");
			ArrayList<SogouMedia> mediaList = intent.getParcelableArrayListExtra("sogoumedia_list");
			long totalSize1 = intent.getLongExtra("media_list_size", 0);
			// Add requests missing the serial number, the message item or the media list are
			// dropped without notice.
			if (null != taskName
				&& null != item
				&& null != mediaList) {
				this.addTask(taskName, new UploadTask(this, this.telephonyManager, taskName, item, mediaList, totalSize1, null));
			}
		} else if (null != action
			&& action.equals("com.sohu.inputmethod.multimedia.transferservice.cancel")) {
			String taskName = intent.getStringExtra("multimedia_serial_no");
			boolean transferRes = intent.getBooleanExtra("transfer_res", false);
			if (null != taskName)
				this.finishTask(taskName, transferRes);
		}

		res = super.onStartCommand(intent, flags, startId);

		return res;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so clients drive the service with start intents only.
		return null;
	}

	/**
	 * 获取联系人名称
	 * @param context
	 * @param numberTo
	 * @return 返回联系人名称
	 */
	public static String resolveContactName(Context context, String numberTo) {
		String contactName = null;
		
		contactName = queryDisplayName(context, numberTo);
		if (null != contactName)
			return contactName;
		
		if (numberTo.startsWith("+86")) {
			int startPos = numberTo.indexOf("+86") + 3;
			contactName = queryDisplayName(context, numberTo.substring(startPos));
		} else {
			contactName = queryDisplayName(context, "+86" + numberTo);
		}
		
		return (null != contactName) ? contactName : numberTo;
	}
	
	/**
	 * 查询联系人名称
	 * @param context
	 * @param numberTo
	 * @return 返回联系人名称
	 */
	public static String queryDisplayName(Context context, String numberTo) {
		String contactName = null;
		
		try {
			Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(numberTo));
	    	Cursor cursor =  context.getContentResolver().query(
	    			phoneUri,
	    			new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME },
	    			null,
	    			null,
	    			null);
	    	
	    	contactName = (null != cursor && cursor.moveToFirst()) ? cursor.getString(0) : null;
	    	if (null != cursor) {
	    		cursor.close();
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return contactName;
	}
	
	/**
	 * 根据类型描述多媒体彩信
	 * @param context
	 * @param mediaType
	 */
	public static String describeMediaTypes(Context context, int mediaType) {
		StringBuilder descStr = new StringBuilder();
		
		if ((mediaType & 1) == 1)
			descStr.append(",").append(context.getString(R.string.mutlimedia_image_cn));
		
		if ((mediaType & 2) == 2)
			descStr.append(",").append(context.getString(R.string.mutlimedia_audio_cn));
		
		if ((mediaType & 4) == 4)
			descStr.append(",").append(context.getString(R.string.mutlimedia_video_cn));
			
		if (!TextUtils.isEmpty(descStr))
			return descStr.replace(0, 1, "").toString();
		else
			descStr.append(context.getString(R.string.multimedia_cn));
		
		return descStr.toString();
	}
}
