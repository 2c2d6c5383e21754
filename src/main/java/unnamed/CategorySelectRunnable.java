/*
 * Deferred task that shows the category screen's popup through the activity's static helper, but
 * only if the activity reports a logged-in state when the task runs.
 */
package unnamed;

import com.sohu.inputmethod.flx.FanLingxiCategorySelectActivity;

public class CategorySelectRunnable implements Runnable {
    final FanLingxiCategorySelectActivity activity;
    
    public CategorySelectRunnable(FanLingxiCategorySelectActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run(){
        if(FanLingxiCategorySelectActivity.getLoggedIn(activity)){
            FanLingxiCategorySelectActivity.triggerShowPopup(activity);
        }
    }

}
