/*
 * Fills the grid with a single cell that holds an inflated recommend page sized to the grid's
 * height, with its button wired to MoreButtonClickListener.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sohu.inputmethod.sogou.zui.R;

public class MoreButtonAdapter extends android.widget.BaseAdapter
{

    public int getCount()
    {
        return 1;
    }

    /**
     * The single cell has no data item.
     */
    public Object getItem(int i)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return (long)position;
    }

    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent)
    {
        // The height is measured once from the grid's screen rect; while the grid reports no
        // height it stays 0 and is retried on the next call.
        if(owner.gridItemHeight == 0)
        {
            Rect rect = owner.getViewScreenRect(owner.expressionGridView);
            if(rect.bottom - rect.top > 0)
                owner.gridItemHeight = rect.bottom - rect.top;
        }
        // A new layout is inflated on every call, ignoring convertView, and owner.placeholderView always
        // points to the latest one.
        LinearLayout layout = (LinearLayout)owner.keyboardContext.inflater.inflate(R.layout.expression_qq_recommend_page, null, false);
        // The -1 width is MATCH_PARENT, so the cell spans the grid and takes gridItemHeight as its
        // height.
        layout.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, owner.gridItemHeight));
        owner.placeholderView = layout;
        Button moreButton = (Button)layout.findViewById(R.id.more_button_adapter_023b);
        moreButton.setOnClickListener(moreClickListener);
        return owner.placeholderView;
    }

    public MoreButtonAdapter(ExpressionPicPanel expressionpicpanel)
    {
        moreClickListener = new MoreButtonClickListener(this);
        owner = expressionpicpanel;
    }

    View.OnClickListener moreClickListener;
    final ExpressionPicPanel owner;
}
