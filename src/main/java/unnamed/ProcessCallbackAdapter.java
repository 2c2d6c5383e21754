/*
 * Routes network callbacks for a QuickLoginManager to its UI handler as message 34, carrying the
 * response bundle when there is one. One response path differs. A valid bundle that arrives before
 * auth is done, and whose parsed SMS access code result has code -1, triggers a new auth request
 * instead of a UI message. A null UI handler drops the message.
 */
package unnamed;

import android.os.Bundle;

class ProcessCallbackAdapter implements ResultCallback {

    @Override
    public void onFailure(ResponseParser responseparser, Bundle bundle)
    {
        if(owner.uiHandler != null)
        {
            owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(34, bundle));
        }
    }

    @Override
    public void onResponse(ResponseParser responseparser, Bundle bundle)
    {
        // A null bundle still reports completion, as an empty message 34 with no payload.
        if(bundle == null)
        {
            if(owner.uiHandler != null)
            {
                owner.uiHandler.sendEmptyMessage(34);
            }
            return;
        }
        if(BundleUtils.isValidBundle(bundle) && !owner.authDone)
        {
            SmsCodeResult smscoderesult = XmlResultParser.parseSmsAccessCodeResult(bundle.getString("res_content"));
            // Only result code -1 retries; a null parse result or any other code falls through to
            // the UI handler.
            if(smscoderesult != null && smscoderesult.getResultCode() == -1)
            {
                owner.authHelper.handleResult(smscoderesult);
                owner.authHelper.requestAuth(owner.retryHost, owner.packageName, -999, RequestSource.FROMFOREGROUND);
                return;
            }
            if(owner.uiHandler != null)
            {
                owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(34, bundle));
            }
            return;
        }
        // Reached when the bundle is not valid or auth is already done.
        if(owner.uiHandler != null)
        {
            owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(34, bundle));
        }
    }

    final QuickLoginManager owner;

    ProcessCallbackAdapter(QuickLoginManager quickloginmanager)
    {
        owner = quickloginmanager;
    }
}
