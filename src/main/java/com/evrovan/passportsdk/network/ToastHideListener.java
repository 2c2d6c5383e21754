/*
 * Ends the toast strip's fade-out by hiding the strip that BaseActivity.getToastLayout returns for
 * the held activity.
 */
package com.evrovan.passportsdk.network;

import android.view.View;
import android.view.animation.Animation;

import com.evrovan.passportsdk.activity.BaseActivity;

/**
 * Hides the toast strip once its fade-out ends.
 */
public final class ToastHideListener implements Animation.AnimationListener {

    private BaseActivity activity;

    public ToastHideListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also frees the strip's space in the layout, unlike INVISIBLE.
        BaseActivity.getToastLayout(activity).setVisibility(View.GONE);
    }
}
