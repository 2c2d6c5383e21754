/*
 * Runs the panel's UI work on the handler's thread, keyed by message code. Background work such as
 * BitmapLoaderThread posts here to touch views. The handled work includes rebuilding the grid for
 * a package, restoring and paging the tab strip's scroll, filling tab icons, hiding the delete
 * area and pop tip, and showing toasts. It also sends a repeating delete key. Codes this switch
 * does not list still reach super.handleMessage.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.sohu.inputmethod.expression.ExpressionTabImageView;

class MainHandler extends Handler {
    final ExpressionPicPanel host;

    MainHandler(ExpressionPicPanel panel) {
        this.host = panel;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 102:
                this.host.logDebug("MSG_REFRESH_EXPRESSION_GIDVIEW");
                String pn = (String) msg.obj;
                if (this.host.expressionGridView != null && pn != null) {
                    // Forcing the flag to true first makes the following set to false a real
                    // change, even when the grid was already false.
                    if (!this.host.expressionGridView.isStackFromBottom()) {
                        this.host.expressionGridView.setStackFromBottom(true);
                    }
                    this.host.expressionGridView.setStackFromBottom(false);
                }
                if (this.host.pullViewContainer != null) {
                    this.host.pullViewContainer.refresh();
                }
                this.host.changeGridViewAdapter(pn);
                break;
            case 103:
                if (this.host.tabScrollView != null && this.host.keyboardContext.ime != null) {
                    // The saved horizontal offset is clamped by clampScrollPosition before use.
                    // The vertical offset is passed as stored.
                    this.host.tabScrollView.scrollTo(this.host.clampScrollPosition(this.host.keyboardContext.ime.expressionScrollX), this.host.keyboardContext.ime.expressionScrollY);
                    // scrollSaved is set only 500 ms after the restore scroll.
                    this.host.uiHandler.sendEmptyMessageDelayed(104, 500L);
                }
                break;
            case 104:
                this.host.scrollSaved = true;
                break;
            case 105:
                if (this.host.deleteArea != null) {
                    // The fade-out animation starts before the view is set to INVISIBLE. The view
                    // keeps its layout space.
                    Animation hintAnim = AnimationUtils.loadAnimation(this.host.appContext, R.anim.wallpaper_menu_bottom_out);
                    this.host.deleteArea.startAnimation(hintAnim);
                    this.host.deleteArea.setVisibility(View.INVISIBLE);
                }
                break;
            case 107:
                if (this.host.tabScrollView != null) {
                    int x = this.host.tabScrollView.getScrollX();
                    // This pages right by half the view width. The target passed to updateTabRects
                    // is capped at scrollLimit. For example, with x 100 and viewWidth 600, the
                    // target is 400. With a container width of 1000, search left 700, bounds left
                    // 50 and padding 10, the limit is 1000 - 640 = 360, so 360 is used.
                    // smoothScrollBy still requests the full 300.
                    int targetScrollX = this.host.keyboardContext.viewWidth / 2 + x;
                    int x2 = this.host.tabContainerRect.right - this.host.tabContainerRect.left;
                    int measuredWidth = this.host.tabSearchRect.left;
                    int scrollLimit = x2 - (measuredWidth - this.host.tabBounds.left - this.host.keyboardContext.leftPadding);
                    int desiredPos = targetScrollX > scrollLimit ? scrollLimit : targetScrollX;
                    this.host.updateTabRects(desiredPos);
                    this.host.tabScrollView.smoothScrollBy(this.host.keyboardContext.viewWidth / 2, 0);
                    break;
                }
                break;
            case 108:
                if (this.host.tabScrollView != null) {
                    int x3 = this.host.tabScrollView.getScrollX();
                    // This pages left by half the view width, floored at 0. For example, x 100
                    // with a half width of 300 gives -200, which becomes 0.
                    int desired = x3 - (this.host.keyboardContext.viewWidth / 2);
                    if (desired < 0) {
                        desired = 0;
                    }
                    this.host.updateTabRects(desired);
                    this.host.tabScrollView.smoothScrollBy(-(this.host.keyboardContext.viewWidth / 2), 0);
                    break;
                }
                break;
            case 109:
                if (this.host.tabContainer != null) {
                    int index = msg.arg1;
                    String pn2 = (String) msg.obj;
                    ExpressionTabImageView icon = (ExpressionTabImageView) this.host.tabContainer.getChildAt(index);
                    if (icon != null) {
                        Drawable d = this.host.getTabDrawable(pn2);
                        // The tab for the current package gets the pressed background color. All
                        // other tabs get the normal tab background.
                        if (pn2.equals(this.host.currentPackageName)) {
                            icon.setBackgroundColor(DrawableUtils.resolveColor(this.host.appContext.getResources().getColor(R.color.custom_keyboard_xml_candidate_tab_item_color_pressed_background)));
                        } else {
                            icon.setBackgroundResource(R.drawable.sogoupad_expression_tab_background);
                        }
                        icon.setTag(pn2);
                        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        // The padding set here is the same padding BitmapLoaderThread uses when it
                        // sizes badge overlays.
                        icon.setPadding(ExpressionPicPanel.TAB_PADDING_H, ExpressionPicPanel.TAB_PADDING_V, ExpressionPicPanel.TAB_PADDING_H, ExpressionPicPanel.TAB_PADDING_V);
                        icon.setImageDrawable(this.host.applyStateDrawable(d, false, false));
                        icon.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                break;
            case 110:
                // 0 is View.VISIBLE, so the pop tip is hidden only when it is currently showing.
                if (this.host.popTipLayout != null && this.host.popTipLayout.getVisibility() == 0) {
                    this.host.popTipLayout.setVisibility(View.GONE);
                }
                break;
            case 111:
                this.host.showToast(this.host.appContext.getString(R.string.phraseinfo_favorite_success));
                break;
            case 112:
                this.host.showToast(this.host.appContext.getString(R.string.phrase_share_erro));
                break;
            case 113:
                this.host.showToast(this.host.appContext.getString(R.string.phraseinfo_cancel_favorite_success));
                break;
            case 114:
                // The virtual-reco adapter is refreshed only while the grid is showing an
                // ExpressionGroupAdapter.
                if (this.host.virtualRecoAdapter != null && this.host.expressionGridView != null && (this.host.expressionGridView.getAdapter() instanceof ExpressionGroupAdapter)) {
                    this.host.virtualRecoAdapter.notifyDataSetChanged();
                }
                break;
            case 115:
                this.host.switchToTab(this.host.currentPackageName);
                break;
            case 116:
                String s = (String) msg.obj;
                // Empty or null text is ignored, so no blank toast appears.
                if (!TextUtils.isEmpty(s)) {
                    this.host.showToast(s);
                }
                break;
            case 117:
                if (this.host.keyboardContext.ime != null) {
                    // 67 is Android's KEYCODE_DEL. The message reposts itself every 50 ms, so the
                    // deletes repeat until code 117 is removed from this handler's queue.
                    this.host.keyboardContext.ime.sendDownUpKeyEvents(67);
                }
                sendEmptyMessageDelayed(117, 50L);
                break;
        }
        super.handleMessage(msg);
    }
}
