/*
 * Shows the listening prompt. The status view, at button state 1, and the listening view are
 * visible; the rotate and message views and the start and stop buttons are hidden. The action
 * button is reset to the default icon with no listener and no clicks. A one-time label goes on the
 * action button while the silent-upgrade flag is set, and clearing the flag keeps that label from
 * appearing again until the flag is set anew.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

public class ShowPromptRunnable implements Runnable {

    public ShowPromptRunnable(VoiceInputViewContainer viewContainer)
    {
        container = viewContainer;
    }

    @Override
    public void run()
    {
        VoiceInputViewContainer.getStatusView(container).setButtonState(1, false);
        VoiceInputViewContainer.getStatusView(container).setVisibility(View.VISIBLE);
        VoiceInputViewContainer.getListeningView(container).setVisibility(View.VISIBLE);
        VoiceInputViewContainer.getRotateView(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getMessageView(container).setVisibility(View.INVISIBLE);
        // GONE, unlike INVISIBLE, also frees the action button's layout space.
        VoiceInputViewContainer.getActionButton(container).setVisibility(View.GONE);
        VoiceInputViewContainer.getActionButton(container).setListener(null);
        VoiceInputViewContainer.getActionButton(container).setClickable(false);
        VoiceInputViewContainer.getActionButton(container).setIcon(VoiceInputViewContainer.getDefaultIconRes(container));
        VoiceInputViewContainer.getStartButton(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getStopButton(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getTextView(container).setLabelRes(R.string.show_listening_runnable_0671);
        // All four conditions must hold: online, not an early user, silent upgrade set and voice
        // available. The offline check comes first, so offline runs skip the settings lookups.
        if(!VoiceInputViewContainer.isOffline(container) && !SettingManager.getInstance(VoiceInputViewContainer.getContext(container)).isEarlyUser() && SettingManager.getInstance(VoiceInputViewContainer.getAppContext(container)).isSilentUpgrade() && Environment.isVoiceAvailable(VoiceInputViewContainer.getEnvContext(container)))
        {
            VoiceInputViewContainer.getActionButton(container).setLabelRes(R.string.voice_input_view_container_0646);
            SettingManager.getInstance(VoiceInputViewContainer.getSettingsContext(container)).clearSilentUpgrade();
        }
        container.invalidate();
    }

    final VoiceInputViewContainer container;
}
