/*
 * A dialog that lists an account's game sub-accounts, either for switching into one or for editing
 * them, chosen by isSwitch. The constructor builds a loading dialog and copies the default user
 * from accountInfo. It then either requests the sub-account list through HwAccountLauncher with
 * SubAccountCallback, showing the loader, or posts the callback's cached list to SwitchHandler as
 * message 0. Entering a sub-account goes through goIntoAccount, optionally authenticating first,
 * then loadGameAccount. Each step starts a LoginReport that the matching report method ends with a
 * success or error result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.out.OutReturn;

import java.util.HashMap;
import java.util.Map;

public class SwitchAndEditDialog extends QuickLoginBaseDialog {
  ProgressDialog2 loadingDialog = null;
  ListView accountList = null;
  RelativeLayout footerLayout = null;
  ImageView dividerLine = null;
  ImageView settingButton = null;
  ImageView addButton = null;
  ImageView addButtonHint = null;
  ImageView backButton = null;
  private TextView switchText = null;
  GameSubAccount userInfo = null;
  Handler handler3 = null;
  boolean isSwitch = true;
  int pendingCount = 0;
  int savedMode = 0;
  SwitchCallback switchCallback = null;
  AccountStore2 accountStore = null;

  /**
   * isSwitch decides the title text, whether the back button shows, how short titles are cut, and
   * what the back key does.
   */
  public SwitchAndEditDialog(Activity activity, SwitchCallback switchCallback, boolean isSwitch) {
    super(activity);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(ResourceUtil2.getLayoutId(this.activity, "xh_switch_edit_dialog"));
    orientationChangeListener = new OrientationListener(this, this.activity, 3);
    if (orientationChangeListener.canDetectOrientation()) {
      orientationChangeListener.enable();
    }
    this.isSwitch = isSwitch;
    this.switchCallback = switchCallback;
    handler3 = new SwitchHandler(this);
    loadingDialog = new ProgressDialog2(this.activity, null);
    loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    loadingDialog.setCanceledOnTouchOutside(false);
    loadingDialog.setMessage(this.activity.getResources().getString(
        ResourceUtil2.getStringId(this.activity, "xh_is_loading")));
    loadDefaultUser();
    // Fetches only when there are no cached accounts. Otherwise the cached list is wrapped in a
    // map under "list" and sent to handler3 as message 0, with no network call.
    if (switchCallback.getAccounts().isEmpty()) {
      loadingDialog.show();
      loadSubAccounts();
    } else {
      Map<String, Object> data = new HashMap<String, Object>();
      data.put("list", switchCallback.getAccounts());
      handler3.sendMessage(handler3.obtainMessage(0, data));
    }
  }
  
  /**
   * Caps the list at 3 rows of 50 dp in landscape or 5 in portrait when there are more accounts
   * than that. For example, 4 accounts in landscape at density 2.0 give (int)(3*50*2.0+0.5) = 300
   * px. Smaller lists wrap their content, and only in that branch is the divider shown or hidden
   * by cloud mode.
   */
  private void updateListHeight(Context context) {
    // The views exist only after initViews, so this is skipped before then.
    if (accountList == null || dividerLine == null) {
      return;
    } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
      ViewGroup.LayoutParams params = accountList.getLayoutParams();
      float factor = context.getResources().getDisplayMetrics().density;
      if (switchCallback.getAccounts() != null && switchCallback.getAccounts().size() > 3) {
        params.height = (int) (3 * 50 * factor + 0.5f);
      } else {
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (AccountManager.instance().isCloud()) {
          dividerLine.setVisibility(View.VISIBLE);
        } else {
          dividerLine.setVisibility(View.GONE);
        }
      }
      accountList.setLayoutParams(params);
    } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      ViewGroup.LayoutParams params = accountList.getLayoutParams();
      float factor = context.getResources().getDisplayMetrics().density;
      if (switchCallback.getAccounts() != null && switchCallback.getAccounts().size() > 5) {
        params.height = (int) (5 * 50 * factor + 0.5f);
      } else {
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (AccountManager.instance().isCloud()) {
          dividerLine.setVisibility(View.VISIBLE);
        } else {
          dividerLine.setVisibility(View.GONE);
        }
      }
      accountList.setLayoutParams(params);
      
    }
  }
  
  private void loadDefaultUser() {
    // accountInfo is filled by the base class's loadAccountInfo and read for "userName" and
    // "userID" below.
    super.loadAccountInfo();
    Logger3.log("SwitchAndEditActivity",
        "come into SwitchAndEditActivity isSwitch:" + isSwitch + ",defaultUser:"
            + (accountInfo == null ? "" : MapFormatter.format(accountInfo.toString(), true)));
    userInfo = new GameSubAccount();
    userInfo.setUserName((String) accountInfo.get("userName"));
    userInfo.setUserId((String) accountInfo.get("userID"));
  }
  
  /**
   * In edit mode, back closes this dialog and opens a new one in switch mode. In switch mode the
   * dialog stays open and asks the user to pick a sub-account.
   */
  @Override
  public void onBackPressed() {
    Logger3.log("SwitchAndEditActivity", "onBackPressed,isSwitch:" + isSwitch);
    if (!isSwitch) {
      dismiss();
      switchCallback.showDialog(new SwitchAndEditDialog(activity, switchCallback, true));
    } else {
      switchCallback.showMessage(ResourceUtil2.getStringId(activity, "xh_select_subaccount_login"));
    }
  }
  
  /**
   * 初始化view
   */
  final void initViews() {
    // Reinflates the layout and rebinds every view field and touch listener. The footer is shown
    // and made touchable only in cloud mode, and the hint copy of the add button starts hidden.
    setContentView(ResourceUtil2.getLayoutId(activity, "xh_switch_edit_dialog"));
    addButton = (ImageView) findViewById(ResourceUtil2.getViewId(activity, "setting_plus"));
    addButton.setBackgroundResource(ResourceUtil2.getDrawableId(activity, "xh_ic_add"));
    addButton.setOnTouchListener(new TouchListener(this, addButton));
    addButtonHint = (ImageView) findViewById(ResourceUtil2.getViewId(activity, "setting_plus_hind"));
    addButtonHint.setBackgroundResource(ResourceUtil2.getDrawableId(activity, "xh_ic_add"));
    addButtonHint.setOnTouchListener(new TouchListener(this, addButtonHint));
    addButtonHint.setVisibility(View.GONE);

    footerLayout = (RelativeLayout) findViewById(ResourceUtil2.getViewId(activity, "switch_footer2"));
    if (AccountManager.instance().isCloud()) {
      footerLayout.setVisibility(View.VISIBLE);
      footerLayout.setOnTouchListener(new PressTouchListener(this));
    }
    dividerLine = (ImageView) findViewById(ResourceUtil2.getViewId(activity, "divide_line1_switch"));
    switchText = (TextView) findViewById(ResourceUtil2.getViewId(activity, "text_switch"));
    switchText.setText(isSwitch ? ResourceUtil2.getStringId(activity, "xh_switch_user") : ResourceUtil2.getStringId(activity, "xh_edit_user"));
    backButton = (ImageView) findViewById(ResourceUtil2.getViewId(activity, "xh_back"));
    backButton.setVisibility(isSwitch ? View.GONE : View.VISIBLE);
    backButton.setOnTouchListener(new BackTouchListener(this));
    settingButton = (ImageView) findViewById(ResourceUtil2.getViewId(activity, "setting"));
    settingButton.setBackgroundResource(ResourceUtil2.getDrawableId(activity, "xh_setting"));
    settingButton.setOnTouchListener(new SettingTouchListener(this));
    accountList = (ListView) findViewById(ResourceUtil2.getViewId(activity, "list_sub_acc"));
    accountList.setOnItemClickListener(new SubAccountItemClickListener(this));

  }
  
  /**
   * Asks for all game sub-accounts of the default user's userID with the current access token for
   * the client id. SubAccountCallback receives the result.
   */
  private void loadSubAccounts() {
    Logger3.log("SwitchAndEditActivity", "come into getAllSubAcct");
    String clientId = AccountManager.instance().getClientId();
    String userId = (String) accountInfo.get("userID");
    HwAccountLauncher.startLogin(activity,
        new GameSubAcctRequest(
            OpenHwID.getAccessToken(activity, clientId, "default", null), userId,
            clientId), new SubAccountCallback(this));
  }
  
  /**
   * 执行获取游戏账号信息的操作
   */
  final void loadGameAccount(String accessToken) {
    Logger3.log("SwitchAndEditActivity", "come into getGameAcctUserInfo");
    // Starts a report with code "106". reportSwitchResult builds the matching "106" report and
    // passes it to ReportManager.end.
    LoginReport report = new LoginReport(activity.getApplicationContext(), "106");
    ReportManager.instance().start(activity.getApplicationContext(), report);
    HwAccountLauncher.startLogin(activity, new GameAccountRequest(accessToken),
        new GameAcctInfoHandler(this, accessToken));
  }
  
  /**
   * 获取游戏账号信息后的结果上报
   */
  private void reportSwitchResult(Bundle bundle, String subAccountId) {
    LoginReport report = new LoginReport(activity.getApplicationContext(), "106");
    report.setTime(System.currentTimeMillis());
    // With no response bundle, the report gets a fixed error code string and the user "no_user".
    if (bundle == null) {
      report.setErrorCode("0123456789");
      report.setUserId("no_user");
      report.setResult("error");
    } else {
      if (OutReturn.isRequestSuccess(bundle)) {
        report.setTime(System.currentTimeMillis());
        report.setErrorCode("");
        report.setUserId(subAccountId);
        report.setResult("success");
      } else {
        // On a failed request, the numeric return code and the bundle's "err_info" text are
        // recorded instead.
        report.setErrorCode(String.valueOf(OutReturn.getRetCode(bundle)));
        report.setUserId("no_user");
        report.setResult(bundle.getString("err_info"));
      }
    }
    ReportManager.instance().end(activity.getApplicationContext(), report);
  }
  
  /**
   * 进入子账号
   */
  private void goIntoAccount(GameSubAccount subAccount, boolean loadAccountDirectly) {
    Logger3.log("SwitchAndEditActivity", "come into goIntoThisAccount");

    // Replaces the loading dialog field with a new one for this attempt.
    loadingDialog = new ProgressDialog2(activity, null);
    loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    loadingDialog.setCanceledOnTouchOutside(false);
    loadingDialog.setMessage(activity.getResources().getString(
        ResourceUtil2.getStringId(activity, "xh_is_loading")));

    loadingDialog.show();

    String clientId = AccountManager.instance().getClientId();
    // When true, the sub-account authorisation step is skipped and the game account is loaded with
    // the current token. When false, a "121" report is started and the sub-account is authorised
    // first, with the result going to LoginCallback2.
    if (loadAccountDirectly) {
      loadGameAccount(OpenHwID.getAccessToken(activity, clientId, "default", null));
    } else {
      LoginReport report = new LoginReport(activity.getApplicationContext(), "121");
      ReportManager.instance().start(activity.getApplicationContext(), report);
      
      String userId = (String) accountInfo.get("userID");
      new AuthGameSubAcctRequest().sendRequest(activity.getApplicationContext(),
          OpenHwID.getAccessToken(activity, clientId, "default", null), userId, clientId,
          subAccount.getGameSubUserId(), activity.getPackageName(), new LoginCallback2(this, subAccount));
    }
  }
  
  
  /**
   * 进入子账号后的上报
   */
  private void reportEnterResult(GameSubAccount subAccount, Bundle bundle) {
    // Ends the "121" report from goIntoAccount. Unlike the switch report, it records the
    // sub-account's user id even when the request failed.
    LoginReport report = new LoginReport(activity.getApplicationContext(), "121");
    report.setTime(System.currentTimeMillis());
    if (bundle == null) {
      report.setErrorCode("0123456789");
      report.setUserId("no_user");
      report.setResult("error");

    } else {
      if (OutReturn.isRequestSuccess(bundle)) {
        report.setErrorCode("");
        report.setUserId(subAccount.getUserId());
        report.setResult("success");
      } else {
        report.setErrorCode(String.valueOf(OutReturn.getRetCode(bundle)));
        report.setUserId(subAccount.getUserId());
        report.setResult(bundle.getString("err_info"));
      }
    }
    ReportManager.instance().end(activity.getApplicationContext(), report);
  }
  
  /**
   * Null or blank text is returned as is. Longer text is cut to 8 characters in switch mode and 12
   * otherwise, then "..." is added; for example "abcdefghij" in switch mode becomes "abcdefgh...".
   */
  protected String shortenTitle(String text) {
    if (text == null || "".equals(text.trim())) {
      return text;
    }
    int length = 12;
    if (isSwitch) {
      length = 8;
    }
    if (text.length() > length) {
      text = text.substring(0, length) + "...";
    }
    return text;
  }
  

}
