/*
 * Eases animation progress along a decaying sine wave added to 1; the swing halves with every 0.1
 * of input, so values overshoot and then settle.
 */
package com.ellelin.test.module.test.view;

import android.view.animation.Interpolator;

/**
 * Interpolator使用最多的是插值器Interpolator。它必须实现 TimeInterpolator接口，
 * 而TimeInterpolator中，只有一个方法 float getInterpolation(float input)。
 * 它的作用是 根据input（取值范围0-1，代表动画执行的比例、进度）来返回动画变化的百分比
 * <p>
 * 创建了一个自定义插值器。其逻辑核心是一个正弦函数，它可以模拟出弹性的效果。这个插值器能够在动画中制造出一种回弹效果，使得动画在到达终点时会有一个往返的效果。这种插值器业又称为“弹簧插值器”
 */
public class ElasticInterpolator implements Interpolator {
    private final float tension; // 系数

    public ElasticInterpolator() {
        this.tension = 0.4f;
    }

    @Override
    public float getInterpolation(float interpolatedTime) {
        // With tension 0.4, input 0 gives sin(-π/2)+1 = 0, input 0.2 gives 0.25·1+1 = 1.25 (the
        // overshoot), and input 1 gives about 1.001.
        return (float) (Math.pow(2, -10 * interpolatedTime) *
                Math.sin(2 * Math.PI * (interpolatedTime - tension / 4) / tension) + 1);
    }
}
