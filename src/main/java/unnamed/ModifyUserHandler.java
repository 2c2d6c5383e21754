/*
 * Handles the result of a request to change a game sub-account's nickname, updating the shared
 * ArrowPanel state. On success it renames the matching entry in the panel's account list and posts
 * a message to the panel's uiHandler. On failure, or if that update throws, it hides the progress
 * view, sets a message text and reports the response bundle with ReportUtil. Both paths end by
 * setting the panel's busy flag.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;

import java.util.Iterator;

class ModifyUserHandler extends ResReqHandler {
    final ArrowPanel activity;
    final String userId;

    /**
     * userId is kept only for the failure report bundle.
     */
    ModifyUserHandler(ArrowPanel activitypanel, String userId) {
        super();
        activity = activitypanel;
        this.userId = userId;
    }

    @Override
    public void onComplete(Bundle bundle) {
        Logger3.debug("CreateAndModifyActivity", "modifyGameUser onComplete");
        boolean success = OutReturn.isRequestSuccess(bundle) ? true : false;
        if (success) {
            try {
                // Walks the list until the first entry whose sub user id equals the edited account
                // id; only that entry is renamed. A list with no match leaves names unchanged but
                // still posts the success message.
                Iterator iterator = activity.accountList.getEntries()
                		.iterator();
                do {
                    if (!iterator.hasNext())
                        break;
                    GameSubAccount gamesubaccount = (GameSubAccount) iterator
                            .next();
                    if (!activity.accountInput.getAccountId().equals(
                            gamesubaccount.getSubUserId()))
                        continue;
                    // A null nickname is stored as an empty string; any other is trimmed.
                    gamesubaccount
                            .setNickName(activity.accountInput.getNickName() == null ? ""
                                    : activity.accountInput.getNickName().trim());
                    break;
                } while (true);
                // The message has what 0 and obj set to the string success, for the panel's
                // uiHandler.
                activity.uiHandler.sendMessage(activity.uiHandler
                        .obtainMessage(0, "success"));
                Logger3.debug("CreateAndModifyActivity", "uiHandler send");
            } catch (Exception e) {
                Logger3.error("CreateAndModifyActivity", e.toString(),
                        e);
                success = false;
            }
        }
        if (!success) {
            // 8 is View.GONE, which removes the progress view from layout.
            activity.progressView.setVisibility(8);
            activity.messageView.setText(ResourceUtil2
                    .getStringId(activity.context, "xh_ok"));
            Bundle bundleParams = new Bundle();
            bundleParams.putString("userid", userId);
            bundleParams.putString("subUserId",
                    activity.accountInfo.getSubUserId());
            bundleParams.putBundle("response", bundle);
            // Event 1003 carries the user id, the panel's sub user id and the raw response bundle.
            ReportUtil.report(activity.context, 1003,
                    bundleParams);
            activity.succeeded = true;
        }
        activity.busy = true;
    }
}
