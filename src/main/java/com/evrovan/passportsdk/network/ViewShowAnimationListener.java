/*
 * Makes the activity's toast layout visible as soon as its animation starts; repeat and end events
 * do nothing.
 */
package com.evrovan.passportsdk.network;

import android.view.View;
import android.view.animation.Animation;

import com.evrovan.passportsdk.activity.BaseActivity;

/**
 * 显示Animation的Listener
 */
public final class ViewShowAnimationListener implements Animation.AnimationListener {

	private BaseActivity activity;

	public ViewShowAnimationListener(BaseActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationRepeat(Animation animation) {

	}

	public final void onAnimationEnd(Animation animation) {

	}

	public final void onAnimationStart(Animation animation) {
		BaseActivity.getToastLayout(activity).setVisibility(View.VISIBLE);
	}
}
