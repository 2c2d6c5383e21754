/*
 * Starts playback when an async load finishes, but only while playingIndex is non-negative. It
 * then rebinds the list so the playing row shows as selected.
 */
package unnamed;

import android.media.MediaPlayer;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    final MusicPanel panel;
    PlaybackPreparedListener(MusicPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onPrepared(android.media.MediaPlayer mp) {
        if (panel.playingIndex >= 0) {
            mp.start();
            if (panel.adapter != null) {
                panel.adapter.notifyDataSetChanged();
            }
        }
    }
}
