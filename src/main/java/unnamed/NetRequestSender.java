/*
 * Wraps an action and destination, with optional params or raw body, in a DataUploadController. It
 * places that controller in a net task built with the same factory arguments each time. The task
 * is activated and queued on the background service, so sending returns without waiting for the
 * network. The body variant also attaches a RequestEncoder to the task before queuing it.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.BackgroundService;

import java.util.Map;

public class NetRequestSender {

	private static NetRequestSender instance;
	private Context context;

	public NetRequestSender(Context context) {
		this.context = context;
	}

	/**
	 * Only the first caller's context is kept. The public constructor still allows separate
	 * instances.
	 */
	public static synchronized NetRequestSender getInstance(Context context) {
		if (instance == null) {
			instance = new NetRequestSender(context);
		}
		return instance;
	}

	public void sendRequest(int action, String destination) {
		DataUploadController controller = new DataUploadController(context, action, destination);
		NetTask task = NetTaskFactory.createTask(55, null, null, null, controller, null, false);
		task.activate(true);
		BackgroundService.getInstance(context).addRequest(task);
	}

	public void sendRequestWithParams(int action, String destination, Map<String, String> params) {
		DataUploadController controller = new DataUploadController(context, action, destination, params);
		NetTask task = NetTaskFactory.createTask(55, null, null, null, controller, null, false);
		task.activate(true);
		BackgroundService.getInstance(context).addRequest(task);
	}

	public void sendRequestWithBody(int action, String destination, byte[] body) {
		DataUploadController controller = new DataUploadController(context, action, destination, body);
		NetTask task = NetTaskFactory.createTask(55, null, null, null, controller, null, false);
		task.activate(true);
		// The extra data is set before addRequest, so the task already carries the encoder when
		// the service receives it.
		task.setExtraData(new RequestEncoder());
		BackgroundService.getInstance(context).addRequest(task);
	}

}
