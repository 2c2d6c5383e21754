/*
 * Drives the panel's single MediaPlayer from a row's play button. With nothing loaded, a tap
 * starts an async load of the song. Tapping the playing song pauses it, tapping it while paused
 * resumes it, and tapping another song replaces the current one. Loads need a network and show a
 * short loading or network-error toast. The player's prepared callback starts playback once
 * loading finishes.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;

class PlayClickListener implements View.OnClickListener {
    final SongItem song;
    final int position;
    final ExpandedViewHolder holder;
    final SongAdapter adapter;
    PlayClickListener(SongAdapter adapter, SongItem song, int position, ExpandedViewHolder holder) {
        this.adapter = adapter;
        this.song = song;
        this.position = position;
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {
        // Any exception is swallowed, such as one from setDataSource or from a player in the wrong
        // state, so a tap can end silently.
        try {
            if ("input".equals(adapter.panel.source)) {
                StatisticsData.getInstance(adapter.panel.context).musicPlayCountFromInput++;
            } else if ("input3".equals(adapter.panel.source)) {
                StatisticsData.getInstance(adapter.panel.context).musicPlayCountFromInput3++;
            }
            // A negative index means no song is loaded or playing.
            if (adapter.panel.playingIndex < 0) {
                if (Environment.isNetworkAvailable(adapter.panel.context)) {
                    adapter.panel.mediaPlayer.reset();
                    adapter.panel.mediaPlayer.setDataSource(song.playUrl);
                    adapter.panel.mediaPlayer.prepareAsync();
                    // The index is set only after the load is queued, so a throw from
                    // setDataSource leaves it at -1. The prepared callback starts playback only
                    // for a non-negative index.
                    adapter.panel.playingIndex = position;
                    Toast.makeText(adapter.panel.context, "正在加载歌曲，请稍候", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(adapter.panel.context, "网络异常", Toast.LENGTH_SHORT)
                            .show();
                }
            } else if (adapter.panel.playingIndex == position
                    && view.isSelected()) {
                // A selected button marks this song as playing, because getView selects it only
                // while isPlaying is true. The text views are deselected with it to drop the
                // playing look.
                adapter.panel.mediaPlayer.pause();
                view.setSelected(false);
                holder.titleText.setSelected(false);
                holder.artistText.setSelected(false);
                holder.albumText.setSelected(false);
                holder.durationText.setSelected(false);
            } else if (adapter.panel.playingIndex == position) {
                // Same song but not selected: the player resumes and the row is marked as playing
                // at once, without waiting for a rebind.
                adapter.panel.mediaPlayer.start();
                view.setSelected(true);
                holder.titleText.setSelected(true);
                holder.artistText.setSelected(true);
                holder.albumText.setSelected(true);
                holder.durationText.setSelected(true);
            } else {
                if (Environment.isNetworkAvailable(adapter.panel.context)) {
                    adapter.panel.mediaPlayer.reset();
                    // The index is cleared before setDataSource, so that if it throws, no row
                    // keeps pointing at the old song.
                    adapter.panel.playingIndex = -1;
                    adapter.panel.mediaPlayer.setDataSource(song.playUrl);
                    adapter.panel.mediaPlayer.prepareAsync();
                    adapter.panel.playingIndex = position;
                    Toast.makeText(adapter.panel.context, "正在加载歌曲，请稍候", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(adapter.panel.context, "网络异常", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } catch (Exception e) {
        }
    }
}
