/*
 * Makes the check-code dialog's animation view visible when an attached animation starts. The end
 * and repeat callbacks do nothing, so the view stays visible after the animation finishes.
 */
package com.evrovan.passportsdk.network;

import android.view.View;
import android.view.animation.Animation;

import com.evrovan.passportsdk.view.PassportDialogCheckCode;

public final class CheckCodeAnimationListener implements Animation.AnimationListener {

    private PassportDialogCheckCode dialog;

    public CheckCodeAnimationListener(PassportDialogCheckCode dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The view is shown at the start rather than the end, so it is already visible while it
        // animates.
        PassportDialogCheckCode.getAnimationView(dialog).setVisibility(View.VISIBLE);
    }
}
