package com.ellelin.test.module.test.helper;

import com.ellelin.test.module.test.view.EchartView;
import com.ellelin.test.module.test.view.TestView_New;

public class ChartViewUpdater {

    public static void updatePercent(TestView_New testView, float value) {
        testView.setPercent(value);
    }

    // chartMode: <= 0 resets the chart, 1 shows the download value, anything else the upload value
    public static void updateChart(EchartView echartView, float downLoad, float up, int chartMode) {
        if (chartMode <= 0) {
            echartView.reset();
        } else {
            boolean isDown = chartMode == 1;
            // Only chartMode == 1 selects the download value; any other positive mode shows
            // upload. The cast truncates toward zero, so 12.9 is drawn as 12.
            echartView.setValue(isDown, (int)(isDown ? downLoad : up));
        }
    }
}
