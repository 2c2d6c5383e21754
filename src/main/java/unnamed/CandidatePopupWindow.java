/*
 * Controls a popup holding the ComposingView, plus a separate bubble tip window. A
 * ComposingTipUpdater places this popup and records the position in offsetX/offsetY, and showTip
 * and repositionTip use it to set the bubble above the popup. Hiding through the updater dismisses
 * both windows and cancels the bubble's timed dismissal. A new bubble is created only while
 * TipCounter's count is below 2, and each one is dismissed after 4000 ms by a TipDismissTask.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.sogou.zui.ComposingView;

import java.lang.ref.WeakReference;

/**
 * 建议区小对话框控制类
 */
public class CandidatePopupWindow extends SafePopupWindow {

    /** 更新小对话框的实现类  */
    private ComposingTipUpdater    tipUpdater = new ComposingTipUpdater(this);

    /** 小提示的popup框 */
    PopupWindow                    tipPopup;

    /** 小提示的默认timer进行延时 */
    Handler                        handler;

    /** 小提示的延时消失任务 */
    TipDismissTask                 dismissTask;

    /** 当前小对话框的偏移位置 */
    int                            offsetX     = 0;
    /**
     * Written by the updater at the end of every run; a bubble shown before the first run is
     * placed from 0,0.
     */
    int                            offsetY     = 0;

    /**
     * Used only for resources and to build the bubble's views.
     */
    private Context                context;

    /** 锚定View */
    View                           anchorView;

    /** 根View */
    ViewGroup                      contentRoot;

    /** 建议区View */
    ComposingView                  composingView;

    /**
     * Read by the updater only while anchorLocked is true.
     */
    int                            anchorY     = 0;

    boolean                        anchorLocked       = false;

    /**
     * Switches the updater to candidate view placement, which requires the anchor to be a
     * NewCandidateViewContainer.
     */
    boolean                        inCandidateView    = false;

    /**
     * Subtracted from y on each update; when positive, the scaled bottom margin is also added
     * back.
     */
    int extraOffset = 0;

    /**
     * 获取建议区View的封装
     * @param context Context
     * @param anchor 锚定View
     */
    public CandidatePopupWindow(Context context, View anchor) {
        super(context);
        this.context = context;
        this.anchorView = anchor;
        setClippingEnabled(false);
        setBackgroundDrawable(null);
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        // 设置布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; its measured size becomes the popup size on each update.
        contentRoot = (ViewGroup) inflater.inflate(R.layout.layout_composing, null);
        composingView = (ComposingView) contentRoot.findViewById(R.id.composing);
        setContentView(contentRoot);
    }

    public void enterCandidateView() {
        inCandidateView = true;
    }

    public void exitCandidateView() {
        inCandidateView = false;
    }

    /**
     * Takes effect only on the next scheduled update.
     */
    public void setExtraOffset(int offset) {
        extraOffset = offset;
    }

    public int getExtraOffset() {
        return extraOffset;
    }


    public ComposingView getComposingView() {
        return composingView;
    }

    /**
     * 更新建议区
     * @param composing ComposingText
     */
    public void updateTip(ComposingText composing) {
        // 更新Tip
        if(!composingView.isHandWriting() &&
                !IMEInterface.inComposingEditor()) {
            // Shown only when not handwriting and not in the composing editor; otherwise hide also
            // removes the bubble and its timer.
            tipUpdater.scheduleUpdate();
        } else {
            tipUpdater.hide();
        }
    }

    public void hideTip() {
        tipUpdater.hide();
    }

    public void refreshTip() {
        // Same composing editor rule as updateTip, but without the handwriting check.
        if(IMEInterface.inComposingEditor())
            tipUpdater.hide();
        else
            tipUpdater.scheduleUpdate();
    }

    /**
     * Locks placement to y until clearAnchorLock; candidate view mode still takes priority in the
     * updater.
     */
    public void setAnchorY(int y) {
        anchorY = y;
        anchorLocked = true;
    }

    public void clearAnchorLock() {
        anchorLocked = false;
    }

