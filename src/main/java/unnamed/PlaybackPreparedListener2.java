/*
 * Starts playback once prepareAsync finishes, but only while playingIndex still names a song; if
 * it was cleared in the meantime, the prepared track is not started. The rows are then redrawn so
 * the playing one is highlighted.
 */
package unnamed;

import android.media.MediaPlayer;

class PlaybackPreparedListener2
        implements MediaPlayer.OnPreparedListener {
    final MusicPanel2 panel;

    PlaybackPreparedListener2(MusicPanel2 musicPanel) {
        this.panel = musicPanel;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (this.panel.playingIndex >= 0) {
            mediaPlayer.start();
            if (this.panel.adapter != null) {
                this.panel.adapter.notifyDataSetChanged();
            }
        }
    }
}
