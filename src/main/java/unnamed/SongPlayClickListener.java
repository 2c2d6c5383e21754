/*
 * Handles a tap on a list row's play button, moving the panel's single MediaPlayer between
 * loading, pausing and resuming. playingIndex names the loaded row, with -1 meaning none, and the
 * button's selected state tells whether that row is playing. Loading requires the network to be
 * reported as available; otherwise a short toast is shown and the player is left untouched.
 * Playback starts in the prepared listener once prepareAsync completes.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sohu.inputmethod.sogou.zui.Environment;

class SongPlayClickListener
        implements View.OnClickListener {
    final SongListAdapter adapter;
    final SongItem song;
    final int position;
    final SongViewHolder holder;

    SongPlayClickListener(
            SongListAdapter songListAdapter,
            SongItem song2,
            int position2,
            SongViewHolder songViewHolder) {
        this.adapter = songListAdapter;
        this.song = song2;
        this.position = position2;
        this.holder = songViewHolder;
    }

    @Override
    public void onClick(View view) {
        try {
            // Nothing is loaded, so reset returns the player to idle, which lets setDataSource
            // accept the URL.
            if (this.adapter.panel.playingIndex < 0) {
                if (Environment.isNetworkAvailable(this.adapter.panel.context)) {
                    this.adapter.panel.mediaPlayer.reset();
                    this.adapter.panel.mediaPlayer.setDataSource(this.song.playUrl);
                    this.adapter.panel.mediaPlayer.prepareAsync();
                    // The index is set only after prepareAsync returns, so a throwing call never
                    // names this song.
                    this.adapter.panel.playingIndex = this.position;
                    Toast toast = Toast.makeText(this.adapter.panel.context, "\u6b63\u5728\u52a0\u8f7d\u6b4c\u66f2\uff0c\u8bf7\u7a0d\u5019", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                Toast.makeText(this.adapter.panel.context, "\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                return;
            }
            // Loaded and selected means playing, so the row is paused and unhighlighted. This
            // check must stay ahead of the next branch, which also matches the same position.
            if (this.adapter.panel.playingIndex == this.position && view.isSelected()) {
                this.adapter.panel.mediaPlayer.pause();
                view.setSelected(false);
                this.holder.titleText.setSelected(false);
                this.holder.artistText.setSelected(false);
                this.holder.albumText.setSelected(false);
                this.holder.durationText.setSelected(false);
                return;
            }
            // Loaded but not selected means paused, so start resumes from the pause point and
            // highlights the row.
            if (this.adapter.panel.playingIndex == this.position) {
                this.adapter.panel.mediaPlayer.start();
                view.setSelected(true);
                this.holder.titleText.setSelected(true);
                this.holder.artistText.setSelected(true);
                this.holder.albumText.setSelected(true);
                this.holder.durationText.setSelected(true);
                return;
            }
            // Another row's song is loaded. For example, with row 2 loaded and row 4 tapped, the
            // steps are reset, index -1, load row 4's URL, index 4. Because of the -1 in between,
            // a throw from setDataSource or prepareAsync leaves no row named.
            if (Environment.isNetworkAvailable(this.adapter.panel.context)) {
                this.adapter.panel.mediaPlayer.reset();
                this.adapter.panel.playingIndex = -1;
                this.adapter.panel.mediaPlayer.setDataSource(this.song.playUrl);
                this.adapter.panel.mediaPlayer.prepareAsync();
                this.adapter.panel.playingIndex = this.position;
                Toast toast = Toast.makeText(this.adapter.panel.context, "\u6b63\u5728\u52a0\u8f7d\u6b4c\u66f2\uff0c\u8bf7\u7a0d\u5019", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            Toast.makeText(this.adapter.panel.context, "\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT).show();
            return;
        }
        catch (Exception exception) {
            // Player exceptions are logged and clear the loaded index, so the next tap reloads.
            Log.w("SongPlayClickListener", "Song playback failed", exception);
            this.adapter.panel.playingIndex = -1;
            return;
        }
    }
}
