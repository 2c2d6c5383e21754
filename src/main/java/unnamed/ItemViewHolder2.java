/*
 * Holds one row's child views for a result list, with the owning ResultPanel passed at
 * construction. recycle hands each held view in turn to Environment.unbindDrawablesAndRecyle and
 * then drops the reference. Afterwards every view field is null and the holder has to be refilled
 * before it can be used again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.inputmethod.flx.FanLingxiImageTextButton;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.ui.AdvertisementViewGroup;

class ItemViewHolder2 {

    ImageView icon;//商家图标

    TextView title;//商家标题

    View iconContainer;

    View priceContainer;

    View star1;

    View star2;

    View star3;

    View star4;

    View star5;

    TextView price;

    TextView location;

    TextView distance;

    TextView distanceKm;

    View clickArea;

    FanLingxiImageTextButton actionButton;

    TextView description;

    TextView extra;

    FanLingxiImageTextButton detailButton;

    TextView taste;

    View environmentContainer;

    TextView environment;

    View serviceContainer;

    TextView service;

    View tagsContainer;

    AdvertisementViewGroup adGroup;

    /**
     * Set once in the constructor; recycle leaves it in place.
     */
    final ResultPanel presenter;

    ItemViewHolder2(ResultPanel presenter) {
        this.presenter = presenter;
    }

    public void recycle() {
        // Each view is unbound before its field is cleared, because the helper needs the view
        // itself; clearing the field afterwards stops this holder from keeping the view and its
        // drawables reachable.
        Environment.unbindDrawablesAndRecyle(icon);
        this.icon = null;
        Environment.unbindDrawablesAndRecyle(title);
        this.title = null;
        Environment.unbindDrawablesAndRecyle(iconContainer);
        this.iconContainer = null;
        Environment.unbindDrawablesAndRecyle(priceContainer);
        this.priceContainer = null;
        Environment.unbindDrawablesAndRecyle(star1);
        this.star1 = null;
        Environment.unbindDrawablesAndRecyle(star2);
        this.star2 = null;
        Environment.unbindDrawablesAndRecyle(star3);
        this.star3 = null;
        Environment.unbindDrawablesAndRecyle(star4);
        this.star4 = null;
        Environment.unbindDrawablesAndRecyle(star5);
        this.star5 = null;
        Environment.unbindDrawablesAndRecyle(price);
        this.price = null;
        Environment.unbindDrawablesAndRecyle(location);
        this.location = null;
        Environment.unbindDrawablesAndRecyle(distance);
        this.distance = null;
        Environment.unbindDrawablesAndRecyle(distanceKm);
        this.distanceKm = null;
        Environment.unbindDrawablesAndRecyle(clickArea);
        this.clickArea = null;
        Environment.unbindDrawablesAndRecyle(actionButton);
        this.actionButton = null;
        Environment.unbindDrawablesAndRecyle(description);
        this.description = null;
        Environment.unbindDrawablesAndRecyle(extra);
        this.extra = null;
        Environment.unbindDrawablesAndRecyle(detailButton);
        this.detailButton = null;
        Environment.unbindDrawablesAndRecyle(taste);
        this.taste = null;
        Environment.unbindDrawablesAndRecyle(environment);
        this.environment = null;
        Environment.unbindDrawablesAndRecyle(service);
        this.service = null;
        // The ad group and the three container views are handled last, after the text views, in
        // the same unbind-then-null order.
        Environment.unbindDrawablesAndRecyle(adGroup);
        this.adGroup = null;
        Environment.unbindDrawablesAndRecyle(environmentContainer);
        this.environmentContainer = null;
        Environment.unbindDrawablesAndRecyle(serviceContainer);
        this.serviceContainer = null;
        Environment.unbindDrawablesAndRecyle(tagsContainer);
        this.tagsContainer = null;
    }
}
