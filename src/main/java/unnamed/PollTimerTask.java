/*
 * Timer task that sends an empty message with what 0 to the container's UI handler on each tick,
 * but only while the container's state equals 2. In any other state the tick does nothing.
 */
package unnamed;

import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

import java.util.TimerTask;

public class PollTimerTask extends TimerTask {

	  public PollTimerTask(VoiceInputViewContainer viewContainer)
    {
        container = viewContainer;
    }

    @Override
    public void run()
    {
        if(VoiceInputViewContainer.getState(container) == 2)
        {
            VoiceInputViewContainer.getUiHandler(container).sendEmptyMessage(0);
        }
    }

    final VoiceInputViewContainer container;
	
}
