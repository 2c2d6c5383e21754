/*
 * Click listener that closes the medal screen by finishing its activity, whichever view was
 * tapped.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.account.MyCenterMedalActivity;

public class MedalCloseListener implements View.OnClickListener {
  final MyCenterMedalActivity activity;
  public MedalCloseListener(MyCenterMedalActivity activity){
    this.activity = activity;
  }
  @Override public void onClick(View view) {
    activity.finish();
  }
}
