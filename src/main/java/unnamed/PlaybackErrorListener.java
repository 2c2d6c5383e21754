/*
 * On a player error, clears playingIndex, resets the player and rebinds the list. Returning true
 * marks the error as handled, so the completion listener is not called.
 */
package unnamed;

import android.media.MediaPlayer;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final MusicPanel panel;
    PlaybackErrorListener(MusicPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
        panel.playingIndex = -1;
        mp.reset();
        if (panel.adapter != null) {
            panel.adapter.notifyDataSetChanged();
        }
        return true;
    }
}
