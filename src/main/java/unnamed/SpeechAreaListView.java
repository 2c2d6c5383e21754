/*
 * A custom-drawn list for choosing a speech engine. It shows a title line and one row per entry of
 * the speech_engine_items array, each row with a label and a selected or unselected icon. onLayout
 * runs layoutItem for every row, filling four parallel lists (rects, labels, heights, text sizes)
 * that onDraw reads. onDraw draws nothing unless all four lists hold itemCount entries. A touch
 * marks a pressed row on ACTION_DOWN and commits it on ACTION_UP, which stores the index through
 * SettingManager, closes the panel and shows a toast. setTextStyle must be called before the first
 * draw, because onDraw reads textStyle.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.Toast;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.VirtualViewGroup;
import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SpeechAreaListView extends CandidateBaseView {
    private final String tag = "ExampleIme SpeechAreaListView";

    private final float fontShrinkStep = 0.005f;

    private Paint paint;

    private int itemCount;

    /**
     * Integer.MAX_VALUE means no row is pressed. It fails every check against itemCount or a row
     * index.
     */
    private int pressedIndex = Integer.MAX_VALUE;

    private boolean needsLayout = false;

    private Drawable selectedIcon;

    private Drawable unselectedIcon;

    private Vector<RectF> itemRects = new Vector<RectF>();

    private List<String> itemLabels = new ArrayList<String>();

    private List<Integer> itemHeights = new ArrayList<Integer>();

    private List<Float> itemTextSizes = new ArrayList<Float>();

    private int padding;

    private int gap;

    private int topMargin;

    private int textLeft;

    private int iconWidth;

    private int iconHeight;

    private int maxTextHeight;

    private int itemPadding;

    private int titleBaseline;

    private int iconRightMargin;

    /**
     * Index of the stored engine choice. It is loaded from the version setting in initLayout and
     * updated when a tap is committed.
     */
    private int selectedIndex = 0;

    private String titleText;

    private int textColor;

    private ThemeColors textStyle;

    public SpeechAreaListView(Context context) {
        super(context);
        setLogTag(tag);
        initLayout();
    }

    private void initLayout() {
        selectedIndex = SettingManager.getInstance(context).getVersionSetting();
        paint = new Paint();
        paint.setAntiAlias(true);
        // Vertical sizes scale with the base font scale, and the horizontal text and icon offsets
        // scale with the context scale. For example, a density fraction times scale of 2 makes
        // padding 12 px and topMargin 72 px.
        padding =
                (int) (6.0f * Environment.FRACTION_BASE_DENSITY * FontUtil
                        .getBaseScale());
        gap =
                (int) (6.0f * Environment.FRACTION_BASE_DENSITY * FontUtil
                        .getBaseScale());
        topMargin =
                (int) (36.0f * Environment.FRACTION_BASE_DENSITY * FontUtil.getBaseScale());
        textLeft =
                (int) (23.0f * Environment.FRACTION_BASE_DENSITY * FontUtil
                        .getScale(context));
        iconRightMargin =
                (int) (24.0f * Environment.FRACTION_BASE_DENSITY * FontUtil
                        .getScale(context));
        maxTextHeight =
                (int) (30.0f * Environment.FRACTION_BASE_DENSITY * FontUtil
                        .getBaseScale());
        itemPadding =
                (int) (10.0f * Environment.FRACTION_BASE_DENSITY * FontUtil
                        .getBaseScale());
        titleText = context.getResources().getString(R.string.speech_version_switch);
        textColor = DrawableUtils.resolveColor(Color.parseColor("#AAACAE"));

        itemRects.clear();
        itemLabels.clear();
        itemHeights.clear();
        itemTextSizes.clear();
        // One row per array entry. Each row starts with an empty rect, height 0 and text size 0
        // until layoutItem fills them.
        String[] res = context.getResources().getStringArray(R.array.speech_engine_items);
        int length = res.length;
        for (int i = 0; i < length; i++) {
            itemRects.add(new RectF());
            itemLabels.add(res[i]);
            itemHeights.add(0);
            itemTextSizes.add(0.0f);
        }
        itemCount = itemLabels.size();
        selectedIcon =
                DrawableUtils.tintDrawable(context.getResources().getDrawable(R.drawable.version_selected));
        unselectedIcon = DrawableUtils.tintDrawable(context.getResources().getDrawable(R.drawable.version_unselected));

        iconWidth = selectedIcon.getIntrinsicWidth();
        iconHeight = selectedIcon.getIntrinsicHeight();
    }

    /**
     * Edges are inclusive and the first match wins, so a point on the border shared by two rows
     * picks the upper row. A miss returns Integer.MAX_VALUE.
     */
    private int hitTestItem(float x, float y) {
        if (itemRects == null) {
            return Integer.MAX_VALUE;
        }
        int count = itemRects.size();
        for (int i = 0; i < count; i++) {
            RectF rect = itemRects.elementAt(i);
            if (rect.left <= x && rect.right >= x && rect.top <= y && rect.bottom >= y) {
                return i;
            }
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemRects.size() == itemCount && itemTextSizes.size() == itemCount
                && itemHeights.size() == itemCount) {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            applyTextPaint(textStyle.textSize, textColor);
            // The title baseline sits padding above topMargin, for example 72 - 12 = 60, which
            // keeps the title above the first row.
            titleBaseline = topMargin - padding;
            canvas.drawText(titleText, textLeft, titleBaseline, paint);
            for (int i = 0; i < itemCount; i++) {
                RectF rect = itemRects.get(i);
                if (i == pressedIndex) {
                    applyTextPaint(itemTextSizes.get(i), textStyle.pressedColor);
                } else {
                    applyTextPaint(itemTextSizes.get(i), textStyle.textColor);
                }
                metrics = paint.getFontMetrics();
                // Centres the text vertically inside the row, minus itemPadding on both sides.
                // Ascent is negative, so subtracting it moves down to the baseline. With height
                // 100, itemPadding 20, ascent -30 and descent 10, (100 - 40 - 40) / 2 + 30 + 20
                // puts the baseline at top + 60, and the text spans top + 30 to top + 70.
                canvas.drawText(
                        itemLabels.get(i),
                        textLeft,
                        (itemHeights.get(i) - 2 * itemPadding - (metrics.descent - metrics.ascent))
                                / 2f - metrics.ascent + rect.top + itemPadding, paint);
                // The icon is right-aligned, iconRightMargin in from the view's right edge, and
                // centred vertically on the row. A pressed row already shows the selected icon
                // before the tap is committed.
                int x = viewRight - viewLeft - iconRightMargin - iconWidth;
                int y = (int) ((rect.bottom - rect.top - iconHeight) / 2f + rect.top);
                if (i == selectedIndex || i == pressedIndex) {
                    selectedIcon.setBounds(x, y, x + iconWidth, y + iconHeight);
                    selectedIcon.draw(canvas);
                } else {
                    unselectedIcon.setBounds(x, y, x + iconWidth, y + iconHeight);
                    unselectedIcon.draw(canvas);
                }
            }
        }
    }

    private void layoutItem(int i) {

        String str = itemLabels.get(i);
        float width = paint.measureText(str);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float height = metrics.descent - metrics.ascent;
        float fontSize = paint.getTextSize();
        float multiplier = 1f;
        // w is the space between the start of the label and the icon. bh gives every row a third
        // of the height left below topMargin and gap, whatever itemCount is, for example (300 - 72
        // - 12) / 3 = 72.
        int w = viewRight - viewLeft - textLeft - iconRightMargin - iconWidth;
        int bh = (int) ((viewBottom - viewTop - topMargin - gap) / 3f);
        // With no horizontal space the row keeps its earlier size and rect. Before the first
        // successful layout that means height 0 and an empty rect.
        if (w <= 0) {
            return;
        }
        // shrink the text until it fits the item
        while (width > w || height > maxTextHeight) {
            // The divisor grows by 0.005 on each pass and divides the already reduced size, so the
            // shrinking speeds up: 40 becomes 39.80, then 39.41. The starting size is whatever the
            // shared paint holds, so each row starts from the size left by the row before it or by
            // the last draw.
            multiplier = multiplier + fontShrinkStep;
            fontSize = fontSize / multiplier;
            paint.setTextSize(fontSize);
            width = paint.measureText(str);
            metrics = paint.getFontMetrics();
            height = metrics.descent - metrics.ascent;
        }
        itemTextSizes.set(i, fontSize);
        itemHeights.set(i, bh);
        // Rows stack down from topMargin. Every row above has already been laid out in this pass,
        // so with height 72, row 2 starts at 72 + 72 + 72 = 216.
        int top = topMargin;
        if (i > 0) {
            for (int j = i - 1; j >= 0; j--) {
                top += itemHeights.get(j);
            }
        }
        itemRects.get(i).set(viewLeft, top, viewRight, top + itemHeights.get(i));
    }

    @Override
    protected void onLayout() {
        super.onLayout();
        if (itemLabels != null) {
            viewWidth = viewRight - viewLeft;
            viewHeight = viewBottom - viewTop;
            for (int i = 0; i < itemCount; i++) {
                layoutItem(i);
            }
            setContentSize(viewWidth, viewHeight);
        }
    }

    /**
     * Adds the view's position in the window to the event coordinates and tests them strictly
     * against the view bounds.
     */
    private boolean isTouchInside(float x, float y) {
        int[] location = new int[2];
        getLocationInWindow(location);
        float touchX = location[0] + x;
        float touchY = location[1] + y;
        return touchX > viewLeft && touchX < viewRight && touchY > viewTop && touchY < viewBottom;
    }

    @Override
    public boolean handleTouchEvent(MotionEvent ev) {
        super.handleTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Any move cancels the press, so the next ACTION_UP finds pressedIndex out of range
            // and commits nothing.
            pressedIndex = Integer.MAX_VALUE;
            invalidate();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressedIndex = hitTestItem(x + viewLeft, y + viewTop);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (parentView != null && parentView instanceof VoiceInputViewContainer) {
                    // The panel closes for any valid row, but the setting, the toast and the mt
                    // counter change only when a different row was chosen.
                    if (isTouchInside(x, y) && pressedIndex < itemCount) {
                        ((VoiceInputViewContainer) parentView).closePanel();

                        if (pressedIndex != selectedIndex) {
                            SettingManager.getInstance(context).setVersionSetting(pressedIndex);
                            selectedIndex = pressedIndex;
                            String msg =
                                    context.getString(R.string.speech_switch_success,
                                            itemLabels.get(pressedIndex));
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            StatisticsData.getInstance(context).mt ++;
                        }

                    }
                }
                // The press is cleared on every ACTION_UP, whether or not a row was committed.
                pressedIndex = Integer.MAX_VALUE;
                invalidate();
                break;

            default:
                break;
        }
        return true;
    }

    public void setContainer(VirtualViewGroup container) {
        parentView = container;
    }

    public void setTextStyle(ThemeColors style) {
        textStyle = style;
        paint.setTypeface(textStyle.typeface);
        paint.setTextSize(textStyle.textSize);
        paint.setColor(textStyle.textColor);
    }

    public void applyTextPaint(float size, int color) {
        paint.setTextSize(size);
        paint.setColor(color);
    }

    @Override
    public void recycle() {
        super.recycle();
        // After clearing, onDraw's size check fails while itemCount stays positive, so nothing is
        // drawn. The icons are released.
        itemRects.clear();
        itemLabels.clear();
        itemHeights.clear();
        itemTextSizes.clear();
        selectedIcon = null;
        unselectedIcon = null;
    }

}
