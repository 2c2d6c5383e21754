/*
 * Click handler that dismisses the container's dialog and records voice confirmation as false. It
 * still delivers the held result through onResult, so declining does not drop the result, and then
 * refreshes the input view.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

public class DeclineClickListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View view)
    {
        VoiceInputViewContainer.getDialog(container).dismiss();
        SettingManager.getInstance(VoiceInputViewContainer.getSettingsContextC(container)).setVoiceConfirmed(false);
        container.onResult(result);
        if(SogouIME.instance != null)
        {
            // The refresh runs only when the static instance exists; otherwise the click ends
            // after onResult.
            SogouIME.instance.refreshInputView();
        }
    }

    public DeclineClickListener(VoiceInputViewContainer viewContainer, VoiceResult result1)
    {
        container = viewContainer;
        result = result1;
    }

    final VoiceInputViewContainer container;
    final VoiceResult result;
	
}
