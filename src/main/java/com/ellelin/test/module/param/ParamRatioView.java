/*
 * Draws a horizontal bar filled from the left in proportion to where value lies in [minValue,
 * maxValue], with the number centred in black when it is in range. setRange must come before
 * setValue, because the starting range 0..0 makes setValue reject everything but 0. The starting
 * value of -999 draws no text under any range whose minimum is above it.
 */
package com.ellelin.test.module.param;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ellelin.test.R;
import com.ellelin.test.util.DimenUtil;
import com.ellelin.test.util.NumberFormatter;

/**
 * 运行参数占比展示控件
 */

public class ParamRatioView extends View {

    private float maxValue = 0;
    private float minValue = 0;
    private float value = -999;

    public ParamRatioView(Context context) {
        this(context, null);
    }

    public ParamRatioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Takes max first, then min. It neither redraws nor rechecks the stored value against the new
     * range.
     */
    public void setRange(float max, float min){
        this.maxValue = max;
        this.minValue = min;
    }

    public ParamRatioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.paramColor));
        paint.setStyle(Paint.Style.FILL);
        // Fill width in pixels: with width 200, range -140..-40 and value -90, the width is 200 *
        // 50 / 100 = 100, half the bar.
        float ratio = (getWidth() * (this.value - minValue)) / (maxValue - minValue);

        canvas.drawRect(0,0,ratio,getHeight(),paint);

        if(this.value >= this.minValue && this.value <=maxValue) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.black));
            paint.setAlpha(255);
            paint.setTextSize(DimenUtil.spToPx(12));
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Offset from the vertical middle of the text to its baseline, so the digits are
            // centred on the bar's mid-height.
            float baseLinePos = ((fontMetrics.bottom - fontMetrics.top) / 2) - fontMetrics.bottom;
            // getHeight() / 2 is integer division, so an odd height rounds the midpoint down by
            // half a pixel.
            float height = getHeight() / 2 + baseLinePos;
            canvas.drawText("" + NumberFormatter.format(value), getWidth() / 2, height, paint);
        }
    }

    private void init() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * An out-of-range value is dropped without notice and the previous value stays on screen.
     * invalidate must be called on the UI thread.
     */
    public void setValue(float value) {
        if(value < this.minValue || value > this.maxValue){
            return;
        }

        this.value = value;
        invalidate();
    }
}
