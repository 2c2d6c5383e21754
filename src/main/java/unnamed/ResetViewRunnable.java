/*
 * Puts the voice panel into its reset layout. The status view is shown with button state 0, every
 * other panel view and button is hidden, and the text view gets the reset_view_runnable_0507
 * label. The container is then invalidated so it redraws. Because it touches views, it must run on
 * the UI thread.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

public class ResetViewRunnable implements Runnable {
    
    public ResetViewRunnable(VoiceInputViewContainer viewContainer)
    {
        this.container = viewContainer;
    }

    @Override
    public void run()
    {
        VoiceInputViewContainer.getStatusView(container).setButtonState(0, false);
        VoiceInputViewContainer.getStatusView(container).setVisibility(View.VISIBLE);
        VoiceInputViewContainer.getListeningView(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getRotateView(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getMessageView(container).setVisibility(View.INVISIBLE);
        // Hidden views use INVISIBLE, so they keep their layout space.
        VoiceInputViewContainer.getStartButton(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getStopButton(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getActionButton(container).setVisibility(View.INVISIBLE);
        VoiceInputViewContainer.getTextView(container).setLabelRes(R.string.reset_view_runnable_0507);
        container.invalidate();
    }

    final VoiceInputViewContainer container;
}
