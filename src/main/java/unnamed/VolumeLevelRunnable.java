/*
 * Polls the container's volume every 50 ms, maps it to a bucket from 0 to 6, and updates the
 * listening view's drawable level only when the bucket changes.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

public class VolumeLevelRunnable implements Runnable {

    public VolumeLevelRunnable(VoiceInputViewContainer viewContainer)
    {
        container = viewContainer;
    }

    @Override
    public void run()
    {
        float f = VoiceInputViewContainer.getMinVolume(container);
        float f1 = VoiceInputViewContainer.getMaxVolume(container);
        float f2 = VoiceInputViewContainer.getCurrentVolume(container);
        // For example, min 0, max 10 and current 5 give 0.5 * 6 = 3; values outside the range
        // clamp to 0 or 6.
        int k = (int)(((f2 - f) / (f1 - f)) * 6.0F);
        k = Math.min(Math.max(0, k), 6);
        if(k != VoiceInputViewContainer.getVolumeLevel(container))
        {
            VoiceInputViewContainer.getListeningView(container).setButtonState(0, false);
            Drawable drawable = VoiceInputViewContainer.getListeningView(container).getDrawable();
            if(drawable == null)
            {
                // A missing drawable stops polling: the handler's callbacks are cleared and the
                // repost below is skipped.
                if(VoiceInputViewContainer.getMainHandler(container) != null)
                {
                    VoiceInputViewContainer.getMainHandler(container).removeCallbacksAndMessages(null);
                }
                return;
            }
            switch(k)
            {
            case 0:
                drawable.setLevel(0);
                break;

            default:
                // Bucket 0 maps to level 0; buckets 1 to 6 step by 627 from 4576, so bucket 3 is
                // 5830 and bucket 6 is 7711.
                drawable.setLevel(4576 + (k - 1) * 627);
                break;
            }
            VoiceInputViewContainer.setVolumeLevel(container, k);
            VoiceInputViewContainer.getListeningView(container).refresh();
        }
        VoiceInputViewContainer.getMainHandler(container).postDelayed(VoiceInputViewContainer.getVolumeUpdater(container), 50L);
    }

    final VoiceInputViewContainer container;
	
}
