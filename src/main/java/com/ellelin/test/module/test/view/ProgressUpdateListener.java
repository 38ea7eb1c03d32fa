package com.ellelin.test.module.test.view;

import android.animation.ValueAnimator;

/**
 * Each animation frame sets the shown fraction and redraws the gauge.
 */
class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final TestView_New view;

    ProgressUpdateListener(TestView_New view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; any other type fails this cast.
        this.view.displayPercent = (Float) animation.getAnimatedValue();
        this.view.invalidate();
    }
}
