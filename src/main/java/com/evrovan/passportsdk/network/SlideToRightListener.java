/*
 * Only the end callback does anything: it asks RegistActivity.getLeavingViews for the held
 * activity's leaving views and hides the first.
 */
package com.evrovan.passportsdk.network;

import android.view.View;
import android.view.animation.Animation;

import com.evrovan.passportsdk.activity.RegistActivity;

/**
 * Hides the page that slid out to the right once its animation ends.
 */
public final class SlideToRightListener implements Animation.AnimationListener {

    private RegistActivity activity;

    public SlideToRightListener(RegistActivity activity) {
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
        View[] leaving = RegistActivity.getLeavingViews(activity);
        if (leaving != null && leaving.length > 0 && leaving[0] != null) {
            // INVISIBLE rather than GONE, so the layout does not shift; a null, empty or
            // null-first array is ignored.
            leaving[0].setVisibility(View.INVISIBLE);
        }
    }
}
