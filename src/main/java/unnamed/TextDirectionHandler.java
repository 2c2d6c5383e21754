/*
 * Dispatches messages for TextDirectionActivity by what code, on the looper of the thread that
 * created the handler, reaching the activity only through its static accessors. Code 1 sets the
 * label view's text, and 2 refreshes and shows the content. Codes 4, 5 and 6 each show a message
 * string, and they first drop any queued message 5 (for 4 and 5) or 6 (for 6), so a pending one
 * cannot appear afterward. Unknown codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sohu.inputmethod.settings.TextDirectionActivity;
import com.sohu.inputmethod.sogou.zui.R;

/**
 * 处理传递消息
 * 
 * 
 */
public class TextDirectionHandler extends Handler {

	private final TextDirectionActivity activity;

	public TextDirectionHandler(TextDirectionActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;

		case 1:
			TextDirectionActivity.setLabel(activity, TextDirectionActivity
					.getLabelView(activity), TextDirectionActivity.getContext(
					activity).getString(R.string.text_direction_handler_04cc));
			break;

		case 2:
			// Both checks keep views from being updated after the activity is closed or before it
			// is prepared.
			if (!TextDirectionActivity.isClosed(activity)
					&& TextDirectionActivity.isPrepared(activity)) {
				TextDirectionActivity.refreshContent(activity);
				TextDirectionActivity.showContent(activity);
				TextDirectionActivity.getContentView(activity).setVisibility(
						View.VISIBLE);
			}

			break;

		case 3:
			if (!TextDirectionActivity.isClosed(activity)) {
				TextDirectionActivity.isPrepared(activity);
			}
			break;

		case 4:
			removeMessages(5);
			TextDirectionActivity.showMessage(activity,
					TextDirectionActivity.getContext(activity).getString(
							R.string.text_direction_handler_04cf));
			break;

		case 5:
			removeMessages(5);
			TextDirectionActivity.showMessage(activity,
					TextDirectionActivity.getContext(activity).getString(
							R.string.text_direction_handler_04cd));

			break;

		case 6:
			removeMessages(6);
			TextDirectionActivity.showMessage(activity,
					TextDirectionActivity.getContext(activity).getString(
							R.string.text_direction_handler_04c8));
			break;
		}
	}
}
