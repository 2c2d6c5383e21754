/*
 * When an animation starts, this listener makes the first entering view of the RegistActivity
 * visible; it does nothing on repeat or end.
 */
package com.evrovan.passportsdk.network;

import android.view.View;
import android.view.animation.Animation;

import com.evrovan.passportsdk.activity.RegistActivity;

public final class RegistViewShowListener implements Animation.AnimationListener{
	private RegistActivity activity;

	public RegistViewShowListener(RegistActivity activity) {
	  this.activity = activity;
  }
	
	@Override
  public final void onAnimationStart(Animation animation) {
    // The view is shown only if the array exists and has at least one element; views after the
    // first are left as they are.
    if(RegistActivity.getEnteringViews(activity) != null && RegistActivity.getEnteringViews(activity).length > 0) {
      RegistActivity.getEnteringViews(activity)[0].setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
    
  }

  @Override
  public final void onAnimationEnd(Animation animation) {

  }
}
