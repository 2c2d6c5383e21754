/*
 * Runs the recommend tab's UI updates on a Handler, chosen by message code. Message 1 rebuilds the
 * footer around spacerLayout and sets the title button. It then measures the layout to see whether
 * the view with id 598 is already scrolled into sight, counting it if so, and queues message 3
 * plus, when needsDateCheck is set, the daily badge check. Messages 3, 4 and 5 first drop queued
 * copies of themselves, then refresh the badges, refresh the count badge, or show arg1 as a badge
 * count. Message 2 passes arg1 to setTitleState.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.R;

import java.util.Calendar;

class PanelHandler2 extends Handler {

    final EntranceRecommendTab owner;

    PanelHandler2(EntranceRecommendTab owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
            int state = msg.arg1;
            owner.setTitleState(state);
            break;
        case 1:
            // Without spacerLayout there is nothing to put in the footer, so the whole update,
            // badges included, is skipped.
            if (owner.spacerLayout == null)
                break;
            owner.footerLayout.removeAllViews();

            // The top layout is switched to wrap-content height and vertical orientation before it
            // is measured below, so its measured size reflects the rebuilt footer.
            FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) owner.topLayout.getLayoutParams();
            lp2.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            owner.topLayout.setLayoutParams(lp2);
            owner.topLayout.setOrientation(LinearLayout.VERTICAL);

            // lp3 is edited in place and not passed back through setLayoutParams.
            LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) owner.footerLayout.getLayoutParams();
            lp3.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            owner.footerLayout.addView(owner.spacerLayout);

            // A non-empty recommendTitle is shown and sets pendingReload. Otherwise the default
            // string and colour are used and pendingReload is cleared.
            if (owner.recommendTitle != null && !owner.recommendTitle.equals("")) {
                owner.titleButton.setTextColor(owner.context.getResources().getColor(R.color.entrance_recommend_tab_003e));
                owner.titleButton.setText(owner.recommendTitle);
                owner.pendingReload = true;
            } else {
                owner.titleButton.setTextColor(owner.context.getResources().getColor(R.color.entrance_recommend_tab_003c));
                owner.titleButton.setText(R.string.entrance_recommend_tab_00dd);
                owner.pendingReload = false;
            }
            
            owner.setTabSelected(1);
            // Measuring at the scroll view's exact width with unbounded height makes each child
            // report its full height for the threshold sum below.
            owner.topLayout.measure(View.MeasureSpec.makeMeasureSpec(owner.scrollView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            View recommend = owner.scrollView.findViewById(598);
            // recommendVisible is true only when view 598 exists and is visible; it is cleared
            // again below once the item is counted.
            owner.recommendVisible = recommend != null && recommend.getVisibility() == View.VISIBLE;
            if (owner.recommendVisible) {
                int extent = owner.scrollView.getHeight();
                int offset = owner.scrollView.getScrollY();
                // The threshold is the fixed header parts plus, for each spacer child up to and
                // including view 598, its measured height and top margin. Example: card 100,
                // button 40, margin 10 and collapsed 30 give 190; children of 200 and 150 with
                // margin 8 make 190+208+158 = 556.
                owner.scrollThreshold = owner.cardHeight + owner.buttonHeight + owner.margin * 2 + owner.collapsedHeight;
                int count = owner.spacerLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View v2 = owner.spacerLayout.getChildAt(i);
                    owner.scrollThreshold += v2.getMeasuredHeight() + owner.sectionTopMargin;
                    if (v2 == recommend) {
                        break;
                    }
                }
                // With a scroll view height of 600 and scrollY 0, 600 >= 556, so the item counts
                // as both shown and viewed and recommendVisible is cleared.
                if (extent + offset >= owner.scrollThreshold) {
                    StatisticsData.getInstance(owner.context).recommendItemShownTimes++;
                    StatisticsData.getInstance(owner.context).recommendItemViewedTimes++;
                    owner.recommendVisible = false;
                }
            }
            
            // The badge refresh is posted rather than called, so it runs after this message
            // finishes.
            this.sendEmptyMessage(3);
            
            if (owner.needsDateCheck) {
                // The badge flag goes straight to the count badge. Otherwise the badge is shown at most
                // once per calendar day after the AB click time.
                if (SettingManager.getInstance(owner.context).isAbEntryBadgeOn()) {
                    owner.handler.sendEmptyMessage(4);
                } else {
                    long timeAd = SettingManager.getInstance(owner.context).getAbEntryClickTime();
                    Calendar calendar = Calendar.getInstance();
                    boolean flag9 = false;
                    int year = 0;
                    int month = 0;
                    int date = 0;
                    // A stored click time equal to or later than now hides badge4 and ends case 1
                    // through the break below.
                    if (calendar.getTimeInMillis() > timeAd) {
                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH);
                        date = calendar.get(Calendar.DATE);
                        calendar.setTimeInMillis(timeAd);
                        // A matching year, month and day mean today was already handled, so the
                        // badge stays hidden. Any other day sets the badge flag and posts message 4.
                        if (year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH) && date == calendar.get(Calendar.DATE)) {       
                            flag9 = false;
                        } else {
                            flag9 = true;
                        }
                    } else {
                        owner.badge4.setVisibility(View.GONE);
                        break;
                    }
                    
                    if (flag9) {
                        SettingManager.getInstance(owner.context).setAbEntryBadgeOn(true);
                        owner.handler.sendEmptyMessage(4);
                    } else {
                        owner.badge4.setVisibility(View.GONE);
                    }
                }
            }
            
            break;
        case 3:
            // Removing queued copies first means several posts in a row lead to a single badge
            // refresh.
            removeMessages(3);
            owner.updateBadges();
            break;
        case 4:
            removeMessages(4);
            owner.updateCountBadge();
            break;
        case 5:
            removeMessages(5);
            owner.showBadgeCount(msg.arg1);
            break;
        }
    }

}
