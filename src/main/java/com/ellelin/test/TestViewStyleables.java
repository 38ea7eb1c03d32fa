package com.ellelin.test;

/**
 * Attribute arrays of the test screen's custom views, read by position (see TestViewAttributes).
 */
public class TestViewStyleables {

    /** textSize, centerText, centerColor, outerColor, endColor, maxNum, ringColor, contentPadding, progressColor,
     * strokeWidth, startNum, startColor, textColor, labels, labelColor, labelSize, unit */
    public static final int[] TestView_New = R.styleable.TestView_New;
}
