/*
 * Posts dialogs for a BackgroundService from message codes. Message 0 opens the user-data market
 * dialog through KeyboardFeatureToggle. Message 1 only checks dialog and resize-window state.
 * While no SogouIME instance exists, every message is dropped.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.sogou.zui.SogouIME;

public class BackgroundHandler extends Handler
{
    final BackgroundService service;
    
    public BackgroundHandler(BackgroundService service)
    {
        this.service = service;
    }   

    @Override
    public void handleMessage (Message msg)
    {
        // Checked first because case 1 dereferences SogouIME.instance and would throw without it.
        if(SogouIME.instance == null)
            return;
        switch(msg.what)
        {
            case 0:
                // The dialog opens only while the VersionAwareToggle dialog is not showing and the
                // service reports being in the background.
                if(!VersionAwareToggle.getInstance(BackgroundService.getContext(service)).isShowing())
                {
                    if (BackgroundService.isInBackground(service))
                    {
                        KeyboardFeatureToggle.getInstance(BackgroundService.getContext(service)).showActivityDialog(BackgroundService.getContext(service).getString(R.string.user_data_market_title), BackgroundService.getActivity(service));
                    }
                }
                break;
            case 1:
                if(!KeyboardFeatureToggle.getInstance(BackgroundService.getContext(service)).isShowing())
                {
                    if(!SogouIME.instance.isKeyboardResizeWindowShown())
                    {
                    }                    
                }
                break;                
        }
    }
}
