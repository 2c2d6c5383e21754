/*
 * Drives the collapsing header of the recommend tab from the vertical scroll offset t. Each call
 * first counts, once, when the recommend area scrolls into view, then maps t into one of three
 * ranges that move the tab container's padding, the title's margins and the pager's height, fading
 * the divider, title overlay and four labels to match. A separate branch snaps to the collapsed
 * layout when one step jumps past scrollRange. All geometry comes from owner fields.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class ScrollChangeListener implements RegionListener {
    final EntranceRecommendTab owner;
    ScrollChangeListener(EntranceRecommendTab owner){
       this.owner=owner;
       
    }
    @Override
    public void onBoundsChanged(int l, int t, int oldl, int oldt) {
            // for sliding

			if (owner.scrollView != null) {
                // delta is positive when the offset grew; besides the early exit it shifts the
                // label margins.
                int delta = t - oldt;
                // The show statistic fires when the viewport's bottom edge, height + t, reaches
                // scrollThreshold; a threshold of 0 or less disables it. Example: height 800 and
                // threshold 1000 fire from t = 200.
                if (owner.recommendVisible && owner.scrollThreshold > 0
                        && owner.scrollView.getHeight() + t >= owner.scrollThreshold) {
                    StatisticsData.getInstance(owner.context).recommendShowTimes++;
                    if (owner.tabType == 0) {
                        StatisticsData.getInstance(owner.context).recommendTab0SelectTimes++;
                    } else if (owner.tabType == 1) {
                        StatisticsData.getInstance(owner.context).recommendTab1SelectTimes++;
                    } else if (owner.tabType == 2) {
                        StatisticsData.getInstance(owner.context).recommendTab2SelectTimes++;
                    }
                    // Clearing the flag keeps the show and tab counts to one until the owner sets
                    // recommendVisible again.
                    owner.recommendVisible = false;
                }

                // A purely horizontal change stops here, after the statistics check, so layout is
                // recomputed only when t moves.
                if (delta == 0) {
                    return;
                }

                // Offsets from 0 to scrollRange inclusive are animated; a negative offset skips
                // this branch.
                if (t <= owner.scrollRange && t >= 0) {
                    // The divider fades in across the first two ranges together. Example:
                    // cardHeight 100, margin 20 and smallMargin 8 give a span of 124, so t = 62
                    // yields percent 0.5 and alpha 127; from t = 124 on alpha stays 255.
                    float percent = ((float) t) / (owner.cardHeight + 2 * (owner.margin - owner.smallMargin));
                    if (percent > 1f) {
                        percent = 1f;
                    }
                    int alpha = (int) (255 * percent);
                    int rgb = owner.context.getResources().getColor(R.color.recommand_tab_divider);
                    int color = Color.argb(alpha, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
                    owner.tabContainer.setBackgroundColor(color);

                    // flp is applied again unchanged; only the padding on tabContainer differs
                    // between ranges.
                    FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) owner.tabContainer.getLayoutParams();
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) owner.titleButton.getLayoutParams();
                    LinearLayout.LayoutParams llp1 = (LinearLayout.LayoutParams) owner.itemsContainer.getLayoutParams();
                    // ml and mt hold the title margins from the previous call, read before they
                    // are overwritten.
                    int ml = llp.topMargin;
                    int mt = llp.bottomMargin;

                    // First stage: the container padding shrinks, then the title
                    // margins shrink to smallMargin, then the pager height shrinks
                    if (t <= owner.cardHeight) {
                        // padding for tab container
                        owner.tabContainer.setPadding(0, owner.cardHeight - t, 0, 0);
                        // margin for title
                        llp.topMargin = owner.margin;
                        // While t is at most cardHeight, the padding of cardHeight - t slides the
                        // tabs up one pixel per pixel of scroll, and the title margins and pager
                        // height stay at full size.
                        llp.bottomMargin = owner.margin;
                        // height for pager
                        llp1.height = owner.collapsedHeight;
                    } else if (t <= owner.cardHeight + 2 * (owner.margin - owner.smallMargin)) {
                        // padding for tab container
                        owner.tabContainer.setPadding(0, 0, 0, 0);
                        // margin for title
                        int l1 = t - owner.cardHeight;
                        // l1 is how far t is past cardHeight and r1 is 1 when l1 is odd; the total
                        // cut l1 is split in halves. Example: margin 20 and l1 = 5 give cuts of 3
                        // and 2; at l1 = 2 * (margin - smallMargin) both margins land on
                        // smallMargin exactly.
                        int r1 = l1 % 2;
                        // The side whose margin was larger last time, top on a tie, takes the
                        // bigger cut.
                        if (ml >= mt) {
                            llp.topMargin = owner.margin - (l1 + r1) / 2;
                            llp.bottomMargin = owner.margin - (l1 - r1) / 2;
                        } else {
                            llp.bottomMargin = owner.margin - (l1 + r1) / 2;
                            llp.topMargin = owner.margin - (l1 - r1) / 2;
                        }
                        // height for pager
                        llp1.height = owner.collapsedHeight;
                    } else { // t > cardHeight + 2 * (margin - smallMargin)
                        // padding for tab container
                        owner.tabContainer.setPadding(0, 0, 0, 0);
                        // margin for title
                        llp.topMargin = owner.smallMargin;
                        // Past the margin range the pager loses one pixel of height per pixel of
                        // scroll, reaching compactHeight at t = scrollRange.
                        llp.bottomMargin = owner.smallMargin;
                        // height for pager
                        llp1.height = owner.compactHeight + (owner.scrollRange - t);
                    }
                    // title background color
                    color = owner.context.getResources().getColor(R.color.recommand_title_bg);
                    // The tint at alpha 26 and the selected title appear only once both margins
                    // equal smallMargin, that is at the end of the margin range and through the
                    // last range.
                    if (llp.topMargin == owner.smallMargin && llp.bottomMargin == owner.smallMargin) {
                        color = Color.argb(26, Color.red(color), Color.green(color), Color
                                .blue(color));
                        owner.tabOverlay.setBackgroundColor(color);
                        owner.titleButton.setSelected(true);
                    } else {
                        color = Color.argb(0, Color.red(color), Color.green(color), Color
                                .blue(color));
                        owner.tabOverlay.setBackgroundColor(color);
                        owner.titleButton.setSelected(false);
                    }
                    
                    // Setting the params back is what requests a new layout pass for each changed
                    // view.
                    owner.tabContainer.setLayoutParams(flp);
                    owner.titleButton.setLayoutParams(llp);
                    owner.itemsContainer.setLayoutParams(llp1);
                    // text size, text color and top margin for labels
                    LinearLayout.LayoutParams llp_label1 = (LinearLayout.LayoutParams) owner.label1
                            .getLayoutParams();
                    LinearLayout.LayoutParams llp_label2 = (LinearLayout.LayoutParams) owner.label2
                            .getLayoutParams();
                    LinearLayout.LayoutParams llp_label3 = (LinearLayout.LayoutParams) owner.label3
                            .getLayoutParams();
                    LinearLayout.LayoutParams llp_label4 = (LinearLayout.LayoutParams) owner.label4
                            .getLayoutParams();
                    // The label fade spans tinyMargin plus 2.8 dp in pixels, truncated. Example:
                    // tinyMargin 10 and density 2 give 10 + 5 = 15.
                    int color_trans_length = owner.tinyMargin + (int) (2.8F * owner.density);
                    // ratio stays 0 while the pager keeps collapsedHeight, so the first two ranges
                    // keep labels at full size and opacity. Example: 6 pixels below
                    // collapsedHeight over 15 gives 0.4.
                    float ratio = (float) (owner.collapsedHeight - llp1.height)
                            / color_trans_length;
                    float ratio_size = 14f * (1f - ratio);
                    // Size falls linearly from 14 dp to 11.2 dp as ratio reaches 0.2 and then
                    // holds; past 0.2 the label top margins follow the scroll by -delta, held
                    // between 0 and tinyMargin.
                    if (ratio > 0.2) {
                        ratio_size = 14f * 0.8f;
                        llp_label1.topMargin -= delta;
                        if (llp_label1.topMargin < 0) {
                            llp_label1.topMargin = 0;
                        } else if (llp_label1.topMargin > owner.tinyMargin) {
                            llp_label1.topMargin = owner.tinyMargin;
                        }
                        // Labels 2 to 4 copy label 1's margin so all four stay aligned.
                        llp_label2.topMargin = llp_label1.topMargin;
                        llp_label3.topMargin = llp_label1.topMargin;
                        llp_label4.topMargin = llp_label1.topMargin;
                    }

                    // Example: ratio 0.4 gives alpha 153; a ratio above 1 would go negative and is
                    // clamped to transparent.
                    int text_alpha = (int) (255 * (1f - ratio));
                    if (text_alpha < 0) {
                        text_alpha = 0;
                    }
                    int text_color = owner.context.getResources().getColor(R.color.text_color_theme);
                    text_color = Color.argb(text_alpha, Color.red(text_color), Color
                            .green(text_color), Color.blue(text_color));
                    
                    owner.label1.setLayoutParams(llp_label1);
                    owner.label2.setLayoutParams(llp_label2);
                    owner.label3.setLayoutParams(llp_label3);
                    owner.label4.setLayoutParams(llp_label4);
                    owner.label1.setTextColor(text_color);
                    owner.label2.setTextColor(text_color);
                    owner.label3.setTextColor(text_color);
                    owner.label4.setTextColor(text_color);
                    owner.label1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ratio_size);
                    owner.label2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ratio_size);
                    owner.label3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ratio_size);
                    owner.label4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ratio_size);

                    owner.rootView.invalidate();
                } else if (t > owner.scrollRange && oldt <= owner.scrollRange) {
                    // Second stage: scrolled past totalWidth in one step,
                    // apply the fully collapsed layout

                    int color = owner.context.getResources().getColor(R.color.recommand_tab_divider);
                    // Runs only on the call where t first passes scrollRange from at or below it,
                    // so a fast fling still ends collapsed: full divider, small margins,
                    // compactHeight, tinted selected title.
                    color = Color.argb(255, Color.red(color), Color.green(color), Color
                            .blue(color));
                    owner.tabContainer.setBackgroundColor(color);

                    FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) owner.tabContainer.getLayoutParams();
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) owner.titleButton.getLayoutParams();
                    LinearLayout.LayoutParams llp1 = (LinearLayout.LayoutParams) owner.itemsContainer.getLayoutParams();
                    owner.tabContainer.setPadding(0, 0, 0, 0);
                    llp.topMargin = owner.smallMargin;
                    llp.bottomMargin = owner.smallMargin;
                    llp1.height = owner.compactHeight;
                    color = owner.context.getResources().getColor(R.color.recommand_title_bg);
                    color = Color.argb(26, Color.red(color), Color.green(color), Color.blue(color));
                    owner.tabOverlay.setBackgroundColor(color);
                    owner.titleButton.setSelected(true);
                    
                    owner.tabContainer.setLayoutParams(flp);
                    owner.titleButton.setLayoutParams(llp);
                    owner.itemsContainer.setLayoutParams(llp1);

                    color = owner.context.getResources().getColor(R.color.text_color_theme);
                    color = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color));
                    // Labels are set directly to transparent, zero top margin and 11.2 dp, without
                    // going through ratio.
                    owner.label1.setTextColor(color);
                    owner.label2.setTextColor(color);
                    owner.label3.setTextColor(color);
                    owner.label4.setTextColor(color);

                    LinearLayout.LayoutParams llp_label1 = (LinearLayout.LayoutParams) owner.label1
                            .getLayoutParams();
                    LinearLayout.LayoutParams llp_label2 = (LinearLayout.LayoutParams) owner.label2
                            .getLayoutParams();
                    LinearLayout.LayoutParams llp_label3 = (LinearLayout.LayoutParams) owner.label3
                            .getLayoutParams();
                    LinearLayout.LayoutParams llp_label4 = (LinearLayout.LayoutParams) owner.label4
                            .getLayoutParams();
                    llp_label1.topMargin = 0;
                    llp_label2.topMargin = 0;
                    llp_label3.topMargin = 0;
                    llp_label4.topMargin = 0;
                    owner.label1.setLayoutParams(llp_label1);
                    owner.label2.setLayoutParams(llp_label2);
                    owner.label3.setLayoutParams(llp_label3);
                    owner.label4.setLayoutParams(llp_label4);

                    owner.label1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f * 0.8f);
                    owner.label2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f * 0.8f);
                    owner.label3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f * 0.8f);
                    owner.label4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f * 0.8f);

                    owner.rootView.invalidate();
                }

            }
    }
}
