/*
 * On a player error, it clears playingIndex, resets the player and redraws the rows. Returning
 * true marks the error as handled, so the completion listener is not also called.
 */
package unnamed;

import android.media.MediaPlayer;

class PlaybackErrorListener2
        implements MediaPlayer.OnErrorListener {
    final MusicPanel2 panel;

    PlaybackErrorListener2(MusicPanel2 musicPanel) {
        this.panel = musicPanel;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        this.panel.playingIndex = -1;
        mediaPlayer.reset();
        if (this.panel.adapter != null) {
            this.panel.adapter.notifyDataSetChanged();
        }
        return true;
    }
}
