/*
 * Builds the tab-strip icon for each package key in the panel's packageNameList on a background
 * thread. Each finished icon is stored in tabDrawableCache, and message 109 is posted to
 * uiHandler. MainHandler's case 109 then looks up the drawable by key and shows it on the tab at
 * child index arg1. Two keys get special icons: one from a bundled resource and one from the
 * downloaded virtual-reco icon file. Every other key is matched to packageInfoList, and some
 * statuses get a badge overlaid. When tabDrawableCache is null, icons are still decoded but
 * nothing is stored or posted.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.util.Iterator;

class BitmapLoaderThread extends Thread {
    final ExpressionPicPanel host;

    BitmapLoaderThread(ExpressionPicPanel panel) {
        this.host = panel;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // A null list at start means no work. The thread just ends.
        if (this.host.packageNameList != null) {
            int count = 0;
            float scaleX = 0.0f;
            float scaleY = 0.0f;
            float updateScaleX = 0.0f;
            float updateScaleY = 0.0f;
            Bitmap bmFlag = null;
            Bitmap bmUpdate = null;
            // The count is read under lock, and each index is checked again under the lock,
            // because the list may shrink or be cleared while this runs; then the thread stops.
            synchronized (this.host.lock) {
                count = this.host.packageNameList.size();
            }
            for (int i = 0; i < count; i++) {
                String pn;
                synchronized (this.host.lock) {
                    if (this.host.packageNameList == null || i >= this.host.packageNameList.size()) {
                        return;
                    }
                    pn = this.host.packageNameList.get(i);
                }
                // This key always uses the bundled icon and never reads package info.
                if ("qqrecommend".equals(pn)) {
                    Bitmap icon = BitmapFactory.decodeResource(this.host.appContext.getResources(), R.drawable.expression_qq_recommend_icon);
                    BitmapDrawable drawable = new BitmapDrawable(this.host.appContext.getResources(), icon);
                    if (this.host.tabDrawableCache != null) {
                        this.host.tabDrawableCache.put(pn, drawable);
                        Message msg = this.host.uiHandler.obtainMessage();
                        msg.what = 109;
                        msg.arg1 = i;
                        msg.obj = pn;
                        this.host.uiHandler.sendMessage(msg);
                    }
                    continue;
                }
                // If virtualRecoInfo or its iconUrl is null, this key falls through to the
                // ordinary package lookup below.
                if ("virtualreco".equals(pn) && this.host.virtualRecoInfo != null) {
                    String iconUrl = this.host.virtualRecoInfo.iconUrl;
                    if (iconUrl != null) {
                        // The file name is the text after the last slash, so "a/b/c.png" gives
                        // "c.png". A URL with no slash yields the whole string, since lastIndexOf
                        // returns -1.
                        String fileName = iconUrl.substring(iconUrl.lastIndexOf("/") + 1);
                        String path = Environment.EXPRESSION_VIRTUAL_RECO_ICON_PATH + fileName;
                        Bitmap icon = BitmapUtils2.decodeFileScaled(new File(path), ExpressionPicPanel.TAB_ICON_SIZE);
                        BitmapDrawable drawable = new BitmapDrawable(this.host.appContext.getResources(), icon);
                        if (this.host.tabDrawableCache != null) {
                            this.host.tabDrawableCache.put(pn, drawable);
                            Message msg = this.host.uiHandler.obtainMessage();
                            msg.what = 109;
                            msg.arg1 = i;
                            msg.obj = pn;
                            this.host.uiHandler.sendMessage(msg);
                        }
                        continue;
                    }
                }
                // packageInfoList is read without lock. A key with no matching package is
                // skipped, so no message is posted for it.
                ExpressionPackageInfo info = null;
                // The first package whose name and id produce a key equal to pn wins. Any later
                // duplicates are ignored.
                Iterator iterator = this.host.packageInfoList.iterator();
                while (iterator.hasNext()) {
                    ExpressionPackageInfo candidate = (ExpressionPackageInfo) iterator.next();
                    String key = ImageUtils.getPackageKey(candidate.pkgName, candidate.pkgId);
                    if (key != null && key.equals(pn)) {
                        info = candidate;
                        break;
                    }
                }
                if (info == null) {
                    continue;
                }
                // The tab icon is read from a fixed file name inside the package's directory and
                // scaled to TAB_ICON_SIZE.
                String path = info.dirPath + File.separator + Environment.EXPRESSION_CACHE_IMAGE_NAME;
                Bitmap icon = BitmapUtils2.decodeFileScaled(new File(path), ExpressionPicPanel.TAB_ICON_SIZE);
                // Overlay a badge on flagged (status 1) or updatable (status 2) packages
                if (info.status == 1) {
                    // Each badge is decoded at most once per run, together with its two scale
                    // factors, and then reused for every later package with the same status.
                    if (bmFlag == null) {
                        bmFlag = BitmapFactory.decodeResource(this.host.appContext.getResources(), R.drawable.expression_qq_mark);
                        // Scale is the mark size over the icon's inner area, minus the padding set
                        // in MainHandler (TAB_PADDING_H at the sides, TAB_PADDING_V at top
                        // and bottom). Example: mark 20, icon 100, padding 10 gives 20 / 80 =
                        // 0.25.
                        scaleX = (float) ExpressionPicPanel.TAB_ICON_INSET / (ExpressionPicPanel.TAB_ITEM_WIDTH - ExpressionPicPanel.TAB_PADDING_H * 2);
                        scaleY = (float) ExpressionPicPanel.TAB_ICON_INSET_ALT / (ExpressionPicPanel.TAB_ITEM_HEIGHT - ExpressionPicPanel.TAB_PADDING_V * 2);
                    }
                    // overlayScaled replaces icon with the badged result. Statuses other than 1
                    // and 2 keep the plain decoded icon.
                    icon = BitmapUtils2.overlayScaled(icon, bmFlag, scaleX, scaleY, true);
                } else if (info.status == 2) {
                    if (bmUpdate == null) {
                        bmUpdate = BitmapFactory.decodeResource(this.host.appContext.getResources(), R.drawable.expression_gif_mark);
                        updateScaleX = (float) ExpressionPicPanel.SPACER_MEDIUM / (ExpressionPicPanel.TAB_ITEM_WIDTH - ExpressionPicPanel.TAB_PADDING_H * 2);
                        updateScaleY = (float) ExpressionPicPanel.SPACER_LARGE / (ExpressionPicPanel.TAB_ITEM_HEIGHT - ExpressionPicPanel.TAB_PADDING_V * 2);
                    }
                    icon = BitmapUtils2.overlayScaled(icon, bmUpdate, updateScaleX, updateScaleY, true);
                }
                BitmapDrawable drawable = new BitmapDrawable(this.host.appContext.getResources(), icon);
                // The message carries the list position i as arg1. It must match the tab's child
                // index in tabContainer, or the wrong tab gets the icon.
                if (this.host.tabDrawableCache != null) {
                    this.host.tabDrawableCache.put(pn, drawable);
                    Message msg = this.host.uiHandler.obtainMessage();
                    msg.what = 109;
                    msg.arg1 = i;
                    msg.obj = pn;
                    this.host.uiHandler.sendMessage(msg);
                }
            }
        }
    }
}
