/*
 * Handles a tap on one song card's play control. It first counts the tap in usage statistics
 * according to the panel's source string, then loads, pauses or resumes the panel's shared
 * MediaPlayer. The panel's playingIndex names the position the player holds, and a negative value
 * means none; this listener's fixed position is compared with it to choose a branch. The selected
 * state of the tapped view and of the holder's four text views mirrors whether this card is
 * playing.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class CardPlayClickListener
        implements View.OnClickListener {
    final SongAdapter controller;
    final SongItem song;
    final int position;
    final ExpandedViewHolder holder;

    CardPlayClickListener(
            SongAdapter controller2,
            SongItem song2,
            int position2,
            ExpandedViewHolder expandedViewHolder) {
        this.controller = controller2;
        this.song = song2;
        this.position = position2;
        this.holder = expandedViewHolder;
    }

    @Override
    public void onClick(View view) {
        try {
            if ("input".equals(this.controller.panel.source)) {
                StatisticsData.getInstance(this.controller.panel.context).musicCardPlayFromInputTimes++;
            } else if ("input3".equals(this.controller.panel.source)) {
                StatisticsData.getInstance(this.controller.panel.context).musicCardPlayFromInput3Times++;
            }
            // Nothing is loaded yet. reset puts the player back to idle so setDataSource is
            // accepted, and prepareAsync only begins loading, so playback is not started here. A
            // short toast is shown.
            if (this.controller.panel.playingIndex < 0) {
                this.controller.panel.mediaPlayer.reset();
                this.controller.panel.mediaPlayer.setDataSource(this.song.playUrl);
                this.controller.panel.mediaPlayer.prepareAsync();
                this.controller.panel.playingIndex = this.position;
                Toast.makeText(this.controller.panel.context, "\u6b63\u5728\u52a0\u8f7d\u6b4c\u66f2\uff0c\u8bf7\u7a0d\u5019", Toast.LENGTH_SHORT).show();
                return;
            }
            // Same position and the view is selected means this card is playing, so it is paused
            // and unhighlighted. This check has to stay ahead of the next branch, which also
            // matches the same position.
            if (this.controller.panel.playingIndex == this.position && view.isSelected()) {
                this.controller.panel.mediaPlayer.pause();
                view.setSelected(false);
                this.holder.titleText.setSelected(false);
                this.holder.artistText.setSelected(false);
                this.holder.albumText.setSelected(false);
                this.holder.durationText.setSelected(false);
                return;
            }
            // Same position but not selected means paused, so start resumes from the pause point
            // and re-highlights the card.
            if (this.controller.panel.playingIndex == this.position) {
                this.controller.panel.mediaPlayer.start();
                view.setSelected(true);
                this.holder.titleText.setSelected(true);
                this.holder.artistText.setSelected(true);
                this.holder.albumText.setSelected(true);
                this.holder.durationText.setSelected(true);
                return;
            }
            // A different card's song is loaded. playingIndex is cleared between reset and the new
            // prepare, so if setDataSource or prepareAsync throws, the index no longer names the
            // old song.
            this.controller.panel.mediaPlayer.reset();
            this.controller.panel.playingIndex = -1;
            this.controller.panel.mediaPlayer.setDataSource(this.song.playUrl);
            this.controller.panel.mediaPlayer.prepareAsync();
            this.controller.panel.playingIndex = this.position;
            Toast.makeText(this.controller.panel.context, "\u6b63\u5728\u52a0\u8f7d\u6b4c\u66f2\uff0c\u8bf7\u7a0d\u5019", Toast.LENGTH_SHORT).show();
            return;
        }
        catch (Exception exception) {
            // Any exception from the player or from statistics ends the click with no further
            // change; playingIndex keeps whatever value it had when the throw happened.
            return;
        }
    }
}
