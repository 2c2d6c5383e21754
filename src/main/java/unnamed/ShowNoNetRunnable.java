/*
 * Shows the no-network layout. The status and listening views and the action and stop buttons are
 * hidden, and the rotate and message views are shown. The text view gets show_no_net_runnable_066c
 * and the message view gets contact_dict_dialog_handler_0089. The start button is not touched, so
 * it keeps whatever the previous layout set.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

public class ShowNoNetRunnable implements Runnable {

    public ShowNoNetRunnable(VoiceInputViewContainer viewContainer)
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
        VoiceInputViewContainer.getStopButton(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getTextView(container).setLabelRes(R.string.show_no_net_runnable_066c);
        VoiceInputViewContainer.getMessageView(container).setTextRes(R.string.contact_dict_dialog_handler_0089);
        container.invalidate();
    }

    final VoiceInputViewContainer container;
	
}
