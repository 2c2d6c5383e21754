/*
 * Switches the panel to its listening layout. The status view, at button state 1, and the
 * listening view are visible; the rotate and message views and the start, stop and action buttons
 * are hidden. The action button's listener is also set to null, and the text view gets the
 * show_listening_runnable_0671 label.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

public class ShowListeningRunnable implements Runnable {

    public ShowListeningRunnable(VoiceInputViewContainer viewContainer)
    {
        container = viewContainer;
    }

    @Override
    public void run()
    {
        VoiceInputViewContainer.getStatusView(container).setButtonState(1, false);
        VoiceInputViewContainer.getStatusView(container).setVisibility(View.VISIBLE);
        VoiceInputViewContainer.getListeningView(container).setVisibility(View.VISIBLE);
        VoiceInputViewContainer.getRotateView(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getMessageView(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getActionButton(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getActionButton(container).setListener(null);
        VoiceInputViewContainer.getStartButton(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getStopButton(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getTextView(container).setLabelRes(R.string.show_listening_runnable_0671);
        // Invalidation comes last, so the redraw reflects every change above.
        container.invalidate();
    }

    final VoiceInputViewContainer container;
}
