/*
 * Handles taps on package tabs. "lormetec" tabs only show a tip, "search" and "qqexp" start their
 * own screens, and any other tab that differs from lastSelectedPackageName becomes the selection.
 * Switching restyles the previous tab as transparent and the new one with the hover color, and
 * updates the selected name. It also loads items and package info for ordinary packages and posts
 * message 102 with the package name. A null tag only clears composing text.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.sohu.inputmethod.expression.ExpressionTabImageView;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;

@SuppressWarnings("deprecation")
class TabClickListener2 implements View.OnClickListener {
	final ExpressionPicPanel panel;

	TabClickListener2(ExpressionPicPanel expressionPanel) {
		this.panel = expressionPanel;
	}

	@Override
	public void onClick(View v) {
		String packageName = (String) v.getTag();
		this.panel.logDebug((new StringBuilder("click package name:"))
				.append(packageName).toString());
		// Names containing "lormetec" only show their tip and never change the selection.
		if (packageName != null && packageName.contains("lormetec"))
			this.panel.showLormeTecExpressionTip(packageName);
		else {
			this.panel.logDebug((new StringBuilder("last package name:"))
					.append(this.panel.lastSelectedPackageName).toString());
			if (this.panel.keyboardContext.ime != null)
				this.panel.keyboardContext.ime.clearComposing();
			if (packageName != null) {
				// "search" and "qqexp" open their screens without changing lastSelectedPackageName
				// or the highlighted tab.
				if (packageName.equals("search")) {
					StatisticsData.getInstance(this.panel.appContext).expressionSearchTabClickCount++;
					this.panel.startExpressionSearch();
				} else if (packageName.equals("qqexp")) {
					StatisticsData.getInstance(this.panel.appContext).qqExpressionTabClickCount++;
					this.panel.openQQExpressionActivity();
				} else {
					// The counters for these two tabs rise before the re-tap check, so they also
					// count taps on the tab already selected.
					if (packageName.equals("qqrecommend"))
						StatisticsData.getInstance(this.panel.appContext).qqRecommendTabClickCount++;
					if (packageName.equals("virtualreco"))
						StatisticsData.getInstance(this.panel.appContext).virtualRecoTabClickCount++;
					// Tapping the tab that is already selected changes nothing beyond the counters
					// above.
					if (!packageName
							.equals(this.panel.lastSelectedPackageName)) {
						this.panel.currentPackageName = packageName;
						// Read before lastSelectedPackageName is overwritten below, so the old tab
						// can be restyled first.
						this.panel.previousTabIndex = this.panel.packageNameList
								.indexOf(this.panel.lastSelectedPackageName);
						ExpressionTabImageView tabImage = (ExpressionTabImageView) this.panel.tabContainer
								.getChildAt(this.panel.previousTabIndex);
						Drawable drawable = this.panel
								.getTabDrawable(this.panel.lastSelectedPackageName);
						tabImage.setBackgroundResource(R.drawable.transparent);
						tabImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
						tabImage.setPadding(ExpressionPanel.TAB_PADDING_H, ExpressionPanel.TAB_PADDING_V,
								ExpressionPanel.TAB_PADDING_H, ExpressionPanel.TAB_PADDING_V);
						tabImage.setImageDrawable(this.panel.applyStateDrawable(
								drawable, false, false));
						this.panel.currentTabIndex = this.panel.packageNameList
								.indexOf(this.panel.currentPackageName);
						ExpressionTabImageView currentTab = (ExpressionTabImageView) this.panel.tabContainer
								.getChildAt(this.panel.currentTabIndex);
						Drawable currentDrawable = this.panel
								.getTabDrawable(this.panel.currentPackageName);
						int color = this.panel.appContext
								.getResources().getColor(
										R.color.expression_tab_hover_color);
						// The new tab's background is the hover color passed through
						// DrawableUtils.withAlpha.
						currentTab.setBackgroundColor(DrawableUtils
								.withAlpha(color));
						currentTab.setScaleType(ImageView.ScaleType.FIT_CENTER);
						currentTab.setPadding(ExpressionPanel.TAB_PADDING_H, ExpressionPanel.TAB_PADDING_V,
								ExpressionPanel.TAB_PADDING_H, ExpressionPanel.TAB_PADDING_V);
						currentTab.setImageDrawable(this.panel
								.applyStateDrawable(currentDrawable, false,
										false));
						this.panel.lastSelectedPackageName = this.panel.currentPackageName;
						if (packageName.equals("qqrecommend")) {
							// Counts visits to this tab up to 3: 0 becomes 1 and 2 becomes 3,
							// while 3 and -1 stay as they are.
							int retryCount = SettingManager.getInstance(
									this.panel.appContext).getRetryCount();
							if (retryCount != -1 && retryCount < 3)
								SettingManager.getInstance(
										this.panel.appContext).setRetryCount(
										retryCount + 1);
							// The warm-start setting is cleared on the first visit, so the
							// warm-start bitmap replaces the tab's cached drawable only once.
							// Message 109 with the tab index and name follows only when
							// tabDrawableCache exists.
							if (SettingManager.getInstance(
									this.panel.appContext).isWarmStart()) {
								SettingManager.getInstance(
										this.panel.appContext).setWarmStart(
										false);
								Bitmap bitmap = BitmapFactory
										.decodeResource(
												this.panel.appContext
														.getResources(),
												R.drawable.expression_tab_qq_warm_start);
								BitmapDrawable bd = new BitmapDrawable(
										this.panel.appContext.getResources(),
										bitmap);
								if (this.panel.tabDrawableCache != null) {
									this.panel.tabDrawableCache.put(packageName,
											bd);
									Message msg = this.panel.uiHandler
											.obtainMessage();
									msg.what = 109;
									msg.arg1 = this.panel.currentTabIndex;
									msg.obj = packageName;
									this.panel.uiHandler.sendMessage(msg);
								}
							}
						}
						// Only packages outside this list get expressionItems and
						// currentPackageInfo loaded here; for the listed ones both fields keep
						// their earlier values.
						if (!packageName.equals("base")
								&& !packageName.equals("recent")
								&& !packageName.equals("recommend")
								&& !packageName.equals("search")
								&& !packageName.equals("meituliaoliao")
								&& !packageName.equals("qqrecommend")
								&& !packageName.equals("virtualreco")) {
							this.panel.expressionItems = this.panel
									.getPackageItems(packageName);
							this.panel.currentPackageInfo = this.panel
									.getPackageInfo(packageName);
						}
						if (packageName.equals("recent"))
							StatisticsData.getInstance(this.panel.appContext).recentTabClickCount++;
						else if (packageName.equals("recommend"))
							StatisticsData.getInstance(this.panel.appContext).recommendTabClickCount++;
						// Posted on every selection change. DownloadCallback2 posts the same
						// message with "virtualreco" when its download finishes.
						Message msg = new Message();
						msg.what = 102;
						msg.obj = packageName;
						this.panel.uiHandler.sendMessage(msg);
					}
				}
			}
		}
	}
}
