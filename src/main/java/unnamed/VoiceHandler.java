/*
 * Handler that reacts only to message 0. It calls the container's startRecognition on the
 * handler's thread and then starts a RecognizeThread to tear down the engine and reconnect; other
 * message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

public class VoiceHandler extends Handler {

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        case 0:
            container.startRecognition();
            (new RecognizeThread(this)).start();
            break;
        }
    }

    public VoiceHandler(VoiceInputViewContainer viewContainer)
    {
        container = viewContainer;
    }

    final VoiceInputViewContainer container;
	
}
