package com.evrovan.passportsdk.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * An animation set built step by step: a fade and/or a slide, sharing one duration and listener.
 */
public class AnimationUtil extends AnimationSet {

    public AnimationUtil() {
        super(true);
    }

    public void setAlpha(float from, float to) {
        addAnimation(new AlphaAnimation(from, to));
    }

    /** Slides from (fromX, fromY) to (toX, toY), in pixels. */
    public void setTranslate(float fromX, float fromY, float toX, float toY) {
        addAnimation(new TranslateAnimation(fromX, toX, fromY, toY));
    }
}
