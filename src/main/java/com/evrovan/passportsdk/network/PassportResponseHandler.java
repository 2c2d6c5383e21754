/*
 * Turns a raw HTTP reply for a PassportRequest into listener calls and log entries. It stores the
 * HTTP code and the JSON status into the request's ResponseInfo. Success needs HTTP 200 and a JSON
 * body whose status is 0 with a data object. On such a success it records a product event when the
 * request URL is a register or login call. With no listener on the request, only the raw response
 * line is logged.
 */
package com.evrovan.passportsdk.network;

import android.text.TextUtils;

import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.PassportInternalConstant;
import com.evrovan.passportsdk.activity.LoginActivity;
import com.evrovan.passportsdk.activity.RegistActivity;
import com.evrovan.passportsdk.log.LogManager;

import org.json.JSONObject;

final class PassportResponseHandler implements RequestCallback {

	private PassportRequest request;

	PassportResponseHandler(PassportRequest request) {
		this.request = request;
	}
	
	@Override
	public final void onResponse(int statusCode, String output) {
		LogManager.getInstance(this.request.context).addCommon(PassportRequest.TAG, "response:" + output);
		// Stored before the listener check, so the code is recorded even when nobody listens.
		this.request.responseInfo.statusCode = "" + statusCode;
		if (this.request.listener != null) {
			if (statusCode == 200) {
				try {
					// An empty or null body on a 200 reply fails with -3.
					if (TextUtils.isEmpty(output)) {
						this.request.listener.onFail(-3, "Response Is Null!");
						return;
					}
					JSONObject jo = new JSONObject(output);
					// A missing or JSON-null status field fails with ERR_CODE_RESULT_FORMAT.
					if (jo.isNull("status")) {
						this.request.listener.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "Empty Data Field!");
					} else {
						String status = jo.getString("status");
						this.request.responseInfo.rscode = "" + status;
						if (TextUtils.isEmpty(status)) {
							this.request.listener.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "返回结果格式错误");
						} else {
							// A non-numeric status throws NumberFormatException here and ends in
							// the -5 branch below.
							int s = Integer.valueOf(status).intValue();
							if (s == 0) {
								// A missing or non-object data field makes getJSONObject throw,
								// which also ends in the -5 branch.
								JSONObject data = jo.getJSONObject("data");
								if (data != null) {
									// Register is tested first, so a URL containing both markers
									// is logged as a registration.
									if((request.responseInfo.url.contains(PassportInternalConstant.PASSPORT_URL_REGIST))) {
										LogManager.getInstance(this.request.context).addProduct(
										  RegistActivity.class.getSimpleName(), PassportInternalConstant.PASSPORT_URL_REGIST + ".callSucc"
										);
									} else if((request.responseInfo.url.contains(PassportInternalConstant.PASSPORT_URL_LOGIN))) {
										LogManager.getInstance(this.request.context).addProduct(
										  LoginActivity.class.getSimpleName(), PassportInternalConstant.PASSPORT_URL_LOGIN + ".callSucc"
		                );
									}
									this.request.listener.onSuccess(data);
								} else {
									this.request.listener.onFail(-4, "返回结果格式错误");
								}
							} else {
								// Any non-zero status becomes the failure code, with statusText as
								// the message; a missing statusText throws and becomes -5.
								String statusText = jo.getString("statusText");
								this.request.listener.onFail(s, statusText);
							}
						}
					}
				} catch (Exception e) {
					// Any exception, including one thrown from the listener's own onSuccess, leads
					// here, so the listener can receive onFail after onSuccess.
					e.printStackTrace();
					this.request.listener.onFail(-5, "result can't format to json!" + output);
				}
			} else {
				// Non-200 codes are forwarded unchanged as the failure code, with the raw output
				// in the message.
				this.request.listener.onFail(statusCode, "请求失败---" + output);
			}
			
	    // Logged after the listener has run; rscode holds a value only if a status field was read.
	    LogManager.getInstance(this.request.context).addResponse(
	      "" + this.request.responseInfo.curtime,
	      "" + this.request.responseInfo.costtime,
	      this.request.responseInfo.url,
	      "" + this.request.responseInfo.statusCode,
	      "" + this.request.responseInfo.rscode
	    );
		}
	}
}
