/*
 * Drives the drag of an expression package tab, which ExpressionLongClickListener starts by
 * setting panel.dragging and capturing the screen rectangles used here. Each move tracks whether
 * the pointer is above the delete area's bottom edge and reorders tabs by swapping the dragged one
 * toward the hovered slot. It also schedules edge messages 107 and 108 for the right and left
 * zones and centers dragView on the pointer. Release either refuses a protected package with a
 * tip, commits text for other packages dropped in the delete zone, or moves the tab to
 * pendingIndex. Events are consumed only while dragging.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {
    /**
     * Screen position and time of the latest ACTION_DOWN, stored on each down event.
     */
    private int downX;
    private int downY;
    private long downTime;

    final ExpressionPicPanel panel;

    DragTouchListener(ExpressionPicPanel expressionPanel) {
        panel = expressionPanel;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = rawX;
                this.downY = rawY;
                this.downTime = event.getDownTime();
                break;
            case MotionEvent.ACTION_UP:
                // Every release restores tab scrolling, hides the drag image and cancels queued
                // edge messages, whether or not a drag ran.
                this.panel.tabScrollView.setCanScroll(true);
                this.panel.dragView.setVisibility(View.GONE);
                this.panel.uiHandler.removeMessages(107);
                this.panel.uiHandler.removeMessages(108);
                if (this.panel.dragging) {
                    this.panel.dragging = false;
                    if (this.panel.inDeleteZone) {
                        // Protected names are checked in order. Names equal to "base" or "lormetec",
                        // or containing "ZUK", show the default-package tip, which 105 dismisses
                        // after 1500 ms.
                        if (this.panel.pendingDeletePackageName.equals("base") || this.panel.pendingDeletePackageName.equals("lormetec") || this.panel.pendingDeletePackageName.contains("ZUK")) {
                            this.panel.refreshPendingTab();
                            this.panel.deleteIcon.setVisibility(View.GONE);
                            this.panel.deleteHint.setVisibility(View.GONE);
                            this.panel.deleteTipView.setVisibility(View.VISIBLE);
                            this.panel.deleteTipView.setText(R.string.meituliaoliao_default_package);
                            this.panel.uiHandler.sendEmptyMessageDelayed(105, 1500);
                        } else if (this.panel.pendingDeletePackageName.equals("recent") || this.panel.pendingDeletePackageName.equals("recommend") || this.panel.pendingDeletePackageName.equals("search") || this.panel.pendingDeletePackageName.equals("qqexp") || this.panel.pendingDeletePackageName.equals("qqrecommend") || this.panel.pendingDeletePackageName.equals("ZUKyixia20150707") || this.panel.pendingDeletePackageName.equals("virtualreco")) {
                            this.panel.refreshPendingTab();
                            this.panel.deleteIcon.setVisibility(View.GONE);
                            this.panel.deleteHint.setVisibility(View.GONE);
                            this.panel.deleteTipView.setVisibility(View.VISIBLE);
                            this.panel.deleteTipView.setText(R.string.meituliaoliao_system_package);
                            this.panel.uiHandler.sendEmptyMessageDelayed(105, 1500);
                        } else if (this.panel.isPackageFromQQ(this.panel.pendingDeletePackageName)) {
                            this.panel.refreshPendingTab();
                            this.panel.deleteIcon.setVisibility(View.GONE);
                            this.panel.deleteHint.setVisibility(View.GONE);
                            this.panel.deleteTipView.setVisibility(View.VISIBLE);
                            this.panel.deleteTipView.setText(R.string.meituliaoliao_from_qq_package);
                            this.panel.uiHandler.sendEmptyMessageDelayed(105, 1500);
                        } else {
                            String newName;
                            // For a package that is not protected, 105 is sent at once instead of
                            // after 1500 ms. The package name with its suffix stripped is
                            // committed through the input service when one exists.
                            this.panel.uiHandler.sendEmptyMessage(105);
                            if (this.panel.keyboardContext.ime != null) {
                                newName = this.panel.stripPackageSuffix(this.panel.pendingDeletePackageName);
                                this.panel.keyboardContext.ime.commitText(newName, 1);
                            }
                        }
                        this.panel.inDeleteZone = false;
                    } else {
                        // Dropped outside the delete zone: the tab is moved to pendingIndex, the
                        // last slot chosen during moves, and the pending tab is redrawn.
                        this.panel.uiHandler.sendEmptyMessage(105);
                        this.panel.movePackageTab(this.panel.pendingIndex);
                        this.panel.refreshPendingTab();
                    }
                    // Consumes the release only after a drag; a plain release falls through and
                    // returns false.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.panel.dragging) {
                    try {
                        // The pointer counts as inside the delete zone whenever it is above the
                        // delete area's bottom edge. The icon and hint change only when the
                        // pointer crosses that edge, not on every move.
                        if (rawY < this.panel.deleteAreaRect.bottom) {
                            if (!this.panel.inDeleteZone) {
                                this.panel.deleteIcon.setImageDrawable(this.panel.applyStateDrawable(this.panel.appContext.getResources().getDrawable(R.drawable.expression_delete_hover), false, false));
                                this.panel.deleteHint.setVisibility(View.VISIBLE);
                            }
                            this.panel.inDeleteZone = true;
                        } else {
                            if (this.panel.inDeleteZone) {
                                this.panel.deleteIcon.setImageDrawable(this.panel.applyStateDrawable(this.panel.appContext.getResources().getDrawable(R.drawable.expression_delete), false, false));
                                this.panel.deleteHint.setVisibility(View.GONE);
                            }
                            this.panel.inDeleteZone = false;
                        }
                        // Outside the tab strip and both edge zones, the tab goes back to
                        // deletePackageIndex, the slot it started in, and pendingIndex resets to
                        // that slot.
                        if (!((this.panel.tabBounds != null && this.panel.tabBounds.contains(rawX, rawY)) || this.panel.leftZone.contains(rawX, rawY) || this.panel.rightZone.contains(rawX, rawY))) {
                            if (this.panel.currentIndex != this.panel.deletePackageIndex) {
                                this.panel.swapTabs(this.panel.currentIndex, this.panel.deletePackageIndex);
                                this.panel.currentIndex = this.panel.deletePackageIndex;
                                this.panel.pendingIndex = this.panel.deletePackageIndex;
                            }
                        } else {
                            if (this.panel.tabRects != null && this.panel.tabRects.size() > 0) {
                                int targetIndex = -1;
                                // Picks the target slot. Past the right edge of the tab before
                                // pendingTabIndex, it clamps to pendingTabIndex - 1. Right of the
                                // last tab, it is the last index. Left of the right edge of
                                // lastInternalTabIndex, it is the next slot. Otherwise it is the
                                // tab that contains the pointer, or -1 when none does.
                                if (this.panel.pendingTabIndex <= 0 || rawX <= this.panel.tabRects.get(this.panel.pendingTabIndex - 1).right) {
                                    if (rawX > this.panel.tabRects.get(this.panel.tabRects.size() - 1).right) {
                                        targetIndex = this.panel.tabRects.size() - 1;
                                    } else if (rawX < this.panel.tabRects.get(this.panel.lastInternalTabIndex).right) {
                                        targetIndex = this.panel.lastInternalTabIndex + 1;
                                    } else {
                                        for (int i = 0; i < this.panel.tabRects.size(); i++) {
                                            if (this.panel.tabRects.get(i).contains(rawX, rawY)) {
                                                targetIndex = i;
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    targetIndex = this.panel.pendingTabIndex - 1;
                                }
                                // Swaps only into a slot above lastInternalTabIndex, and only
                                // while the dragged tab is not at firstTabIndex, defaultTabIndex,
                                // virtualRecoTabIndex or pendingTabIndex. For example, with
                                // lastInternalTabIndex 3, currentIndex 4 and the pointer over tab
                                // 6, tabs 4 and 6 swap and both currentIndex and pendingIndex
                                // become 6.
                                if (!(targetIndex <= this.panel.lastInternalTabIndex || this.panel.currentIndex == this.panel.firstTabIndex || this.panel.currentIndex == this.panel.defaultTabIndex || this.panel.currentIndex == this.panel.virtualRecoTabIndex || this.panel.currentIndex == this.panel.pendingTabIndex)) {
                                    this.panel.swapTabs(this.panel.currentIndex, targetIndex);
                                    this.panel.currentIndex = targetIndex;
                                    this.panel.pendingIndex = targetIndex;
                                }
                            }
                            if (this.panel.leftZone.contains(rawX, rawY) && this.panel.deletePackageIndex != this.panel.firstTabIndex && this.panel.deletePackageIndex != this.panel.defaultTabIndex && this.panel.deletePackageIndex != this.panel.virtualRecoTabIndex && this.panel.deletePackageIndex != this.panel.pendingTabIndex) {
                                // The hasMessages check keeps repeated moves inside the zone from
                                // restarting the 500 ms delay, so 108 fires once the pointer has
                                // stayed in the zone for 500 ms.
                                if (!this.panel.uiHandler.hasMessages(108)) {
                                    this.panel.uiHandler.sendEmptyMessageDelayed(108, 500);
                                }
                            } else if (this.panel.rightZone.contains(rawX, rawY) && this.panel.deletePackageIndex != this.panel.firstTabIndex && this.panel.deletePackageIndex != this.panel.defaultTabIndex && this.panel.deletePackageIndex != this.panel.virtualRecoTabIndex && this.panel.deletePackageIndex != this.panel.pendingTabIndex) {
                                if (!this.panel.uiHandler.hasMessages(107)) {
                                    this.panel.uiHandler.sendEmptyMessageDelayed(107, 500);
                                }
                            } else {
                                // Leaving both edge zones cancels any edge message still waiting.
                                this.panel.uiHandler.removeMessages(107);
                                this.panel.uiHandler.removeMessages(108);
                            }
                        }
                        // The dragView layout box is centered on the pointer, in coordinates
                        // relative to expressionRect: rawX 300, expressionRect.left 20 and a view
                        // width of 80 give left 240 and right 320.
                        int dragLeft = rawX - this.panel.expressionRect.left - this.panel.dragView.getWidth() / 2;
                        int dragRight = rawX - this.panel.expressionRect.left + this.panel.dragView.getWidth() / 2;
                        int dragTop = rawY - this.panel.expressionRect.top - this.panel.dragView.getHeight() / 2;
                        int dragBottom = rawY - this.panel.expressionRect.top + this.panel.dragView.getHeight() / 2;
                        this.panel.dragView.layout(dragLeft, dragTop, dragRight, dragBottom);
                    } catch (Exception e) {
                    }
                    // Reached even after an exception in the move handling, which the empty catch
                    // drops, so the move is still consumed.
                    return true;
                }
                break;
        }
        return false;
    }
}
