/*
 * Draws one frame of a rotating progress animation. It sets the container's RotateDrawable to the
 * current level, refreshes the view and reposts the container's animation updater after 75 ms. A
 * missing drawable stops the loop by clearing every pending callback and message on the main
 * handler.
 */
package unnamed;

import android.graphics.drawable.RotateDrawable;

import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

public class AnimationRunnable implements Runnable {

    public AnimationRunnable(VoiceInputViewContainer viewContainer)
    {
        container = viewContainer;
    }

    @Override
    public void run()
    {
        RotateDrawable rotatedrawable = (RotateDrawable)VoiceInputViewContainer.getRotateView(container).getRotateDrawable();
        if(rotatedrawable == null)
        {
            // With no drawable left to draw, clearing the handler ends the repost cycle.
            if(VoiceInputViewContainer.getMainHandler(container) != null)
            {
                VoiceInputViewContainer.getMainHandler(container).removeCallbacksAndMessages(null);
            }
        } else
        {
            rotatedrawable.setLevel(VoiceInputViewContainer.getAnimLevel(container));
            VoiceInputViewContainer.getRotateView(container).refresh();
            VoiceInputViewContainer.setAnimDelay(container, 500);
            // Drawable levels run from 0 to 10000, so a level past that wraps back to 0.
            if(VoiceInputViewContainer.getAnimLevel(container) > 10000)
            {
                VoiceInputViewContainer.setAnimLevel(container, 0);
            }
            VoiceInputViewContainer.getMainHandler(container).postDelayed(VoiceInputViewContainer.getAnimUpdater(container), 75L);
        }
    }

    final VoiceInputViewContainer container;
}
