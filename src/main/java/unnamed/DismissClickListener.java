/*
 * Click handler that closes the category activity's popup window, looking it up through the static
 * accessor at click time rather than holding it.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.flx.FanLingxiCategorySelectActivity;

public class DismissClickListener implements View.OnClickListener {
    final FanLingxiCategorySelectActivity activity;
    
    public DismissClickListener(FanLingxiCategorySelectActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        FanLingxiCategorySelectActivity.getPopupWindow(activity).dismiss();
    }
}
