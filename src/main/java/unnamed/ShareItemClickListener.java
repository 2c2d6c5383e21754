/*
 * Handles a tap on the share button of a portrait song row. It loads the song's title, singer,
 * album, play URL, cover URL, share URL and local cover path into the panel's share handler. It
 * then routes by the target package name: two fixed packages are shared to directly, and any other
 * opens the share popup over the anchor view. Unlike the landscape card listener, it counts the
 * share and notifies the IME only on the two direct routes, never when the popup is used.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

class ShareItemClickListener implements View.OnClickListener {
    final SongItem song;
    final String imagePath;
    final SongAdapter adapter;
    ShareItemClickListener(SongAdapter adapter, SongItem song, String imagePath) {
        this.adapter = adapter;
        this.song = song;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View view) {
        // The share handler is set through setShareHandler and cleared by release; without it the
        // tap does nothing.
        if (adapter.panel.shareHandler != null) {
            adapter.panel.shareHandler.setType(1);
            adapter.panel.shareHandler.setTitle(song.songName);
            adapter.panel.shareHandler.setDescription(song.singer + "\n" + song.album);
            adapter.panel.shareHandler.setMusicUrl(song.playUrl);
            adapter.panel.shareHandler.setImageUrl(song.photo);
            adapter.panel.shareHandler.setImagePath(imagePath);
            adapter.panel.shareHandler.setUrl(song.shareUrl);
            if ("com.tencent.mobileqq".equals(adapter.panel.packageName)) {
                adapter.panel.shareHandler.shareViaTransfer();
                // Counting follows the share call, so only the direct routes are recorded.
                if ("input".equals(adapter.panel.source)) {
                    StatisticsData.getInstance(adapter.panel.context).musicShareCountFromInput++;
                } else if ("input3".equals(adapter.panel.source)) {
                    StatisticsData.getInstance(adapter.panel.context).musicShareCountFromInput3++;
                }
                SogouIME imeService = SogouIME.instance;
                if (imeService != null) {
                    imeService.sendStatsMessage(4);
                }
            } else if ("com.tencent.mm"
                    .equals(adapter.panel.packageName)) {
                adapter.panel.shareHandler.shareToWeChat(0);
                if ("input".equals(adapter.panel.source)) {
                    StatisticsData.getInstance(adapter.panel.context).musicShareCountFromInput++;
                } else if ("input3".equals(adapter.panel.source)) {
                    StatisticsData.getInstance(adapter.panel.context).musicShareCountFromInput3++;
                }
                SogouIME imeService = SogouIME.instance;
                if (imeService != null) {
                    imeService.sendStatsMessage(4);
                }
            } else {
                // The popup route needs both an anchor and a popup, and it passes the package name
                // on as the source URL.
                if (adapter.panel.anchorView != null) {
                    PopupWindow popup = adapter.panel.shareHandler
                            .getPopup();
                    if (popup != null) {
                        adapter.panel.shareHandler.setSourceUrl(adapter.panel.packageName);
                        int[] loc = new int[2];
                        adapter.panel.anchorView
                                .getLocationInWindow(loc);
                        // The popup's left edge is at x 0 and its bottom lines up with the
                        // anchor's bottom. An anchor top of 800, anchor height 400 and popup
                        // height 250 give y 950.
                        popup.showAtLocation(adapter.panel.anchorView, 51, 0, loc[1]
                                + adapter.panel.anchorView.getHeight()
                                - popup.getHeight());
                    }
                }
            }
        }
    }
}
