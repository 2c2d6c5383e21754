/*
 * Handles the reply to a create-sub-account request for an ArrowPanel. On success it parses the
 * returned gameSubAcct object into a GameSubAccount, appends it to the panel's account list and
 * posts message 0 with "success" to the panel's UI handler. If the request failed or parsing
 * throws, it hides the progress view, resets the confirm button text, reports event 1005 with both
 * user ids and the raw response, and sets the panel's failed flag. On both paths it passes the
 * response to handleResponse and then sets done.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;

import org.json.JSONObject;

class CreateGameUserHandler extends ResReqHandler {
    final ArrowPanel owner;
    final String requestTag;
    final String userId;

    CreateGameUserHandler(ArrowPanel owner, String requestTag, String userId) {
        this.owner = owner;
        this.requestTag = requestTag;
        this.userId = userId;
    }

    @Override
    public void onComplete(Bundle res) {
        boolean isFailure = false;
        Logger3.info("CreateAndModifyActivity", "createGameUser onComplete");
        boolean isSuccess = OutReturn.isRequestSuccess(res);
        if (!isSuccess) {
            isFailure = true;
        }
        if (!isFailure) {
            try {
                String jsonString = OutReturn.getRetContent(res);
                JSONObject json = JsonUtil.parse(jsonString);
                // Any exception from here on, whether from the cast, a missing key or a wrong
                // value type, sends control to the failure path below.
                JSONObject subAcctJson = (JSONObject) json.get("gameSubAcct");
                GameSubAccount gameSubAccount = new GameSubAccount();
                gameSubAccount.setGameSubAcctName(subAcctJson.getString("gameSubAcctName"));
                gameSubAccount.setUserId(subAcctJson.getString("userID"));
                gameSubAccount.setGameSubUserId(subAcctJson.getString("gameSubUserID"));
                gameSubAccount.setSn(subAcctJson.getInt("sn"));
                gameSubAccount.setUpdateTime(subAcctJson.getString("updateTime"));
                // Inserting at index size() appends the new account to the end of the adapter's
                // list.
                owner.accountAdapter.getAccounts().add(owner.accountAdapter.getAccounts().size(), gameSubAccount);
                owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(0, "success"));
                Logger3.info("CreateAndModifyActivity", "uiHandler send");
            } catch (Exception ex) {
                Logger3.error("CreateAndModifyActivity", ex.toString(), ex);
                isFailure = true;
            }
        }

        owner.handleResponse(requestTag, res);
        if (isFailure) {
            owner.progressView.setVisibility(View.GONE);
            owner.confirmButton.setText(ResourceUtil2.getString(owner.context, "xh_ok"));
            Bundle bundle2 = new Bundle();
            bundle2.putString("userid", userId);
            bundle2.putString("subUserId", owner.subUserIdHolder.getSubUserId());
            bundle2.putBundle("response", res);
            ReportUtil.report(owner.context, 1005, bundle2);
            owner.failed = true;
        }

        owner.done = true;
    }
}
