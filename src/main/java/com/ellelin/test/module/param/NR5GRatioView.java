/*
 * Draws a circular percentage dial: a ring on a square face the width of the view, fixed labels,
 * and a triangular pointer from the center. Below the face it draws a title and the current value
 * with a percent sign. onMeasure fixes the size and computes the center, radius and rectangles,
 * and onDraw reads them, so drawing depends on a measure pass having run. Callers set the value
 * through setmRatioValue, which schedules a redraw. One Paint object is reused and fully
 * reconfigured for each part of every draw, because settings carry over between parts and between
 * draws.
 */
package com.ellelin.test.module.param;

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
import com.ellelin.test.util.NumberFormatter;

/**
 * 圆形比例仪表盘，显示指针、刻度和百分比数值
 */

public class NR5GRatioView extends View {

    private int maxSize = 500;
    private int backgroundColor;//绘制的背景颜色
    private float baseRadius = 150;
    private int startAngle = -90;//起始绘制角度
    private int sweepAngle = 360;//绘制的角度范围
    private int minValue = 0;//最小显示值
    private int maxValue = 100;//最大显示值
    private int segmentCount = 4;//小区间段数
    private int stepCount = 3;

    private Paint paint;
    private Rect textBounds;//文字所占的矩阵

    /**
     * Ratio boundaries that split sweepAngle into segmentCount equal sections in ratioToAngle.
     */
    private float[] stops;
    private float ratioStart = 0;
    private float lastRatio = ratioStart;
    private float ratioValue = 0;
    /**
     * Holds a color resource id, not a color; onDraw resolves it on each draw.
     */
    private int circleColorRes = R.color.circleColor7Day;
    private String titleStr = "";
    private int padding;//获取边界宽度数值
    private Path path;
    private float centerX, centerY;
    private float arcOffset;    //从外框到最外部弧的距离
    private float textOffset;   //从外框到最外部文字的距离
    private RectF outerRect;    //最外圈图形矩形
    private RectF arcRect;      //最外部弧所在矩形
    private RectF innerRect;    //最内部文字所在矩形
    private int radius;         //实际绘制的半径
    private int trackWidth; //外边框的宽度
    private int lineWidth;  //外圈线宽
    private int arcWidth;   //最外层圈的线宽
    private String[] labels;

    private int[] bgColors;
    private boolean showLabels = true;
    private boolean animated = true;

    public NR5GRatioView(Context context) {
        this(context, null);
    }

    public NR5GRatioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NR5GRatioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint() {
        //默认值
        trackWidth = dpToPx(0);
        // Widths are converted to pixels once here, using system density.
        lineWidth = dpToPx(1);
        arcWidth = dpToPx(5);

        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setStrokeCap(Paint.Cap.ROUND);//圆形线冒

        /*外圈矩形及扫描弧和文字矩形*/
        outerRect = new RectF();
        arcRect = new RectF();
        innerRect = new RectF();
        path = new Path();

        textBounds = new Rect();

        labels = new String[] {"100", "25", "50", "75"};
        //刻度对应的比例值
        stops = new float[]{0.0f, 0.25f, 0.5f, 0.75f};
        bgColors = new int[]{ContextCompat.getColor(getContext(),  R.color.bgColor)};
        backgroundColor = bgColors[0];
    }

