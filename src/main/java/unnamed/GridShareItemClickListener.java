/*
 * Handles a tap on the share button of a landscape song card. It copies the song's title, singer,
 * album, play URL, cover URL, share URL and local cover path into the panel's share handler. It
 * then counts the share, notifies the running IME instance, and routes by the target package name.
 * Nothing happens while the panel has no share handler.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

class GridShareItemClickListener implements View.OnClickListener {
    final SongItem song;
    final String imagePath;
    final SongAdapter adapter;
    GridShareItemClickListener(SongAdapter adapter, SongItem song, String imagePath) {
        this.adapter = adapter;
        this.song = song;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View view) {
        if (adapter.panel.shareHandler != null) {
            adapter.panel.shareHandler.setType(1);
            adapter.panel.shareHandler.setTitle(song.songName);
            // Singer and album go on two lines; a null field becomes the text "null" through
            // string concatenation.
            adapter.panel.shareHandler.setDescription(song.singer + "\n" + song.album);
            adapter.panel.shareHandler.setMusicUrl(song.playUrl);
            adapter.panel.shareHandler.setImageUrl(song.photo);
            adapter.panel.shareHandler.setImagePath(imagePath);
            adapter.panel.shareHandler.setUrl(song.shareUrl);
            // The share is counted before routing, so it counts even when the popup branch below
            // ends up showing nothing. Sources other than these two are counted nowhere.
            if ("input".equals(adapter.panel.source)) {
                StatisticsData.getInstance(adapter.panel.context).musicShareCountFromInput++;
            } else if ("input3".equals(adapter.panel.source)) {
                StatisticsData.getInstance(adapter.panel.context).musicShareCountFromInput3++;
            }
            SogouIME imeService = SogouIME.instance;
            if (imeService != null) {
                imeService.sendStatsMessage(4);
            }
            if ("com.tencent.mobileqq".equals(adapter.panel.packageName)) {
                adapter.panel.shareHandler.shareViaTransfer();
            } else if ("com.tencent.mm".equals(adapter.panel.packageName)) {
                adapter.panel.shareHandler.shareToWeChat(0);
            } else if (adapter.panel.anchorView != null) {
                PopupWindow popup = adapter.panel.shareHandler.getPopup();
                if (popup != null) {
                    adapter.panel.shareHandler.setSourceUrl(adapter.panel.packageName);
                    int[] loc = new int[2];
                    adapter.panel.anchorView.getLocationInWindow(loc);
                    // The popup goes at x 0 with its bottom on the anchor's bottom. An anchor top
                    // of 1000, anchor height 300 and popup height 200 give y 1100.
                    popup.showAtLocation(adapter.panel.anchorView, 51, 0, loc[1]
                            + adapter.panel.anchorView.getHeight() - popup.getHeight());
                }
            }
        }
    }
}
