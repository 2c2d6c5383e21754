/*
 * Caches the views of one result row so adapters bind data without repeated findViewById calls,
 * and frees them through recycle. Which field set is used depends on the constructor. The
 * ResultListPanel2 constructor leaves owner null and sends recycle through the line-view fields,
 * while the ResultListView constructor sets owner and sends it through recycleListRow. titleView
 * and rootView serve both paths.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.inputmethod.flx.FanLingxiImageTextButton;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;

/**
 * Holds the views of one result row, for one of two owners. For a ResultListPanel2, lineViews
 * lists the line views present in the layout, in order; this is the list wrapTextLines walks. For
 * a ResultListView, the owner is the list that created it.
 */
class ResultItemHolder {
    public View rootView;
    public TextView titleView;
    public FanLingxiImageTextButton actionButton;
    public TextView subtitleView;
    public TextView line1View;
    public TextView line2View;
    public TextView line3View;
    public TextView line4View;
    public TextView line5View;
    public TextView line6View;
    public TextView line7View;
    public TextView line8View;
    public TextView line9View;
    public TextView line10View;
    /**
     * Created only by the ResultListPanel2 constructor; it stays null for a ResultListView holder,
     * and recycle never lets that kind of holder touch it.
     */
    public ArrayList<TextView> lineViews;
    /**
     * Null for a holder built for a ResultListView; being final, it ties each holder to one kind
     * of owner for its whole life.
     */
    final ResultListPanel2 panel;

    View contentView;
    View footerView;
    View dividerView;
    ImageView iconView;
    FanLingxiImageTextButton primaryButton;
    FanLingxiImageTextButton secondaryButton;
    TextView descriptionView;
    TextView footerTitleView;
    TextView dividerTitleView;
    TextView extraTextViewE;
    TextView extraTextViewF;
    TextView extraTextViewG;
    TextView extraTextViewH;
    TextView extraTextViewI;
    TextView extraTextViewJ;
    /**
     * Non-null exactly when the ResultListView constructor built the holder; recycle tests it to
     * pick the field set to free.
     */
    final ResultListView owner;

    /**
     * Starts with an empty lineViews that the adapter fills as it finds line views.
     */
    ResultItemHolder(ResultListPanel2 panel2) {
        this.panel = panel2;
        this.lineViews = new ArrayList<>();
        this.owner = null;
    }

    /**
     * Leaves lineViews null, so only recycleListRow's fields are freed for this holder.
     */
    ResultItemHolder(ResultListView resultlistview){
        this.owner = resultlistview;
        this.panel = null;
    }

    /**
     * Unbinds the views and drops every reference, so the holder cannot be reused. For a
     * ResultListPanel2, clearing lineViews makes any wrap still pending on this holder find no
     * lines and return without change. Each field is cleared right after its own unbind.
     */
    public void recycle() {
        // The owner check must come first: a ResultListView holder has a null lineViews, so
        // falling through would throw at lineViews.clear().
        if (owner != null) {
            recycleListRow();
            return;
        }
        Environment.unbindDrawablesAndRecyle(this.titleView);
        this.titleView = null;
        Environment.unbindDrawablesAndRecyle(this.subtitleView);
        this.subtitleView = null;
        this.lineViews.clear();
        Environment.unbindDrawablesAndRecyle(this.line1View);
        this.line1View = null;
        Environment.unbindDrawablesAndRecyle(this.line2View);
        this.line2View = null;
        Environment.unbindDrawablesAndRecyle(this.line3View);
        this.line3View = null;
        Environment.unbindDrawablesAndRecyle(this.line4View);
        this.line4View = null;
        Environment.unbindDrawablesAndRecyle(this.line5View);
        this.line5View = null;
        Environment.unbindDrawablesAndRecyle(this.line6View);
        this.line6View = null;
        Environment.unbindDrawablesAndRecyle(this.line7View);
        this.line7View = null;
        Environment.unbindDrawablesAndRecyle(this.line8View);
        this.line8View = null;
        Environment.unbindDrawablesAndRecyle(this.line9View);
        this.line9View = null;
        Environment.unbindDrawablesAndRecyle(this.line10View);
        this.line10View = null;
        Environment.unbindDrawablesAndRecyle(this.actionButton);
        this.actionButton = null;
        Environment.unbindDrawablesAndRecyle(this.rootView);
        this.rootView = null;
    }

    /**
     * Frees the fields used by a ResultListView row, including the shared titleView and rootView.
     * The line-view fields, subtitleView and actionButton are not touched here.
     */
    private void recycleListRow() {
        Environment.unbindDrawablesAndRecyle(iconView);
        iconView = null;
        Environment.unbindDrawablesAndRecyle(titleView);
        titleView = null;
        Environment.unbindDrawablesAndRecyle(descriptionView);
        descriptionView = null;
        Environment.unbindDrawablesAndRecyle(footerTitleView);
        footerTitleView = null;
        Environment.unbindDrawablesAndRecyle(dividerTitleView);
        dividerTitleView = null;
        Environment.unbindDrawablesAndRecyle(extraTextViewE);
        extraTextViewE = null;
        Environment.unbindDrawablesAndRecyle(extraTextViewF);
        extraTextViewF = null;
        Environment.unbindDrawablesAndRecyle(extraTextViewG);
        extraTextViewG = null;
        Environment.unbindDrawablesAndRecyle(primaryButton);
        primaryButton = null;
        Environment.unbindDrawablesAndRecyle(secondaryButton);
        secondaryButton = null;
        Environment.unbindDrawablesAndRecyle(rootView);
        rootView = null;
        Environment.unbindDrawablesAndRecyle(extraTextViewH);
        extraTextViewH = null;
        Environment.unbindDrawablesAndRecyle(extraTextViewI);
        extraTextViewI = null;
        Environment.unbindDrawablesAndRecyle(extraTextViewJ);
        extraTextViewJ = null;
        Environment.unbindDrawablesAndRecyle(contentView);
        contentView = null;
        Environment.unbindDrawablesAndRecyle(footerView);
        footerView = null;
        Environment.unbindDrawablesAndRecyle(dividerView);
        dividerView = null;
    }
}
