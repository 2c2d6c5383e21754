/*
 * Supplies the rows of the program list from the panel's items. In portrait, or when there is only
 * one item, each row shows one item; otherwise items are paired two to a row in a horizontal
 * LinearLayout. getView builds a row the first time, tags it with a list of ExtraItemHolder (one
 * per column), then binds each column. Binding sets the cover image from the memory cache or by an
 * async load reported to the panel's image callback, the title with a category icon, the buttons
 * and their click listeners, and a PreDrawListener that fills the info lines once widths are
 * known. All state is read from the owning panel.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.flx.FanLingxiImageTextButton;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;

class ProgramListAdapter extends BaseAdapter {
    
    /**
     * Owning panel; every listener built here reaches context, items and source back through it.
     */
    final ProgramListPanel owner;

    ProgramListAdapter(ProgramListPanel program) {
        owner = program;
    }

    @Override
    public int getCount() {
        // Null items yield an empty list. In the paired layout the count rounds up: with 5 items
        // in landscape, (5 + 1) / 2 gives 3 rows, and the last row holds one item.
        if (owner.items == null) {
            return 0;
        } else if (owner.orientation == Configuration.ORIENTATION_PORTRAIT || owner.items.size() == 1) {
            return owner.items.size();
        }
        return (owner.items.size() + 1) / 2;

    }

    @Override
    public Object getItem(int position) {
        // Rows are never looked up by item or id; getView reads the panel's list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row has two columns only in the paired layout when both slots have an item. Example
        // with 5 items in landscape: row 1 gives (1+1)*2 = 4 <= 5, so 2 columns; row 2 gives 6 >
        // 5, so 1 column.
        int columns = 0;
        if (owner.orientation == Configuration.ORIENTATION_PORTRAIT) {
            columns = 1;
        } else if (owner.items.size() == 1) {
            columns = 1;
        } else if ((position + 1) * 2 <= owner.items.size()) {
            columns = 2;
        } else {
            columns = 1;
        }

        View conView = convertView;
        // A row without a tag has no holders yet, so they must be built and stored.
        boolean cometNewView = (conView == null || conView.getTag() == null);
        if (cometNewView) {
            if (convertView == null) {
                // Portrait uses a no-margin layout for a single item and the normal layout
                // otherwise. Landscape with one item uses its own no-margin layout.
                if (owner.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (owner.items.size() == 1) {
                        conView = owner.inflater.inflate(R.layout.input_flx_vertical_item_nomargin, null);
                    } else {
                        conView = owner.inflater.inflate(R.layout.input_flx_vertical_item, null);
                    }
                } else {
                    if (owner.items.size() == 1) {
                        conView = owner.inflater.inflate(R.layout.input_flx_vertical_item_landscape_nomargin, null);
                    } else {
                        //横版容器是LinearLayout
                        conView = new LinearLayout(owner.context);
                        // AbsListView.LayoutParams are needed because this view is a direct child
                        // of the ListView.
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        conView.setLayoutParams(params);
                        // Example: at density 2.0 the row padding is 4 px on each side.
                        int paddingT = (int) (owner.density * 2);
                        conView.setPadding(paddingT, 0, paddingT, 0);
                        ((LinearLayout) conView).setOrientation(LinearLayout.HORIZONTAL);

                        // Each cell gets half the panel's column width less the padding. Example:
                        // width 600 and padding 4 give two cells of 296 px, which plus 8 px of row
                        // padding fill 600.
                        int halfWidth = owner.columnWidth / 2;
                        int itemWidth = halfWidth - paddingT;
                        View item;
                        for (int i = 0; i < 2; i++) {
                            // Both cells are always inflated, so a reused row can later show
                            // either one or two items.
                            item = (RelativeLayout) owner.inflater.inflate(R.layout.input_flx_vertical_item_landscape, null);

                            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(itemWidth,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);

                            item.setLayoutParams(p);
                            ((LinearLayout) conView).addView(item);
                        }
                    }
                }
            }

            // The holder's index equals its column index, and ImageLoadCallbackImpl relies on this
            // when it picks a column.
            ArrayList<ExtraItemHolder> holderList = new ArrayList<ExtraItemHolder>();
            if (owner.orientation == Configuration.ORIENTATION_PORTRAIT || owner.items.size() == 1) {
                ExtraItemHolder holder = new ExtraItemHolder(owner);
                holder.coverImage = (ImageView) conView
                        .findViewById(R.id.vertical_list_item_content1_image);
                holder.nameText = (TextView) conView
                        .findViewById(R.id.vertical_list_item_content1_name);
                holder.authorText = (TextView) conView
                        .findViewById(R.id.vertical_list_item_content1_info1);
                holder.infoText1 = (TextView) conView
                        .findViewById(R.id.vertical_list_item_content1_info2);
                holder.infoText2 = (TextView) conView
                        .findViewById(R.id.vertical_list_item_content1_info4);
                holder.infoText3 = (TextView) conView
                        .findViewById(R.id.vertical_list_item_content1_info5);
                holder.infoText4 = (TextView) conView
                        .findViewById(R.id.vertical_list_item_content1_info6);
                holder.playButton = (FanLingxiImageTextButton) conView
                        .findViewById(R.id.vertical_list_item_button1);
                holder.shareButton = (FanLingxiImageTextButton) conView
                        .findViewById(R.id.vertical_list_item_content1_share_btn);
                holder.container = conView.findViewById(R.id.content1layout);
                holder.rowContainer = conView.findViewById(R.id.rowLayout);
                holder.footerContainer = conView.findViewById(R.id.vertical_list_item_footer1);

                holder.rowContainer.setBackgroundDrawable(DrawableUtils.tintDrawable(owner.context.getResources().getDrawable(
                        R.drawable.detail_list_item)));
                // Only the single-item layout tints the play and share buttons and the footer
                // here. Multi-item portrait rows keep their layout defaults for these.
                if (owner.items.size() == 1) {
                    holder.playButton.setBackgroundDrawable(DrawableUtils.tintDrawable(owner.context.getResources().getDrawable(
                            R.drawable.detail_play_btn_bg)));
                    holder.shareButton.setBackgroundDrawable(DrawableUtils.tintDrawable(owner.context.getResources().getDrawable(
                            R.drawable.detail_share_btn_bg)));
                    holder.footerContainer.setBackgroundColor(DrawableUtils.adjustColor(0xFFDEDEDE));
                }
                holderList.add(holder);
            } else {
                ExtraItemHolder holder;
                View view;
                // Paired rows get one holder per child cell. A missing child is skipped, so the
                // list then has fewer than two holders.
                for (int i = 0; i < 2; i++) {
                    view = ((LinearLayout) conView).getChildAt(i);
                    if (view == null) {
                        continue;
                    }

                    holder = new ExtraItemHolder(owner);
                    holder.coverImage = (ImageView) view
                            .findViewById(R.id.vertical_list_item_content1_image);
                    holder.nameText = (TextView) view
                            .findViewById(R.id.vertical_list_item_content1_name);
                    holder.authorText = (TextView) view
                            .findViewById(R.id.vertical_list_item_content1_info1);
                    holder.infoText1 = (TextView) view
                            .findViewById(R.id.vertical_list_item_content1_info2);
                    holder.infoText2 = (TextView) view
                            .findViewById(R.id.vertical_list_item_content1_info4);
                    holder.infoText3 = (TextView) view
                            .findViewById(R.id.vertical_list_item_content1_info5);
                    holder.playButton = (FanLingxiImageTextButton) view
                            .findViewById(R.id.vertical_list_item_button1);
                    holder.shareButton = (FanLingxiImageTextButton) view
                            .findViewById(R.id.vertical_list_item_content1_share_btn);
                    // infoText4 is not looked up for cells and stays unset. bindItem reads it only
                    // for a single portrait item, which never uses paired cells.
                    holder.container = view.findViewById(R.id.content1layout);
                    holder.rowContainer = view.findViewById(R.id.rowLayout);
                    holder.footerContainer = view.findViewById(R.id.vertical_list_item_footer1);
                    holder.footerContainer.setBackgroundColor(DrawableUtils.adjustColor(0xFFDEDEDE));

                    holder.rowContainer.setBackgroundDrawable(DrawableUtils.tintDrawable(owner.context.getResources().getDrawable(
                            R.drawable.detail_list_item)));
                    holder.playButton.setBackgroundDrawable(DrawableUtils.tintDrawable(owner.context.getResources().getDrawable(
                            R.drawable.detail_play_btn_bg)));
                    holder.shareButton.setBackgroundDrawable(DrawableUtils.tintDrawable(owner.context.getResources().getDrawable(
                            R.drawable.detail_share_btn_bg)));
                    holderList.add(holder);
                }
            }
            // The tag marks the row as built, so later calls reuse these holders and skip the
            // lookups.
            conView.setTag(holderList);
        }

        int positionIndex;
        ResultCard item;
        ExtraItemHolder holder;

        ArrayList<ExtraItemHolder> holderList = (ArrayList<ExtraItemHolder>) conView.getTag();
        for (int i = 0; i < columns; i++) {
            holder = holderList.get(i);
            // In the paired layout every bound cell is made visible again, because a reused row
            // may have hidden it. When the row has one item, the second cell is hidden with
            // INVISIBLE, which keeps its width reserved so the first cell stays half wide.
            if (owner.orientation != Configuration.ORIENTATION_PORTRAIT && owner.items.size() > 1) {
                int childCount = ((LinearLayout) conView).getChildCount();
                if (i == columns - 1 && columns < childCount) {
                    ((LinearLayout) conView).getChildAt(i).setVisibility(View.VISIBLE);
                    ((LinearLayout) conView).getChildAt(i + 1).setVisibility(View.INVISIBLE);
                } else {
                    ((LinearLayout) conView).getChildAt(i).setVisibility(View.VISIBLE);
                }
            }

            // In single-column rows the item index is the position, since i is always 0 there. In
            // paired rows it is position * 2 + column; for example, row 2, column 1 is item 5.
            if (owner.orientation == Configuration.ORIENTATION_PORTRAIT || owner.items.size() == 1) {
                positionIndex = position + i;
            } else {
                positionIndex = position * 2 + i;
            }

            item = owner.items.get(positionIndex);
            // Only item 0 of the list shows its content container; every later item hides it with
            // GONE.
            if (holder.container != null) {
                if (positionIndex == 0) {
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.container.setVisibility(View.GONE);
                }
            }

            // 加载远程图片
            String iconUrl = item.icon;
            // The cache key is the icon URL with separators replaced. The same key also names the
            // image file passed to sharing below.
            String imgPath = owner.toCacheKey(iconUrl);
            Bitmap bitmap = owner.imageLoader.getMemoryBitmap(imgPath);
            // On a miss or a recycled bitmap, the default icon is shown centred and an async load
            // is started, tagged with the item index. ImageLoadCallbackImpl later swaps in the
            // bitmap if the row is still visible.
            if (bitmap == null || bitmap.isRecycled()) {
                holder.coverImage.setScaleType(ImageView.ScaleType.CENTER);
                holder.coverImage.setImageDrawable(owner.context.getResources().getDrawable(
                        R.drawable.flx_default_icon));
                owner.imageLoader.loadImage(positionIndex, iconUrl, imgPath,
                        owner.imageCallback);
            } else {
                holder.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.coverImage.setImageDrawable(new BitmapDrawable(owner.context
                        .getResources(), bitmap));
            }

            // 节目名称
            holder.nameText.setText(item.title);
            // The category is compared with localized string resources. A category that matches
            // none of the five gets no icon from here, but still gets the padding.
            if (item.categories != null) {
                if (item.categories.equals(owner.context.getResources().getString(R.string.flx_movie))) {
                    holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.flx_movie, 0);
                } else if (item.categories.equals(owner.context.getResources().getString(R.string.flx_tv))) {
                    holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.flx_tv, 0);
                } else if (item.categories.equals(owner.context.getResources().getString(R.string.flx_show))) {
                    holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.flx_show, 0);
                } else if (item.categories.equals(owner.context.getResources().getString(R.string.flx_anime))) {
                    holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.flx_anime, 0);
                } else if (item.categories.equals(owner.context.getResources().getString(R.string.flx_nvn))) {
                    holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.flx_nvn, 0);
                }
                // Example: at density 3.0 the gap between title and icon is 15 px.
                holder.nameText.setCompoundDrawablePadding((int) (5 * owner.density));
            }

            // 填充对应的infoText和内容简介
            ViewTreeObserver vto = holder.infoText3.getViewTreeObserver();
            // A new listener is added on every bind; each one removes itself after it runs.
            vto.addOnPreDrawListener(new PreDrawListener(this, holder.infoText3, holder, item));

            // Landscape rows and single-item rows get full text buttons and a play listener.
            // Multi-item portrait rows get an icon-only button and a whole-row click instead.
            if (owner.orientation == Configuration.ORIENTATION_LANDSCAPE || owner.items.size() == 1) {

                float btnTextSize;
                // Portrait reaches this branch only with a single item, which gets the larger text
                // size.
                if (owner.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    btnTextSize = 17f;
                } else {
                    btnTextSize = 16f;
                }

                // flx 播放
                holder.playButton.setText(owner.context.getString(R.string.flx_play_text));
                holder.playButton.setTextColor(0xFFFF7C4D, 0xFFE56F45);
                holder.playButton.setTextSize(btnTextSize);
                holder.playButton.setDrawable(owner.context.getResources().getDrawable(
                        R.drawable.flx_play));
                holder.playButton.setDrawablePadding(10);
                // The play button opens the card's URL through HotwordsActionClickListener.
                holder.playButton.setOnClickListener(new HotwordsActionClickListener(this, item));

                // Share
                holder.shareButton.setText(owner.context.getString(R.string.flx_share));
                holder.shareButton.setTextColor(0xFFFF7C4D, 0xFFE56F45);
                holder.shareButton.setTextSize(btnTextSize);
                holder.shareButton.setDrawable(owner.context.getResources().getDrawable(
                        R.drawable.flx_share));
                holder.shareButton.setDrawablePadding(10);

            } else {
                // 非横版且多项时，改用icon播放按钮，点击整行打开
                holder.shareButton.setText("");
                // The share button is restyled as an icon-only play button, but its click listener
                // is still set to ShareClickListener below.
                holder.shareButton.setTextSize(14f);
                holder.shareButton.setDrawable(owner.context.getResources().getDrawable(
                        R.drawable.detail_play));
                holder.shareButton.setDrawablePadding(0);

                // Tapping anywhere on the row opens the card's URL.
                holder.rowContainer.setOnClickListener(new HotwordsEntryClickListener(this, item));
            }

            // 分享按钮
            String imageFilePath = Environment.FLX_IMAGE_PATH + imgPath;
            // The share listener gets the cached cover file path: the image directory plus the
            // same cache key used for loading.
            holder.shareButton.setOnClickListener(new ShareClickListener(this, item, imageFilePath));
        }

        return conView;
    }
}
