/*
 * Caches the views of one list row so that getView and the play listener reach them without
 * repeated lookups; the holder is stored as the row's tag. recycle, called from the panel's
 * release, unbinds drawables from each held view and nulls its field, after which the holder must
 * not be used again.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;

class SongViewHolder {
    final MusicPanel2 owner;
    public Button playButton;
    public ImageView coverImage;
    public TextView titleText;
    public TextView artistText;
    public TextView albumText;
    public TextView durationText;
    public Button moreButton;
    public View hotwordsView;

    SongViewHolder(MusicPanel2 musicPanel2) {
        this.owner = musicPanel2;
    }

    /**
     * Every field ends up null, so a listener still holding this holder must not run afterwards.
     */
    public void recycle() {
        Environment.unbindDrawablesAndRecyle(this.coverImage);
        this.coverImage = null;
        Environment.unbindDrawablesAndRecyle(this.titleText);
        this.titleText = null;
        Environment.unbindDrawablesAndRecyle(this.artistText);
        this.artistText = null;
        Environment.unbindDrawablesAndRecyle(this.albumText);
        this.albumText = null;
        Environment.unbindDrawablesAndRecyle(this.durationText);
        this.durationText = null;
        Environment.unbindDrawablesAndRecyle(this.playButton);
        this.playButton = null;
        Environment.unbindDrawablesAndRecyle(this.moreButton);
        this.moreButton = null;
        Environment.unbindDrawablesAndRecyle(this.hotwordsView);
        this.hotwordsView = null;
    }
}
