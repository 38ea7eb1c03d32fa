/*
 * Draws a gauge dial on a canvas whose origin is moved to the view centre: a 240° track from 150°,
 * a progress arc filled to the drawn fraction, tier-scaled tick labels, an outer ring, an optional
 * filled centre circle, and title, value and unit text. setPercent takes a raw value and picks one
 * of five label/value tiers, whose last value becomes maxNum. It then animates the fraction
 * value/maxNum from currentPercent using ElasticInterpolator, and ProgressAnimatorListener stores
 * the end fraction back into currentPercent. Geometry depends on the laid-out size, so
 * onSizeChanged rebuilds the arc bounds and gradient.
 */
package com.ellelin.test.module.test.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ellelin.test.R;
import com.ellelin.test.util.DensityUtil;
import com.ellelin.test.util.NumberFormatter;

public class TestView_New extends View {

    private Context context;
    private TestViewAttributes attributes;

    /**
     * Built once in initPaints; textPaint, innerCirclePaint and ringPaint are changed again inside
     * draw calls, so their size and colour carry over from one frame to the next.
     */
    private Paint outerCirclePaint, innerCirclePaint, trackPaint, progressPaint, tickPaint, ringPaint, textPaint,
            scaleFillPaint, pointerRightPaint, pointerLeftPaint, insideCirclePaint, tickLabelPaint;

    private ValueAnimator animator;
    private long animDuration;

    private int viewWidth;
    private int viewHeight;

    /**
     * viewWidth / 15; zero until the view has a size, and recomputed in drawOuterRing on each
     * frame.
     */
    private int gap;
    private int progressStrokeWidth;
    /**
     * Inset in px from the view edge to the arc bounds; this default is replaced in
     * loadAttributes.
     */
    private int contentPadding = 30;
    /**
     * Canvas angles run clockwise from 3 o'clock: the dial starts at 150° (lower left), sweeps
     * 240° to 390°, which is 30° (lower right), and leaves a 120° gap centred on straight down.
     */
    private int startAngle = 150;
    private int sweepAngle = 240;

    public TestView_New(Context context) {
        this(context, null);
        init(context);
    }

