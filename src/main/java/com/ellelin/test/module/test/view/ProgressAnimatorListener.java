/*
 * Finishes a TestView_New progress animation. It stores the end fraction in currentPercent, which
 * the next setAnimator uses as its start. It then clamps displayPercent into 0 to 100, logging and
 * redrawing only when a clamp was needed.
 */
package com.ellelin.test.module.test.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

class ProgressAnimatorListener extends AnimatorListenerAdapter {

    final float endValue;
    final TestView_New view;

    ProgressAnimatorListener(TestView_New view, float endValue) {
        super();
        this.view = view;
        this.endValue = endValue;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.view.currentPercent = this.endValue;
        if (this.view.displayPercent < 0) {
            Log.e("Test", this.endValue + "|@@");
            this.view.displayPercent = 0;
            this.view.invalidate();
        }
        if (this.view.displayPercent > 100) {
            Log.e("Test", this.endValue + "|%%");
            this.view.displayPercent = 100;
            this.view.invalidate();
        }
    }
}
