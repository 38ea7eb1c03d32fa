/*
 * Reads the TestView_New styleable attributes once, in the constructor, and exposes them through
 * read-only getters that TestView_New's loadAttributes copies into its own fields. Missing
 * attributes fall back to inline defaults, several of them taken from the app's color resources.
 */
package com.ellelin.test.module.test.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.ellelin.test.R;
import com.ellelin.test.util.DensityUtil;

public class TestViewAttributes {

    /* 对应属性的成员变量 */

    private int contentPadding;
    private int centerColor;//color of circle
    private int outerColor;
    private int progressColor;
    private int startColor;
    private int endColor;

    /* ---------- 数值范围 ---------- */
    private float startNum;
    /**
     * Read as an integer attribute with default 120; TestView_New replaces its copy with the tier
     * maximum on every setPercent.
     */
    private float maxNum;

    /* ---------- 文字 ---------- */
    private String centerText = "";

    /* ---------- 刻度 ---------- */
    private String unit;
    private CharSequence[] labels;
    private int labelColor;
    private float labelSize;

    /* ---------- 杂项 ---------- */
    private int textColor;
    private int textSizePx;//字号尺寸
    private int strokeWidth;
    private int ringColor;

    /**
     * Attributes are read by position in R.styleable.TestView_New. Reordering that array
     * shifts every index used here.
     */
    public TestViewAttributes(Context context, AttributeSet attrs, int defStyle) {  //从xml文件中读取TestView_New的属性
        // defStyle is passed as the default style attribute and 0 as the default style resource,
        // so theme defaults can apply before the inline fallbacks below.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TestView_New, defStyle, 0);

        // The fallback 24 is returned as given, already in px, without density conversion.
        textSizePx = arr.getDimensionPixelSize(0, 24);
        // Guarded so centerText keeps its empty-string initial value when the attribute is not
        // set.
        if (arr.hasValue(1)) {
            centerText = arr.getString(1);
        }
        // getDimension yields px as a float, truncated here to int.
        strokeWidth = (int) arr.getDimension(9, 24);
        // Null when absent; drawValueText in TestView_New then draws no text at all, since
        // TextUtils.isEmpty treats null as empty.
        unit = arr.getString(16);

        textColor = arr.getColor(12, context.getResources().getColor(R.color.textColor));
        // A default of 0 means off downstream: no centre circle, and no gradient unless both start
        // and end colors are non-zero.
        centerColor = arr.getColor(2, 0);
        startColor = arr.getColor(11, 0);
        endColor = arr.getColor(4, 0);
        startNum = arr.getInt(10, 0);
        maxNum = arr.getInt(5, 120);
        // Read as a plain number of dp and converted to px; 0 makes TestView_New derive padding
        // from the stroke width.
        contentPadding = DensityUtil.dpToPx(arr.getInt(7, 0), context);

        progressColor = arr.getColor(8, context.getResources().getColor(R.color.tv_p_sky_blue));
        labels = arr.getTextArray(13);
        labelColor = arr.getColor(14, context.getResources().getColor(android.R.color.black));
        labelSize = arr.getDimension(15, 10);
        outerColor = arr.getColor(3, context.getResources().getColor(R.color.tv_p_outside_blue));
        ringColor = arr.getColor(6, context.getResources().getColor(R.color.tv_p_outside_blue));

        // Comes after the last read, because the TypedArray must not be used once recycled.
        arr.recycle();
    }

    /**
     * 获取中间圆形颜色
     *
     * @return 中间圆形颜色
     */
    public int getCenterColor() {
        return centerColor;
    }

    /**
     * 获取外环边框颜色
     *
     * @return 外环边框颜色
     */
    public int getOuterColor() {
        return outerColor;
    }

    public int getEndColor() {
        return endColor;
    }

    public float getMaxNum() {
        return maxNum;
    }

    public int getContentPadding() {
        return contentPadding;
    }

    public int getProgressColor() {
        return progressColor;
    }

    /**
     * 获取外环画笔宽度
     *
     * @return 外环画笔宽度
     */
    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * 获取渐变进度颜色
     *
     * @return 渐变进度颜色
     */
    public int getStartColor() {
        return startColor;
    }

    public float getStartNum() {
        return startNum;
    }

    /**
     * 获取文字颜色
     *
     * @return 文字颜色
     */
    public int getTextColor() {
        return textColor;
    }

    public int getLabelColor() {
        return this.labelColor;
    }

    public float getLabelSize() {
        return this.labelSize;
    }

    public String getUnit() {
        return unit;
    }

    public String getCenterText() {
        return centerText;
    }

    /**
     * 获取文字大小,单位为px
     *
     * @return 文字大小,单位为px
     */
    public int getTextSizePx() {
        return textSizePx;
    }
}
