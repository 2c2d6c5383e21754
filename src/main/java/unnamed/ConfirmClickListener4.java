/*
 * Click handler that dismisses the container's dialog and records voice confirmation as true. It
 * then passes the held result to onResult and refreshes the input view.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

public class ConfirmClickListener4 implements android.view.View.OnClickListener {

    @Override
    public void onClick(View view)
    {
        VoiceInputViewContainer.getDialog(container).dismiss();
        SettingManager.getInstance(VoiceInputViewContainer.getConfirmSettingsContext(container)).setVoiceConfirmed(true);
        container.onResult(result);
        // The static instance may be unset; in that case the refresh is skipped.
        if(SogouIME.instance != null)
        {
            SogouIME.instance.refreshInputView();
        }
    }

    public ConfirmClickListener4(VoiceInputViewContainer viewContainer, VoiceResult result1)
    {
        container = viewContainer;
        result = result1;
    }

    final VoiceInputViewContainer container;
    final VoiceResult result;
	
}
