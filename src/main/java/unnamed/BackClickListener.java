package unnamed;

import android.view.View;

import com.evrovan.theme.ThemeBannerListActivity;

/**
 * Finishes the banner list activity.
 */
public class BackClickListener implements View.OnClickListener {
  final ThemeBannerListActivity activity;
  
  public BackClickListener(ThemeBannerListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
