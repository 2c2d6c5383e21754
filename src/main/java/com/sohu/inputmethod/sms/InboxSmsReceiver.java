/*
 * Catches incoming SMS broadcasts and, when the joined message text carries media according to
 * SmsMediaParser, stores the message in the inbox itself. It then reads the new row back as a
 * SogouMessageItem, starts an SmsMediaTask on it with the parsed media, and aborts the broadcast.
 * Messages without media are left alone for other receivers. An Exception while handling the
 * message turns the SMS media setting off and tells a running IME to refresh it.
 */
package com.sohu.inputmethod.sms;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.sohu.inputmethod.multimedia.SogouMedia;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.SmsMediaParser;
import unnamed.SmsMediaTask;
import unnamed.SmsProviderUris;

/**
 * 接收短信的广播接收器:<br>
 * 检测短信中是否包含媒体，包含时存储短信并启动后台任务处理
 */
public class InboxSmsReceiver extends BroadcastReceiver {
	private Context context;
	private ArrayList<SogouMedia> mediaList;
	private ContentResolver contentResolver;

	private SogouMessageItem smsItem;
	private StringBuilder bodyBuilder = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage msg = null;
		this.context = context;
		// Initialized on every broadcast, before the checks below read AppConfig.
		AppConfig.getInstance().init(this.context);
		String action = intent.getAction();
		// Three gates: the global SMS switch, the exact SMS_RECEIVED action, and the user's SMS
		// media setting.
		if (!AppConfig.isSmsEnabled() ||
			!"android.provider.Telephony.SMS_RECEIVED".equals(action) ||
			!SettingManager.getInstance(this.context).isSmsMediaEnabled()) {
			return;
		}
		contentResolver = context.getContentResolver();
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		Object[] pdus = (Object[]) bundle.get("pdus");
		// A new media list for each broadcast, while the shared bodyBuilder is reset so text from
		// an earlier message is not carried over.
		mediaList = new ArrayList<SogouMedia>();
		bodyBuilder.setLength(0);
		try {
			/*
			 * 接收短信
			 */
			for (Object pdu : pdus) {
				msg = SmsMessage.createFromPdu((byte[]) pdu);
				bodyBuilder.append(msg.getMessageBody());
			}
			// msg stays null when the PDU array is empty.
			if (msg == null || !SmsMediaParser.parseMedia(this.context,
					bodyBuilder.toString(), mediaList)) {
				// 消息中不包含媒体
				return;
			}
			/*
			 * 存储短信到数据库
			 */
			ContentValues values = new ContentValues();
			values.put("address", msg.getDisplayOriginatingAddress());
			values.put("date", msg.getTimestampMillis());
			values.put("protocol", msg.getProtocolIdentifier());
			values.put("status", msg.getStatus());
			values.put("type", 1); // 收件箱
			values.put("body", bodyBuilder.toString());
			values.put("service_center", msg.getServiceCenterAddress());

			Uri insertUri = contentResolver.insert(
					SmsProviderUris.inboxUri, values);
			if (insertUri != null) {
				/*
				 * 读取接收的短信信息
				 */
				Cursor cursor = contentResolver.query(insertUri, null, null,
						null, null);
				try {
					if (cursor != null && cursor.moveToFirst()) {
						smsItem = new SogouMessageItem(context, cursor);
						/*
						 * 启动后台任务处理短信中的媒体
						 */
						new SmsMediaTask(this.context, String.valueOf(System
								.currentTimeMillis()), smsItem, mediaList).start();
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// Aborts only when the insert returned a URI, even if reading the row back found
				// nothing.
				abortBroadcast();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Turns the feature off, so later messages skip media handling until it is enabled
			// again.
			SettingManager.getInstance(this.context).setSmsMediaEnabled(false);
			if (SogouIME.instance != null)
				SogouIME.instance.refreshSmsMediaSetting();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
}
