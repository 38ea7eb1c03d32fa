/*
 * Draws a square, ring-style percentage gauge. It draws a grey full circle, then a coloured arc
 * that grows clockwise from twelve o'clock in proportion to ratioValue. It adds a white title just
 * above the centre, a subtitle below the ring and the formatted percentage in the ring colour.
 * onMeasure must run before onDraw, because it fixes the square size, the centre and arcBounds
 * that onDraw reads. setmRatioValue clamps its input to 0..100 and schedules a redraw itself,
 * while the title, subtitle and colour setters only store their value, which shows on the next
 * draw.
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
 * 5G占比控件
 */

public class NR5GRatioView_New extends View {

    private int maxScale = 500; //最大刻度值
    private int radius; //圆的半径
    private float needleLength = 150; //指针振幅长
    private Path needlePath;
    private int strokeWidth; //描边宽度
    private int accentStrokeWidth; //描边宽度
    private int ringStrokeWidth; //环形宽度

    private int startAngle = -90; //扇形默认起始角度
    private int sweepAngle = 360; //默认扇形总角度
    private int minValue = 0; //默认最小刻度
    private int maxValue = 100; //默认最大刻度
    private int segmentCount = 4; //默认刻度分割份数
    private int tickCount = 3; //默认刻度分割小刻度

    private int bgColor; //默认背景色
    private int[] bgColors; //默认背景色

    private Paint paint;   //画笔
    private RectF textBounds; //字体绘画边界
    private RectF ringBounds; //背景圆边界
    private RectF arcBounds;  //变色圆边界
    private int padding; //padding
    private Rect textBoundsRect;
    private float centerX; //圆心x
    private float centerY; //圆心y
    private float innerRadius;  //半径
    private String[] labelTexts; //刻度文本
    private float[] ratioStops;

    private float zeroValue = 0;

    private float titleMargin; //标题的边距
    private float initialValue = zeroValue; //刚开始指针的默认值
    private float ratioValue = 0; //占比值

    private int circleColor = R.color.circleColor7Day;

    private String subtitle = "";

    private boolean animated = true;
    private boolean showTitle = true;
    private String title = "近7日5G占比";
    /**
     * Holds a colour resource id, not an ARGB value; onDraw resolves it with
     * ContextCompat.getColor on every draw, for both the arc and the percentage text.
     */
    private int ringColor = R.color.circleColor7Day;

    public float getmRatioValue() {
        return ratioValue;
    }


    /**
     * Expects a colour resource id such as R.color.circleColor1Day, because onDraw looks the value
     * up as a resource rather than using it as a colour. Nothing is redrawn here.
     */
    public void setmCircleColor(int mCircleColor) {
        this.ringColor = mCircleColor;
    }

    /**
     * Clamps into 0..100 so the arc sweep stays within one turn: 120 becomes 100 and -5 becomes 0.
     * postInvalidate allows this to be called from a thread other than the UI thread.
     */
    public void setmRatioValue(float ratio) {
        if (ratio > 100.0f) {
            ratio = 100.0f;
        }
        if (ratio < 0) {
            ratio = 0;
        }
        this.ratioValue = ratio;
        postInvalidate();
    }

    /**
     * No invalidate here; the new title appears on the next redraw, such as the one a following
     * setmRatioValue schedules.
     */
    public void setmTitle(String mTitle) {
        this.title = mTitle;
    }

    public void setmTitleStr(String mTitleStr) {
        this.subtitle = mTitleStr;
    }

    public NR5GRatioView_New(Context context) {
        this(context, null);
    }

