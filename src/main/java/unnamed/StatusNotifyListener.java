/*
 * Receives the fetched notify item and stores it as the service's pending item. When
 * Environment.checkDefault is false and the item has a title and full style fields, it shows a
 * custom notification. Untitled items stay pending for ScreenOnCheckTask, which opens the start
 * activity on the next screen-on.
 */
package unnamed;

import android.app.PendingIntent;

import com.sohu.inputmethod.settings.status.SogouStatusService;
import com.sohu.inputmethod.settings.ui.CustomNotification;
import com.sohu.inputmethod.sogou.zui.Environment;

public class StatusNotifyListener implements NotifyCallback {
	final SogouStatusService service;

	public StatusNotifyListener(SogouStatusService service) {
		this.service = service;
	}

	@Override
	public void onResult(ResourceItem notify) {
		SogouStatusService.log(
				service,
				"===notify == null ?="
						+ (notify == null));
		// Stored before any check, so a null result also clears an earlier pending item.
		service.pendingItem = notify;
		if (service.pendingItem == null) {
			return;
		}
		// When checkDefault reports true, the item is dropped and nothing is shown.
		if (Environment.checkDefault(service.getApplicationContext())) {
			service.pendingItem = null;
			return;
		}
		if (service.pendingItem.title != null
				&& service.pendingItem.title.length() > 0) {
			if (service.pendingItem.style == null) {
				return;
			}
			// The locals are renamed: tag holds style.title and title holds style.ticker. Both go
			// to showComplete, with tag's hash code as the first argument.
			String styleIDKey = service.pendingItem.style.largeIcon;
			String iconKey = service.pendingItem.style.smallIcon;
			String tag = service.pendingItem.style.title;
			String title = service.pendingItem.style.ticker;
			String content = service.pendingItem.style.text;
			String description = service.pendingItem.style.info;
			NetNotifyInfo info = service.pendingItem.style.intent;

			// If any of these is null (description excepted), nothing is shown and the item stays
			// pending.
			if (styleIDKey != null && iconKey != null && tag != null
					&& title != null && content != null && info != null
					&& info.intent != null) {
				CustomNotification notification =
						new CustomNotification(service.getApplicationContext(),
								null);
				// FLAG_CANCEL_CURRENT cancels an existing matching PendingIntent before creating
				// one for this intent.
				notification.showComplete(
						tag.hashCode(),
						title,
						tag,
						content,
						description,
						Environment.getResourceId(
								service.getApplicationContext(), styleIDKey),
						Environment.getResourceId(
								service.getApplicationContext(), iconKey),
						PendingIntent.getActivity(
								service.getApplicationContext(), 0,
								info.intent,
								PendingIntent.FLAG_CANCEL_CURRENT));
			}
		}
	}
}
