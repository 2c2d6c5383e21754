/*
 * Message handler that fills the account switch dialog from a map held in the message. It builds
 * and shows the dialog, copies the list under the "list" key, and records its size and the index
 * of the entry matching the current OpenHwID user. It then sets button, hint, divider and footer
 * visibility from the list size and switch mode, and binds a new adapter. Any exception is logged,
 * stops the loading dialog and is reported.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hwid.openapi.OpenHwID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class SwitchHandler extends Handler {
    final SwitchAndEditDialog host;

    SwitchHandler(SwitchAndEditDialog switchAndEditDialog) {
        this.host = switchAndEditDialog;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        try {
            // The dialog is shown before the message is read, so a bad payload still leaves it
            // visible while the catch block stops loading.
            this.host.initViews();
            this.host.show();
            HashMap hashMap = (HashMap) message.obj;
            List arrayList = new ArrayList();
            arrayList.addAll((ArrayList) hashMap.get("list"));
            this.host.savedMode = arrayList.size();
            // If several entries match, the last index wins; with no match, pendingCount keeps its
            // old value.
            for (int i = 0; i < arrayList.size(); i++) {
                if (((GameSubAccount) arrayList.get(i)).getUserId().equals(OpenHwID.getUserInfo().get("userID"))) {
                    this.host.pendingCount = i;
                }
            }
            Logger3.debug("SwitchAndEditActivity", "default and game:" + arrayList.size());
            // Visibility value 0 is VISIBLE and 8 is GONE. With two or more accounts the add hint
            // hides, and switch mode decides whether the settings and add buttons show.
            if (arrayList.size() > 1) {
                this.host.addButtonHint.setVisibility(8);
                if (this.host.isSwitch) {
                    if (AccountManager.getInstance().isSubAccountEnabled()) {
                        this.host.footerLayout.setVisibility(0);
                        this.host.dividerLine.setVisibility(0);
                    } else {
                        this.host.dividerLine.setVisibility(8);
                    }
                    this.host.settingButton.setVisibility(0);
                    this.host.addButton.setVisibility(0);
                } else {
                    this.host.settingButton.setVisibility(8);
                    this.host.addButton.setVisibility(8);
                    this.host.dividerLine.setVisibility(8);
                    this.host.settingButton.setVisibility(8);
                    this.host.footerLayout.setVisibility(8);
                }
            } else {
                this.host.settingButton.setVisibility(8);
                this.host.addButton.setVisibility(8);
                this.host.addButtonHint.setVisibility(0);
                // With zero or one account, this branch can only show the footer, never hide it.
                if (AccountManager.getInstance().isSubAccountEnabled()) {
                    this.host.footerLayout.setVisibility(0);
                }
                this.host.dividerLine.setVisibility(8);
            }
            this.host.accountStore = new AccountStore2(this.host, arrayList);
            this.host.accountList.setAdapter(this.host.accountStore);
            this.host.updateAccountViews(this.host.context);
            if (this.host.loadingDialog != null) {
                this.host.loadingDialog.stopLoading();
            }
        } catch (Exception e) {
            Logger3.error("SwitchAndEditActivity", e.getMessage(), e);
            if (this.host.loadingDialog != null) {
                this.host.loadingDialog.stopLoading();
            }
            ReportUtil.report(this.host.context, 1010, null);
        }
    }
}
