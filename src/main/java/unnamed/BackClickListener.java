package unnamed;

import android.view.View;

import android.app.Activity;

/**
 * Finishes the screen it is set on (the theme banner list, the platform app list).
 */
public class BackClickListener implements View.OnClickListener {
  final Activity activity;
  
  public BackClickListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
