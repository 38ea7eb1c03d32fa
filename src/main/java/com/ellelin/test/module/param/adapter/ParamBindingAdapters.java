package com.ellelin.test.module.param.adapter;

import android.databinding.BindingAdapter;

import com.ellelin.test.module.param.EchartLineView;
import com.ellelin.test.module.param.NR5GRatioView_New;

import java.util.Arrays;

/**
 * Binding adapters of the param tab (fragment_param_new): the signal line chart and the 5G-share
 * rings.
 */
public class ParamBindingAdapters {

    /**
     * data holds the whole series: it replaces the chart, flag being the chart type (0 RSRP,
     * 1 SINR, 2 RSRQ). An empty data: flag is one new sample, appended. null: nothing yet.
     */
    @BindingAdapter({"chartFlag", "chartData"})
    public static void bindChart(EchartLineView view, int flag, int[] data) {
        // null leaves the chart as it is.
        if (data == null) {
            return;
        }
        if (data.length > 0) {
            // The series goes over as text: {-95, -90} -> "[-95, -90]".
            view.refreshData(Arrays.toString(data), flag);
        } else {
            view.refreshData(flag);
        }
    }

    @BindingAdapter("ratio")
    public static void bindRatio(NR5GRatioView_New view, float ratio) {
        // The ratio goes to the view unchanged.
        view.setmRatioValue(ratio);
    }
}
