/*
 * View model that turns ServiceEvent payloads for two SIM slots into LiveData for display:
 * operator, mode, cell identifiers with NR or LTE labels, signal text, a signal chart and three 5G
 * time ratios. Events arrive on the main thread; the payload for the selected slot updates the
 * display and that slot's history, while the other slot's payload only feeds its own history. Each
 * SIM keeps a 60-sample rolling window per metric, so a slot switch or chart type change can
 * republish a full history through setChartType. refreshRatio reads summed times from LogDBHelper,
 * once in the constructor and again whenever it is called.
 */
package com.ellelin.test.module.param;

import android.annotation.SuppressLint;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Handler;

import app.telephony.NetUtil;

import com.ellelin.test.R;
import com.ellelin.test.base.BaseVm;
import com.ellelin.test.base.sqlite.LogDBHelper;
import com.ellelin.test.module.Service.ParamsService;
import com.ellelin.test.module.Service.ServiceEvent;
import com.ellelin.test.module.param.util.ModeLabelFormatter;
import com.ellelin.test.module.test.model.PhoneModel;
import com.ellelin.test.module.test.model.TimeModel;
import com.ellelin.test.util.TimeUtil;
import com.ellelin.test.vo.ParamsVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ParamVm extends BaseVm {
    private final String tag = ParamVm.class.getSimpleName();

    public MutableLiveData<String> band = new MutableLiveData<>();
    public MutableLiveData<String> mode = new MutableLiveData<>();
    public MutableLiveData<String> arfcnDlLabel = new MutableLiveData<>();
    public MutableLiveData<String> arfcnDl = new MutableLiveData<>();
    public MutableLiveData<String> arfcnUlLabel = new MutableLiveData<>();
    public MutableLiveData<String> arfcnUl = new MutableLiveData<>();
    public MutableLiveData<String> tacLabel = new MutableLiveData<>();
    public MutableLiveData<String> tac = new MutableLiveData<>();
    public MutableLiveData<String> freqDlLabel = new MutableLiveData<>();
    public MutableLiveData<String> freqDl = new MutableLiveData<>();
    public MutableLiveData<String> freqUlLabel = new MutableLiveData<>();
    public MutableLiveData<String> freqUl = new MutableLiveData<>();
    public MutableLiveData<String> pciLabel = new MutableLiveData<>();
    public MutableLiveData<String> pci = new MutableLiveData<>();
    public MutableLiveData<String> nciLabel = new MutableLiveData<>();
    public MutableLiveData<String> nci = new MutableLiveData<>();
    public MutableLiveData<String> cellIdLabel = new MutableLiveData<>();
    public MutableLiveData<String> cellId = new MutableLiveData<>();
    /**
     * nr5gTime as a percent of totalTime, from 0 to 100, over seven days, today and the last hour;
     * all three are set by refreshRatio.
     */
    public MutableLiveData<Float> totalRatio5g = new MutableLiveData<>();
    public MutableLiveData<Float> todayRatio5g = new MutableLiveData<>();
    public MutableLiveData<Float> recentRatio5g = new MutableLiveData<>();

    public MutableLiveData<String> rsrpText = new MutableLiveData<>();
    public MutableLiveData<String> sinrText = new MutableLiveData<>();
    public MutableLiveData<String> rsrqText = new MutableLiveData<>();
    /**
     * Carries either the chart type, paired with a full history in chartData, or one new sample,
     * paired with an empty chartData.
     */
    public MutableLiveData<Integer> chartValue = new MutableLiveData<>();
    public MutableLiveData<int[]> chartData = new MutableLiveData<>();

    @SuppressLint("StaticFieldLeak")
    public Context context;

    //0-rsrp 1-sinr 2-rsrq
    private int chartType;
    //0-sim1 1-sim2
    private  int simSlot = 0;
    /**
     * True when the last displayed update came from SIM1; a mismatch with the incoming slot forces
     * a full chart redraw.
     */
    private boolean sim1ShownLast = true;

    /**
     * Filled with two arguments: a prefix, "SS " on 5G or empty otherwise, and the value text.
     */
    private String rsrpFormat = "";
    /**
     * Each list holds exactly 60 samples, oldest first: the constructor seeds them, and every
     * append removes the head before adding at the tail.
     */
    private List<Integer> rsrpSim1Values = new LinkedList<>();
    private List<Integer> rsrpSim2Values = new LinkedList<>();

    private String sinrFormat = "";
    private List<Integer> sinrSim1Values = new LinkedList<>();
    private List<Integer> sinrSim2Values = new LinkedList<>();

    private String rsrqFormat = "";
    private List<Integer> rsrqSim1Values = new LinkedList<>();
    private List<Integer> rsrqSim2Values = new LinkedList<>();

    /**
     * Updates the operator name in band on message 29; see ParamVmHandler.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new ParamVmHandler(this);

    @SuppressLint("StringFormatMatches")
    public ParamVm(Context context, android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
        EventBus.getDefault().register(this);
        this.context = context;

        rsrpFormat = this.context.getString(R.string.fragment_param_rsrp);
        sinrFormat = this.context.getString(R.string.fragment_param_sinr);
        rsrqFormat = this.context.getString(R.string.fragment_param_rsrq);

        // Seeds 60 samples per metric per SIM, RSRP at -150 and SINR and RSRQ at 0, so a chart has
        // a full window before real data arrives.
        for (int i = 0; i < 60; i++){
            rsrpSim1Values.add(-150);
            sinrSim1Values.add(0);
            rsrqSim1Values.add(0);

            rsrpSim2Values.add(-150);
            sinrSim2Values.add(0);
            rsrqSim2Values.add(0);
        }

        band.setValue("-");
        mode.setValue("-");
        arfcnDlLabel.setValue(this.context.getString(R.string.fragment_param_arfcn_dl));
        arfcnUlLabel.setValue(this.context.getString(R.string.fragment_param_arfcn_ul));
        tacLabel.setValue(this.context.getString(R.string.fragment_param_tac));
        freqDlLabel.setValue(this.context.getString(R.string.fragment_param_freq_dl));
        freqUlLabel.setValue(this.context.getString(R.string.fragment_param_freq_ul));
        pciLabel.setValue(this.context.getString(R.string.fragment_param_pci));
        nciLabel.setValue(this.context.getString(R.string.fragment_param_nci));
        cellIdLabel.setValue(this.context.getString(R.string.fragment_param_cellid));
        arfcnDl.setValue("-");
        arfcnUl.setValue("-");
        tac.setValue("-");
        freqDl.setValue("-");
        freqUl.setValue("-");
        pci.setValue("-");
        nci.setValue("-");
        cellId.setValue("-");

        // Shows an empty prefix and a dash until the first payload for the selected slot.
        rsrpText.setValue(String.format(rsrpFormat, "", "-"));
        sinrText.setValue(String.format(sinrFormat, "", "-"));
        rsrqText.setValue(String.format(rsrqFormat, "", "-"));
        // This needs context, so it must run after the assignment above.
        refreshRatio();
    }

    /**
     * Also writes the static ParamsService.simIdx. The chart moves to the new slot's history on
     * that slot's next event, when sim1ShownLast no longer matches.
     */
    public void setSimSlot(int slot){
        ParamsService.simIdx = slot;
        this.simSlot = slot;
    }

    /**
     * Unboxes each element; a non-Integer element throws ClassCastException and a null one throws
     * NullPointerException.
     */
    private int[] toIntArray(Object[] data){
        int[] result = new int[data.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = (int)data[i];
        }
        return result;
    }

    /**
     * Code -889 carries the SIM1 payload and -890 the SIM2 payload; any failure, such as a payload
     * that is not a ParamsVo, is printed and the event is dropped.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(ServiceEvent event){
        switch (event.getCode()){
            case -889:
            {
                try {
                    ParamsVo vo = (ParamsVo)event.getPayload();
                    // For the selected slot, a switch back from SIM2 republishes the whole SIM1
                    // history before this sample is appended; otherwise only the new point is
                    // sent.
                    if (simSlot == 0) {
                        if (!sim1ShownLast) {
                            setChartType(chartType, true);
                        } else {
                            updateChartValue(vo);
                        }
                        updateDisplay(vo);
                        sim1ShownLast = true;
                    } else {
                        // For the unselected slot only its history advances, so it is current by
                        // the time the slot is selected.
                        appendSim1Samples(vo);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
            case -890:
            {
                try {
                    ParamsVo vo = (ParamsVo)event.getPayload();
                    // Mirrors the SIM1 branch with sim1ShownLast inverted.
                    if (simSlot == 1){
                        if (sim1ShownLast){
                            setChartType(chartType, true);
                        } else {
                            updateChartValue(vo);
                        }
                        updateDisplay(vo);
                        sim1ShownLast = false;
                    } else {
                        appendSim2Samples(vo);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Does nothing when the type is unchanged, unless force is set. For 0, 1 or 2 it publishes the
     * type in chartValue and a fresh array of the selected slot's 60-sample window in chartData;
     * any other type is stored but publishes nothing.
     */
    public void setChartType(int type, boolean force) {
        if (chartType != type || force) {
            chartType = type;
            switch (chartType) {
                case 0: {
                    int[] rsrp = toIntArray((simSlot == 0 ? rsrpSim1Values : rsrpSim2Values).toArray());
                    // chartValue is set before chartData, so an observer of chartData already sees
                    // the new type.
                    chartValue.setValue(0);
                    chartData.setValue(rsrp);
                    break;
                }
                case 1: {
                    int[] sinr = toIntArray((simSlot == 0 ? sinrSim1Values : sinrSim2Values).toArray());
                    chartValue.setValue(1);
                    chartData.setValue(sinr);
                    break;
                }
                case 2: {
                    int[] rsrq = toIntArray((simSlot == 0 ? rsrqSim1Values : rsrqSim2Values).toArray());
                    chartValue.setValue(2);
                    chartData.setValue(rsrq);
                    break;
                }
            }
        }
    }

    /**
     * Sends the new sample for the current chart type in chartValue and an empty chartData, unlike
     * setChartType, which sends the full window.
     */
    private void updateChartValue(ParamsVo vo){
        switch (chartType) {
            case 0: {
                chartValue.setValue(vo.getmRsrpLineChart());
                break;
            }
            case 1: {
                chartValue.setValue(vo.getmSinrLineChart());
                break;
            }
            case 2: {
                chartValue.setValue(vo.getmRsrqLineChart());
                break;
            }
        }
        chartData.setValue(new int[0]);
    }

    /**
     * Rolls each SIM1 window forward by one sample; removing index 0 before adding keeps the size
     * at 60.
     */
    private void appendSim1Samples(ParamsVo vo){
        rsrpSim1Values.remove(0);
        rsrpSim1Values.add(vo.getmRsrpLineChart());

        sinrSim1Values.remove(0);
        sinrSim1Values.add(vo.getmSinrLineChart());

        rsrqSim1Values.remove(0);
        rsrqSim1Values.add(vo.getmRsrqLineChart());
    }

    private void appendSim2Samples(ParamsVo vo){
        rsrpSim2Values.remove(0);
        rsrpSim2Values.add(vo.getmRsrpLineChart());

        sinrSim2Values.remove(0);
        sinrSim2Values.add(vo.getmSinrLineChart());

        rsrqSim2Values.remove(0);
        rsrqSim2Values.add(vo.getmRsrqLineChart());
    }

    /**
     * 5G is detected from the network name: a name such as "NR 5G" upper-cases to contain "5G",
     * giving the "SS " prefix and NR labels, while "LTE" gives an empty prefix and the LTE labels,
     * with ECI in place of NCI. A null network name throws here, and onEvent catches it.
     */
    private synchronized void updateDisplay(ParamsVo vo){
        boolean is5g = vo.mNetWorkName.toUpperCase().contains("5G");
        // A negative slot shows a dash instead of an operator name.
        if (simSlot >= 0) {
            band.setValue(NetUtil.getOperatorName(context, simSlot));
        } else {
            band.setValue("-");
        }
        mode.setValue(ModeLabelFormatter.format(vo.mCurMode, vo.getmBand()));
        rsrpText.setValue(String.format(rsrpFormat, (is5g ? "SS " : ""), vo.getmRsrp()));
        sinrText.setValue(String.format(sinrFormat, (is5g ? "SS " : ""), vo.getmSinr()));
        rsrqText.setValue(String.format(rsrqFormat, (is5g ? "SS " : ""), vo.getmRsrq()));
        if (is5g) {
            arfcnDlLabel.setValue(context.getString(R.string.fragment_param_arfcn_dl));
            arfcnUlLabel.setValue(context.getString(R.string.fragment_param_arfcn_ul));
            nciLabel.setValue(this.context.getString(R.string.fragment_param_nci));
        } else {
            arfcnDlLabel.setValue(context.getString(R.string.fragment_param_arfcn_dl_lte));
            arfcnUlLabel.setValue(context.getString(R.string.fragment_param_arfcn_ul_lte));
            nciLabel.setValue(context.getString(R.string.fragment_param_eci));
        }
        arfcnDl.setValue(vo.getmArfcn());
        arfcnUl.setValue(vo.getmArfcnUl());
        tac.setValue(vo.getmTac());
        freqDl.setValue(vo.getmFreqDl());
        freqUl.setValue(vo.getmFreqUl());
        pci.setValue(vo.getmPci());
        nci.setValue(vo.getmNCI());
        cellId.setValue(vo.getmCellID());
        // Every displayed sample also enters the selected slot's window, so both slots' histories
        // advance once per event.
        if (simSlot == 0) {
            appendSim1Samples(vo);
        } else {
            appendSim2Samples(vo);
        }
    }

    /**
     * Each ratio is nr5g divided by total, times 100; it is 0 when the total is not positive and
     * is capped at 100. For example, 900 of 3600 gives 25.
     */
    public void refreshRatio(){
        // Today as yyyy-MM-dd in the default time zone, passed to getValue as the key for today's
        // sums.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        try {
            float total = LogDBHelper
                    .getInstance(context)
                    .getValue(TimeModel.class, new String[]{date}, new String[]{"SUM(totalTime)"});
            float nr5g = LogDBHelper
                    .getInstance(context)
                    .getValue(TimeModel.class, new String[]{date}, new String[]{"SUM(nr5gTime)"});

            // The current time divided by 1000, minus 3600, i.e. one hour back; this is the
            // argument for the recent sums.
            int recentTimestamp = (int) (TimeUtil.getCurrentTime() / 1000) - 3600;
            float totalRecent = LogDBHelper
                    .getInstance(context)
                    .getValueTime(TimeModel.class, new String[]{String.valueOf(recentTimestamp)}, new String[]{"SUM(totalTime)"});
            float nr5gRecent = LogDBHelper
                    .getInstance(context)
                    .getValueTime(TimeModel.class, new String[]{String.valueOf(recentTimestamp)}, new String[]{"SUM(nr5gTime)"});
            float recentRatioValue = totalRecent > 0 ? (nr5gRecent / totalRecent) * 100 : 0;
            if (recentRatioValue > 100) {
                recentRatioValue = 100;
            }
            recentRatio5g.setValue(recentRatioValue);

            float todayRatioValue = total > 0 ? (nr5g / total) * 100 : 0;
            if (todayRatioValue > 100) {
                todayRatioValue = 100;
            }
            todayRatio5g.setValue(todayRatioValue);
            // The int cast truncates, so 25.9 is stored as 25.
            PhoneModel.getInstance().setNr5gRatio((int) todayRatioValue);
            // The seven-day ring: rows of the last 7 * 24 hours.
            String weekTimestamp = String.valueOf(recentTimestamp + 3600 - 7 * 24 * 3600);
            total = LogDBHelper.getInstance(context).getValueTime(TimeModel.class, new String[]{weekTimestamp}, new String[]{"SUM(totalTime)"});
            nr5g = LogDBHelper.getInstance(context).getValueTime(TimeModel.class, new String[]{weekTimestamp}, new String[]{"SUM(nr5gTime)"});
            float totalRatioValue = total > 0 ? (nr5g / total) * 100 : 0;
            if (totalRatioValue > 100){
                totalRatioValue = 100;
            }
            totalRatio5g.setValue(totalRatioValue);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
