/*
 * Opens a song card's share URL in the hotwords view when its hotwords area is tapped. It first
 * counts the click in usage statistics, with an extra count when the panel's source is "input3".
 * Afterwards it sends a stats message to the IME instance only when one exists.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class ControllerHotwordsClickListener
        implements View.OnClickListener {
    final SongAdapter controller;
    final SongItem song;

    ControllerHotwordsClickListener(
            SongAdapter controller2,
            SongItem song2) {
        this.controller = controller2;
        this.song = song2;
    }

    @Override
    public void onClick(View view) {
        StatisticsData.getInstance(this.controller.panel.context).musicCardHotwordsClickTimes++;
        if ("input3".equals(this.controller.panel.source)) {
            StatisticsData.getInstance(this.controller.panel.context).musicCardHotwordsFromInput3Times++;
        }
        HotwordsController.openHotwordsViewFromStartUrl(this.controller.panel.context, this.song.shareUrl, true);
        if (SogouIME.instance != null) {
            SogouIME.instance.sendStatsMessage(5);
        }
    }
}
