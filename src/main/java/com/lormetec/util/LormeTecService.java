/*
 * Starts the expression screen for a host app and hands search results back to whichever result
 * callback is registered. openADT checks its arguments, stores the host callbacks and the
 * expression flag in TGLUtils' static fields, launches LormetecIndexActivity in a fresh task, then
 * sends a usage pingback on its own thread. The two handleGetXmlFile methods read result callbacks
 * that other code puts in TGLUtils, preferring the list callback and doing nothing when neither is
 * set.
 */
package com.lormetec.util;

import android.content.Context;
import android.content.Intent;

import com.lormetec.callback.GetSearchExpressionResult;
import com.lormetec.callback.ShareCallBack;
import com.lormetec.constant.BundleConstant;
import com.lormetec.expression.LormetecIndexActivity;

public class LormeTecService implements BundleConstant{

	public static void openADT(Context context,String imei,boolean isSdcardReady,
			ShareCallBack shareCallBack,
			GetSearchExpressionResult getSearchExpressionResult,
			boolean isSupportExpression
			) {
		
		// A null getSearchExpressionResult is accepted and stored as is; only the context and the
		// share callback are required.
		if (context == null || shareCallBack == null) {
			throw new IllegalStateException(
					"Context or ShareCallBack is null.");
		}
		LogUtils.d("TGLUtils", "init");
		// These static fields replace whatever an earlier call stored, and they are set before
		// startActivity.
		TGLUtils.shareCallBack = shareCallBack;
		
		TGLUtils.getSearchExpressionResult = getSearchExpressionResult;
		
		TGLUtils.isSupportExpression = isSupportExpression;
		
		Intent intent = new Intent(context, LormetecIndexActivity.class);
		LogUtils.d("packages", imei);
		LogUtils.d("context.getPackageName()", context.getPackageName());
		// NEW_TASK lets a non-Activity context start the screen; CLEAR_TASK clears any existing
		// task for it first.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);

		// Action "1" makes run() add the platform field; the timestamp is epoch milliseconds as
		// text.
		PingbackThread pb = new PingbackThread("1", "1", "1.04", AppUtils.getdeviceIdentification(context),
				AppUtils.getVersionName(context), System.currentTimeMillis() + "");
		pb.setPlatform_version(AppUtils.getPlateformVersion());
		pb.setPhone(AppUtils.getMobileName());
		new Thread(pb).start();
	}

	/**
	 * When both callbacks are set, only the list callback gets the result.
	 */
	public static void handleGetXmlFileSuccess(String url){
		if(TGLUtils.searchListExpressionResultCallBack != null){
			TGLUtils.searchListExpressionResultCallBack.showResult(url);
		}else if(TGLUtils.searchExpressionResultCallBack != null){
			TGLUtils.searchExpressionResultCallBack.showResult(url);
		}
	}
	
	public static void handleGetXmlFileFail(){
		if(TGLUtils.searchListExpressionResultCallBack != null){
			TGLUtils.searchListExpressionResultCallBack.fail();
		}else if(TGLUtils.searchExpressionResultCallBack != null){
			TGLUtils.searchExpressionResultCallBack.fail();
		}
	}
}
