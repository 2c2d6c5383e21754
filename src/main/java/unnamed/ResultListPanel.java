/*
 * Builds and feeds a scrollable list of result cards with a header row, and holds the state that
 * its adapter, row holders and listeners read through package fields. buildView inflates the list
 * once and, when asked, replaces the items with the given cards and refreshes the ItemAdapter.
 * Rows then draw their detail lines through bindItem, which fits labelled fields and a summary
 * into five text lines by measuring text against each line's width. Covers load through an
 * ImageSyncLoader whose results come back to ImageLoadCallbackImpl2. Share taps need
 * bindListenerAndAnchor first, and release tears the panel down for good.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;

public class ResultListPanel
{
    Context context;
    /**
     * Root view inflated on the first buildView call and returned by every later call.
     */
    private View contentView;

    LayoutInflater inflater;
    ListView listView;
    private TextView headerText;
    private ItemAdapter adapter;
    /**
     * Cards shown by the list. The adapter reads this same list, so changes need
     * notifyDataSetChanged before they appear.
     */
    ArrayList<ResultCard> items;

    /**
     * Screen density, used to turn dp values into pixels.
     */
    float density;

    ImageSyncLoader imageLoader;
    /**
     * One callback shared by every cover load; it finds the target row by its list position.
     */
    PageListener imageCallback = new ImageLoadCallbackImpl2(this);

    /**
     * Share helper filled by the share button. While it is null, share taps do nothing.
     */
    ShareHelper listener;
    View anchorView;
    /**
     * Y offset that ShareButtonClickListener adds to the anchor's window position when it places
     * the share popup.
     */
    int selectedPosition;

    public ResultListPanel(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        items = new ArrayList<ResultCard>();

        density = this.context.getResources().getDisplayMetrics().density;
        // The decode size for covers is 200 dp in pixels, e.g. 600 at density 3.0.
        int sampleSize = (int) (200 * density);

        imageLoader = new ImageSyncLoader();
        imageLoader.setMemoryCacheEnabled(true);
        imageLoader.setSampleSize(sampleSize);
        imageLoader.setThreadCount(4);
        // The image directory is set up before its path is given to the loader as the cache
        // directory.
        Environment.initImageDirectory(this.context);
        imageLoader.setCacheDir(Environment.FLX_IMAGE_PATH);
    }

    /**
     * Both values are read at tap time, so they can be set or replaced after the view is built.
     */
    public void bindListenerAndAnchor(ShareHelper share, View view)
    {
        listener = share;
        anchorView = view;
    }

    /**
     * Returns the panel's root view. The card list is replaced only when the view is first created
     * or when show is false. With show true and a view already built, programList is ignored and
     * the old rows stay. selectedPosition is stored on every call.
     */
    public View buildView(ArrayList<ResultItem> programList, boolean show, int selectedPosition, int totalPrograms)
    {
        this.selectedPosition = selectedPosition;

        if (contentView == null || !show)
        {
            if (contentView == null)
            {
                // 创建contentView
                contentView = inflater.inflate(R.layout.umeng_fb_view_search_result, null);

                listView = (ListView) contentView.findViewById(R.id.program_list);
                adapter = new ItemAdapter(this);
                listView.setAdapter(adapter);
                // setDivider(null) resets the divider height to zero, so the 8 dp gap must be set
                // after it. The result is blank spacing between rows.
                listView.setDivider(null);
                listView.setDividerHeight((int) (8 * density));
                listView.setVerticalScrollBarEnabled(false);

                View headerView = inflater.inflate(R.layout.row_program_list_header, null);
                headerText = (TextView) headerView.findViewById(R.id.found_program_count_text);

                // The header's own divider is hidden, and no list divider is drawn after the
                // header.
                headerView.findViewById(R.id.row_divider).setVisibility(View.GONE);
                listView.addHeaderView(headerView);
                listView.setHeaderDividersEnabled(false);
            }

            headerText.setText(R.string.favorites_tab_topic);

            // The list is cleared and refilled in place rather than replaced, because the adapter
            // reads this same object.
            items.clear();

            if (programList != null)
            {
                for (int i = 0; i < programList.size(); i++)
                {
                    // Each element must be a ResultCard. Any other ResultItem type throws
                    // ClassCastException here.
                    items.add((ResultCard) programList.get(i));
                }
            }
            adapter.notifyDataSetChanged();
        }

        return contentView;
    }

    /**
     * Fills a row's five lines with labelled fields for the card's category and then the summary,
     * counting the filled lines in dataRows. Widths come from getWidth, so the splits only make
     * sense after layout, which is why ItemPreDrawListener calls this method. A null holder or
     * card does nothing. An unknown or null category writes only the summary.
     */
    void bindItem(ItemViewHolder itemHolder, ResultCard item)
    {
        if (itemHolder == null || item == null)
        {
            return;
        }

        int dataRows = 0;

        // Lines in display order; dataRows is the index of the next free one.
        TextView[] textViewRef = new TextView[]
        {
                itemHolder.subtitleText, itemHolder.detailLine1, itemHolder.detailLine2, itemHolder.detailLine3,
                itemHolder.detailLine4
        };
        if (item.categories != null)
        {
            if (item.categories.equals(context.getResources().getString(R.string.movie)))
            {
                // 影视
                if (item.directors != null && item.directors.length() > 0)
                {
                    textViewRef[0].setText("导演：" + item.directors);
                    dataRows++;
                }

                if (item.roles != null && item.roles.length() > 0)
                {
                    String direAndActorName = "主演：" + item.roles;
                    // 最小单位为一个字
                    final int miniUnit = 1;
                    int textWidth = textViewRef[dataRows].getWidth();
                    float singleWordLength;
                    boolean judgement = (textViewRef[dataRows].getPaint().measureText(direAndActorName) < textWidth);
                    if (judgement)
                    {
                        // 一行能显示完整
                        textViewRef[dataRows].setText(direAndActorName);
                        dataRows++;
                    }
                    else
                    {
                        // 一行显示不下时，拆分到下一行显示
                        int textLength = direAndActorName.length();
                        // Grows the prefix one character at a time. At the first prefix wider than
                        // the line, all but its last character stay on this line and the rest
                        // moves, unmeasured, to the next line. E.g. if 7 characters measure 105 px
                        // on a 100 px line, characters 0 to 5 stay, 6 onward move, and dataRows
                        // advances by two.
                        for (int i = miniUnit; i <= textLength; i++)
                        {
                            singleWordLength = textViewRef[dataRows].getPaint().measureText(
                                    direAndActorName.substring(0, i));
                            if (singleWordLength > textWidth)
                            {
                                textViewRef[dataRows].setText(direAndActorName.substring(0, i - miniUnit));
                                textViewRef[dataRows + 1].setText(direAndActorName.substring(i - miniUnit));
                                dataRows = dataRows + 2;
                                break;
                            }
                        }
                    }
                }

                // 电影类型和电影地区
                if (item.movieType != null && item.movieType.length() > 0)
                {
                    textViewRef[dataRows].setText("类型：" + item.movieType);
                    dataRows++;
                }
                if (item.district != null && item.district.length() > 0)
                {
                    textViewRef[dataRows].setText("地区：" + item.district);
                    dataRows++;
                }
            }
            else if (item.categories.equals(context.getResources().getString(R.string.tv_drama)))
            {
                // 电视剧
                if (item.directors != null && item.directors.length() > 0)
                {
                    textViewRef[0].setText("导演：" + item.directors);
                    dataRows++;
                }

                if (item.roles != null && item.roles.length() > 0)
                {
                    // Same one-line-or-split rule as the film cast line above.
                    String direAndActorName = "主演：" + item.roles;
                    final int miniUnit = 1;
                    int textWidth = textViewRef[dataRows].getWidth();
                    float singleWordLength;
                    boolean judgement = (textViewRef[dataRows].getPaint().measureText(direAndActorName) < textWidth);
                    if (judgement)
                    {
                        // 一行能显示完整
                        textViewRef[dataRows].setText(direAndActorName);
                        dataRows++;
                    }
                    else
                    {
                        // 一行显示不下时，拆分到下一行显示
                        int textLength = direAndActorName.length();
                        for (int i = miniUnit; i <= textLength; i++)
                        {
                            singleWordLength = textViewRef[dataRows].getPaint().measureText(
                                    direAndActorName.substring(0, i));
                            if (singleWordLength > textWidth)
                            {
                                textViewRef[dataRows].setText(direAndActorName.substring(0, i - miniUnit));
                                textViewRef[dataRows + 1].setText(direAndActorName.substring(i - miniUnit));
                                dataRows = dataRows + 2;
                                break;
                            }
                        }
                    }
                }

                if (item.setNum != null && item.setNum.length() > 0)
                {
                    textViewRef[dataRows].setText("集数：" + item.setNum);
                    dataRows++;
                }
                if (item.district != null && item.district.length() > 0)
                {
                    textViewRef[dataRows].setText("地区：" + item.district);
                    dataRows++;
                }
            }
            else if (item.categories.equals(context.getResources().getString(R.string.tv_show)))
            {
                // 综艺节目
                // host和guest分别是主持人和嘉宾
                if (item.host != null && item.host.length() > 0)
                {
                    textViewRef[0].setText("主持人：" + item.host);
                    dataRows++;
                }
                if (item.guest != null && item.guest.length() > 0)
                {
                    // The guest line uses the same split rule as the film cast line.
                    String direAndActorName = "嘉宾：" + item.guest;
                    final int miniUnit = 1;
                    int textWidth = textViewRef[dataRows].getWidth();
                    float singleWordLength;
                    boolean judgement = (textViewRef[dataRows].getPaint().measureText(direAndActorName) < textWidth);
                    if (judgement)
                    {
                        // 一行能显示完整
                        textViewRef[dataRows].setText(direAndActorName);
                        dataRows++;
                    }
                    else
                    {
                        // 一行显示不下时，拆分到下一行显示
                        int textLength = direAndActorName.length();
                        for (int i = miniUnit; i <= textLength; i++)
                        {
                            singleWordLength = textViewRef[dataRows].getPaint().measureText(
                                    direAndActorName.substring(0, i));
                            if (singleWordLength > textWidth)
                            {
                                textViewRef[dataRows].setText(direAndActorName.substring(0, i - miniUnit));
                                textViewRef[dataRows + 1].setText(direAndActorName.substring(i - miniUnit));
                                dataRows = dataRows + 2;
                                break;
                            }
                        }
                    }
                }

                if (item.platform != null && item.platform.length() > 0)
                {
                    textViewRef[dataRows].setText("播出平台：" + item.platform);
                    dataRows++;
                }
                if (item.setLength != null && item.setLength.length() > 0)
                {
                    textViewRef[dataRows].setText("每集长度：" + item.setLength);
                    dataRows++;
                }
            }
            else if (item.categories.equals(context.getResources().getString(R.string.cartoon)))
            {
                // 卡通动漫
                if (item.directors != null && item.directors.length() > 0)
                {
                    textViewRef[0].setText("导演：" + item.directors);
                    dataRows++;
                }

                if (item.voiceMajor != null && item.voiceMajor.length() > 0)
                {
                    // The voice cast line uses the same split rule.
                    String direAndActorName = "配音：" + item.voiceMajor;
                    final int miniUnit = 1;
                    int textWidth = textViewRef[dataRows].getWidth();
                    float singleWordLength;
                    boolean judgement = (textViewRef[dataRows].getPaint().measureText(direAndActorName) < textWidth);
                    if (judgement)
                    {
                        // 一行能显示完整
                        textViewRef[dataRows].setText(direAndActorName);
                        dataRows++;
                    }
                    else
                    {
                        // 一行显示不下时，拆分到下一行显示
                        int textLength = direAndActorName.length();
                        for (int i = miniUnit; i <= textLength; i++)
                        {
                            singleWordLength = textViewRef[dataRows].getPaint().measureText(
                                    direAndActorName.substring(0, i));
                            if (singleWordLength > textWidth)
                            {
                                textViewRef[dataRows].setText(direAndActorName.substring(0, i - miniUnit));
                                textViewRef[dataRows + 1].setText(direAndActorName.substring(i - miniUnit));
                                dataRows = dataRows + 2;
                                break;
                            }
                        }
                    }
                }

                if (item.original != null && item.original.length() > 0)
                {
                    textViewRef[dataRows].setText("原作：" + item.original);
                    dataRows++;
                }
                if (item.district != null && item.district.length() > 0)
                {
                    textViewRef[dataRows].setText("地区：" + item.district);
                    dataRows++;
                }
            }
            else if (item.categories.equals(context.getResources().getString(R.string.novel)))
            {
                if (item.author != null && item.author.length() > 0)
                {
                    textViewRef[0].setText("作者：" + item.author);
                    dataRows++;
                }

                if (item.offprintCopies != null && item.offprintCopies.length() > 0)
                {
                    // The volume count goes through the same split rule.
                    String direAndActorName = "单行本册数：" + item.offprintCopies;
                    final int miniUnit = 1;
                    int textWidth = textViewRef[dataRows].getWidth();
                    float singleWordLength;
                    boolean judgement = (textViewRef[dataRows].getPaint().measureText(direAndActorName) < textWidth);
                    if (judgement)
                    {
                        // 一行能显示完整
                        textViewRef[dataRows].setText(direAndActorName);
                        dataRows++;
                    }
                    else
                    {
                        // 一行显示不下时，拆分到下一行显示
                        int textLength = direAndActorName.length();
                        for (int i = miniUnit; i <= textLength; i++)
                        {
                            singleWordLength = textViewRef[dataRows].getPaint().measureText(
                                    direAndActorName.substring(0, i));
                            if (singleWordLength > textWidth)
                            {
                                textViewRef[dataRows].setText(direAndActorName.substring(0, i - miniUnit));
                                textViewRef[dataRows + 1].setText(direAndActorName.substring(i - miniUnit));
                                dataRows = dataRows + 2;
                                break;
                            }
                        }
                    }
                }

                if (item.magazineSerial != null && item.magazineSerial.length() > 0)
                {
                    textViewRef[dataRows].setText("连载杂志：" + item.magazineSerial);
                    dataRows++;
                }
                if (item.district != null && item.district.length() > 0)
                {
                    textViewRef[dataRows].setText("地区：" + item.district);
                    dataRows++;
                }
            }
        }

        int numberOfItems;
        if (dataRows == 0 && items.size() > 1)
        {
            numberOfItems = 4;
        }
        else
        {
            numberOfItems = 5;
        }
        String summaryTips = "摘要：";

        int index = dataRows;

        // 剩余的行用来显示摘要
        String content = summaryTips + item.summary;
        // Each pass either ends on a line that holds the rest, or fills a line with the longest
        // prefix that fits and moves on with the remainder.
        while (index < numberOfItems)
        {
            int textWidth = textViewRef[index].getWidth();
            boolean isDisplayOneLine = (textViewRef[index].getPaint().measureText(content) < textWidth);
            // The last allowed line takes whatever remains, whether it fits or not.
            if (isDisplayOneLine || index == numberOfItems - 1)
            {
                textViewRef[index].setText(content);
                break;
            }
            else
            {
                int textLength = content.length();

                // Scans down from the full length for the longest prefix narrower than the line.
                // E.g. if 12 of 20 characters fit, those 12 stay and the other 8 go to the next
                // line.
                for (int j = textLength; j > 0; j--)
                {
                    if (textViewRef[index].getPaint().measureText(content.substring(0, j)) < textWidth)
                    {
                        textViewRef[index].setText(content.substring(0, j));
                        content = content.substring(j);
                        break;
                    }
                }
            }
            index++;
        }
    }

    final String sanitizeKey(String src)
    {
        return src == null ? null : src.replace('.', '_').replace('/', '_').replace(':', '_');
    }

    /**
     * Tears the panel down. It recycles the holders and drawables of on-screen rows, detaches the
     * adapter, and releases the root view. It then clears and stops the image loader, clears each
     * card, and drops the shared references. Afterwards buildView can't run again, because
     * inflater is null.
     */
    public void release()
    {
        if (listView != null)
        {
            for (int i = 0; i < listView.getChildCount(); i++)
            {
                View item = listView.getChildAt(i);
                if (item.getTag() != null)
                {
                    ((ItemViewHolder) item.getTag()).recycle();
                }
                Environment.unbindDrawablesAndRecyle(item);
            }
            // Detaching the adapter before dropping listView stops further getView calls on the
            // released rows.
            listView.setAdapter(null);
            listView = null;
        }

        if (contentView != null)
        {
            Environment.unbindDrawablesAndRecyle(contentView);
            contentView = null;
        }

        // ImageLoadCallbackImpl2 already ignores late results, because listView is null by this
        // point.
        if (imageLoader != null)
        {
            imageLoader.clearCache();
            imageLoader.stopExecutor();
        }

        if (items != null)
        {
            for (int i = 0; i < items.size(); i++)
            {
                items.get(i).clear();
            }
            // With items null, getCount reports zero rows.
            items = null;
        }

        inflater = null;
        listener = null;
        anchorView = null;
    }
}
