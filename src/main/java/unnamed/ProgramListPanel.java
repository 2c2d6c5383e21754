/*
 * Holds the state and lifecycle of a list panel that shows program result cards. Callers construct
 * it, set items, width, source and listener, then call createView to build the ListView and its
 * adapter; later setItems calls refresh that adapter. The adapter, click listeners and image
 * callback read the panel's fields directly, and PreDrawListener calls back into bindItem to fill
 * the info lines. Orientation is read only in setItems, so until that runs it stays 0, which the
 * adapter treats as the non-portrait, paired layout. release tears down the views, holders and
 * image loader, and leaves items null.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;
import java.util.List;

public class ProgramListPanel {

    Context context;

    ListView listView;

    private ProgramListAdapter adapter;

    ShareHelper listener;

    View anchorView;

    String category;

    /**
     * A Configuration orientation value captured by setItems; it stays 0 until setItems has run.
     */
    int orientation;

    float density;

    /**
     * Width from setWidth; the adapter splits it between the two cells of a landscape row.
     */
    int columnWidth;

    LayoutInflater inflater;

    ImageLoader imageLoader;

    /**
     * Shared by all rows, and passed to every loadImage call the adapter makes.
     */
    PageListener imageCallback = new ImageLoadCallbackImpl(this);

    /**
     * Flat list of cards. Rows index into it, two per row in the paired layout.
     */
    ArrayList<ResultCard> items;

    private View contentView;

    String source;

    /**
     * Type of the first card from the latest non-empty setItems call.
     */
    private int firstItemId;
    
    public ProgramListPanel(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<ResultCard>();
        density = context.getResources().getDisplayMetrics().density;
        // This is 200 dp converted to pixels; at density 2.0 the loader's sample size is 400.
        int width = (int) (200f * density);

        imageLoader = new ImageLoader();
        imageLoader.setMemoryCacheEnabled(true);
        imageLoader.setSampleSize(width);
        imageLoader.setThreadCount(4);
        Environment.init(context);
        imageLoader.setCacheDir(Environment.FLX_IMAGE_PATH);
    }

    public void setItems(List<ResultItem> itemList) {
        // Orientation is re-read on every call so the row layout follows the current
        // configuration.
        orientation = context.getResources().getConfiguration().orientation;
        // After release items is null and the call does nothing. A null or empty list clears the
        // items without notifying the adapter.
        if (items != null) {
            items.clear();
            if (itemList != null && itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    // Each entry is cast to ResultCard; any other ResultItem subtype throws
                    // ClassCastException.
                    ResultCard item = (ResultCard) itemList.get(i);
                    items.add(item);
                    if (i == 0) {
                        firstItemId = item.type;
                    }
                }
                // The adapter is null until createView runs, and then the new list is picked up
                // when it is first attached.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void setWidth(int width) {
        this.columnWidth = width;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setListener(ShareHelper listener, View anchorView) {
        this.listener = listener;
        this.anchorView = anchorView;
    }

    public View createView() {
        // The view is built once; later calls return the same view and only set its background
        // again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.input_flx_vertical, null);
            listView = (ListView) contentView.findViewById(R.id.vetical_list);
            adapter = new ProgramListAdapter(this);
            listView.setAdapter(adapter);
            listView.setDivider(null);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                int margin = (int) (5 * density);
                listView.setPadding(0, 0, 0, 0);
            } else {
                listView.setPadding(0, 0, 0, 0);
            }
            listView.setDividerHeight(0);
        }
        contentView.setBackgroundColor(DrawableUtils.adjustColor(0xFFFAFAFA));
        return contentView;
    }

    public void setSource(String source) {
        this.source = source;
    }

    final String toCacheKey(String url) {
        // Dots, slashes and colons all become underscores; for example "a.b/c:d" becomes
        // "a_b_c_d". A null URL gives a null key.
        return url == null ? null : url.replace('.', '_').replace('/', '_').replace(':', '_');
    }

    /**
     * Fills a holder's info lines for one card. Measured widths are needed to wrap the summary, so
     * PreDrawListener calls this only once the text views are laid out.
     */
    void bindItem(ExtraItemHolder holder, ResultCard item) {
        if (holder == null || item == null) {
            return;
        }

        // Four lines by default; a single portrait item has a fifth line, infoText4.
        int numOfTextView = 4;
        int viewIndex = 0;
        TextView[] infoArr;
        if (orientation == Configuration.ORIENTATION_PORTRAIT && items.size() == 1) {
            numOfTextView = 5;
            infoArr = new TextView[] { holder.authorText, holder.infoText1,
                    holder.infoText2, holder.infoText3, holder.infoText4 };
        } else {
            infoArr = new TextView[] { holder.authorText, holder.infoText1,
                    holder.infoText2, holder.infoText3 };
        }

        // 填充多个infoArr
        if (item.categories != null) {
            if (item.categories.equals(context.getResources().getString(R.string.flx_movie))) {
                if (item.directors != null && item.directors.length() > 0) {
                    infoArr[viewIndex].setText("导演：" + item.directors);
                    viewIndex++;
                }

                if (item.roles != null && item.roles.length() > 0) {
                    infoArr[viewIndex].setText("主演：" + item.roles);
                    viewIndex++;
                }

                if (item.movieType != null && item.movieType.length() > 0) {
                    infoArr[viewIndex].setText("类型：" + item.movieType);
                    viewIndex++;
                }

                if (item.district != null && item.district.length() > 0) {
                    infoArr[viewIndex].setText("地区：" + item.district);
                    viewIndex++;
                }
            } else if (item.categories.equals(context.getResources().getString(R.string.flx_tv))) {
                if (item.directors != null && item.directors.length() > 0) {
                    infoArr[viewIndex].setText("导演：" + item.directors);
                    viewIndex++;
                }

                if (item.roles != null && item.roles.length() > 0) {
                    infoArr[viewIndex].setText("主演：" + item.roles);
                    viewIndex++;
                }

                if (item.setNum != null && item.setNum.length() > 0) {
                    infoArr[viewIndex].setText("集数：" + item.setNum);
                    viewIndex++;
                }

                if (item.district != null && item.district.length() > 0) {
                    infoArr[viewIndex].setText("地区：" + item.district);
                    viewIndex++;
                }
            } else if (item.categories.equals(context.getResources().getString(R.string.flx_show))) {
                if (item.host != null && item.host.length() > 0) {
                    infoArr[viewIndex].setText("主持人：" + item.host);
                    viewIndex++;
                }

                if (item.guest != null && item.guest.length() > 0) {
                    infoArr[viewIndex].setText("嘉宾：" + item.guest);
                    viewIndex++;
                }

                if (item.platform != null && item.platform.length() > 0) {
                    infoArr[viewIndex].setText("播出平台：" + item.platform);
                    viewIndex++;
                }

                if (item.setLength != null && item.setLength.length() > 0) {
                    infoArr[viewIndex].setText("每集长度：" + item.setLength);
                    viewIndex++;
                }
            } else if (item.categories.equals(context.getResources().getString(R.string.flx_anime))) {
                if (item.directors != null && item.directors.length() > 0) {
                    infoArr[viewIndex].setText("导演：" + item.directors);
                    viewIndex++;
                }

                if (item.voiceMajor != null && item.voiceMajor.length() > 0) {
                    infoArr[viewIndex].setText("配音：" + item.voiceMajor);
                    viewIndex++;
                }

                if (item.original != null && item.original.length() > 0) {
                    infoArr[viewIndex].setText("原作：" + item.original);
                    viewIndex++;
                }

                if (item.district != null && item.district.length() > 0) {
                    infoArr[viewIndex].setText("地区：" + item.district);
                    viewIndex++;
                }
            } else if (item.categories.equals(context.getResources().getString(R.string.flx_nvn))) {
                if (item.author != null && item.author.length() > 0) {
                    infoArr[viewIndex].setText("作者：" + item.author);
                    viewIndex++;
                }

                if (item.offprintCopies != null && item.offprintCopies.length() > 0) {
                    infoArr[viewIndex].setText("单行本册数：" + item.offprintCopies);
                    viewIndex++;
                }

                if (item.magazineSerial != null && item.magazineSerial.length() > 0) {
                    infoArr[viewIndex].setText("连载杂志：" + item.magazineSerial);
                    viewIndex++;
                }

                if (item.district != null && item.district.length() > 0) {
                    infoArr[viewIndex].setText("地区：" + item.district);
                    viewIndex++;
                }
            }
        }

        // 竖版多个item且没有任何信息时，少用一行显示摘要
        if (viewIndex == 0 && orientation == Configuration.ORIENTATION_PORTRAIT
                && items.size() > 1) {
            numOfTextView--;
        }

        // description放到剩下的infoText中显示
        String description = "摘要：" + (item.summary == null ? "" : item.summary);
        for (int i = viewIndex; i < numOfTextView; i++) {
            int width = infoArr[i].getWidth();
            float descWidth = infoArr[i].getPaint().measureText(description);
            if (descWidth < width || i == numOfTextView - 1) {
                infoArr[i].setText(description);
                break;
            }

            // 按宽度截断，剩余部分放到下一行
            for (int j = 1; j < description.length(); j++) {
                if (infoArr[i].getPaint().measureText(description.substring(0, j)) > width) {
                    infoArr[i].setText(description.substring(0, j - 1));
                    description = description.substring(j - 1);
                    break;
                }

            }

        }

    }

    /**
     * Recycles the holders and unbinds drawables of the rows now attached to the list, detaches
     * the adapter, clears the image cache and stops the loader's executor. After it runs, items is
     * null, so later setItems calls return without effect.
     */
    public void release() {
        if (listView != null) {
            for (int i = 0; i < listView.getChildCount(); i++) {
                View row = listView.getChildAt(i);
                if (row.getTag() != null) {
                    ArrayList<ExtraItemHolder> holderList = (ArrayList<ExtraItemHolder>) row.getTag();
                    for (int j = 0; j < holderList.size(); j++) {
                        holderList.get(j).recycle();
                    }
                }
                Environment.unbindDrawablesAndRecyle(row);
            }
            // Detaching the adapter stops the list from asking the released panel for rows.
            listView.setAdapter(null);
            listView = null;
        }
        if (contentView != null) {
            Environment.unbindDrawablesAndRecyle(contentView);
            contentView = null;
        }
        if (imageLoader != null) {
            imageLoader.clearCache();
            imageLoader.stopExecutor();
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        inflater = null;
        listener = null;
        anchorView = null;
    }

}
