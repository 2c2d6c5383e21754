/*
 * When a song finishes, it clears playingIndex and resets the player so the next tap loads afresh.
 * It then redraws the rows so no row stays highlighted.
 */
package unnamed;

import android.media.MediaPlayer;

class PlaybackCompletionListener2
        implements MediaPlayer.OnCompletionListener {
    final MusicPanel2 panel;

    PlaybackCompletionListener2(MusicPanel2 musicPanel) {
        this.panel = musicPanel;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.panel.playingIndex = -1;
        mediaPlayer.reset();
        if (this.panel.adapter != null) {
            this.panel.adapter.notifyDataSetChanged();
        }
    }
}
