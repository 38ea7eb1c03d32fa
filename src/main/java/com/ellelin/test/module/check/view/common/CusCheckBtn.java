/*
 * A button that spins around its center while a check runs. startCheck sets running and posts
 * message 0, and the handler starts a one-second rotation. The listener posts again at the end of
 * each turn while running holds, so the spin repeats until stopCheck clears the flag and drops
 * pending messages.
 */
package com.ellelin.test.module.check.view.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;

public class CusCheckBtn extends Button {
    RotateAnimation rotateAnimation;
    boolean running = false;
    /**
     * Created during construction, so it binds to the constructing thread's Looper.
     */
    Handler handler = new CheckBtnHandler(this);

    private void initAnimation() {
        // Pivots at half width and half height, turning the button about its own center.
        rotateAnimation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setAnimationListener(new CheckBtnAnimListener(this));
    }

    public CusCheckBtn(Context context) {
        super(context);
        initAnimation();
    }

    public CusCheckBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    public CusCheckBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CusCheckBtn(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAnimation();
    }

    public void startCheck() {
        running = true;
        this.setVisibility(VISIBLE);
        handler.sendEmptyMessage(0);
    }

    public void stopCheck() {
        running = false;
        // A turn already under way still finishes; the listener then sees running is false and
        // posts nothing.
        handler.removeMessages(0);
    }
}