    //得到该仪表盘的指针值
    public float getmRatioValue() {
        return ratioValue;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        //画背景
        c.drawColor(backgroundColor);
        paint.setColor(0xFFDB7B45);

        int startR = startAngle;
        float sweepR = ratioToAngle(ratioValue);

        //指针连线
        float totalLen = radius - dpToPx(20);           //指针(线)的长度
        float lineStartX2own = dpToPx(25);  //指针用的线的起始点到自身边界的距离
        // Maps the value linearly to a screen angle measured clockwise from the positive x axis.
        // With -90, 360 and 0..100, a value of 0 gives -90 (up, at the 100 label), 25 gives 0
        // (right), 50 gives 90 (down) and 75 gives 180 (left), matching the drawn labels.
        float pointR = startAngle + sweepAngle * (ratioValue - minValue) / (maxValue - minValue);
        paint.setColor(ContextCompat.getColor(getContext(),  R.color.lineColor));
        int tailWidth = dpToPx(5);
        // Reset so the reused path does not keep the previous draw's pointer.
        path.reset();
        // The pointer is a triangle: two base corners tailWidth from the center at right angles to
        // the pointer, and the tip totalLen along it. The paint style here is FILL, which is both
        // the default and the last style set in each draw, so the triangle is filled.
        float[] mLinePoint = polarPoint(tailWidth, pointR - 90);
        path.moveTo(mLinePoint[0], mLinePoint[1]);
        mLinePoint = polarPoint(totalLen, pointR);
        path.lineTo(mLinePoint[0], mLinePoint[1]);
        mLinePoint = polarPoint(tailWidth, pointR + 90);
        path.lineTo(mLinePoint[0], mLinePoint[1]);
        mLinePoint = polarPoint(lineStartX2own, pointR - 180);
        path.close();
        c.drawPath(path, paint);

        //设置方形线冒
        paint.setStrokeCap(Paint.Cap.SQUARE);//方形线冒
        //外圈画笔
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(lineWidth);
        paint.setAlpha(255);
        paint.setShader(null);

        //绘制最外层圈
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(getContext(), circleColorRes));
        paint.setAlpha(255);
        paint.setStrokeWidth(arcWidth);
        // A full circle in arcRect, which onMeasure insets by half of arcWidth so the wide stroke
        // stays inside the view.
        c.drawArc(arcRect, 0, 360, false, paint);

