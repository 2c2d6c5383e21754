/*
 * Routes taps on the category selection screen by view id. The back control closes the activity,
 * and both search controls open the search screen without a transition. Each of six category tiles
 * adds one to its own usage counter, then opens the result screen with a category number from 1 to
 * 6 and an empty keyword. Every launched intent carries FLAG_ACTIVITY_NEW_TASK, and ids that match
 * no branch are ignored.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.flx.FanLingxiCategorySelectActivity;
import com.sohu.inputmethod.flx.FanLingxiResultActivity;
import com.sohu.inputmethod.flx.FanLingxiSearchActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class CategorySelectClickListener implements View.OnClickListener {
    final FanLingxiCategorySelectActivity activity;
    
    public CategorySelectClickListener(FanLingxiCategorySelectActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        // The branch is chosen by the tapped view's resource id, so one instance can serve every
        // control on the screen.
        int eid = view.getId();
        if (eid == R.id.back) {
            activity.finish();
        }else if (eid == R.id.flx_search_text) {
            Intent nextIntent = new Intent(activity, FanLingxiSearchActivity.class);
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(nextIntent);
            // Passing 0 for both enter and exit animations suppresses the transition, so the
            // search screen appears at once.
            activity.overridePendingTransition(0, 0);
        } else if (eid == R.id.flx_search_image) {
            Intent nextIntent = new Intent(activity, FanLingxiSearchActivity.class);
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(nextIntent);
            activity.overridePendingTransition(0, 0);
        }else if (eid == R.id.food) {
            // The counter on the shared StatisticsData instance is raised before the launch, so
            // the tap is counted even if starting the result screen throws.
            StatisticsData.getInstance(activity.getApplicationContext()).foodCategoryClickTimes++;
            Intent nextIntent = new Intent(activity, FanLingxiResultActivity.class);
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The category extra is an int: food 1, hotel 2, traveling 3, entertainment 4,
            // supermarket 5, shopping 6. The result screen must read it with this same numbering.
            nextIntent.putExtra("category", 1);
            // The keyword extra is always put, and a category tap leaves it empty because no query
            // was typed.
            nextIntent.putExtra("keyword", "");
            activity.startActivity(nextIntent);
        } else if (eid == R.id.hotel) {
            StatisticsData.getInstance(activity.getApplicationContext()).hotelCategoryClickTimes++;
            Intent nextIntent = new Intent(activity, FanLingxiResultActivity.class);
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            nextIntent.putExtra("category", 2);
            nextIntent.putExtra("keyword", "");
            activity.startActivity(nextIntent);
        } else if (eid == R.id.traveling) {
            StatisticsData.getInstance(activity.getApplicationContext()).travelingCategoryClickTimes++;
            Intent nextIntent = new Intent(activity, FanLingxiResultActivity.class);
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            nextIntent.putExtra("category", 3);
            nextIntent.putExtra("keyword", "");
            activity.startActivity(nextIntent);
        } else if (eid == R.id.entertainment) {
            StatisticsData.getInstance(activity.getApplicationContext()).entertainmentCategoryClickTimes++;
            Intent nextIntent = new Intent(activity, FanLingxiResultActivity.class);
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            nextIntent.putExtra("category", 4);
            nextIntent.putExtra("keyword", "");
            activity.startActivity(nextIntent);
        } else if (eid == R.id.supermarket) {
            StatisticsData.getInstance(activity.getApplicationContext()).supermarketCategoryClickTimes++;
            Intent nextIntent = new Intent(activity, FanLingxiResultActivity.class);
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            nextIntent.putExtra("category", 5);
            nextIntent.putExtra("keyword", "");
            activity.startActivity(nextIntent);
        } else if (eid == R.id.shopping) {
            StatisticsData.getInstance(activity.getApplicationContext()).shoppingCategoryClickTimes++;
            Intent nextIntent = new Intent(activity, FanLingxiResultActivity.class);
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            nextIntent.putExtra("category", 6);
            nextIntent.putExtra("keyword", "");
            activity.startActivity(nextIntent);
        }
    }
}
