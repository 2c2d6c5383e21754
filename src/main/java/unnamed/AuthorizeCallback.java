/*
 * Completion handler for an OpenHwID authorization request. On success it stores the returned
 * access token under the current account name and hands the token to the Authorizer. Otherwise it
 * dismisses the Authorizer's progress and reports a failure or exception through its callback.
 */
package unnamed;

import android.accounts.Account;
import android.os.Bundle;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;

class AuthorizeCallback extends ResReqHandler
{

    AuthorizeCallback(Authorizer authorizer, Account aaccount[])
    {
        outer = authorizer;
        accounts = aaccount;
    }

    public void onComplete(Bundle bundle)
    {
        try
        {
            if(OutReturn.isRequestSuccess(bundle))
            {
                String s = OutReturn.getAccessToken(bundle);
                // The token is stored twice for the same account, once with a null third argument
                // and once with "default".
                OpenHwID.storeAccessToken(outer.context, AccountHelper.getInstance().getAccountName(), null, s, null);
                OpenHwID.storeAccessToken(outer.context, AccountHelper.getInstance().getAccountName(), "default", s, null);
                LogUtil.info(Authorizer.LOG_TAG, (new StringBuilder()).append("authorize, onComplete, token:").append(LogMasker.mask(s)).toString());
                // A non-empty accounts array passes true to handleAccessToken; a null or empty
                // array passes false.
                if(accounts == null || accounts.length <= 0)
                    Authorizer.handleAccessToken(outer, s, false);
                else
                    Authorizer.handleAccessToken(outer, s, true);
            } else
            {
                outer.dismissProgress();
                outer.callback.onFailure(bundle, 1006, null);
            }
        }
        catch(Exception exception)
        {
            // Exceptions from any step above, including storing the token or handleAccessToken
            // itself, end here and reach onException instead of onFailure.
            LogUtil.error(Authorizer.LOG_TAG, exception.toString(), exception);
            outer.dismissProgress();
            outer.callback.onException(exception);
        }
    }

    final Authorizer outer;
    final Account accounts[];
}
