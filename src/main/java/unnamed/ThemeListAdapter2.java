/*
 * Lays a flat list of themes out as multi-column rows for the activity's list view. Items come
 * from the activity's primary and secondary theme lists, joined into one index that is written
 * into each image view's id. The click listener and the icon load listener both read that id back
 * to find the item. getItemViewType picks one of six row kinds for a position, and getView builds
 * or reuses the matching view, caching the one-off views on the activity.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.theme.SogouThemeActivity;
import com.evrovan.theme.ThemeItemInfo;
import com.evrovan.theme.ThemeListUtil;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;

/**
 * 
 * List adapter for the theme grid of {@link SogouThemeActivity}.
 * 
 */
public class ThemeListAdapter2 extends ThemeItemAdapter {

    /**
     * This field supplies the theme lists, the column count, the list view and the cached one-off
     * views. Both listeners reach the activity through it.
     */
    final SogouThemeActivity activity;

    /**
     * These are view type constants 0 to 5, matching the case labels in getView. spacerType yields
     * the banner header, paddingType a placeholder view and footerType the padding view.
     */
    private final int rowType;
    private final int headerType;
    private final int sectionType;
    private final int spacerType;
    private final int paddingType;
    private final int footerType;

    /**
     * Scratch values rewritten for each theme row bound in getView; they carry no meaning between
     * calls.
     */
    private int itemIndex;
    private int rowIndex;

    int headerCount;   // rows that are not theme rows

    View.OnClickListener itemClickListener2;
    IconLoadListener2 iconLoadListener;

    /** A page is being fetched at the top or the bottom end; topEnabled/bottomEnabled: that end has loaded. */
    public boolean loadingTop;
    public boolean loadingBottom;
    boolean topEnabled;
    boolean bottomEnabled;

    public void setLoading(boolean loading) {
        loadingTop = loading;
        loadingBottom = loading;
    }

    public void setTopEnabled(boolean enabled) {
        topEnabled = enabled;
    }

    public void setBottomEnabled(boolean enabled) {
        bottomEnabled = enabled;
    }

    /**
     * Resets only the enabled flags; loadingTop and loadingBottom keep their values.
     */
    public void clearState() {
        topEnabled = false;
        bottomEnabled = false;
    }

    public ThemeListAdapter2(SogouThemeActivity activity,
                             Context context, boolean show, int columnCount) {
        super(context, show, columnCount);
        this.activity = activity;
        rowType = 0;
        headerType = 1;
        sectionType = 2;
        spacerType = 3;
        paddingType = 4;
        footerType = 5;
        itemIndex = 0;
        rowIndex = 0;
        headerCount = 3;

        // Both listeners are created once and shared by all rows this adapter binds.
        itemClickListener2 = new ThemeItemClickListener2(this);
        iconLoadListener = new ThemeIconLoadListener(this);
        viewTypeCount = 6;
    }

