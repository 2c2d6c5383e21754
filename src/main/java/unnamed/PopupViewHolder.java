/*
 * Holds the views of one header result row so they can be reached without repeated lookups, and
 * frees them when the panel is torn down. releaseViews unbinds and recycles each view's drawables
 * and then drops the reference, so the holder cannot be used again afterwards.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.sohu.inputmethod.flx.FanLingxiImageTextButton;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;

class PopupViewHolder {
    public TextView hintView;
    final HeaderResultPanel outer;
    public TextView countView;
    public TextView distanceView;
    public TextView nameView;
    public TextView tagView;
    public TextView sourceView;
    public TextView detailView;
    public TextView priceView;
    public TextView timeView;
    public TextView titleView;
    public TextView noteView;
    public TextView extraView;

    public FanLingxiImageTextButton actionButton;

    public View rootView;

    /**
     * Text views kept in a list apart from the named fields. On release only the list is cleared;
     * the views in it are not unbound one by one here.
     */
    public ArrayList<TextView> textViews;

    PopupViewHolder(HeaderResultPanel outer) {
        this.outer = outer;
        this.textViews = new ArrayList<>();
    }

    /**
     * Every field is set to null after its drawables are released, so calling a method on any of
     * the holder's views afterwards throws NullPointerException.
     */
    public void releaseViews() {
        Environment.unbindDrawablesAndRecyle(this.titleView);
        this.titleView = null;
        Environment.unbindDrawablesAndRecyle(this.nameView);
        this.nameView = null;
        this.textViews.clear();
        Environment.unbindDrawablesAndRecyle(this.detailView);
        this.detailView = null;
        Environment.unbindDrawablesAndRecyle(this.priceView);
        this.priceView = null;
        Environment.unbindDrawablesAndRecyle(this.distanceView);
        this.distanceView = null;
        Environment.unbindDrawablesAndRecyle(this.sourceView);
        this.sourceView = null;
        Environment.unbindDrawablesAndRecyle(this.timeView);
        this.timeView = null;
        Environment.unbindDrawablesAndRecyle(this.countView);
        this.countView = null;
        Environment.unbindDrawablesAndRecyle(this.tagView);
        this.tagView = null;
        Environment.unbindDrawablesAndRecyle(this.hintView);
        this.hintView = null;
        Environment.unbindDrawablesAndRecyle(this.noteView);
        this.noteView = null;
        Environment.unbindDrawablesAndRecyle(this.extraView);
        this.extraView = null;
        Environment.unbindDrawablesAndRecyle(this.actionButton);
        this.actionButton = null;
        Environment.unbindDrawablesAndRecyle(this.rootView);
        this.rootView = null;

    }
}
