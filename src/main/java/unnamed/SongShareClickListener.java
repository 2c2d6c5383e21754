/*
 * Fills the panel's ShareHelper with one song's title, singer and album, audio URL, cover URL,
 * cover path and share URL, then shows the helper's popup above the anchor view. Nothing happens
 * when there is no helper. When there is no anchor or no popup, the fields are still set but
 * nothing is shown.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

class SongShareClickListener
        implements View.OnClickListener {
    final SongListAdapter adapter;
    final SongItem song;
    final String coverPath;

    SongShareClickListener(
            SongListAdapter songListAdapter,
            SongItem song2,
            String path) {
        this.adapter = songListAdapter;
        this.song = song2;
        this.coverPath = path;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.panel.listener != null) {
            this.adapter.panel.listener.setType(1);
            this.adapter.panel.listener.setTitle(this.song.songName);
            // The description puts singer and album on two lines.
            this.adapter.panel.listener.setDescription(this.song.singer + "\n" + this.song.album);
            this.adapter.panel.listener.setMusicUrl(this.song.playUrl);
            this.adapter.panel.listener.setImageUrl(this.song.photo);
            this.adapter.panel.listener.setImagePath(this.coverPath);
            this.adapter.panel.listener.setUrl(this.song.shareUrl);
            if (this.adapter.panel.anchorView != null) {
                PopupWindow window = this.adapter.panel.listener.getPopup();
                int[] location = new int[2];
                this.adapter.panel.anchorView.getLocationInWindow(location);
                if (window != null) {
                    this.adapter.panel.listener.setSourceUrl(null);
                    // The popup's top is set to the anchor's window y plus the panel offset minus
                    // the popup height, so its bottom sits at that point. For example, anchor y
                    // 500, offset 20 and height 300 give 220.
                    window.showAtLocation(
                            this.adapter.panel.anchorView, 51, 0,
                            location[1] + this.adapter.panel.offset - window.getHeight());
                }
            }
        }
    }
}
