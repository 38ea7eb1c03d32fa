/*
 * Keeps download and upload samples in two lists and draws each as a polyline scaled to the
 * largest sample of both, so the two curves share one vertical scale. The add methods, clear and
 * onDraw all synchronize on the view; the test-step calls set the refreshing flag and redraw
 * through postInvalidate, which may be called off the UI thread.
 */
package com.ellelin.test.module.test.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ellelin.test.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Live speed curve: the download and upload samples (Mbps) as two lines, redrawn once a second by
 * CurveRefreshHandler while a test step runs. Its methods may be called from any thread.
 */
public class RealCurveView extends View {
    CurveRefreshHandler refreshHandler;
    volatile boolean refreshing = false;
    private final List<Float> downValues = new ArrayList<>();
    private final List<Float> upValues = new ArrayList<>();
    private final Paint downPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint upPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RealCurveView(Context context) {
        this(context, null);
    }

    public RealCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(downPaint, R.color.lineColor);
        initPaint(upPaint, R.color.upColor);
        refreshHandler = new CurveRefreshHandler(this);
        // The first message is sent here, so the refresh handler is running before any test step
        // starts.
        refreshHandler.sendMessage(refreshHandler.obtainMessage());
    }

    private void initPaint(Paint paint, int colorId) {
        paint.setColor(getResources().getColor(colorId));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    //---------------------------- test steps ----------------------------

    public void beginDownload() {
        refreshing = true;
    }

    public void endDownload() {
        postInvalidate();
    }

    public void endUpload() {
        refreshing = false;
        postInvalidate();
    }

    public synchronized void addDownloadValue(float value) {
        downValues.add(value);
    }

    public synchronized void addUploadValue(float value) {
        upValues.add(value);
    }

    public synchronized void clear() {
        downValues.clear();
        upValues.clear();
        refreshing = false;
        postInvalidate();
    }

    //---------------------------- drawing ----------------------------

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starting at 1 keeps the divisor in drawLine non-zero when every sample is 0, and stops
        // values below 1 from being stretched to full height.
        float max = 1;
        for (float v : downValues) {
            max = Math.max(max, v);
        }
        for (float v : upValues) {
            max = Math.max(max, v);
        }
        drawLine(canvas, downValues, max, downPaint);
        drawLine(canvas, upValues, max, upPaint);
    }

    /** About one sample a second over a 15 s step; the highest value reaches the top. */
    private void drawLine(Canvas canvas, List<Float> values, float max, Paint paint) {
        if (values.size() < 2) {
            return;
        }
        // Never fewer than 15 steps: width 300 with 10 samples gives step 20 and the line ends at
        // x = 180; with 21 samples the step is 15 and the last point reaches x = 300.
        float step = (float) getWidth() / Math.max(15, values.size() - 1);
        float height = getHeight() - paint.getStrokeWidth();
        Path path = new Path();
        for (int i = 0; i < values.size(); i++) {
            // With height 200 and a 6 px stroke the span is 194, so a value equal to max lands at
            // y = 6 and a value of 0 at y = 200.
            float y = getHeight() - values.get(i) / max * height;
            if (i == 0) {
                path.moveTo(0, y);
            } else {
                path.lineTo(i * step, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
