/*
 * Item-click handler that ignores which candidate was clicked. It resets the container's settings,
 * then installs a fresh InputSettingsWriter, shows the speech controller with argument 1 and
 * counts the click in the voiceInputClicks statistic.
 */
package unnamed;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

public class VoiceResultCallback implements ItemClickListener3 {
    @Override
    public void onItemClick(CandidateBaseView candidateview, int i)
    {
        container.resetSettings();
        VoiceInputViewContainer.setSettingsWriter(container, new InputSettingsWriter(VoiceInputViewContainer.getWriterContext(container)));
        VoiceInputViewContainer.getSpeechController(container).show(1);
        StatisticsData.getInstance(VoiceInputViewContainer.getStatsContextB(container)).voiceInputClicks++;
    }

    public VoiceResultCallback(VoiceInputViewContainer viewContainer)
    {
        container = viewContainer;
    }

    final VoiceInputViewContainer container;
	
}