        //绘制文字
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.textColor));
        paint.setAlpha(255);
        paint.setTextSize(DimenUtil.spToPx(12));
        paint.setTextAlign(Paint.Align.CENTER);

        /*四个值不变*/
        c.drawText("50", centerX , centerY * 2 -dpToPx(10), paint);
        // Label positions are fixed offsets from the face edges: 100 near the top, 25 at the
        // right, 75 at the left, and 50, on the line above, near the bottom.
        c.drawText("100" , centerX, dpToPx(20), paint);
        c.drawText("25" , centerX * 2 -dpToPx(15), centerY + dpToPx(5), paint);
        c.drawText("75" , dpToPx(15), centerY + dpToPx(5), paint);

        // centerY * 2 is the face's bottom edge; the title and value lines sit 15dp and 30dp below
        // it.
        c.drawText(titleStr, centerX, centerY * 2 + dpToPx(15), paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.paramColor));
        paint.setAlpha(255);
        paint.setTextSize(DimenUtil.spToPx(12));
        paint.setTextAlign(Paint.Align.CENTER);
        c.drawText(NumberFormatter.format(ratioValue) + "%" , centerX, centerY * 2 + dpToPx(30), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The largest of the four paddings is applied on every side, so the face stays square and
        // centered.
        padding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()),
                Math.max(getPaddingRight(), getPaddingBottom()));
        setPadding(padding, padding, padding, padding);

        arcOffset = trackWidth / 2.0f + dpToPx(arcWidth / 2);
        textOffset = arcWidth + dpToPx(1) + dpToPx(5);

        int mWidth = dpToPx(260);
        // Prefers 260dp: an exact spec replaces it, an at-most spec caps it, and an unspecified
        // one keeps it.
        mWidth = View.resolveSize(mWidth, widthMeasureSpec);
        // Half the width inside the padding; a 300px width with 10px padding gives 140px.
        radius = (mWidth - padding * 2) / 2;
        // Height is the width plus 40dp, which leaves room for the title and value lines under the
        // square face.
        setMeasuredDimension(mWidth, mWidth + dpToPx(40));

        // Both center coordinates use the width, so the face is the top square of the taller view.
        centerX = centerY = getMeasuredWidth() / 2.0f;

        outerRect.set(padding + trackWidth / 2.0f,
                padding + trackWidth / 2.0f,
                getMeasuredWidth() - padding - trackWidth / 2.0f,
                getMeasuredWidth() - padding - trackWidth / 2.0f);

        //最外圈图形矩形
        arcRect.set( arcWidth / 2,
                arcWidth / 2,
                getMeasuredWidth() - arcWidth / 2,
                getMeasuredWidth() - arcWidth / 2);

        //文字矩形
        paint.setTextSize(DimenUtil.spToPx(10));
        // The height of the digit 0 at 10sp moves innerRect further in than textOffset alone.
        paint.getTextBounds("0", 0, 1, textBounds);
        innerRect.set(textOffset + textBounds.height(),
                textOffset + textBounds.height(),
                getMeasuredWidth() - textOffset - textBounds.height(),
                getMeasuredWidth() - textOffset - textBounds.height());
    }

    /**
     * Takes a color resource id and does not invalidate, so the change appears at the next draw.
     */
    public void setmCircleColor(int color) {
        this.circleColorRes = color;
    }

    /**
     * postInvalidate works from any thread, so the value may be set off the UI thread.
     */
    public void setmRatioValue(float mCurrent) {
        this.ratioValue = mCurrent;
        postInvalidate();
    }

    /**
     * Does not redraw by itself; the title appears at the next draw.
     */
    public void setmTitleStr(String txt) {
        this.titleStr = txt;
    }

    private int dpToPx(int dp) {
        // Uses system display metrics and truncates: at density 2.0, 5dp is 10px, and at 1.5 it is
        // 7px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 根据数学角度，计算距离圆心一定距离、数学角度处的坐标点
     */
    private float[] polarPoint(float mlen, float mAngle) {
        // Angles are in degrees, clockwise from the positive x axis because screen y grows
        // downward. Each branch reduces the angle into its quadrant but yields the same point as
        // centerX + cos·mlen, centerY + sin·mlen. Negative angles take the first branch and angles
        // of 360 or more take the last, and both still give the right point. For example, 270 with
        // mlen 10 gives (centerX, centerY - 10), straight up.
        float[] res = new float[2];

        double rad = Math.toRadians(mAngle);
        if (mAngle < 90) {
            res[0] = (float) (centerX + Math.cos(rad) * mlen);
            res[1] = (float) (centerY + Math.sin(rad) * mlen);
        } else if (mAngle == 90) {
            res[0] = centerX;
            res[1] = centerY + mlen;
        } else if (mAngle > 90 && mAngle < 180) {
            rad = Math.PI * (180 - mAngle) / 180;
            res[0] = (float) (centerX - Math.cos(rad) * mlen);
            res[1] = (float) (centerY + Math.sin(rad) * mlen);
        } else if (mAngle == 180) {
            res[0] = centerX - mlen;
            res[1] = centerY;
        } else if (mAngle > 180 && mAngle < 270) {
            rad = Math.PI * (mAngle - 180) / 180;
            res[0] = (float) (centerX - Math.cos(rad) * mlen);
            res[1] = (float) (centerY - Math.sin(rad) * mlen);
        } else if (mAngle == 270) {
            res[0] = centerX;
            res[1] = centerY - mlen;
        } else {//mAngle>270 && mAngle<360
            rad = Math.PI * (360 - mAngle) / 180;
            res[0] = (float) (centerX + Math.cos(rad) * mlen);
            res[1] = (float) (centerY - Math.sin(rad) * mlen);
        }

        return res;
    }

    private float ratioToAngle(float ratio) {
        // The angle per segment: 90 degrees with 360 over 4.
        float section = sweepAngle * 1.0f / segmentCount;
        int index = 0;
        // Piecewise linear map in which each interval between consecutive stops spans one section;
        // below stops[0] the result is 0. For example, 0.3 falls in the second interval and gives
        // 90 + 90 * (0.3 - 0.25) / 0.25 = 108.
        if(ratio < stops[0]) {//0*section
            index = 0;
            return 0.0f;
        }
        else if(ratio < stops[1]) {//1*section
        {
            index = 1;
            }
            return section * (ratio - stops[index - 1]) / (stops[index] - stops[index - 1]);
        }
        else if(ratio < stops[2]) {//2*section
        {
            index =  2;
            }
            return section + section * (ratio - stops[index - 1]) / (stops[index] - stops[index - 1]);
        }
        else if(ratio < stops[3]) {//3*section
        {
            index = 3;
            }
            // A ratio of stops[3] or more skips this branch and gets section * 8, which is 720
            // with the defaults.
            return section * 2 + section * (ratio - stops[index - 1]) / (stops[index] - stops[index - 1]);
        }
        else
            return section * 8;
    }
}