    public TestView_New(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    /**
     * The attributes must be parsed before init, because both loadAttributes and initPaints read
     * from that object.
     */
    public TestView_New(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attributes = new TestViewAttributes(context, attrs, defStyle);
        init(context);
    }

    /**
     * Order matters: initTables sets activeLabels before resetLabels reads it, and loadAttributes
     * fills progressStrokeWidth, progressColor, ringColor and textColor before initPaints applies
     * them.
     */
    private void init(Context context) {
        this.context = context;
        initTables();
        loadAttributes();
        initPaints();
    }


    private void initPaints() {
        outerCirclePaint = new Paint();
        outerCirclePaint.setAntiAlias(true);
        outerCirclePaint.setStyle(Paint.Style.STROKE);
        outerCirclePaint.setStrokeWidth(2);
        outerCirclePaint.setColor(getResources().getColor(R.color.tv_p_out_circle));
        outerCirclePaint.setDither(true);

        innerCirclePaint = new Paint();
        innerCirclePaint.setAntiAlias(true);
        innerCirclePaint.setStyle(Paint.Style.FILL);
        innerCirclePaint.setStrokeWidth(2);
        innerCirclePaint.setDither(true);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(progressStrokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);
        // Round caps extend each end of the arc half a stroke width past its angle.
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(getResources().getColor(R.color.tv_p_progress_bg));
        trackPaint.setDither(true);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // Only a fallback: once updateShader installs a gradient, the shader colours the arc
        // instead.
        progressPaint.setColor(progressColor);
        progressPaint.setDither(true);

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setDither(true);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStrokeWidth(5);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setDither(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(1);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setDither(true);

        scaleFillPaint = new Paint();
        scaleFillPaint.setAntiAlias(true);
        scaleFillPaint.setColor(getResources().getColor(R.color.tv_p_scale));
        scaleFillPaint.setStrokeWidth(2);
        scaleFillPaint.setStyle(Paint.Style.FILL);
        scaleFillPaint.setDither(true);

        pointerRightPaint = new Paint();
        pointerRightPaint.setAntiAlias(true);
        pointerRightPaint.setColor(getResources().getColor(R.color.tv_p_pointer_right));
        pointerRightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointerRightPaint.setDither(true);

        pointerLeftPaint = new Paint();
        pointerLeftPaint.setAntiAlias(true);
        pointerLeftPaint.setColor(getResources().getColor(R.color.tv_p_pointer_left));
        pointerLeftPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointerLeftPaint.setDither(true);

        insideCirclePaint = new Paint();
        insideCirclePaint.setAntiAlias(true);
        insideCirclePaint.setColor(getResources().getColor(R.color.tv_p_inside_circle));
        insideCirclePaint.setStyle(Paint.Style.FILL);
        insideCirclePaint.setDither(true);
        // Tick label paint: color and text size come from the XML attributes
        tickLabelPaint = new Paint();
        tickLabelPaint.setAntiAlias(true);
        tickLabelPaint.setStyle(Paint.Style.FILL);
        tickLabelPaint.setTextAlign(Paint.Align.LEFT);
        tickLabelPaint.setColor(attributes.getLabelColor());
        tickLabelPaint.setTextSize(attributes.getLabelSize());
    }

    /**
     * 绘制背景
     *
     * @param canvas
     */
    private void drawBackground(Canvas canvas) {
        // The ring is drawn after the tick labels, so it paints over any label it crosses.
        drawTicks(canvas);
        drawOuterRing(canvas);
    }

    /**
     * 给指定的画笔着色
     */
    private void updateShader() {
        // Rebuilds arcBounds first, so drawArcProgress uses bounds for the current size.
        updateBounds();
        // A colour of 0 counts as unset; with either colour missing, the solid progressColor
        // stays, and any shader set earlier is left in place.
        if (startColor != 0 && endColor != 0) {
            // Centred at (0, 0) because onDraw has already moved the origin to the view centre.
            SweepGradient sweepGradient = new SweepGradient(0, 0, new int[]{startColor, endColor}, null);
            Matrix matrix = new Matrix();
            // Rotating by 90° moves the gradient seam from 3 o'clock to 6 o'clock, inside the
            // bottom gap. The arc from 150° to 390° then covers gradient positions 60° to 300°,
            // about 1/6 to 5/6 of the way from startColor to endColor.
            matrix.preRotate(90, 0, 0);
            sweepGradient.setLocalMatrix(matrix);
            progressPaint.setShader(sweepGradient);
        }
    }

    /**
     * Centre-relative rectangle shared by the track and progress arcs; null until the first
     * onSizeChanged calls updateShader.
     */
    private RectF arcBounds;

    /**
     * 更新边框的大小
     */
    private void updateBounds() {
        // Integer halves of the size, inset by contentPadding plus the view's own padding; for
        // example, 400×400 with no padding and contentPadding 34 gives (-166, -166, 166, 166).
        this.arcBounds = new RectF(-viewWidth / 2 + contentPadding + getPaddingLeft(),
                -viewHeight / 2 + contentPadding + getPaddingTop(),
                viewWidth / 2 - getPaddingRight() - contentPadding,
                viewHeight / 2 - getPaddingBottom() - contentPadding);
    }

    /* ---------- 上下限 ---------- */
    private float startNum, maxNum;

    /* ---------- 刻度配置 ---------- */
    private String[] labels;
    private int tickCount;        // 绘制刻度的总数量
    private int labelInterval = 3; // 每隔多少个刻度显示一个标签，默认为3

    /* ---------- 分层查表 ---------- */
    private String[] activeLabels;      // 仪表盘当期显示的刻度
    private float[] activeValues;       // 仪表盘当前显示的刻度对应的真实值

    /**
     * Runs on every tier change; it forces labelInterval to 5 and derives tickCount from the label
     * count.
     */
    private void resetLabels() {
        labels = activeLabels;
        labelInterval = 5; // 配置为5的话，中间有4个刻度
        if (labels == null || labels.length == 0) {
            labels = new String[0];
            // With no labels, falls back to 36 ticks and an empty label array.
            tickCount = 36;
        } else {
            // Nine labels give (9 − 1) × 5 + 1 = 41 ticks, with labelled ticks at i = 0, 5, …, 40.
            tickCount = (labels.length - 1) * labelInterval + 1;//需要绘制的刻度总数量
        }
    }

    /* ---------- 级别 ---------- */
    float displayPercent;

    /**
     * Raw value last passed to setPercent; drawValueText prints it, so the number changes at once
     * while the arc animates.
     */
    float targetPercent;

    /**
     * Fraction at which the last animation ended; the next animation starts from it.
     */
    float currentPercent = 0;

    private String formattedValue;

    private int ringColor;

    /**
     * Set by drawOuterRing during onDraw and read afterwards by drawValueText in the same frame; 0
     * before the first draw.
     */
    private int outerRadius;

    /**
     * 设置百分比
     */
    public void setPercent(float percent) {
        // selectTier must run first because it sets the maxNum used in the division; for example,
        // 150 picks the tier ending at 300 and animates to 0.5.
        selectTier(percent);
        targetPercent = percent;
        percent = percent / maxNum;
        setAnimator(percent);
    }

    /**
     * 属性动画
     *
     * @param percent 百分比
     */
    private void setAnimator(final float percent) {
        // ValueAnimator.cancel() also calls onAnimationEnd, so currentPercent takes the cancelled
        // animation's target before it becomes the new start.
        if (animator != null && animator.isRunning())
            animator.cancel();
        // The cast applies after the multiply, so a change of less than full scale still
        // animates: 0.5 gives 10 ms.
        animDuration = (long) (Math.abs(percent - currentPercent) * 20);
        animator = ValueAnimator.ofFloat(currentPercent, percent).setDuration(animDuration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ProgressUpdateListener(this));
        animator.addListener(new ProgressAnimatorListener(this, percent));
        animator.start();
    }

    /**
     * Read each time setAnimator builds an animator, so setInterpolator affects only later
     * animations.
     */
    TimeInterpolator interpolator = new ElasticInterpolator();

    /**
     * 测量距离
     *
     * @param measureSpec
     * @return
     */
    private int measureSize(int measureSpec) {
        // On a 3× density screen, 200 dp is 600 px: AT_MOST 300 returns 300, and UNSPECIFIED
        // returns 600.
        int result = 200;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Outside EXACTLY mode the size is 200dp, or less where AT_MOST allows less.
        result = specMode == MeasureSpec.EXACTLY ? specSize : DensityUtil.dpToPx(result, context);
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    /**
     * 绘制进度
     *
     * @param canvas
     */
    private void drawProgress(Canvas canvas, float percent) {
        drawArcProgress(canvas, percent);
    }

    /**
     * 绘制弧形的进度条
     */
    private void drawArcProgress(Canvas canvas, float percent) {
        // The full track is drawn at every fraction, with the progress arc laid on top.
        canvas.drawArc(this.arcBounds, startAngle, sweepAngle, false, trackPaint);
        // Fractions above 1 fill the whole sweep; for example, 0.5 draws 120°, and 1.25 is clamped
        // to 240°.
        if (percent > 1) {
            percent = 1;
        }
        if (percent <= 0) {
            return;
        }
        canvas.drawArc(this.arcBounds, startAngle, sweepAngle * percent, false, progressPaint);
    }

    /**
     * 绘制进度条上的值、单位及标题
     *
     * @param canvas
     * @param percent
     */
    private void drawValueText(Canvas canvas, float percent) {
        // A null or empty unit hides the title and the value too, not only the unit.
        if (TextUtils.isEmpty(unit))
            return;
        float textWidth;
        textPaint.setTextSize(textSize);
        // Measured at full textSize but drawn at half size, so the drawn text is textWidth / 2
        // wide and x = −textWidth / 4 centres it.
        textWidth = textPaint.measureText(centerText);
        textPaint.setTextSize(textSize / 2.0f);
        textPaint.setColor(Color.WHITE);
        canvas.drawText(centerText, -textWidth / 4, outerRadius / 2 - 90, textPaint);
        // Formats the raw target value, not the animated fraction.
        formattedValue = NumberFormatter.format(targetPercent);

        // textPaint is shared, so its size and colour are set again before each piece of text.
        textPaint.setTextSize(textSize);
        textWidth = textPaint.measureText(formattedValue);

        textPaint.setColor(textColor);
        // Baselines at outerRadius / 2 minus 90, minus 35 and minus 0 px stack the title, value
        // and unit downwards.
        canvas.drawText(formattedValue, -textWidth / 2, outerRadius / 2 - 35, textPaint);

        textPaint.setTextSize(textSize / 1.5f);
        textWidth = textPaint.measureText(unit);
        canvas.drawText(unit, -textWidth / 2, outerRadius / 2, textPaint);
    }

    private int textSize, textColor;

    /**
     * 绘制边框刻度值
     *
     * @param canvas
     */
    private void drawTicks(Canvas canvas) {
        canvas.save();
        // −(180 − 150 + 90) = −120°, which turns the point straight above the centre, where labels
        // are drawn, onto 150°, the arc's start.
        canvas.rotate(-(180 - startAngle + 90), 0, 0);
        // Negative y: a point above the centre, one stroke width inside the arc's top bound when
        // the view has no top padding.
        int outRadius = -viewHeight / 2 + contentPadding + progressStrokeWidth;
        // Even spacing between ticks: 240 / 40 = 6° for 41 ticks.
        float step = sweepAngle / (1.0f * (tickCount - 1));
        for (int i = 0; i < tickCount; i++) {
            canvas.save();
            if (i == 0 || (i % labelInterval == 0)) {
                // Labelled tick i maps to label index i / labelInterval, which runs 0 to 8 for 41
                // ticks.
                int tickIndex = i / labelInterval;
                String valueStr = labels[tickIndex].toString();//标签刻度值非真实值
                float realValue = activeValues[tickIndex]; //真实值，用于画框的比例
                float proportion = realValue / maxNum; // 比例
                // Labelled ticks are placed by real value over maxNum, not by index; in the first
                // tier, 20 / 100 puts 20M at 48° and 256K at about 0.6°.
                canvas.rotate(sweepAngle * proportion, 0, 0);
                if (labels.length > (i % labelInterval)) {
                    Paint.FontMetricsInt fontMetrics = tickLabelPaint.getFontMetricsInt();
                    // Moves the baseline half a line height toward the centre, so the text sits
                    // inside the arc.
                    int baseY = (int) (outRadius + (fontMetrics.bottom - fontMetrics.top) / 2);
                    float labelWidth = measureLabel(tickLabelPaint, valueStr);
                    // Shifted left by half its width to centre the text on the tick.
                    canvas.drawText(valueStr, -labelWidth / 2, baseY, tickLabelPaint);
                }
            } else {
                canvas.rotate(i * step, 0, 0);
            }
            // Restoring after each tick makes every rotation start from the start angle instead of
            // adding to the previous one.
            canvas.restore();
        }
        canvas.restore();
    }

    private float measureLabel(Paint paint, String label) {
        // Blank tier entries measure 0 wide and draw nothing.
        if (TextUtils.isEmpty(label)) {
            return 0;
        }
        return paint.measureText(label);
    }

    /**
     * 绘制圆形区域
     *
     * @param canvas
     */
    private void drawCenterCircle(Canvas canvas) {
        // 0 means no centre colour was configured, so no circle is drawn.
        if (centerColor == 0) {
            return;
        }
        innerCirclePaint.setColor(centerColor);
        // Radius comes from the width only, 4 px inside half of it.
        final int innerRadius = viewWidth / 2 - 4;
        canvas.drawCircle(0, 0, innerRadius, innerCirclePaint);//绘制了一个实心的背景色控件
    }

    /* ---------- 颜色 ---------- */
    private int startColor, endColor;
    private int centerColor = 0; // 中心圆形背景颜色

    private int progressColor;

    /* ---------- 文字 ---------- */
    private String centerText = "";
    private String unit = "";//文字单位

    private void initTables() {
        // Starts equal to the first tier, so ticks drawn before any setPercent show 256K to 100+M.
        activeLabels = new String[]{"", "256K", "", "", "", "", "20M", "50M", "100+M"};//刻度值

        labelsTier1 = new String[]{"", "256K", "", "", "", "", "20M", "50M", "100+M"};
        labelsTier2 = new String[]{"", "2M", "", "", "", "", "75M", "150M", "300+M"};
        labelsTier3 = new String[]{"", "5M", "", "", "", "", "150M", "300M", "500+M"};
        labelsTier4 = new String[]{"", "10M", "", "", "", "", "250M", "500M", "1000+M"};
        labelsTier5 = new String[]{"", "100M", "", "", "", "", "1200M", "1500M", "2000+M"};

        // Ascending real values; the last entry becomes maxNum when its tier is chosen.
        activeValues = new float[]{0, 0.256f, 0.512f, 1, 5, 10, 20, 50, 100};

        valuesTier1 = new float[]{0, 0.256f, 0.512f, 1, 5, 10, 20, 50, 100};
        valuesTier2 = new float[]{0, 2, 5, 10, 25, 50, 75, 150, 300};
        valuesTier3 = new float[]{0, 5, 10, 25, 50, 100, 150, 300, 500};
        valuesTier4 = new float[]{0, 10, 25, 50, 100, 200, 250, 500, 1000};
        valuesTier5 = new float[]{0, 100, 200, 500, 800, 1000, 1200, 1500, 2000};
    }

    private String[] labelsTier1, labelsTier2, labelsTier3, labelsTier4, labelsTier5;
    private float[] valuesTier1, valuesTier2, valuesTier3, valuesTier4, valuesTier5;

    private void selectTier(float percent) {
        // The thresholds are strict: 100 stays in the first tier and 100.5 moves to the second.
        // Values above 2000 still use the fifth tier, where the fraction exceeds 1 and the arc is
        // clamped full.
        if (percent > 1000) {//1500M,...
            activeLabels = labelsTier5;
            activeValues = valuesTier5;
        } else if (percent > 500) {
            activeLabels = labelsTier4;
            activeValues = valuesTier4;
        } else if (percent > 300) {//150,...
            activeLabels = labelsTier3;
            activeValues = valuesTier3;
        } else if (percent > 100) {
            activeLabels = labelsTier2;
            activeValues = valuesTier2;
        } else {
            activeLabels = labelsTier1;
            activeValues = valuesTier1;
        }
        resetLabels();
        // Replaces any maxNum set from XML or setMaxNum.
        maxNum = activeValues[activeValues.length - 1];
    }

    /**
     * 绘制背景区域
     *
     * @param canvas
     */
    private void drawOuterRing(Canvas canvas) {
        // For example, a 450 px wide view gives gap 30 and outerRadius 30 × 3 + 10 = 100.
        gap = viewWidth / 15;
        outerRadius = gap * 2 + gap + 10;
        // Overrides, on every frame, the 5 px set in initPaints.
        ringPaint.setStrokeWidth(10);
        tickPaint.setColor(ringColor);
        tickPaint.setColor(getResources().getColor(R.color.tv_p_scale));
        canvas.drawCircle(0, 0, outerRadius, ringPaint);
    }

    /**
     * 加载属性
     */
    private void loadAttributes() {
        // Runs during construction while viewWidth is still 0, so gap is 0 here.
        gap = viewWidth / 15;
        // Sets tickCount from the table that initTables has just filled.
        resetLabels();

        textSize = attributes.getTextSizePx();
        textColor = attributes.getTextColor();
        centerText = attributes.getCenterText();
        progressStrokeWidth = attributes.getStrokeWidth();
        unit = attributes.getUnit();

        centerColor = attributes.getCenterColor();
        startColor = attributes.getStartColor();
        endColor = attributes.getEndColor();
        startNum = attributes.getStartNum();
        maxNum = attributes.getMaxNum();
        progressColor = attributes.getProgressColor();
        ringColor = attributes.getOuterColor();

        // 0 means derive the padding: a stroke of 24 gives contentPadding 34.
        if (attributes.getContentPadding() == 0) {
            contentPadding = progressStrokeWidth + 10;
        } else {
            contentPadding = attributes.getContentPadding();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        // Reports the spec size divided by 1.15, so even an EXACTLY 460 px spec yields 400 px.
        width = (int) (1.0f * width / 1.15f);
        height = (int) (1.0f * height / 1.15f);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Rebuilds the arc bounds and gradient for the new size before the next draw.
        updateShader();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Snaps the drawn fraction to the end of the last completed animation.
        displayPercent = currentPercent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer halves of the size; every helper below draws around (0, 0).
        canvas.translate(viewWidth / 2, viewHeight / 2);
        drawCenterCircle(canvas);
        // Must come before drawValueText, because drawOuterRing sets the outerRadius that the text
        // positions use.
        drawBackground(canvas);
        drawProgress(canvas, displayPercent);
        drawValueText(canvas, displayPercent);
    }

    /* ---------- Getter & Setter ---------- */

    public void setEndColor(int color) {
        this.endColor = color;
        // Rebuilds the shader without invalidate(), so the change appears at the next redraw.
        updateShader();
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setMaxNum(float maxNum) {
        // Overwritten by selectTier on the next setPercent.
        this.maxNum = maxNum;
    }

    /**
     * 设置外环画笔宽度
     *
     * @param strokeWidth 画笔宽度
     */
    public void setProgressStroke(int strokeWidth) {
        // The argument is in dp, and both arcs share the width; arcBounds keeps its current inset.
        progressStrokeWidth = DensityUtil.dpToPx(strokeWidth, context);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        trackPaint.setStrokeWidth(progressStrokeWidth);
        invalidate();
    }

    /**
     * 设置渐变开始颜色
     *
     * @param color 渐变开始颜色
     */
    public void setStartColor(int color) {
        this.startColor = color;
        updateShader();
    }

    public void setStartNum(float startNum) {
        this.startNum = startNum;
    }

    /**
     * 设置中心提示文字
     *
     * @param text 中心提示文字
     */
    public void setText(String text) {
        centerText = text;
        invalidate();
    }

    public void setTextColor(int color) {
        // No invalidate(); the colour appears at the next redraw.
        textColor = color;
    }

    /**
     * 设置文本大小,单位为px
     *
     * @param size 文本大小,单位为px
     */
    public void setTextSize(int size) {
        textSize = size;
        invalidate();
    }

    /**
     * 设置文本单位
     *
     * @param unit 文本单位
     */
    public void setUnit(String unit) {
        // An empty or null unit hides all centre text; there is no invalidate() here.
        this.unit = unit;
    }
}
