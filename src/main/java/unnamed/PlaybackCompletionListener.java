/*
 * When a song finishes, clears playingIndex, resets the shared player for the next load and
 * rebinds the list so that no row stays selected.
 */
package unnamed;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final MusicPanel panel;
    PlaybackCompletionListener(MusicPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCompletion(android.media.MediaPlayer mp) {
        panel.playingIndex = -1;
        mp.reset();
        if (panel.adapter != null) {
            panel.adapter.notifyDataSetChanged();
        }
    }
}
