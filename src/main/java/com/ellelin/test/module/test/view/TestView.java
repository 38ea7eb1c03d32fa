/*
 * Draws a speed dial: a thick background arc, 9 major and 25 minor ticks, 9 scale labels from one
 * of five tier tables, a needle and a numeric Mbps reading. onMeasure derives the size, the centre
 * and the rectangles that onDraw draws into, so drawing relies on a prior measure pass. Callers
 * drive the view through setCreditValue, setCreditValueWithAnim and reset. These change credit,
 * displayCredit, ready and animating and request a redraw; the needle and the reading appear only
 * while both flags are false. valueToAngle maps a value piecewise through the current tier's
 * table, and pointOnCircle turns an angle and distance into screen coordinates for the needle.
 */
package com.ellelin.test.module.test.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ellelin.test.R;
import com.ellelin.test.util.DimenUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TestView extends View {
    private int defaultLimit = 500;
    private float defaultCredit = 150f;
    /**
     * Angles are in degrees, measured clockwise from the positive x axis as Canvas uses them. A
     * start of 150 with a sweep of 240 runs the scale from lower left, over the top, to lower
     * right, with 270 (straight up) in its middle. tickCount 8 gives 9 major ticks 30 degrees
     * apart, and subTickCount 3 splits each gap into 10-degree minor steps. minCredit and
     * maxCredit bound the input that the setters accept.
     */
    private int  startAngle = 150, sweepAngle = 240, minCredit = 0, maxCredit = 2000, tickCount = 8, subTickCount = 3;
    private int[] colors;
    /**
     * credit positions the needle and chooses the tier; displayCredit is what the text reading
     * shows, and setCreditValueWithAnim can move it on its own.
     */
    private float credit = 0f, centerX, centerY, arcOffset, textOffset, displayCredit = credit;
    private int radius, padding, ringWidth, tickWidth, arcStrokeWidth, backgroundColor;
    /**
     * Each table has 9 entries matching the 9 major ticks: values[i] sits at tick i, and the same
     * tier's labels name those ticks.
     */
    private float[] currentValues, valuesDefault, valuesTier1, valuesTier2, valuesTier3,valuesTier4;
    private String[] currentLabels, labelsDefault, labelsTier1, labelsTier2, labelsTier3,labelsTier4;
    /**
     * Both start true, which hides the needle and the reading until setCreditValue clears them.
     */
    private boolean ready = true, animating = true;
    private RectF outerRect, arcRect, textRect;
    private Rect textBounds;
    private Path path;
    private Paint paint;
    private SimpleDateFormat dateFormat;

    public float getCreditValue() {
        return this.credit;
    }

    /**
     * Nothing in this class sets animating back to true, so the guard is skipped only on the first
     * call, which is taken even if out of range. After that, a repeat of the shown value, or one
     * outside minCredit..maxCredit, is ignored. An accepted value picks the tier and clears both
     * flags so that the needle and reading appear. postInvalidate lets this be called off the UI
     * thread.
     */
    public void setCreditValue(float creditValue) {
        if (!animating && (displayCredit == creditValue || creditValue < minCredit || creditValue > maxCredit)) {
            return;
        }
        updateScale(creditValue);
        ready = false;
        animating = false;
        displayCredit = creditValue;
        credit = creditValue;
        postInvalidate();
    }

    /**
     * Acts only while ready is true, that is before setCreditValue or after reset. It changes
     * displayCredit but neither credit nor the tier, and because ready stays true, onDraw keeps
     * the needle and reading hidden.
     */
    public void setCreditValueWithAnim(float creditValue) {
        if (creditValue < minCredit || creditValue > maxCredit || !ready) {
            return;
        }
        animating = false;
        displayCredit = creditValue;
        postInvalidate();
    }

    /**
     * The next draw hides the needle and reading, and setCreditValueWithAnim becomes usable again;
     * credit, displayCredit and the chosen tier are kept.
     */
    public void reset() {
        ready = true;
        postInvalidate();
    }

    /**
     * Thresholds are checked from the top down, so 750 selects tier 3 and 1500 selects tier 4. A
     * value of 100 or less leaves the previously chosen tier in place; nothing here returns to the
     * default table.
     */
    private void updateScale(float creditValue) {
        if (creditValue > 1000f) {
            currentLabels = labelsTier4;
            currentValues = valuesTier4;
        } else if (creditValue > 500f) {
            currentLabels = labelsTier3;
            currentValues = valuesTier3;
        } else if (creditValue > 300f) {
            currentLabels = labelsTier2;
            currentValues = valuesTier2;
        } else if (creditValue > 100f) {
            currentLabels = labelsTier1;
            currentValues = valuesTier1;
        }
    }

	public TestView(Context context) {
        this(context, null);
    }

    public TestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Runs from the constructor, so every table, path and rectangle exists before onMeasure or
     * onDraw uses it.
     */
    private void initPaints() {
		ringWidth = dpToPx(8);
        tickWidth = dpToPx(1);
        arcStrokeWidth = dpToPx(20);
		
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        outerRect = new RectF();
        arcRect = new RectF();
        textRect = new RectF();
        path = new Path();
        textBounds = new Rect();

        currentLabels = new String[] { "0", "256K", "512K", "1M", "5M", "10M", "20M", "50M", "100+M" };
        labelsDefault = new String[] { "0", "256K", "512K", "1M", "5M", "10M", "20M", "50M", "100+M" };
        labelsTier1 = new String[] { "0", "2M", "5M", "10M", "25M", "50M", "75M","150M","300+M"};
        labelsTier2 = new String[] { "0", "5M", "10M", "25M", "50M", "100M", "150M", "300M","500+M"};
        labelsTier3 = new String[] { "0", "10M", "25M", "50M", "100M", "200M", "250M", "500M","1000+M"};

        labelsTier4 = new String[] { "0", "100M", "200M", "500M", "800M", "1000M", "1200M", "1500M","2000+M"};


        valuesDefault = new float[] { 0f, 0.256f, 0.512f, 1f, 5f, 10f, 20f, 50f, 100f };
        valuesTier1 = new float[] { 0f, 2f, 5f, 10f, 25f, 50f, 75f, 150f, 300f };
        valuesTier2 = new float[] { 0f, 5f, 10f, 25f, 50f, 100f, 150f, 300f, 500f };
        valuesTier3 = new float[] { 0f, 10f, 25f, 50f, 100f, 200f, 250f, 500f, 1000f };
        valuesTier4 = new float[] { 0f, 100f, 200f, 500f, 800f, 1000f, 1200f, 1500f, 2000f };
        // Replaces the literal assigned above with the default table, so currentLabels and
        // labelsDefault refer to the same array.
        currentLabels = labelsDefault;
        currentValues = valuesDefault;

          colors = new int[] { ContextCompat.getColor(getContext(), R.color.bgColor)};
          backgroundColor = colors[0];
		
    }

    /**
     * Uses the system display metrics rather than this view's context, and truncates toward zero,
     * so 1 dp at density 2.75 becomes 2 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Creates the formatter on first use and reuses it afterwards; the result is the fixed prefix
     * followed by today's date as yyyy.MM.dd.
     */
    private String getFormatTimeStr() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        }
        return String.format("\u8bc4\u4f30\u65f6\u95f4:%s", dateFormat.format(new Date()));
    }

    /**
     * Each gap between neighbouring table entries gets an equal 30 degrees (240 / 8), and the
     * value is placed linearly inside its gap. With the default table, 7.5 first falls below the
     * entry 10 at i = 5, so the angle is 30·4 + (7.5 − 5)·30/5 = 135. Values below the first entry
     * give 0, and values at or above the last give the full 240.
     */
    private float valueToAngle(float value) {
        float angle = 0f, fullValueAngle, extraAnglePerValue;
        fullValueAngle = (float)sweepAngle * 1f / (float)tickCount;
        if (value < currentValues[0]) {
            return angle;
        }
        boolean found = false;
        for (int i = 1; i < currentValues.length; ++i) {
            if (value < currentValues[i]) {
                float prevValue = currentValues[i - 1];
                float nextValue = currentValues[i];
                extraAnglePerValue = fullValueAngle / (nextValue - prevValue);
                angle = fullValueAngle * (float)(i - 1) + (float)(value - prevValue) * extraAnglePerValue;
                found = true;
                break;
            }
        }
        return !found ? fullValueAngle * (float)tickCount : angle;
    }

	/**
	 * Whichever branch runs, the result equals (centerX + r·cos a, centerY + r·sin a): each case
	 * folds the angle into the first quadrant and sets the signs by hand. Screen y grows downward,
	 * so 90 points straight down and 270 straight up. Negative inputs, such as angle − 90 from
	 * onDraw, fall into the last branch, where 360 − angle still yields the right cosine and sine.
	 */
	private float[] pointOnCircle(float radius, float angle) {
        float[] result = new float[2];
        double radAngle = Math.toRadians(angle);
        if (angle < 90f) {
            result[0] = (float)((double)centerX + (double)radius * Math.cos(radAngle));
            result[1] = (float)((double)centerY + (double)radius * Math.sin(radAngle));
        } else if (angle == 90f) {
            result[0] = centerX;
            result[1] = centerY + radius;
        } else if (angle > 90f && angle < 180f) {
            angle = 180f - angle;
            radAngle = angle * Math.PI / 180.0;
            result[0] = (float)((double)centerX - (double)radius * Math.cos(radAngle));
            result[1] = (float)((double)centerY + (double)radius * Math.sin(radAngle));
        } else if (angle == 180f) {
            result[0] = centerX - radius;
            result[1] = centerY;
        } else if (angle > 180f && angle < 270f) {
            angle -= 180f;
            radAngle = angle * Math.PI / 180.0;
            result[0] = (float)((double)centerX - (double)radius * Math.cos(radAngle));
            result[1] = (float)((double)centerY - (double)radius * Math.sin(radAngle));
        } else if (angle == 270f) {
            result[0] = centerX;
            result[1] = centerY - radius;
        } else {
            angle = 360f - angle;
            radAngle = angle * Math.PI / 180.0;
            result[0] = (float)((double)centerX + (double)radius * Math.cos(radAngle));
            result[1] = (float)((double)centerY - (double)radius * Math.sin(radAngle));
        }
        return result;
    }

	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the whole view, covering the previous frame.
        canvas.drawColor(backgroundColor);

        {
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xffffffff);
            paint.setStrokeWidth(tickWidth);
            paint.setAlpha(255);
            paint.setShader(null);

            // 画底部圆弧
            paint.setStyle(Paint.Style.STROKE);
            // The alpha byte of this literal is zero; the setAlpha call that follows makes it
            // opaque.
            paint.setColor(0xE06E0D);
            paint.setAlpha(255);
            paint.setStrokeWidth(arcStrokeWidth);

            // Drawn from 135 over 270 degrees, 15 degrees past each end of the scale, so the end
            // ticks sit inside the band.
            canvas.drawArc(arcRect, startAngle-15, sweepAngle+30, false, paint);

            // 主刻度线
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(dpToPx(1));
            paint.setColor(0xffffffff);
            paint.setAlpha(255);
            // 旋转画布逐个画刻度
            float x1 = centerX;
            // The tick is a vertical segment at the top of the dial (270 degrees, the middle of
            // the scale); rotating the canvas about the centre carries it to every other tick
            // position.
            float y1 = arcOffset + dpToPx(5);
            float x2 = centerX;
            float y2 = y1 + dpToPx(10);

            // Saving the unrotated state lets the second fan start again from the top tick.
            canvas.save();
            canvas.drawLine(x1, y1, x2, y2, paint);
            float tickAngle = (float)sweepAngle / (float)tickCount;

            // Four 30-degree steps each way, plus the top tick, give the 9 major ticks from 150 to
            // 390 degrees.
            for(int i = 0; i < tickCount/2; ++i) {
                canvas.rotate(-tickAngle, centerX, centerY);
                canvas.drawLine(x1, y1, x2, y2, paint);
            }

            canvas.restore();
            canvas.save();

            for(int i = 0; i < tickCount/2; ++i) {
                canvas.rotate(tickAngle, centerX, centerY);
                canvas.drawLine(x1, y1, x2, y2, paint);
            }

            canvas.restore();
        }

        {
            // 画小刻度线
            paint.setColor(ContextCompat.getColor(getContext(), R.color.textColor));
            paint.setStrokeWidth(dpToPx(1));
            paint.setAlpha(255);
            // 旋转画布逐个画刻度
            float x1 = centerX;
            float y1 = arcOffset + dpToPx(15);
            float x2 = centerX;
            float y2 = y1 + dpToPx(5);

            canvas.save();
            canvas.drawLine(x1, y1, x2, y2, paint);
            // Twelve 10-degree steps each way, plus the top, give 25 minor ticks that include the
            // major positions; they sit further in (15 dp) and are shorter.
            float tickAngle = (float)sweepAngle / (float)(tickCount * subTickCount);

            for(int i = 0; i < tickCount * subTickCount / 2; ++i) {
                canvas.rotate(-tickAngle, centerX, centerY);
                canvas.drawLine(x1, y1, x2, y2, paint);
            }

            canvas.restore();
            canvas.save();

            for(int i = 0; i < tickCount * subTickCount / 2; ++i) {
                canvas.rotate(tickAngle, centerX, centerY);
                canvas.drawLine(x1, y1, x2, y2, paint);
            }

            canvas.restore();
        }

        {
            // 画刻度值
            paint.setColor(ContextCompat.getColor(getContext(), R.color.textColor));
            paint.setTextSize(DimenUtil.spToPx(10));
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(255);

            for(int i = 0; i < currentLabels.length; ++i) {
                paint.getTextBounds(currentLabels[i], 0, currentLabels[i].length(), textBounds);
                // Converts half the label's pixel width into degrees on a circle of radius radius
                // − textOffset − text height, using arc length = r·π·angle/180. Starting the path
                // that many degrees early centres the text on its tick. The numerator uses integer
                // arithmetic, so an odd width loses half a pixel.
                float halfLabelDegrees = (float)(180 * textBounds.width() / 2 / ((radius - textOffset - (float)textBounds.height()) * Math.PI));
                path.reset();
                // Label i starts at 150 + 30·i; the 240-degree sweep just gives the text room to
                // follow the curve.
                path.addArc(textRect, (float)startAngle + (float)sweepAngle / (float)tickCount * (float)i - halfLabelDegrees, (float)sweepAngle);
                canvas.drawTextOnPath(currentLabels[i], path, 0f, 0f, paint);
            }
        }

        {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xBFBFBF);
            paint.setAlpha(255);
            paint.setTextSize(DimenUtil.spToPx(16));
            paint.setTextAlign(Paint.Align.CENTER);
            // Shown only after setCreditValue has cleared both flags; otherwise an empty string is
            // drawn, leaving nothing visible.
            if (!animating && !ready) {
                canvas.drawText(formatSpeed(), centerX, centerY + dpToPx(35), paint);
            } else {
                canvas.drawText("", centerX, centerY + dpToPx(35), paint);
            }
        }

        if (!ready && !animating) {
            paint.setColor(0xFFDB7B45);
            // The needle follows credit, not displayCredit, offset from the start of the scale.
            float angle = (float)startAngle + valueToAngle(credit);
            float h = (float)(radius - dpToPx(50));
            float w = (float)dpToPx(25);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.lineColor));
            int baseW = dpToPx(5);
            path.reset();
            // Four points form a kite: two base corners 5 dp from the centre at right angles to
            // the needle, the tip radius − 50 dp out along it, and a tail 25 dp behind the centre.
            float[] point = pointOnCircle(baseW, angle - 90f);
            path.moveTo(point[0], point[1]);
            point = pointOnCircle(h, angle);
            path.lineTo(point[0], point[1]);
            point = pointOnCircle(baseW, angle + 90f);
            path.lineTo(point[0], point[1]);
            point = pointOnCircle(w, angle - 180f);
            path.lineTo(point[0], point[1]);
            path.close();
            canvas.drawPath(path, paint);
            // Opaque white for the pivot dot.
            paint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, (float)dpToPx(2), paint);
        }

    }

    /**
     * Float concatenation, so a value of 12 shows as "12.0 Mbps".
     */
    private String formatSpeed() {
        return this.displayCredit + " Mbps";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The largest padding is applied to all four sides, so the dial stays square and centred.
        padding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()), Math.max(getPaddingRight(), getPaddingBottom()));
        setPadding(padding, padding, padding, padding);
        // Both values are insets from the view edge. The arc band starts after the padding, half
        // the ring width and 8 dp, and the labels start 6 dp inside the band's inner edge. At
        // density 1 with no padding, arcOffset is 12 and textOffset is 12 + 20 + 6 = 38.
        arcOffset = (float)padding + (float)ringWidth / 2f + (float)dpToPx(8);
        textOffset = arcOffset + (float)arcStrokeWidth + (float)dpToPx(1) + (float)dpToPx(5);
        int minW = dpToPx(260);
        // Width is 260 dp unless the parent dictates otherwise. The height is that width minus 25
        // dp, trimming the open bottom of the dial, while the centre stays at half the width on
        // both axes.
        int w = resolveSize(minW, widthMeasureSpec);
        int h = w;
        radius = (w - padding * 2) / 2;
        setMeasuredDimension(w, h - dpToPx(25));

        centerX = centerY = (float)getMeasuredWidth() / 2f;

        outerRect.set((float)padding + (float)ringWidth / 2f,
                        (float)padding + (float)ringWidth / 2f,
                        (float)getMeasuredWidth() - (float)padding - (float)ringWidth / 2f,
                        (float)getMeasuredWidth() - (float)padding - (float)ringWidth / 2f);
        // Inset by half the stroke as well, so the outer edge of the 20 dp band lies exactly at
        // arcOffset; with the numbers above, it spans 22 to 238.
        arcRect.set(arcOffset + (float)arcStrokeWidth / 2f,
                      arcOffset + (float)arcStrokeWidth / 2f,
                      (float)getMeasuredWidth() - arcOffset - (float)arcStrokeWidth / 2f,
                      (float)getMeasuredWidth() - arcOffset - (float)arcStrokeWidth / 2f);

        // Measures "0" at the label text size, so the label circle is pulled in by one text
        // height, leaving room for the glyphs between the labels and the band.
        paint.setTextSize(DimenUtil.spToPx(10));
        paint.getTextBounds("0", 0, 1, textBounds);

        textRect.set(textOffset + (float)textBounds.height(), textOffset + (float)textBounds.height(), (float)getMeasuredWidth() - textOffset - (float)textBounds.height(), (float)getMeasuredWidth() - textOffset - (float)textBounds.height());
    }
}
