/*
 * Background thread, started by VoiceHandler, that tears down the current recognition engine. It
 * then resets the container's settings, or, when pending input exists, switches to the offline
 * voice helper and reconnects the text loader in seamless mode with that input as session key.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

class RecognizeThread extends Thread {

    @Override
    public void run()
    {
        if(VoiceInputViewContainer.getEngine(handler.container) != null)
        {
            // The engine is cancelled, unhooked from its listener and then reset; when there is no
            // engine, all three steps are skipped.
            VoiceInputViewContainer.getEngine(handler.container).cancel();
            VoiceInputViewContainer.getEngine(handler.container).setListener((RecognitionListener)null);
            VoiceInputViewContainer.getEngine(handler.container).reset();
        }
        if(VoiceInputViewContainer.getPendingInput(handler.container) == null)
        {
            handler.container.resetSettings();
        } else
        {
            VoiceInputViewContainer.setVoiceHelper(handler.container, OfflineVoiceController.getInstance(SogouIME.instance));
            VoiceInputViewContainer.getTextLoader(handler.container).setSeamless(true);
            VoiceInputViewContainer.getTextLoader(handler.container).setSessionKey(VoiceInputViewContainer.getPendingInput(handler.container));
            VoiceInputViewContainer.getTextLoader(handler.container).connect();
        }
    }

    RecognizeThread(VoiceHandler voicehandler)
    {
        super();
        handler = voicehandler;
    }

    final VoiceHandler handler;
	
}
