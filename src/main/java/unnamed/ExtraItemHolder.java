/*
 * Holds the views of one row owned by a ProgramListPanel, so a row's subviews are looked up once
 * and then reached through fields. recycle hands each view in turn to
 * Environment.unbindDrawablesAndRecyle and then drops the reference, leaving every field null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.inputmethod.flx.FanLingxiImageTextButton;
import com.sohu.inputmethod.sogou.zui.Environment;

class ExtraItemHolder
{
    /**
     * Panel that owns this row, set once at construction and kept for the holder's whole life.
     */
    final ProgramListPanel owner;

    ExtraItemHolder(ProgramListPanel owner)
    {
        this.owner = owner;
    }

    public ImageView coverImage;
    public TextView nameText;
    public TextView authorText;
    public TextView infoText1;
    public TextView infoText2;
    public TextView infoText3;
    public TextView infoText4;

    FanLingxiImageTextButton playButton;
    FanLingxiImageTextButton shareButton;

    View container;
    View rowContainer;
    View footerContainer;

    /**
     * Releases the holder's views. Afterwards every view field is null, so the holder must not be
     * bound to data again.
     */
    public void recycle()
    {
        Environment.unbindDrawablesAndRecyle(coverImage);
        coverImage = null;
        Environment.unbindDrawablesAndRecyle(nameText);
        nameText = null;
        Environment.unbindDrawablesAndRecyle(authorText);
        authorText = null;
        Environment.unbindDrawablesAndRecyle(infoText1);
        infoText1 = null;
        Environment.unbindDrawablesAndRecyle(infoText2);
        infoText2 = null;
        Environment.unbindDrawablesAndRecyle(infoText3);
        infoText3 = null;
        Environment.unbindDrawablesAndRecyle(infoText4);
        infoText4 = null;
        Environment.unbindDrawablesAndRecyle(playButton);
        playButton = null;
        Environment.unbindDrawablesAndRecyle(shareButton);
        shareButton = null;
        Environment.unbindDrawablesAndRecyle(container);
        container = null;
        Environment.unbindDrawablesAndRecyle(rowContainer);
        rowContainer = null;
        Environment.unbindDrawablesAndRecyle(footerContainer);
        footerContainer = null;
    }
}
