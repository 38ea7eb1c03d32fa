/*
 * Keeps a CusCheckBtn spinning: each time its rotation ends, another message is posted to the
 * button's handler while its running flag is set.
 */
package com.ellelin.test.module.check.view.common;

import android.view.animation.Animation;

class CheckBtnAnimListener implements Animation.AnimationListener {

    final CusCheckBtn button;

    CheckBtnAnimListener(CusCheckBtn btn) {
        button = btn;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Once stopCheck clears running, the loop ends here after the current turn.
        if (button.running)
            button.handler.sendEmptyMessage(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
