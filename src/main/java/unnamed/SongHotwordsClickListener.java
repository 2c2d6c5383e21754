/*
 * Opens a list row's share URL in the hotwords view. It counts the click in usage statistics
 * before opening, and afterwards sends a stats message only when an IME instance exists. Unlike
 * the card version, it keeps no per-source count.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class SongHotwordsClickListener
        implements View.OnClickListener {
    final SongListAdapter adapter;
    final SongItem song;

    SongHotwordsClickListener(
            SongListAdapter songListAdapter,
            SongItem song2) {
        this.adapter = songListAdapter;
        this.song = song2;
    }

    @Override
    public void onClick(View view) {
        StatisticsData.getInstance(this.adapter.panel.context).musicListHotwordsClickTimes++;
        HotwordsController.openHotwordsViewFromStartUrl(this.adapter.panel.context, this.song.shareUrl, true);
        if (SogouIME.instance != null) {
            SogouIME.instance.sendStatsMessage(5);
        }
    }
}