    @Override
    public int getItemViewType(int position) {
        // modeC and modeD override every position, and modeC is checked first. Otherwise position
        // 0 is the banner row and 1 the tip row. Position 2 is a section row when there are no
        // primary themes. The activity's separator index is a section row, and everything else is
        // a theme row.
        if (position == 0 && !modeC && !modeD) {
            return spacerType;
        } else if (modeC) {
            return paddingType;
        } else if (modeD) {
            return footerType;
        } else if (position == 1 && !modeC && !modeD) {
            return headerType;
        } else if (position == 2) {
            // With primary themes present, position 2 falls through to the separator check below.
            if (SogouThemeActivity.getPrimaryThemes(activity) == null || SogouThemeActivity.getPrimaryThemes(activity).size() <= 0) {
                return sectionType;
            }
        }
        if (position == SogouThemeActivity.getSeparatorIndex(activity)) {
            return sectionType;
        } else {
            return rowType;
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        // modeB gives an empty list, and modeC or modeD a single row. Otherwise the count is
        // headerCount plus whole rows of each list. For example, 5 primary and 4 secondary themes
        // in 3 columns give 3 + 2 + 2 = 7.
        if (!modeB) {
            if (modeC || modeD) {
                count = 1;
            } else {
                itemCount = headerCount;
                if (SogouThemeActivity.getPrimaryThemes(activity) != null) {
                    itemCount += ((int) Math.ceil(
                            (double) SogouThemeActivity.getPrimaryThemes(activity).size() / SogouThemeActivity.getColumnCount(activity)));
                }
                if (SogouThemeActivity.getSecondaryThemes(activity) != null) {
                    itemCount += ((int) Math.ceil(
                            (double) SogouThemeActivity.getSecondaryThemes(activity).size() / SogouThemeActivity.getColumnCount(activity)));
                }
                // When both lists are null the count stays 0, which hides even the header rows.
                if (SogouThemeActivity.getPrimaryThemes(activity) != null || SogouThemeActivity.getSecondaryThemes(activity) != null) {
                    count = itemCount;
                }
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        switch (getItemViewType(position)) {
            case 0:
                ArrayList<ThemeItemHolder> holders;
                // A recycled row is reused only when its tag holds one holder per current column.
                // Otherwise it is passed to ThemeListUtil.recycleView and a fresh row is inflated,
                // which also covers a change in column count.
                if (convertView != null &&
                        convertView.getTag() != null &&
                        ((ArrayList<ThemeItemHolder>) convertView.getTag()).size() == SogouThemeActivity.getColumnCount(activity)) {
                    rowView = convertView;
                    holders = (ArrayList<ThemeItemHolder>) convertView.getTag();
                } else {
                    ThemeListUtil.recycleView(convertView);
                    rowView = (LinearLayout)
                            SogouThemeActivity.getLayoutInflater(activity).inflate(R.layout.theme_list_row, null, false);
                    holders = createHolders(position, rowView, null);
                    rowView.setTag(holders);
                }
                rowIndex = SogouThemeActivity.getRowForPosition(activity, position);
                // For a negative row, the view is returned as it is, without binding any item.
                if (rowIndex < 0) {
                    break;
                }
                int dataSize = SogouThemeActivity.getPrimaryThemes(activity).size() +
                        SogouThemeActivity.getSecondaryThemes(activity).size();
                int i = 0;
                for (ThemeItemHolder holder : holders) {
                    // Example with 3 columns: row 2 binds items 6, 7 and 8. Indices past dataSize
                    // hide their cell with INVISIBLE, so the last row keeps its column spacing.
                    itemIndex = rowIndex * SogouThemeActivity.getColumnCount(activity) + i;
                    if (itemIndex < 0 || itemIndex >= dataSize) {
                        holder.itemLayout.setVisibility(View.INVISIBLE);
                        holder.setHighlighted(false);
                        i++;
                        continue;
                    }
                    ThemeItemInfo itemInfo = null;
                    if (itemIndex < SogouThemeActivity.getPrimaryThemes(activity).size()) {
                        itemInfo = (ThemeItemInfo) SogouThemeActivity.getPrimaryThemes(activity).get(itemIndex);
                    } else {
                        itemInfo = (ThemeItemInfo) SogouThemeActivity.getSecondaryThemes(activity).get(
                                itemIndex - SogouThemeActivity.getPrimaryThemes(activity).size());
                    }
                    // A null item, or one without a path, is hidden as well and skipped before its
                    // path is used.
                    if (itemInfo == null || (itemInfo != null && itemInfo.path == null)) {
                        holder.itemLayout.setVisibility(View.INVISIBLE);
                        holder.setHighlighted(false);
                        i++;
                        continue;
                    }

                    // The item records its flat index and row, and these are updated on every
                    // bind.
                    itemInfo.position = itemIndex;
                    itemInfo.row = rowIndex;

                    // The built-in theme is selected when the current theme id equals the empty
                    // string. Any other item is selected when the current id starts with its
                    // themeId, so themeId "ab" is also marked for a current id "abc".
                    if (itemInfo.path.equals(Environment.SYSTEM_PATH + "sogou")) {
                        if (SogouThemeActivity.getCurrentThemeId(activity).equals("")) {
                            itemInfo.selected = true;
                        } else {
                            itemInfo.selected = false;
                        }
                    } else if (!SogouThemeActivity.getCurrentThemeId(activity).startsWith(itemInfo.themeId)
                            && !itemInfo.themeId.equals(SogouThemeActivity.getCurrentThemeId(activity))) {
                        itemInfo.selected = false;
                    } else {
                        itemInfo.selected = true;
                    }
                    holder.itemLayout.setVisibility(View.VISIBLE);
                    // ThemeItemClickListener2 reads this id back, and so does the icon load
                    // callback. It must be set before bindItemImage, which passes it to
                    // loadIconAsync.
                    holder.imageView.setId(itemIndex);   // an ID on each item for actions
                    holder.imageView.setOnClickListener(itemClickListener2);

                    // Only holders that have an iconView get the thumbnail set through
                    // ThemeListUtil.
                    if (holder.iconView != null) {
                        ThemeListUtil.setThemeImage(SogouThemeActivity.getContext(activity), holder.iconView, itemInfo.thumbUrl);
                    }

                    holder.setHighlighted(false);

                    bindItemImage(holder.imageView, itemInfo, itemInfo.iconKey);

                    if (itemInfo.selected) {
                        holder.selectedMark.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectedMark.setVisibility(View.INVISIBLE);
                    }
                    i++;
                }
                break;
            case 1:
                // The activity builds the tip view once; on later calls only its text is refreshed
                // from getTipText.
                if (SogouThemeActivity.getTipView(activity) == null) {
                    rowView = SogouThemeActivity.createTipView(activity);
                }
                else {
                    SogouThemeActivity.getTipTextView(activity).setText(SogouThemeActivity.getTipText(activity));
                    rowView = SogouThemeActivity.getTipView(activity);
                }
                break;
            case 2:
                // Same build-once pattern as the tip row, with the message text refreshed on each
                // call.
                if (SogouThemeActivity.getMessageView(activity) == null) {
                    rowView = SogouThemeActivity.createMessageView(activity);
                }
                else {
                    SogouThemeActivity.getMessageTextView(activity).setText(SogouThemeActivity.getMessageText(activity));
                    rowView = SogouThemeActivity.getMessageView(activity);
                }
                break;
            case 3:
                // Case 3 (spacerType) returns the activity's banner header.
                if (SogouThemeActivity.getBannerHeaderView(activity) == null) {
                    rowView = SogouThemeActivity.createBannerHeaderView(activity);
                }
                else {
                    rowView = SogouThemeActivity.getBannerHeaderView(activity);
                }
                break;
            case 4:
                // The view is created once with the parent's height at that moment and cached on
                // the activity, so later height changes do not resize it.
                if (SogouThemeActivity.getSpacerView(activity) == null) {
                    SogouThemeActivity.setSpacerView(activity, createPlaceholderView(parent.getHeight()));
                }
                rowView = SogouThemeActivity.getSpacerView(activity);
                break;
            case 5:
                // The padding view and its text are set up only when it is first created. An
                // unusable SD card shows the unmount message, an available network shows the
                // title, and otherwise the not-reachable text is shown. Later calls return the
                // view unchanged even if those conditions change.
                if (SogouThemeActivity.getPaddingView(activity) == null) {
                    SogouThemeActivity.setPaddingView(activity, createEmptyView(parent.getHeight()));
                    SogouThemeActivity.getPaddingView(activity).setPadding(0, SogouThemeActivity.getPaddingTop(activity), 0, 0);
                    if (!Environment.isCanUseSdCard()) {
                        this.setItemText(SogouThemeActivity.getPaddingView(activity),
                                SogouThemeActivity.getContext(activity).getResources().getString(
                                        R.string.setting_theme_item_sdcard_unmount));
                    } else if (Environment.isNetworkAvailable(SogouThemeActivity.getContext(activity))) {
                        ((TextView) SogouThemeActivity.getPaddingView(activity).findViewById(R.id.paddingText))
                                .setText(activity.getString(R.string.theme_title));
                    } else {
                        ((TextView) SogouThemeActivity.getPaddingView(activity).findViewById(R.id.paddingText))
                                .setText(activity.getString(R.string.setting_theme_item_network_not_reachable_text));
                    }
                }
                rowView = SogouThemeActivity.getPaddingView(activity);
                break;
            default:
                rowView = convertView;
                break;
        }
        return rowView;
    }

    /**
     * draw each theme item bitmap
     */
    @Override
    public void bindItemImage(ImageView imageView, ThemeItemInfo themeItemInfo,
                              String iconKey) {
        // The built-in theme shows the bundled default icon and does not go through the loader.
        if (themeItemInfo.path.equals(Environment.SYSTEM_PATH + "sogou")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.default_theme_icon));
        } else {
            // Memory-cache lookups use ThemeIconLoader.toCacheKey of the icon key, while the async
            // load is given the raw key. ThemeIconLoadListener compares the key it receives with
            // the item's iconKey.
            String cacheKey = ThemeIconLoader.toCacheKey(iconKey);

            // With no loader the image view is left untouched and keeps any drawable from an
            // earlier bind.
            if (activity.iconLoader != null) {
                Bitmap cacheBitmap = activity.iconLoader.getMemoryBitmap(cacheKey);
                // A recycled bitmap counts as a cache miss.
                if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                    BitmapDrawable drawable = new BitmapDrawable(
                            SogouThemeActivity.getContext(activity).getResources(), cacheBitmap);
                    imageView.setImageDrawable(drawable);
                } else {
                    imageView.setImageResource(R.drawable.theme_item_placeholder_bg);
                    // not cached yet: show the placeholder and load the icon
                    activity.iconLoader.loadIconAsync(Integer.valueOf(imageView.getId()),
                                iconKey, themeItemInfo.thumbUrl,
                                iconLoadListener);
                }
            }
        }
    }

}
