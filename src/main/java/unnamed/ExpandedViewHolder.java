/*
 * Holds the views of one expanded song card so that a click listener can toggle their selected
 * state without looking them up again. recycle unbinds drawables from each held view through
 * Environment and sets every field to null, after which the holder must not be used.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;

class ExpandedViewHolder {
    final MusicPanel owner;
    public Button playButton;
    public ImageView coverImage;
    public View rootView;
    public TextView titleText;
    public TextView artistText;
    public TextView albumText;
    public TextView durationText;
    public Button shareButton;
    public View shareView;

    ExpandedViewHolder(MusicPanel musicPanel) {
        this.owner = musicPanel;
    }

    /**
     * Call this only when the card is torn down. Afterwards every field is null, including
     * rootView and shareView, which the play logic never reads.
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
        Environment.unbindDrawablesAndRecyle(this.shareButton);
        this.shareButton = null;
        Environment.unbindDrawablesAndRecyle(this.rootView);
        this.rootView = null;
        Environment.unbindDrawablesAndRecyle(this.shareView);
        this.shareView = null;
    }
}
