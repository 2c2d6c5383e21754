/*
 * Holds references to the views of one candidate row, with a back-reference to the FlxPanelView
 * that owns it and a selected flag. The fields are filled by code outside this class. recycleViews
 * is the only behavior here, and it ends the holder's use by unbinding and dropping every view
 * reference.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.inputmethod.flx.FanLingxiImageTextButton;
import com.sohu.inputmethod.sogou.zui.Environment;

class CandidateViewHolder {
    View iconView;
    TextView titleView;
    TextView subtitleView;
    TextView slot1TextView;
    TextView slot2TextView;
    TextView slot3TextView;
    TextView slot4TextView;
    TextView slot5TextView;
    TextView slot6TextView;
    TextView badgeTextView;
    View rowView;
    ImageView logoView;
    View slot1View;
    View slot2View;
    View slot3View;
    View slot4View;
    View slot5View;
    View slot6View;
    FanLingxiImageTextButton actionButton;
    FanLingxiImageTextButton secondaryButton;
    TextView footerTextView;
    TextView hintTextView;
    boolean selected;
    /**
     * Set once at construction and left alone by recycleViews, so the holder still reaches its
     * panel after its views are gone.
     */
    final FlxPanelView owner;

    CandidateViewHolder(FlxPanelView panelView) {
        owner = panelView;
    }

    /**
     * Passes each view field to Environment.unbindDrawablesAndRecyle and nulls it right after, so
     * the holder no longer keeps the row's views reachable. Every View, TextView, ImageView and
     * button field is covered, while selected and owner are left as they are. Any later read of a
     * view field through this holder sees null, so the holder must not be bound to a row again.
     */
    public void recycleViews() {
        Environment.unbindDrawablesAndRecyle(logoView);
        logoView = null;
        Environment.unbindDrawablesAndRecyle(titleView);
        titleView = null;
        Environment.unbindDrawablesAndRecyle(iconView);
        iconView = null;
        Environment.unbindDrawablesAndRecyle(rowView);
        rowView = null;
        Environment.unbindDrawablesAndRecyle(slot1View);
        slot1View = null;
        Environment.unbindDrawablesAndRecyle(slot2View);
        slot2View = null;
        Environment.unbindDrawablesAndRecyle(slot3View);
        slot3View = null;
        Environment.unbindDrawablesAndRecyle(slot4View);
        slot4View = null;
        Environment.unbindDrawablesAndRecyle(slot5View);
        slot5View = null;
        Environment.unbindDrawablesAndRecyle(subtitleView);
        subtitleView = null;
        Environment.unbindDrawablesAndRecyle(slot1TextView);
        slot1TextView = null;
        Environment.unbindDrawablesAndRecyle(slot2TextView);
        slot2TextView = null;
        Environment.unbindDrawablesAndRecyle(slot3TextView);
        slot3TextView = null;
        Environment.unbindDrawablesAndRecyle(slot6View);
        slot6View = null;
        Environment.unbindDrawablesAndRecyle(actionButton);
        actionButton = null;
        Environment.unbindDrawablesAndRecyle(slot4TextView);
        slot4TextView = null;
        Environment.unbindDrawablesAndRecyle(slot5TextView);
        slot5TextView = null;
        Environment.unbindDrawablesAndRecyle(secondaryButton);
        secondaryButton = null;
        Environment.unbindDrawablesAndRecyle(slot6TextView);
        slot6TextView = null;
        Environment.unbindDrawablesAndRecyle(footerTextView);
        footerTextView = null;
        Environment.unbindDrawablesAndRecyle(badgeTextView);
        badgeTextView = null;
        Environment.unbindDrawablesAndRecyle(hintTextView);
        hintTextView = null;
    }
}
