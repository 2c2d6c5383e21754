/*
 * Shows the ready-to-speak layout: it hides the status, listening, rotate and text views and then
 * branches twice. Online, the action button is shown, made non-clickable and given its icon and
 * label, and each such run adds one to the voiceInputCount statistic. Offline, the action button
 * is hidden and the message view shows its text instead. The split setting then decides which of
 * the start and stop buttons is visible.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

public class ShowPreferenceRunnable implements Runnable {

    public ShowPreferenceRunnable(VoiceInputViewContainer viewContainer)
    {
        container = viewContainer;
    }

    @Override
    public void run()
    {
        VoiceInputViewContainer.getStatusView(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getListeningView(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getRotateView(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getTextView(container).setVisibility(View.INVISIBLE);
        if(!VoiceInputViewContainer.isOffline(container))
        {
            VoiceInputViewContainer.getMessageView(container).setVisibility(View.INVISIBLE);
            VoiceInputViewContainer.getActionButton(container).setVisibility(View.VISIBLE);
            // The icon is set to the speaking icon and then to the active icon, with clickability
            // turned off between the two calls.
            VoiceInputViewContainer.getActionButton(container).setIcon(VoiceInputViewContainer.getSpeakingIconRes(container));
            VoiceInputViewContainer.getActionButton(container).setClickable(false);
            VoiceInputViewContainer.getActionButton(container).setIcon(VoiceInputViewContainer.getActiveIconRes(container));
            VoiceInputViewContainer.getActionButton(container).setLabelRes(R.string.show_preference_runnable_0656);
            // This is counted on every online run of this runnable.
            StatisticsData.getInstance(VoiceInputViewContainer.getStatsContext(container)).voiceInputCount++;
        } else
        {
            VoiceInputViewContainer.getActionButton(container).setVisibility(View.INVISIBLE);
            VoiceInputViewContainer.getMessageView(container).setVisibility(View.VISIBLE);
            VoiceInputViewContainer.getMessageView(container).setTextRes(R.string.contact_dict_dialog_handler_0089);
        }
        SettingManager settingmanager = SettingManager.getInstance(VoiceInputViewContainer.getSettingsContextB(container));
        // Afterwards exactly one of start and stop is visible: stop when split is on, start
        // otherwise.
        if(settingmanager.isSplitOn())
        {
            VoiceInputViewContainer.getStartButton(container).setVisibility(View.INVISIBLE);
            VoiceInputViewContainer.getStopButton(container).setVisibility(View.VISIBLE);
        } else
        {
            VoiceInputViewContainer.getStartButton(container).setVisibility(View.VISIBLE);
            VoiceInputViewContainer.getStopButton(container).setVisibility(View.INVISIBLE);
        }
        container.invalidate();
    }

    final VoiceInputViewContainer container;
	
}
