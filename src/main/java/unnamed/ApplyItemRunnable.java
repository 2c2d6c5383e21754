/*
 * Deferred task that passes the VoiceResult captured at construction to the container's
 * handleResult when it runs.
 */
package unnamed;

import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

public class ApplyItemRunnable implements Runnable {

    @Override
    public void run()
    {
        container.handleResult(result);
    }

    public ApplyItemRunnable(VoiceInputViewContainer viewContainer, VoiceResult result1)
    {
        container = viewContainer;
        result = result1;
    }

    final VoiceInputViewContainer container;
    final VoiceResult result;
	
}
