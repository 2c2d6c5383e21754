/*
 * Feeds the expression search list from the screen's state. While a loading, error or no-result
 * flag is set, the list gets one row filling its height. While the screen holds no result list,
 * that one row is the screen's keyword view. Otherwise the found expressions are packed into rows
 * of columnCount cells, each row tagged with its cells' ImageHolders marked as needing a load.
 * showState sets the flags and refreshes the list, and setReleased empties it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sohu.inputmethod.expression.ExpressionSearchActivity;
import com.sohu.inputmethod.sogou.zui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The expression search list: one full-height row for the loading, error or no-result page, the
 * keyword view before a search, else the found pictures in rows of columnCount, each row tagged
 * with its cells' {@link ImageHolder}s so the screen loads the visible ones.
 */
public class ExpressionSearchAdapter extends BaseAdapter {
    public boolean showingLoading;
    public boolean showingError;
    public boolean showingNoResult;
    private final ExpressionSearchActivity activity;
    private final Context context;
    private final int columnCount;
    private boolean released;
    private boolean orientationChanged;
    private boolean hasMore;

    public ExpressionSearchAdapter(ExpressionSearchActivity activity, Context context, boolean landscape, int columnCount) {
        this.activity = activity;
        this.context = context;
        // At least one column, so the row arithmetic in getCount and getView never divides by
        // zero.
        this.columnCount = Math.max(1, columnCount);
    }

    /** Shows the loading, error or no-result page, or (all false) the results or keywords. */
    public void showState(boolean loading, boolean error, boolean noResult) {
        showingLoading = loading;
        showingError = error;
        showingNoResult = noResult;
        // Makes the list ask getCount and getView again, so the new page shows at once.
        notifyDataSetChanged();
    }

    public void setReleased(boolean released) {
        this.released = released;
    }

    /** Rows made before a rotation are not reused. */
    public void setOrientationChanged(boolean orientationChanged) {
        this.orientationChanged = orientationChanged;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void loadImage(ImageView imageView, ExpressionInfo expression, String url) {
        AsyncImageLoader loader = ExpressionSearchActivity.getImageLoader(activity);
        // With no loader from the screen, no picture is requested.
        if (loader != null) {
            loader.load(imageView, url);
        }
    }

    private boolean showingPage() {
        return showingLoading || showingError || showingNoResult;
    }

    @Override
    public int getCount() {
        // A released adapter shows an empty list whatever the screen still holds.
        if (released) {
            return 0;
        }
        List<ExpressionInfo> expressions = ExpressionSearchActivity.getExpressions(activity);
        if (showingPage() || expressions == null) {
            // A page always takes one row; the keyword view takes one row only when the screen has
            // one, else the list is empty.
            return showingPage() || ExpressionSearchActivity.getKeywordView(activity) != null ? 1 : 0;
        }
        // Rounds up, so a partly filled last row still counts: 7 expressions in 3 columns give (7
        // + 2) / 3 = 3 rows.
        return (expressions.size() + columnCount - 1) / columnCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Full-height pages and the keyword view are type 1 and picture rows type 0, so the list
        // never hands a page view to the row code as convertView; this must stay within the 2
        // types below.
        return showingPage() || ExpressionSearchActivity.getExpressions(activity) == null ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (showingLoading) {
            // The parent's height lets the single row fill the whole list.
            return activity.createLoadingView(parent.getHeight());
        }
        if (showingError || showingNoResult) {
            View errorView = activity.createErrorView(parent.getHeight());
            activity.setErrorTip(errorView, context.getString(showingError ? R.string.exp_search_error
                    : R.string.exp_search_no_result));
            return errorView;
        }
        List<ExpressionInfo> expressions = ExpressionSearchActivity.getExpressions(activity);
        if (expressions == null) {
            View keywords = ExpressionSearchActivity.getKeywordView(activity);
            // A view can have only one parent, so the keyword view is detached from any other list
            // before it is returned here.
            if (keywords.getParent() instanceof ViewGroup && keywords.getParent() != parent) {
                ((ViewGroup) keywords.getParent()).removeView(keywords);
            }
            return keywords;
        }
        // A recycled row is reused only when it is a LinearLayout and the screen has not rotated
        // since it was built.
        LinearLayout row = convertView instanceof LinearLayout && !orientationChanged ? (LinearLayout) convertView : null;
        if (row == null) {
            row = new LinearLayout(context);
            ArrayList<ImageHolder> holders = new ArrayList<ImageHolder>();
            for (int i = 0; i < columnCount; i++) {
                ImageView cell = new ImageView(context);
                // Zero width with weight 1 splits the row evenly among the columnCount cells.
                row.addView(cell, new LinearLayout.LayoutParams(0, ExpressionSearchActivity.LIST_ITEM_WIDTH, 1));
                holders.add(new ImageHolder(cell));
            }
            row.setTag(holders);
        }
        @SuppressWarnings("unchecked")
        ArrayList<ImageHolder> holders = (ArrayList<ImageHolder>) row.getTag();
        for (int i = 0; i < columnCount; i++) {
            // Row 2 with 3 columns covers expressions 6, 7 and 8; indexes past the end leave their
            // cells invisible.
            int index = position * columnCount + i;
            ImageHolder holder = holders.get(i);
            ExpressionInfo info = index < expressions.size() ? expressions.get(index) : null;
            // Clears the picture a reused cell showed for an earlier row, so it stays empty until
            // its own image loads.
            holder.imageView.setImageDrawable(null);
            holder.imageView.setContentDescription(info == null ? null : info.name);
            holder.imageView.setVisibility(info == null ? View.INVISIBLE : View.VISIBLE);
            holder.setNeedsLoad(info != null);
        }
        return row;
    }
}
