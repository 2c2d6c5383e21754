/*
 * Handles a login response. Both paths parse the "res_content" string into a WallpaperItem. On
 * success a code of -1 stores the item's thumbnail in the task's channel and posts what 3,
 * carrying the activity, to the task's handler. Every other outcome adds a fail code to the bundle
 * and hands it to the task's result handler.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.huawei.hwid.openapi.out.OutReturn;

class LoginCallback implements ResultCallback {
	final BaseAdapter2 task;
	final Activity activity;
	
	LoginCallback(final BaseAdapter2 task, final Activity activity) {
		this.task = task;
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseParser parser, Bundle result) {
		String json = result.getString("res_content");
	    WallpaperItem item = (WallpaperItem)parser.parse(json);
	    // A parsed code of -1 is the only case that continues; a null parse or any other code
	    // reports failure code -1.
	    if(item != null && item.getCode() == -1) {
	    	task.channel = item.getThumbnail();
	    	Message acctMsg = Message.obtain();
	    	acctMsg.what = 3;
	    	acctMsg.obj = activity;
	    	task.handler.sendMessage(acctMsg);
	    } else {
	    	int errorCode = -1;
	    	OutReturn.addFailCode(result, errorCode);
	    	task.resultHandler.finish(result);
	    }
	}

	@Override
	public void onError(ResponseParser parser, Bundle error) {
		int errorCode;
		WallpaperItem item = (WallpaperItem)parser.parse(
				error.getString("res_content"));
		if(item == null) {
			// 102 is used when the error body can't be parsed into an item; otherwise the item's
			// own code is reported.
			errorCode = 102;
		} else
			errorCode = item.getCode();
		HotwordsLog.logInfo("BaseAdapter", "errorcode: " + errorCode);
		OutReturn.addFailCode(error, errorCode);
		task.resultHandler.finish(error);
	}

}
