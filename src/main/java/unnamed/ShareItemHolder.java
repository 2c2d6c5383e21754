/*
 * View holder for one share cell; ShareTargetAdapter.getView keeps a list of these as each page
 * view's tag and fills their views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShareItemHolder {  
    public TextView label = null;
    public ImageView icon = null;
    public LinearLayout row = null;
    final SharePopup owner;
    public ShareItemHolder(SharePopup owner) {
        this.owner = owner;
    }
}
