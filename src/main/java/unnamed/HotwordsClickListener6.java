/*
 * Opens a tapped song's share URL in the hotwords view. It first bumps the open counter that
 * matches the panel's source, then passes the panel's context and the URL to HotwordsController.
 * Last, it sends a stats message to the IME instance if one is running. The adapter attaches it to
 * each portrait row's info area.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class HotwordsClickListener6 implements View.OnClickListener {
    final SongItem song;
    final SongAdapter adapter;
    HotwordsClickListener6(SongAdapter adapter, SongItem song) {
        this.adapter = adapter;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        if ("input".equals(adapter.panel.source)) {
            StatisticsData.getInstance(adapter.panel.context).musicOpenCountFromInput++;
        } else if ("input3".equals(adapter.panel.source)) {
            StatisticsData.getInstance(adapter.panel.context).musicOpenCountFromInput3++;
        }
        HotwordsController.openHotwordsViewFromStartUrl(
                adapter.panel.context, song.shareUrl, true);
        SogouIME imeService = SogouIME.instance;
        if (imeService != null) {
            imeService.sendStatsMessage(5);
        }
    }
}