    public NR5GRatioView_New(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so init runs exactly once per instance whichever
     * constructor the inflater or code uses.
     */
    public NR5GRatioView_New(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Creates the single Paint and the geometry objects once, so onMeasure and onDraw reuse them
     * instead of allocating on every frame.
     */
    private void init() {
        //尺寸
        strokeWidth = dpToPx(0);
        accentStrokeWidth = dpToPx(1);
        ringStrokeWidth = dpToPx(5);


        //画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        ringBounds = new RectF();
        arcBounds = new RectF();
        textBounds = new RectF();
        needlePath = new Path();
        textBoundsRect = new Rect();

        //默认刻度
        labelTexts = new String[]{"100", "25", "50", "75"};
        ratioStops = new float[]{0f, 0.25f, 0.5f, 0.75f};

        //默认画笔颜色
        bgColors = new int[]{ContextCompat.getColor(getContext(), R.color.bgColor)};
        bgColor = bgColors[0];
    }

    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(0xffdb7b45);

        //指针
        valueToAngle(ratioValue);
        float needleStart = radius - dpToPx(20);
        float needleEnd1 = dpToPx(25);

        // Maps the ratio onto the dial as -90 + 360 * (ratio - 0) / 100. Canvas angles grow
        // clockwise, so 25% gives 0 degrees (three o'clock) and 50% gives 90 (six o'clock).
        float degree = startAngle + sweepAngle * (ratioValue - minValue) / (maxValue - minValue);

        paint.setColor(ContextCompat.getColor(getContext(), R.color.lineColor));

        int baseEnd = dpToPx(5);
        // Cleared first so points from the previous frame do not pile up in the reused path.
        needlePath.reset();
        float[] p1 = pointOnCircle(baseEnd, degree - 90);
        needlePath.moveTo(p1[0], p1[1]);
        float[] p2 = pointOnCircle(needleStart, degree);
        needlePath.lineTo(p2[0], p2[1]);
        float[] p3 = pointOnCircle(baseEnd, degree + 90);
        needlePath.lineTo(p3[0], p3[1]);
        pointOnCircle(needleEnd1, degree - 180);
        needlePath.close();

        //绘制相交点
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(accentStrokeWidth);
        paint.setAlpha(255);

        //绘制环形流量进度
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#565656"));
        paint.setAlpha(255);
        paint.setStrokeWidth(ringStrokeWidth);
        // The full grey track is drawn first so the coloured arc drawn next paints over it.
        canvas.drawArc(arcBounds, 0, 360, false, paint);

        // Sweep in degrees: 66% gives 0.66 * 360 = 237.6.
        float sweepAngles = ratioValue / 100 * 360;
        //绘制环形流量进度
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(getContext(), ringColor));
        paint.setAlpha(255);
        paint.setStrokeWidth(ringStrokeWidth);
        // Starts at -90, which is twelve o'clock, and runs clockwise by the computed sweep.
        canvas.drawArc(arcBounds, -90, sweepAngles, false, paint);

        //边线标题
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), android.R.color.white));
        paint.setAlpha(255);
        paint.setTextSize(DimenUtil.spToPx(10));
        paint.setTextAlign(Paint.Align.CENTER);
        // Baseline 5dp above the centre, so the title sits in the upper half of the ring.
        canvas.drawText(title, centerX, centerY - dpToPx(5), paint);
        // centerY * 2 equals the measured width, so this baseline lies 15dp below the square's
        // bottom edge.
        canvas.drawText(subtitle, centerX, centerY * 2 + dpToPx(15), paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), ringColor));
        paint.setAlpha(255);
        paint.setTextSize(DimenUtil.spToPx(14));
        paint.setTextAlign(Paint.Align.CENTER);
        // Larger 14sp text with its baseline 15dp below the centre, under the title.
        canvas.drawText(NumberFormatter.format(ratioValue) + "%", centerX, centerY + dpToPx(15), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //控制pading
        padding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()), Math.max(getPaddingRight(), getPaddingBottom()));
        setPadding(padding, padding, padding, padding);

        //大刻度宽度与页边相隔的距离,是border宽度的一半之和
        innerRadius = strokeWidth / 2.0f + dpToPx(ringStrokeWidth / 2);

        //标题的margin
        titleMargin = ringStrokeWidth + dpToPx(1) + dpToPx(5);

        //控制宽度
        int size = View.resolveSize(dpToPx(260), widthMeasureSpec);
        radius = (size - padding * 2) / 2;

        setMeasuredDimension(size, size);

        //初始化尺寸
        centerX = centerY = getMeasuredWidth() / 2.0f;
        ringBounds.set(padding + strokeWidth / 2.0f, padding + strokeWidth / 2.0f, getMeasuredWidth() - padding - strokeWidth / 2.0f, getMeasuredWidth() - padding - strokeWidth / 2.0f);
        // Insets by half the ring stroke so the whole stroke stays inside the view. For example,
        // 5dp at density 3 is 15px, which gives bounds from 7 to width - 7 after integer division.
        // Padding is not applied to these bounds.
        arcBounds.set(ringStrokeWidth / 2, ringStrokeWidth / 2, getMeasuredWidth() - (ringStrokeWidth / 2), getMeasuredWidth() - (ringStrokeWidth / 2));

        //刻度区域
        paint.setTextSize(DimenUtil.spToPx(10));
        paint.getTextBounds("0", 0, 1, textBoundsRect);
        // Text area inset on each side by titleMargin plus the pixel height of a '0' drawn at
        // 10sp.
        textBounds.set(titleMargin + textBoundsRect.height(), titleMargin + textBoundsRect.height(), getMeasuredWidth() - titleMargin - textBoundsRect.height(), getMeasuredWidth() - titleMargin - textBoundsRect.height());
    }

    /**
     * Converts with the system display metrics and truncates toward zero: 5dp at density 2.75 is
     * 13.75, returned as 13.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 根据控件设计决定绘制指针的起终点坐标
     *
     * @param length 指针长度
     * @param angle  角度
     */
    private float[] pointOnCircle(float length, float angle) {
        float[] f = new float[2];
        double radian = Math.toRadians(angle);
        if (angle < 90) {
            f[0] = (float) (centerX + length * Math.cos(radian));
            f[1] = (float) (centerY + length * Math.sin(radian));
        } else if (angle == 90) {
            f[0] = centerX;
            f[1] = centerY + length;
        } else if (angle > 90 && angle < 180) {
            radian = (180 - angle) * Math.PI / 180;
            f[0] = (float) (centerX - length * Math.cos(radian));
            f[1] = (float) (centerY + length * Math.sin(radian));
        } else if (angle == 180) {
            f[0] = centerX - length;
            f[1] = centerY;
        } else if (angle > 180 && angle < 270) {
            radian = (angle - 180) * Math.PI / 180;
            f[0] = (float) (centerX - length * Math.cos(radian));
            f[1] = (float) (centerY - length * Math.sin(radian));
        } else if (angle == 270) {
            f[0] = centerX;
            f[1] = centerY - length;
        } else {
            radian = (360 - angle) * Math.PI / 180;
            f[0] = (float) (centerX + length * Math.cos(radian));
            f[1] = (float) (centerY - length * Math.sin(radian));
        }
        return f;
    }

    /**
     * 根据值返回角度
     */
    private float valueToAngle(float value) {
        float unit = sweepAngle * 1.0f / (segmentCount);

        if (value < ratioStops[0])
            return 0;
        for (int i = 1; i < ratioStops.length; i++) {
            if (value < ratioStops[i])
                return unit * (i - 1) + (value - ratioStops[i - 1]) * unit / (ratioStops[i] - ratioStops[i - 1]);
        }
        return unit * 8;
    }
}
