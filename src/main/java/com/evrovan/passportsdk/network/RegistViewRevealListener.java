/*
 * Animation listener that shows the first of RegistActivity's entering views as soon as an
 * animation starts; repeat and end do nothing.
 */
package com.evrovan.passportsdk.network;

import android.view.View;
import android.view.animation.Animation;

import com.evrovan.passportsdk.activity.RegistActivity;

public final class RegistViewRevealListener implements Animation.AnimationListener{
	private RegistActivity activity;

	public RegistViewRevealListener(RegistActivity activity) {
	  this.activity = activity;
  }

	@Override
  public final void onAnimationStart(Animation animation) {
    // A null or empty array is skipped; the array is fetched afresh on each check rather than kept
    // here.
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
