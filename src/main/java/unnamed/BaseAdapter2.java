/*
 * Base class for Huawei ID login adapters, holding the client id and the result handler that every
 * login outcome is passed to. switchLogin either finishes at once with an empty service token or
 * starts OpenHwID.authorize. startServiceAuth hands a CellDictDownloadTask to TaskExecutor.
 * exchangeAT shows a loading dialog, records a report and calls OpenHwID.changSTToAT with an
 * ExchangeCallback bound to this adapter; dismissLoadingDialog closes that dialog again.
 * finishWithResult stamps a success or failure code on the bundle from its serviceToken before
 * handing it to resultHandler.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;

public abstract class BaseAdapter2 {
	private static final String TAG = "BaseAdapter";
	protected String clientId;
	protected String channel;
	protected ResReqHandler resultHandler;
	private ProgressDialog2 loginDialog;
	Handler handler;
     
	
	public BaseAdapter2(String clientId, ResReqHandler resultHandler) {
		this.clientId = clientId;
		this.resultHandler = resultHandler;
		// A Handler can only be built on a thread that has a Looper, so adapters created on a
		// thread without one keep handler as null, and any code using it has to allow for that.
		if (Looper.myLooper() != null) {
			handler = new AuthHandler(this);
		} else {
			handler = null;
		}
	}

	public void onAuthResult(Activity activity, Bundle result) {

	}

	public void switchLogin(final Activity activity) {
		Logger3.logDebug(TAG, "---------dealWithSwitchLogin");
		Bundle bundle = new Bundle();
		// With the feature enabled, no authorization screen is shown: the bundle carries an empty
		// serviceToken, so finishWithResult takes its failure branch and reports a fail code.
		if (FeatureConfig.getInstance().isEnabled()) {
			bundle.putString("serviceToken", "");
			bundle.putString("other", "1");
			finishWithResult(activity, "", bundle);
		} else {
			OpenHwID.authorize(activity, "https://www.huawei.com/auth/account", resultHandler, clientId, null);
		}
	}

	public void startServiceAuth(final Activity activity, final String userID) {
		CellDictDownloadTask adapter = new CellDictDownloadTask(activity, resultHandler, this.clientId, null, null,
                "https://www.huawei.com/auth/account", null, null, null, null, null, 0, userID, null);
        

		TaskExecutor.execute(adapter);
	}

		
	/**
	 * Sends two separate reports, with types "4" and "102", both filled from the same result
	 * bundle.
	 */
	private void reportLoginStat(Activity activity, Bundle result){
		LoginReport report = new LoginReport(activity.getApplicationContext(), "4");
		fillAndReport(activity, result, report);
		LoginReport thirdPointreport = new LoginReport(activity.getApplicationContext(), "102");
		fillAndReport(activity, result, thirdPointreport);
	}
	
	private void fillAndReport(Activity activity, Bundle result, LoginReport report){
		report.setTime(System.currentTimeMillis());
		
		// A successful bundle reports an empty return code; a failed one reports the SDK's return
		// code as text; a null bundle reports "error" with a fixed code string.
		if(result!=null){
			if(OutReturn.isRequestSuccess(result))
			{
				report.setRetCode("");
				report.setResult("success");
			}
			else
			{
				report.setRetCode(String.valueOf(OutReturn.getRetCode(result)));
				report.setResult("error");
			}
		}else{
			report.setResult("error");
			report.setRetCode("0123456789");
		}
		
		report.setUserType("no_user");
		ReportManager.getInstance().report(activity.getApplicationContext(), report);
	}
	
	protected void exchangeATByTempST(final Activity activity, final String tempST) {
		Logger3.logDebug(TAG, "come into exchangeATByTempST");
		TempSTRequest request = new TempSTRequest(activity, tempST);
		TokenExchanger.exchange(activity, request, new LoginCallback(this, activity));
	}

	protected void exchangeAT(final Activity activity, final String openId) {
		Logger3.logDebug(TAG, "come into exchangeAT");
		showLoadingDialog(activity);
		
		// The type "4" report is passed to record() here, before the request starts, while
		// fillAndReport passes its reports to report().
		LoginReport exchangePointreport = new LoginReport(activity.getApplicationContext(), "4");
		ReportManager.getInstance().record(activity.getApplicationContext(), exchangePointreport);

		OpenHwID.changSTToAT(activity, "https://www.huawei.com/auth/account", "oob", new ExchangeCallback(this, activity),
				clientId, openId, null);
	}
	
	protected void finishWithResult(Activity activity, String clientId, Bundle result) {
		// result must be non-null. A missing or empty serviceToken turns the bundle's existing
		// return code into a fail code; any other token marks success.
		String serviceToken = result.getString("serviceToken");
		if (serviceToken == null || "".equals(serviceToken)) {
			OutReturn.addFailCode(result, OutReturn.getRetCode(result));
		} else {
			OutReturn.addSuccessCode(result);
		}
		resultHandler.finish(result);
	}
	
	private void showLoadingDialog(Activity activity) {
		// The dialog is kept in loginDialog so dismissLoadingDialog can close it later; each call
		// replaces the earlier reference.
		this.loginDialog = new ProgressDialog2(activity, null);
		loginDialog.requestWindowFeature(1);
		loginDialog.setMessage(ErrorMessages.getMessage(10100));
		loginDialog.setCanceledOnTouchOutside(false);
		loginDialog.setOnCancelListener(new DialogCancelListener());
		loginDialog.show();
	}
	
	final void dismissLoadingDialog() {
		// Does nothing if no dialog was ever shown or it is already hidden, so extra calls are
		// harmless.
		if ((this.loginDialog != null) && (this.loginDialog.isShowing())) {
			this.loginDialog.dismiss();
		}
	}

}
