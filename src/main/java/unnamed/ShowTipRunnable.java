/*
 * Shows a tip. The tip id passed in is resolved through the container, and the resolved string id
 * becomes the text view label and also picks the status button state and the message text. The
 * status and message views are shown, the listening and rotate views are hidden, the action button
 * is GONE and the start and stop buttons are invisible.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

public class ShowTipRunnable implements Runnable {

    public ShowTipRunnable(VoiceInputViewContainer viewContainer, int i)
    {
        container = viewContainer;
        tipResId = i;
    }

    @Override
    public void run()
    {
        int i = VoiceInputViewContainer.resolveTipResource(container, tipResId);
        Log.d("jdoe", (new StringBuilder()).append("showTip res=").append(i).append("timeout=2131494494").toString());
        // Ids voice_input_view_container_0651 and voice_input_view_container_0652 give status
        // button state 3; every other id gives state 1.
        if(i == R.string.voice_input_view_container_0651 || i == R.string.voice_input_view_container_0652)
        {
            VoiceInputViewContainer.getStatusView(container).setButtonState(3, false);
        } else
        {
            VoiceInputViewContainer.getStatusView(container).setButtonState(1, false);
        }
        VoiceInputViewContainer.getStatusView(container).setVisibility(View.VISIBLE);
        VoiceInputViewContainer.getListeningView(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getRotateView(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getMessageView(container).setVisibility(View.VISIBLE);
        VoiceInputViewContainer.getActionButton(container).setVisibility(View.GONE);
        VoiceInputViewContainer.getTextView(container).setLabelRes(i);
        // Only voice_input_view_container_065e pairs with the message
        // voice_input_view_container_065c; every other tip gets show_tip_runnable_0669.
        if(i == R.string.voice_input_view_container_065e)
        {
            VoiceInputViewContainer.getMessageView(container).setTextRes(R.string.voice_input_view_container_065c);
        } else
        {
            VoiceInputViewContainer.getMessageView(container).setTextRes(R.string.show_tip_runnable_0669);
        }
        VoiceInputViewContainer.getStartButton(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getStopButton(container).setVisibility(View.INVISIBLE);
        container.invalidate();
    }

    final VoiceInputViewContainer container;
    /**
     * The raw tip id is kept as given and resolved on each run rather than at construction.
     */
    final int tipResId;
}
