/*
 * Opens the hot-words site for the search-box hotword when the banner is clicked;
 * ImageLoadCallback5 attaches it once the banner bitmap arrives.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

/**
 * Banner click. Context and activity come from the image callback's EntranceRecommendTab.
 */
class HotwordClickListener implements View.OnClickListener {
    HotwordClickListener(ImageLoadCallback5 owner, final HotwordInfo info){
       this.owner=owner;
       this.info=info;
    }
    final ImageLoadCallback5 owner;
    final HotwordInfo info;

    @Override
    public void onClick(View view) {
        // An entry with a null keyword does nothing, not even the banner count; otherwise the
        // keyword is passed twice together with the activity's class name.
        if (info.keyword != null) {
            StatisticsData.getInstance(owner.owner.context).bannerClickTimes++;

            HotwordsController.openHotwordsViewHongrenSite(owner.owner.context, info.keyword, false, info.keyword,
                    owner.owner.activity.getClass().getName());
        }
    }
}
