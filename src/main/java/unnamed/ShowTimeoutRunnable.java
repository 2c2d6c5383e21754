/*
 * Shows the timeout layout: the rotate and message views are visible, and the status and listening
 * views and the action, start and stop buttons are hidden. It reuses the
 * show_no_speech_runnable_066d label and the contact_dict_dialog_handler_0089 message, so timeouts
 * and missing speech show the same text. The container is then invalidated so the views redraw.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

public class ShowTimeoutRunnable implements Runnable {

    public ShowTimeoutRunnable(VoiceInputViewContainer viewContainer)
    {
        container = viewContainer;
    }

    @Override
    public void run()
    {
        VoiceInputViewContainer.getStatusView(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getListeningView(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getRotateView(container).setVisibility(View.VISIBLE);
        VoiceInputViewContainer.getMessageView(container).setVisibility(View.VISIBLE);
        VoiceInputViewContainer.getActionButton(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getStartButton(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getStopButton(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getTextView(container).setLabelRes(R.string.show_no_speech_runnable_066d);
        VoiceInputViewContainer.getMessageView(container).setTextRes(R.string.contact_dict_dialog_handler_0089);
        container.invalidate();
    }

    final VoiceInputViewContainer container;
}