    /**
     * 显示气泡提示
     */
    public void showTip(boolean show) {

        // Closing leaves any pending dismiss task in place; when it fires it calls this again,
        // which finds nothing showing.
        if(!show) {
            // 关闭气泡
            if (tipPopup != null && tipPopup.isShowing()) {
                tipPopup.dismiss();
            }
            return;
        }

        // 读取当前显示次数
        TipCounter counter = TipCounter.getInstance();
        // The count rises only when a new bubble is created, so moving a bubble that is already
        // showing does not use up a showing.
        if (counter.getShowCount() < 2) {
            // 可以显示
            Resources res = context.getResources();
            String picker = res.getString(R.string.tip_picker);

            // 文字内容
            TextView pickerView = new TextView(context);
            pickerView.setGravity(Gravity.CENTER);
            pickerView.setSingleLine(true);
            pickerView.setMaxLines(1);
            pickerView.setText(picker);
            pickerView.setTextSize(14.0f);
            pickerView.setTextColor(0xFFFFFFFF);
            pickerView.setBackgroundResource(R.drawable.bubble_common);

            // 布局基本参数
            int left = res.getDimensionPixelSize(R.dimen.tip_left_padding);
            // Bubble width is the left padding plus the text width measured by the view's own
            // paint after the size is set.
            int tipWidth = left + (int) pickerView.getPaint().measureText(picker);
            int cornerWidth = res.getDimensionPixelSize(R.dimen.tip_corner_width);
            int tipHeight = res.getDimensionPixelSize(R.dimen.tip_height);
            int cornerHeight = res.getDimensionPixelSize(R.dimen.tip_corner_height);
            int xOffset = res.getDimensionPixelSize(R.dimen.tip_offset_x);
            int yOffset = res.getDimensionPixelSize(R.dimen.tip_offset_y);

            // When a bubble is already showing, the TextView built above is not used; only the
            // arrow margin and position are refreshed.
            if (tipPopup != null && tipPopup.isShowing()) {
                // 小泡泡正在显示，更新位置
                ViewGroup viewGroup = (ViewGroup) tipPopup.getContentView();
                // Index 1 is the arrow, because the bubble adds the text first and the arrow
                // second.
                View corner = viewGroup.getChildAt(1);
                ViewGroup.MarginLayoutParams marginParams = (RelativeLayout.LayoutParams) corner
                        .getLayoutParams();
                // getWidth() is this composing popup's width, so the arrow sits half that width
                // from the bubble's left edge.
                marginParams.leftMargin = getWidth() / 2;
                corner.setLayoutParams(marginParams);
                // The bubble's bottom sits yOffset above the popup's top, for example offsetY 500,
                // yOffset 10, corner 12, tip 40 gives y 438.
                tipPopup.update(offsetX + xOffset, offsetY - yOffset - cornerHeight
                        - tipHeight, tipPopup.getWidth(), tipPopup.getHeight());
            } else {
                // 文字内容
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                        tipWidth, tipHeight);
                lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                pickerView.setLayoutParams(lp1);

                // 泡泡箭头
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                        cornerWidth, cornerHeight);
                lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp2.leftMargin = getWidth() / 2;
                View corner = new View(context);
                corner.setLayoutParams(lp2);
                corner.setBackgroundResource(R.drawable.bubble_corner);

                // 子View添加
                RelativeLayout bubble = new RelativeLayout(context);
                bubble.addView(pickerView);
                bubble.addView(corner);

                // 浮条通知型泡泡
                tipPopup = new SafePopupWindow(context);
                tipPopup.setClippingEnabled(false);
                tipPopup.setContentView(bubble);
                tipPopup.setWidth(tipWidth);
                // Height adds the arrow row below the text row.
                tipPopup.setHeight(tipHeight + cornerHeight);
                tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                tipPopup.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT,
                        xOffset + offsetX,
                        offsetY - yOffset - cornerHeight - tipHeight);
                // 显示计数++
                counter.setShowCount(counter.getShowCount() + 1);

                // 消失逻辑
                handler = new Handler();
                // A weak reference lets the window be collected while the 4000 ms delay is
                // pending; the task clears handler and dismissTask when it runs.
                dismissTask = new TipDismissTask(new WeakReference<CandidatePopupWindow>(this));
                handler.postDelayed(dismissTask, 4000);
            }
        }
    }

    /**
     * 重定位小泡泡位置
     */
    final void repositionTip() {
        // Called by the updater after every placement so a visible bubble follows the popup; it
        // does nothing when no bubble is showing.
        if (tipPopup != null && tipPopup.isShowing()) {
            Resources res = context.getResources();

            // 布局基本参数
            int tipHeight = res.getDimensionPixelSize(R.dimen.tip_height);
            int cornerHeight = res.getDimensionPixelSize(R.dimen.tip_corner_height);
            int xOffset = res.getDimensionPixelSize(R.dimen.tip_offset_x);
            int yOffset = res.getDimensionPixelSize(R.dimen.tip_offset_y);

            // 小泡泡正在显示，更新位置
            ViewGroup viewGroup = (ViewGroup) tipPopup.getContentView();
            View corner = viewGroup.getChildAt(1);
            ViewGroup.MarginLayoutParams marginParams = (RelativeLayout.LayoutParams) corner
                    .getLayoutParams();
            marginParams.leftMargin = getWidth() / 2;
            corner.setLayoutParams(marginParams);
            tipPopup.update(offsetX + xOffset, offsetY - yOffset - cornerHeight
                    - tipHeight, tipPopup.getWidth(), tipPopup.getHeight());
        }
    }
}
