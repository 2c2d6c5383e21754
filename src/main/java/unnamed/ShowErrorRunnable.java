/*
 * Shows the error layout: the status view is visible at button state 0, while the listening,
 * rotate and message views and the start, stop and action buttons are invisible. It matches
 * ResetViewRunnable step for step except for the show_error_runnable_0672 label, then invalidates
 * the container so the change is drawn.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

public class ShowErrorRunnable implements Runnable {

    public ShowErrorRunnable(VoiceInputViewContainer viewContainer)
    {
        container = viewContainer;
    }

    @Override
    public void run()
    {
        VoiceInputViewContainer.getStatusView(container).setButtonState(0, false);
        VoiceInputViewContainer.getStatusView(container).setVisibility(View.VISIBLE);
        VoiceInputViewContainer.getListeningView(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getRotateView(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getMessageView(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getStartButton(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getStopButton(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getActionButton(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getTextView(container).setLabelRes(R.string.show_error_runnable_0672);
        container.invalidate();
    }

    final VoiceInputViewContainer container;
}
