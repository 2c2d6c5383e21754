/*
 * Shows the no-result layout. The status and listening views and all three buttons are hidden, the
 * rotate and message views are shown, the text view is labelled show_no_result_runnable_0509 and
 * the message view gets contact_dict_dialog_handler_0089. It differs from ShowNoSpeechRunnable and
 * ShowTimeoutRunnable only in that label, and it invalidates the container at the end.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

public class ShowNoResultRunnable implements Runnable {

    public ShowNoResultRunnable(VoiceInputViewContainer viewContainer)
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
        VoiceInputViewContainer.getTextView(container).setLabelRes(R.string.show_no_result_runnable_0509);
        VoiceInputViewContainer.getMessageView(container).setTextRes(R.string.contact_dict_dialog_handler_0089);
        container.invalidate();
    }

    final VoiceInputViewContainer container;
	
}
