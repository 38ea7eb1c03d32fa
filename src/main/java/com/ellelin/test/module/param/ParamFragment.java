/*
 * Shows the serving-cell LTE and NR radio parameters for one selected SIM and tracks how much time
 * was spent on 5G. Readings arrive in two ways: as key/value maps handed to updateFromMap, and as
 * platform CellInfo lists read by refreshCellInfo. Each reading updates the views and the shared
 * lteModel/nr5gModel, which are passed to the PhoneModel singleton and later written to JSON files
 * by saveParamData. In-memory time counters are added to database sums to draw the hour, day and
 * seven-day ratio rings. saveTimeRecord flushes the counters as one TimeModel row. onCreateView
 * must run before any other method, because it binds the views, sets the context and starts the
 * polling thread.
 */
package com.ellelin.test.module.param;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.telephony.NetUtil;

import com.alibaba.fastjson.JSONArray;
import com.ellelin.test.R;
import com.ellelin.test.base.presenter.FragmentPresenter;
import com.ellelin.test.base.sqlite.LogDBHelper;
import com.ellelin.test.base.view.BaseFragment;
import com.ellelin.test.module.test.model.HotInfo;
import com.ellelin.test.module.test.model.ParamLteModel;
import com.ellelin.test.module.test.model.ParamNr5gModel;
import com.ellelin.test.module.test.model.PhoneModel;
import com.ellelin.test.module.test.model.TimeModel;
import com.ellelin.test.util.AppInitializer;
import com.ellelin.test.util.FileUtil;
import com.ellelin.test.util.MessageUtil;
import com.ellelin.test.util.NumberFormatter;
import com.ellelin.test.util.TimeUtil;

import sim.monitor.ParamKeys;
import sim.monitor.SimUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Most members are package-private or final so the helper listener, runnable and handler classes
 * built with this fragment can call back into it.
 */
public class ParamFragment extends BaseFragment {
    @BindView(R.id.rg_params_sim_sel)
    RadioGroup rgSimSel;
    @BindView(R.id.ll_lte)
    LinearLayout mLL_lte;
    @BindView(R.id.ll_nr5g)
    LinearLayout mLL_nr5g;
    @BindView(R.id.tv_curr_network)
    TextView mTV_currNetwork;
    @BindView(R.id.tv_mccmnc)
    TextView mTV_mccmnc;
    @BindView(R.id.tv_band)
    TextView mTV_band;
    @BindView(R.id.tv_earfcnpci)
    TextView mTV_earfcnpci;
    @BindView(R.id.tv_freq_lte)
    TextView mTV_freq;
    @BindView(R.id.tv_rsrq)
    TextView mTV_rsrq;
    @BindView(R.id.tv_rssi)
    TextView mTV_rssi;
    @BindView(R.id.pv_rsrp)
    ParamRatioView mPV_rsrp;
    @BindView(R.id.pv_sinr)
    ParamRatioView mPV_sinr;
    @BindView(R.id.pv_ss_rsrp)
    ParamRatioView mPV_ss_rsrp;
    @BindView(R.id.pv_ss_sinr)
    ParamRatioView mPV_ss_sinr;
    @BindView(R.id.tv_nr_mccmnc)
    TextView mTV_nrmccmnc;
    @BindView(R.id.tv_arfcnpci_dl)
    TextView mTV_nrarfcnpci;
    @BindView(R.id.tv_freq_dl)
    TextView mTV_nrfreq;
    @BindView(R.id.tv_ssrsrq)
    TextView mTV_ssrsrq;
    @BindView(R.id.tv_tac_5g)
    TextView mTvTac5G;
    @BindView(R.id.tv_pci_5g)
    TextView mTvPci5G;
    @BindView(R.id.tv_tac_lte)
    TextView mTvTacLte;
    @BindView(R.id.tv_pci_lte)
    TextView mTvPciLte;
    @BindView(R.id.view_nr5gratio_7day)
    NR5GRatioView mV_Nr5gRatio_7day;
    @BindView(R.id.view_nr5gratio_1day)
    NR5GRatioView mV_Nr5gRatio_1day;
    @BindView(R.id.view_nr5gratio_time)
    NR5GRatioView mV_Nr5gRatio_time;
    @BindView(R.id.tv_nr_band)
    TextView mTV_nrBand;
    @BindView(R.id.tv_arfcnpci_ul)
    TextView mTV_nrarfcnpciul;
    @BindView(R.id.tv_freq_ul)
    TextView mTV_nrfrequl;
    @BindView(R.id.iv_5gratioabout)
    ImageView mIV_about;

    /**
     * Set in onCreateView, so initSubscription and refreshCellInfo fail or return early if they
     * are called before that.
     */
    private Context context;
    /**
     * One instance is reused: saveTimeRecord overwrites every field and inserts the same object
     * each time.
     */
    private TimeModel timeModel = new TimeModel();
    /**
     * Mutated in place by every NR update and passed by reference to PhoneModel.addNr5gParam each
     * time. Fields not set by the current reading keep their values from earlier readings.
     */
    private ParamNr5gModel nr5gModel = new ParamNr5gModel();
    /**
     * The LTE counterpart of nr5gModel, with the same in-place reuse.
     */
    private ParamLteModel lteModel = new ParamLteModel();
    int networkType = 2; //0: 4g 1: 5g 2: no service
    /**
     * Added to the database sums of the nr5gTime and totalTime columns whenever a ratio is
     * computed, and zeroed by saveTimeRecord once they are stored.
     */
    int nr5gTime = 0;
    int lteTime = 0;
    int totalTime = 0;
    int spareCount = 0;
    /**
     * Formatted with dateFormat and used as the key for the per-day sums. It is refreshed only in
     * onCreateView and saveTimeRecord.
     */
    private String currentDate;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Running sums for the six days before today. loadPastSixDays only adds to them, so they must
     * be zeroed before it runs again, as resetTimeData does.
     */
    private int sevenDayNr5gTime = 0;
    private int sevenDayTotalTime = 0;

    /**
     * Copied into the state field of every model recorded.
     */
    int signalState = 0;
    /**
     * Used both as the SIM index for operator lookups and as the subscription id passed to
     * createForSubscriptionId.
     */
    int simIndex = 0;   //SIM Index
    /**
     * Selects which info map sendPendingRatio asks signalMonitor for.
     */
    int ratioIndex = 0;
    private boolean pendingFlag = false;
    /**
     * While false, updateFromCellInfos also decides the network type and the layout visibility.
     * While true, it only refreshes cell identity and signal values.
     */
    private boolean skipCellInfo = false;
    /**
     * Created and initialised in onCreateView and released in onDestroy, so it is null before the
     * view exists.
     */
    private SimUtils signalMonitor = null;
    /**
     * Regenerated on every non-empty map update, so all serving and neighbour models recorded from
     * one map share an id. Updates from CellInfo reuse the last id.
     */
    private String sessionUuid = "";
    Runnable pollTask = new TickRunnable(this);
    /**
     * Started in onCreateView and interrupted in onDestroy.
     */
    Thread pollThread;
    /**
     * Handed to HotInfo in onCreateView and used by sendMessage. Messages therefore reach the
     * fragment through this handler rather than by direct calls from other threads.
     */
    private Handler messageHandler = new FragmentHandler(this);
    private TelephonyManager telephonyManager;
    Runnable refreshTask = new ClearRunnable(this);

    public ParamFragment(){
    }

    /**
     * Sends the map under message code 30, so it is processed on the handler's thread instead of
     * the caller's.
     */
    final void sendPendingRatio(){
        sendMessage(30, signalMonitor.getInfoMap(ratioIndex));
    }

    /**
     * Used when a reading map is empty. Both parameter sections are hidden, but their old text is
     * left in place until the next clearMeasurements.
     */
    private void resetNetworkViews() {
        mTV_currNetwork.setText("-");
        mLL_nr5g.setVisibility(View.GONE);
        mLL_lte.setVisibility(View.GONE);
    }

    /**
     * All four files are deleted first, so a list that is now empty leaves no stale file behind.
     * Only non-empty arrays are written back.
     */
    private void saveParamData() {
        FileUtil.deleteFile(AppInitializer.getParamLtePath());
        FileUtil.deleteFile(AppInitializer.getParamNr5gPath());
        FileUtil.deleteFile(AppInitializer.getParamLteNeighborPath());
        FileUtil.deleteFile(AppInitializer.getParamNr5gNeighborPath());
        JSONArray paramLteJSON = PhoneModel.getInstance().getParamLteAry();
        JSONArray paramNr5gJSON = PhoneModel.getInstance().getParamNr5gAry();
        JSONArray paramLteNeighborJSON = PhoneModel.getInstance().getParamLteNeighborAry();
        JSONArray paramNr5gNeighborJSON = PhoneModel.getInstance().getParamNr5gNeighborAry();
        if(paramLteJSON.size() > 0)
            FileUtil.writeFile(AppInitializer.getParamLtePath(), paramLteJSON.toJSONString());
        if(paramNr5gJSON.size() > 0)
            FileUtil.writeFile(AppInitializer.getParamNr5gPath(), paramNr5gJSON.toJSONString());
        if(paramLteNeighborJSON.size() > 0)
            FileUtil.writeFile(AppInitializer.getParamLteNeighborPath(), paramLteNeighborJSON.toJSONString());
        if(paramNr5gNeighborJSON.size() > 0)
            FileUtil.writeFile(AppInitializer.getParamNr5gNeighborPath(), paramNr5gNeighborJSON.toJSONString());
    }

    /**
     * Builds a confirmation dialog about deleting the ratio records. The positive and negative
     * actions are delegated to the listener classes given the fragment.
     */
    final void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setIcon(R.mipmap.logo);

        builder.setTitle("提示");

        builder.setMessage("确定删除占比记录吗？");
        builder.setPositiveButton("确定", new ResetTimeClickListener(this));
        builder.setNegativeButton("取消", new CancelClickListener(this));
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogButtonsColorListener(this, dialog));
        dialog.show();
    }

    /**
     * Recomputes only the day ratio for PhoneModel, using the database sums for currentDate plus
     * the unsaved counters. Example: stored 3000 total and 1200 NR, plus unsaved 600 and 300,
     * gives 1500/3600*100 = 41.67, stored as 41. The result is capped at 100. On a query failure
     * the previous PhoneModel value stays.
     */
    private void updateDayNr5gRatio() {
        try {
            float totalDayTime = (float) LogDBHelper.getInstance(getContext()).getValue(TimeModel.class, new String[]{currentDate}, new String[]{"SUM(totalTime)"});
            float nr5gDayTime = (float) LogDBHelper.getInstance(getContext()).getValue(TimeModel.class, new String[]{currentDate}, new String[]{"SUM(nr5gTime)"});
            float nr5gDayRatio = 0.0f;
            totalDayTime += totalTime;
            nr5gDayTime += nr5gTime;
            if (totalDayTime > 0) {
                nr5gDayRatio = nr5gDayTime / totalDayTime * 100;
            }
            if (nr5gDayRatio > 100.0f) {
                nr5gDayRatio = 100.0f;
            }

            PhoneModel.getInstance().setNr5gRatio((int) nr5gDayRatio);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        // Inflated with no parent, so layout parameters from a container are not applied to the
        // root.
        View view = layoutInflater.inflate(R.layout.fragment_param, null);
        // Must come before any field view is touched. Every @BindView field is null until this
        // binds them.
        ButterKnife.bind(this, view);
        context = this.getContext();
        mV_Nr5gRatio_7day.setmCircleColor(R.color.circleColor7Day);
        mV_Nr5gRatio_1day.setmCircleColor(R.color.circleColor1Day);
        mV_Nr5gRatio_time.setmCircleColor(R.color.circleColor1Time);
        mV_Nr5gRatio_7day.setmTitleStr("近七日5G占比");
        mV_Nr5gRatio_1day.setmTitleStr("当日5G占比");
        mV_Nr5gRatio_time.setmTitleStr("近一小时5G占比");
        // Also loads the previous six days' sums, which updateRatios at the end of this method
        // needs for the seven-day ring.
        initRatioViews();
        mIV_about.setOnClickListener(new RatioTipClickListener(this));
        // Set before updateRatios so the day query uses today's date.
        currentDate = dateFormat.format(new Date());
        signalMonitor = new SimUtils();
        signalMonitor.init(getContext());
        // Polling runs on its own thread until onDestroy. Results reach the views through
        // messageHandler.
        pollThread = new Thread(pollTask);
        pollThread.start();
        // Gives HotInfo this fragment's handler, so readings gathered elsewhere can be delivered
        // here as messages.
        HotInfo.getInstance().setmParamHandle(messageHandler);
        rgSimSel.setOnCheckedChangeListener(new SimCheckedListener(this));
        updateRatios();
        return view;
    }

    @Override
    protected FragmentPresenter createPresenter() {
        return null;
    }

    @Override
    public void onPageReset() {

    }

    /**
     * The record is saved before the thread is interrupted, so counters accumulated so far reach
     * the database. signalMonitor is released last, after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        saveTimeRecord();
        pollThread.interrupt();
        super.onDestroy();
        signalMonitor.release();
        Log.e(TAG, "onDestroy");
    }

    /**
     * On API levels below N, telephonyManager is never assigned and stays null, so refreshCellInfo
     * returns without reading cells. Any exception leaves the previous simIndex and manager in
     * place and is only printed.
     */
    final void initSubscription() {
        try {
            simIndex = NetUtil.sim.getSimIdx(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                TelephonyManager manager = ((TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE));
                telephonyManager = manager.createForSubscriptionId(simIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "simIdx: " + simIndex);
    }


    /**
     * Starts from now and steps back one day before each query, so it covers yesterday through six
     * days ago. Today's share is added separately in updateRatios, which makes seven days in all.
     * The float sums are added to int fields through compound assignment, so any fractional part
     * is dropped.
     */
    private void loadPastSixDays() {
        try {
            long currMillis = TimeUtil.getCurrentTime();
            for (int i = 0; i < 6; i++) {
                currMillis -= 24 * 60 * 60 * 1000;
                String currentDate = dateFormat.format(currMillis);
                float sevenDayTotalTimeInfo = LogDBHelper.getInstance(getContext()).getValue(TimeModel.class, new String[]{currentDate}, new String[]{"SUM(totalTime)"});
                float sevenDayNr5gTimeInfo = LogDBHelper.getInstance(getContext()).getValue(TimeModel.class, new String[]{currentDate}, new String[]{"SUM(nr5gTime)"});
                sevenDayNr5gTime += sevenDayNr5gTimeInfo;
                sevenDayTotalTime += sevenDayTotalTimeInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each ratio view gets its top value first: -30 to -150 for the two RSRP views and 50 to -50
     * for the two SINR views. Both LTE and NR use the same scales.
     */
    private void initRatioViews() {
        mPV_rsrp.setRange(-30, -150);
        mPV_sinr.setRange(50, -50);
        mPV_ss_rsrp.setRange(-30, -150);
        mPV_ss_sinr.setRange(50, -50);
        loadPastSixDays();
    }

    /**
     * Order matters here. The row is inserted under the old currentDate, the counters are zeroed,
     * then the date is rolled forward, so a session that spans midnight is counted in the day it
     * started. updateDayNr5gRatio then sees only stored rows, and the parameter files are
     * rewritten.
     */
    final void saveTimeRecord() {
        timeModel.setNr5gTime(nr5gTime);
        timeModel.setLteTime(lteTime);
        timeModel.setTotalTime(totalTime);
        timeModel.setDate(currentDate);
        timeModel.setTimeSec((int)(TimeUtil.getCurrentTime() / 1000));
        LogDBHelper.getInstance(getContext()).insert(timeModel);
        nr5gTime = 0;
        lteTime = 0;
        totalTime = 0;
        currentDate = dateFormat.format(new Date());
        updateDayNr5gRatio();
        saveParamData();
    }

    /**
     * Called before each map update, so any value missing from the new map shows "-" instead of a
     * stale reading. -999 is the value handed to the ratio views in place of a measurement.
     */
    private void clearMeasurements() {
        mTV_nrmccmnc.setText("-");
        mTV_nrBand.setText("-");
        mTV_nrarfcnpci.setText("-");
        mTV_nrfreq.setText("-");
        mTV_nrarfcnpciul.setText("-");
        mTV_nrfrequl.setText("-");
        mTV_ssrsrq.setText("-");
        mTvTac5G.setText("-");
        mTvPci5G.setText("-");
        mTV_mccmnc.setText("-");
        mTV_band.setText("-");
        mTV_earfcnpci.setText("-");
        mTV_freq.setText("-");
        mTV_rsrq.setText("-");
        mTV_rssi.setText("-");
        mPV_rsrp.setValue(-999);
        mPV_sinr.setValue(-999);
        mPV_ss_rsrp.setValue(-999);
        mPV_ss_sinr.setValue(-999);
        mTvTacLte.setText("-");
        mTvPciLte.setText("-");
    }

    /**
     * Deletes every stored TimeModel row, then rebuilds the seven-day sums from the now empty
     * table. The unsaved in-memory counters are not cleared, so the current session still counts
     * toward the refreshed ratios.
     */
    public void resetTimeData() {
        LogDBHelper.getInstance(getContext()).deleteAll(TimeModel.class);
        sevenDayNr5gTime = 0;
        sevenDayTotalTime = 0;
        loadPastSixDays();
        updateRatios();
    }

    /**
     * Draws three rings, each with the unsaved counters added and each capped at 100. The day
     * totals are reused for the seven-day ring with the previous six days added. Example: a day
     * total of 3600 with 1800 NR gives 50%. Adding six-day sums of 20000 and 4000 gives 5800/23600
     * = 24.6% for the seven-day ring. Any exception leaves all three rings unchanged from that
     * point on.
     */
    public void updateRatios() {
        try {
            float totalDayTime = (float) LogDBHelper.getInstance(getContext()).getValue(TimeModel.class, new String[]{currentDate}, new String[]{"SUM(totalTime)"});
            float nr5gDayTime = (float) LogDBHelper.getInstance(getContext()).getValue(TimeModel.class, new String[]{currentDate}, new String[]{"SUM(nr5gTime)"});
            // In seconds, the same unit saveTimeRecord stores in timeSec, so the comparison window
            // is exactly 3600 seconds back from now.
            int currentTimeOffset = (int) (TimeUtil.getCurrentTime() / 1000) - 60 * 60;
            float totalHourTime = (float) LogDBHelper.getInstance(getContext()).getValueTime(TimeModel.class, new String[]{String.valueOf(currentTimeOffset)}, new String[]{"SUM(totalTime)"});
            float nr5gHourTime = (float) LogDBHelper.getInstance(getContext()).getValueTime(TimeModel.class, new String[]{String.valueOf(currentTimeOffset)}, new String[]{"SUM(nr5gTime)"});

            float nr5gHourRatio = 0.0f;
            totalHourTime += totalTime;
            nr5gHourTime += nr5gTime;
            if (totalHourTime > 0) {
                nr5gHourRatio = nr5gHourTime / totalHourTime * 100;
            }
            if (nr5gHourRatio > 100.0f) {
                nr5gHourRatio = 100.0f;
            }

            mV_Nr5gRatio_time.setmRatioValue(nr5gHourRatio);

            float nr5gDayRatio = 0.0f;
            totalDayTime += totalTime;
            nr5gDayTime += nr5gTime;
            if (totalDayTime > 0) {
                nr5gDayRatio = nr5gDayTime / totalDayTime * 100;
            }
            if (nr5gDayRatio > 100.0f) {
                nr5gDayRatio = 100.0f;
            }

            mV_Nr5gRatio_1day.setmRatioValue(nr5gDayRatio);
            // Only the day ratio is published to PhoneModel, truncated to an int.
            PhoneModel.getInstance().setNr5gRatio((int) nr5gDayRatio);

            float nr5gSevenDayRatio = 0.0f;
            totalDayTime += sevenDayTotalTime;
            nr5gDayTime += sevenDayNr5gTime;
            if (totalDayTime > 0) {
                nr5gSevenDayRatio = nr5gDayTime / totalDayTime * 100;
            }
            if (nr5gSevenDayRatio > 100.0f) {
                nr5gSevenDayRatio = 100.0f;
            }
            mV_Nr5gRatio_7day.setmRatioValue(nr5gSevenDayRatio);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Reads the first "ss" token of the cell info text and converts it to dBm
    private int parseSsRsrp(String info) {
        // Returned unchanged when no "ss" token exists or when the value is Integer.MAX_VALUE.
        int ssRsrp = -999999;
        String[] infos = info.split(" ");
        for (String data : infos) {
            if (data.trim().startsWith("ss")) {
                // substring(3) skips the two letters and one separator character. Example: "ss=40"
                // gives 40, then 2*40-113 = -33. A non-numeric remainder throws
                // NumberFormatException to the caller.
                long temp = Long.parseLong(data.trim().substring(3));
                if (temp != Integer.MAX_VALUE)
                    ssRsrp = (int) (2 * temp + (-113));
                break;
            }
        }
        return ssRsrp;
    }



    /**
     * Every key is optional, but some keys need a companion key. NR_ARFCN needs NR_PCI, and MCC
     * needs MNC; otherwise toString on the missing value throws. The outer catch then skips all
     * the keys after it in this call.
     */
    private void updateNr5gFromMap(final HashMap infoMap) {
        try {
            int nrarfcnul = 0;
            if (infoMap.containsKey(ParamKeys.NR_SS_SINR)) {
                float sinr = Float.parseFloat(infoMap.get(ParamKeys.NR_SS_SINR).toString());
                mPV_ss_sinr.setValue(sinr);
                nr5gModel.setSS_SINR((int) sinr);
            }
            if (infoMap.containsKey(ParamKeys.NR_ARFCN)) {
                int nrarfcn = Integer.parseInt(infoMap.get(ParamKeys.NR_ARFCN).toString());
                int pci = Integer.parseInt(infoMap.get(ParamKeys.NR_PCI).toString());

                mTV_nrarfcnpci.setText(nrarfcn + "");
                mTvPci5G.setText(pci + "");
                nr5gModel.setARFCN(nrarfcn);
                nr5gModel.setPCI(pci);

                // This has its own try, so a missing or bad NR_BAND only loses the uplink ARFCN
                // and the remaining keys are still read.
                try {
                    nrarfcnul = NetUtil.getNrArfcnUl(Integer.parseInt(infoMap.get(ParamKeys.NR_BAND).toString()), nrarfcn);
                    mTV_nrarfcnpciul.setText(nrarfcnul + "");
                    nr5gModel.setARFCNUL(nrarfcnul);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MessageUtil.postText(34, nrarfcn + "-" + pci);
            }
            if (infoMap.containsKey(ParamKeys.MCC)) {
                mTV_nrmccmnc.setText(infoMap.get(ParamKeys.MCC) + "/" + infoMap.get(ParamKeys.MNC).toString());
            }
            if (infoMap.containsKey(ParamKeys.NR_FREQ)) {
                float freq = Float.parseFloat(infoMap.get(ParamKeys.NR_FREQ).toString());
                double freqDl = freq;
                mTV_nrfreq.setText(NumberFormatter.format(freqDl, 2));
                nr5gModel.setFREQDL(freqDl);
                // nrarfcnul stays 0 unless the ARFCN block above succeeded. The uplink frequency
                // therefore needs that block to run first.
                if (nrarfcnul != 0) {
                    float freqUl = (float) NetUtil.getNrFrequency(nrarfcnul);
                    mTV_nrfrequl.setText(NumberFormatter.format(freqUl, 2));
                    nr5gModel.setFREQUL(freqUl);
                }
            }

            if (infoMap.containsKey(ParamKeys.NR_BAND)) {
                int band = Integer.parseInt(infoMap.get(ParamKeys.NR_BAND).toString());
                mTV_nrBand.setText(band + "");
                nr5gModel.setBAND(band);
            }

            if (infoMap.containsKey(ParamKeys.NR_SS_RSRQ)) {
                float rsrq = Float.parseFloat(infoMap.get(ParamKeys.NR_SS_RSRQ).toString());
                mTV_ssrsrq.setText(rsrq + "");
                nr5gModel.setSS_RSRQ((int) rsrq);
            }

            // The RSRP key is what records a snapshot. Fields set earlier in this call, plus older
            // values still held by nr5gModel, go into PhoneModel with it, and RSRP is posted under
            // code 24.
            if (infoMap.containsKey(ParamKeys.NR_SS_RSRP)) {
                int rsrp = Integer.parseInt(infoMap.get(ParamKeys.NR_SS_RSRP).toString());
                mPV_ss_rsrp.setValue(rsrp);
                nr5gModel.setSS_RSRP(rsrp);
                nr5gModel.setState(signalState);
                nr5gModel.setTime(TimeUtil.getCurrentTime());
                nr5gModel.setUUID(sessionUuid);
                PhoneModel.getInstance().setRsrp(rsrp);
                PhoneModel.getInstance().addNr5gParam(nr5gModel);
                MessageUtil.postValue(24, rsrp);
            }

            if (infoMap.containsKey(ParamKeys.NR_TAC)) {
                int tac = Integer.parseInt(infoMap.get(ParamKeys.NR_TAC).toString());
                mTvTac5G.setText(tac + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With an empty map, only the network views are reset. Otherwise every value is cleared, a new
     * session id is drawn, and NETWORK_TYPE picks which sections are shown and filled. The code
     * from NETWORK_CODE is posted first; each of the three known types then posts its own value
     * under code 25. Neighbour lists are processed whatever the type is.
     */
    void updateFromMap(HashMap infoMap) {
        if(infoMap.size() == 0) {
            resetNetworkViews();
            return;
        }
        clearMeasurements();
        sessionUuid = UUID.randomUUID().toString();
        if (infoMap.containsKey(ParamKeys.NETWORK_TYPE)) {
            String network = infoMap.get(ParamKeys.NETWORK_TYPE).toString();
            MessageUtil.postValue(25, Integer.parseInt(infoMap.get(ParamKeys.NETWORK_CODE).toString()));
            mTV_currNetwork.setText(network);
            if (network.equals("5G/NSA")) {
                networkType = 1;
                mLL_lte.setVisibility(View.VISIBLE);
                mLL_nr5g.setVisibility(View.VISIBLE);
                updateNr5gFromMap(infoMap);
                // postRsrp is false in NSA, so only the NR RSRP is posted under code 24 and the
                // LTE anchor value does not overwrite it.
                updateLteFromMap(infoMap, false);
                MessageUtil.postValue(25, 4);
            } else if (network.equals("5G/SA")) {
                networkType = 1;
                mLL_lte.setVisibility(View.GONE);
                mLL_nr5g.setVisibility(View.VISIBLE);
                updateNr5gFromMap(infoMap);
                MessageUtil.postValue(25, 5);
            } else if (network.equals("4G")) {
                networkType = 0;
                // Marks the NR RSRP in PhoneModel as absent with -999999, since no NR cell is in
                // use.
                PhoneModel.getInstance().setRsrp(-999999);
                mLL_lte.setVisibility(View.VISIBLE);
                mLL_nr5g.setVisibility(View.GONE);
                updateLteFromMap(infoMap, true);
                MessageUtil.postValue(25, 3);
            } else {
                networkType = 2;
                PhoneModel.getInstance().setRsrpLte(-999999);
            }
        }

        if (infoMap.containsKey(ParamKeys.LTE_NEIGHBORS)) {
            updateLteNeighbors((ArrayList<HashMap>) infoMap.get(ParamKeys.LTE_NEIGHBORS));
        }
        if (infoMap.containsKey(ParamKeys.NR_NEIGHBORS)) {
            updateNr5gNeighbors((ArrayList<HashMap>) infoMap.get(ParamKeys.NR_NEIGHBORS));
        }
    }

    /**
     * A neighbour is kept only if it carries NR_SS_RSRP, since that block alone adds the model to
     * the list. The whole loop sits in one try, so one bad entry drops the batch, including
     * neighbours already parsed. An empty result never reaches PhoneModel.
     */
    private void updateNr5gNeighbors(ArrayList<HashMap> arrayList) {
        try {
            ArrayList<ParamNr5gModel> paramNr5gModels = new ArrayList<ParamNr5gModel>();
            for (int index = 0; index < arrayList.size(); index++) {
                HashMap info = arrayList.get(index);
                ParamNr5gModel paramNr5gModel = new ParamNr5gModel();
                if (info.containsKey(ParamKeys.NR_SS_SINR)) {
                    paramNr5gModel.setSS_SINR((int) Float.parseFloat(info.get(ParamKeys.NR_SS_SINR).toString()));
                }
                if (info.containsKey(ParamKeys.NR_ARFCN)) {
                    int nrarfcn = Integer.parseInt(info.get(ParamKeys.NR_ARFCN).toString());
                    int pci = Integer.parseInt(info.get(ParamKeys.NR_PCI).toString());

                    paramNr5gModel.setARFCN(nrarfcn);
                    paramNr5gModel.setPCI(pci);
                }
                if (info.containsKey(ParamKeys.NR_FREQ)) {
                    float freq = Float.parseFloat(info.get(ParamKeys.NR_FREQ).toString());
                    paramNr5gModel.setFREQDL(freq);
                }

                if (info.containsKey(ParamKeys.NR_BAND)) {
                    int band = Integer.parseInt(info.get(ParamKeys.NR_BAND).toString());
                    paramNr5gModel.setBAND(band);
                }

                if (info.containsKey(ParamKeys.NR_SS_RSRQ)) {
                    float rsrq = Float.parseFloat(info.get(ParamKeys.NR_SS_RSRQ).toString());
                    paramNr5gModel.setSS_RSRQ((int) rsrq);
                }

                if (info.containsKey(ParamKeys.NR_SS_RSRP)) {
                    int rsrp = Integer.parseInt(info.get(ParamKeys.NR_SS_RSRP).toString());
                    paramNr5gModel.setSS_RSRP(rsrp);
                    paramNr5gModel.setState(signalState);
                    paramNr5gModel.setUUID(sessionUuid);
                    paramNr5gModel.setTime(TimeUtil.getCurrentTime());
                    paramNr5gModels.add(paramNr5gModel);
                }
            }
            if (paramNr5gModels.size() > 0)
                PhoneModel.getInstance().addNr5gParamNeighbor(paramNr5gModels);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * postRsrp decides whether the LTE RSRP is posted under code 24. The keys follow the same
     * optional, companion-key and early-abort rules as updateNr5gFromMap.
     */
    private void updateLteFromMap(final HashMap infoMap, boolean postRsrp) {
        try {
            int earfcnul = 0;
            if (infoMap.containsKey(ParamKeys.LTE_SINR)) {
                float sinr = Float.parseFloat(infoMap.get(ParamKeys.LTE_SINR).toString());
                mPV_sinr.setValue(sinr);
                lteModel.setSINR(sinr);
            }
            if (infoMap.containsKey(ParamKeys.MCC)) {
                int mccInt = Integer.parseInt(infoMap.get(ParamKeys.MCC).toString());
                int mncInt = Integer.parseInt(infoMap.get(ParamKeys.MNC).toString());
                lteModel.setMCC(mccInt);
                lteModel.setMNC(mncInt);
                mTV_mccmnc.setText(mccInt + "/" + infoMap.get(ParamKeys.MNC).toString());

            }
            if (infoMap.containsKey(ParamKeys.LTE_EARFCN)) {
                int earfcn = Integer.parseInt(infoMap.get(ParamKeys.LTE_EARFCN).toString());
                int pci = Integer.parseInt(infoMap.get(ParamKeys.LTE_PCI).toString());

                // "-" stands in for the uplink EARFCN and is replaced only if the uplink lookup
                // below succeeds.
                mTV_earfcnpci.setText(earfcn + "/" + "-");
                mTvPciLte.setText(pci + "");
                lteModel.setEARFCN(earfcn);
                lteModel.setPCI(pci);
                try {
                    earfcnul = NetUtil.getLteEarfcnUl(Integer.parseInt(infoMap.get(ParamKeys.LTE_BAND).toString()), earfcn);
                    mTV_earfcnpci.setText(earfcn + "/" + earfcnul);
                    lteModel.setEARFCNUL(earfcnul);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MessageUtil.postText(34, earfcn + "-" + pci);
            }
            if (infoMap.containsKey(ParamKeys.LTE_FREQ)) {
                float freq = Float.parseFloat(infoMap.get(ParamKeys.LTE_FREQ).toString());
                mTV_freq.setText(NumberFormatter.format(freq, 2) + "/" + "-");
                // The uplink frequency is derived only when an uplink EARFCN was found earlier in
                // this call. Otherwise the "-" placeholder set above stays.
                if (earfcnul != 0) {
                    float ulfreq;
                    ulfreq = NetUtil.getLteUlFrequency(Integer.parseInt(infoMap.get(ParamKeys.LTE_BAND).toString()), earfcnul, freq);
                    mTV_freq.setText(NumberFormatter.format(freq, 2) + "/" + NumberFormatter.format(ulfreq, 2));
                    lteModel.setFREQUL(ulfreq);
                }
                lteModel.setFREQDL(freq);
            }

            if (infoMap.containsKey(ParamKeys.LTE_BAND)) {
                int band = Integer.parseInt(infoMap.get(ParamKeys.LTE_BAND).toString());
                mTV_band.setText(band + "");
                lteModel.setBAND(band);
            }

            if (infoMap.containsKey(ParamKeys.LTE_RSRQ)) {
                int rsrq = Integer.parseInt(infoMap.get(ParamKeys.LTE_RSRQ).toString());
                mTV_rsrq.setText(rsrq + "");
                lteModel.setRSRQ(rsrq);
            }

            if (infoMap.containsKey(ParamKeys.LTE_RSSI)) {
                int rssi = Integer.parseInt(infoMap.get(ParamKeys.LTE_RSSI).toString());
                // Integer.MAX_VALUE is shown as "-" but is still stored unchanged in the model.
                if (rssi != Integer.MAX_VALUE)
                    mTV_rssi.setText(rssi + "");
                else
                    mTV_rssi.setText("-");
                lteModel.setRSSI(rssi);
            }

            if (infoMap.containsKey(ParamKeys.LTE_RSRP)) {
                int rsrp = Integer.parseInt(infoMap.get(ParamKeys.LTE_RSRP).toString());
                mPV_rsrp.setValue(rsrp);
                lteModel.setRSRP(rsrp);
                lteModel.setState(signalState);
                lteModel.setTime(TimeUtil.getCurrentTime());
                lteModel.setUUID(sessionUuid);
                PhoneModel.getInstance().setRsrpLte(rsrp);
                PhoneModel.getInstance().addLteParam(lteModel);
                if (postRsrp)
                    MessageUtil.postValue(24, rsrp);
            }

            if (infoMap.containsKey(ParamKeys.LTE_TAC)) {
                int tac = Integer.parseInt(infoMap.get(ParamKeys.LTE_TAC).toString());
                mTvTacLte.setText(tac + "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same filter and all-or-nothing rule as updateNr5gNeighbors: only entries with LTE_RSRP are
     * kept, and a parse error in any entry discards the whole list.
     */
    private void updateLteNeighbors(ArrayList<HashMap> arrayList) {
        try {
            ArrayList<ParamLteModel> paramLteModels = new ArrayList<ParamLteModel>();
            for (int index = 0; index < arrayList.size(); index++) {
                HashMap info = arrayList.get(index);
                ParamLteModel paramLteModel = new ParamLteModel();

                if (info.containsKey(ParamKeys.LTE_SINR)) {
                    paramLteModel.setSINR(Float.parseFloat(info.get(ParamKeys.LTE_SINR).toString()));
                }
                if (info.containsKey(ParamKeys.MCC)) {
                    int mccInt = Integer.parseInt(info.get(ParamKeys.MCC).toString());
                    int mncInt = Integer.parseInt(info.get(ParamKeys.MNC).toString());
                    paramLteModel.setMCC(mccInt);
                    paramLteModel.setMNC(mncInt);
                }
                if (info.containsKey(ParamKeys.LTE_EARFCN)) {
                    int earfcn = Integer.parseInt(info.get(ParamKeys.LTE_EARFCN).toString());
                    int pci = Integer.parseInt(info.get(ParamKeys.LTE_PCI).toString());

                    paramLteModel.setEARFCN(earfcn);
                    paramLteModel.setPCI(pci);
                }

                if (info.containsKey(ParamKeys.LTE_FREQ)) {
                    float freq = Float.parseFloat(info.get(ParamKeys.LTE_FREQ).toString());
                    paramLteModel.setFREQDL(freq);
                }

                if (info.containsKey(ParamKeys.LTE_BAND)) {
                    int band = Integer.parseInt(info.get(ParamKeys.LTE_BAND).toString());
                    paramLteModel.setBAND(band);
                }
                if (info.containsKey(ParamKeys.LTE_RSRQ)) {
                    int rsrq = Integer.parseInt(info.get(ParamKeys.LTE_RSRQ).toString());
                    paramLteModel.setRSRQ(rsrq);
                }

                if (info.containsKey(ParamKeys.LTE_RSSI)) {
                    int rssi = Integer.parseInt(info.get(ParamKeys.LTE_RSSI).toString());
                    paramLteModel.setRSSI(rssi);
                }
                if (info.containsKey(ParamKeys.LTE_RSRP)) {
                    int rsrp = Integer.parseInt(info.get(ParamKeys.LTE_RSRP).toString());
                    paramLteModel.setRSRP(rsrp);
                    paramLteModel.setState(signalState);
                    paramLteModel.setUUID(sessionUuid);
                    paramLteModel.setTime(TimeUtil.getCurrentTime());
                    paramLteModels.add(paramLteModel);
                }
            }
            if (paramLteModels.size() > 0)
                PhoneModel.getInstance().addLteParamNeighbor(paramLteModels);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new Message is built on each call and is processed later on the thread that owns
     * messageHandler, not on the caller's thread.
     */
    public void sendMessage(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        messageHandler.sendMessage(message);
    }

    /**
     * Runs only on API level Q and above. Each field is skipped when it reports
     * CellInfo.UNAVAILABLE. Setting networkType to 1 here is what stops updateLteSignal from
     * posting LTE RSRP.
     */
    private void updateNr5gSignal(CellSignalStrengthNr cellSignalStrengthNr) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                networkType = 1;
                if (cellSignalStrengthNr.getSsRsrp() != CellInfo.UNAVAILABLE) {
                    int ssRsrp = cellSignalStrengthNr.getSsRsrp();
                    // A value outside -140..-44 is taken as a sign-flipped reading and negated.
                    // Example: 100 becomes -100, while -100 is kept as it is.
                    if (ssRsrp < -140 || ssRsrp > -44)
                        ssRsrp = -ssRsrp;
                    nr5gModel.setState(signalState);
                    nr5gModel.setTime(TimeUtil.getCurrentTime());
                    nr5gModel.setSS_RSRP(ssRsrp);
                    nr5gModel.setUUID(sessionUuid);
                    mPV_ss_rsrp.setValue(ssRsrp);
                    PhoneModel.getInstance().setRsrp(ssRsrp);
                    PhoneModel.getInstance().addNr5gParam(nr5gModel);
                    MessageUtil.postValue(24, ssRsrp);
                }

                if (cellSignalStrengthNr.getSsSinr() != CellInfo.UNAVAILABLE) {
                    nr5gModel.setSS_SINR(cellSignalStrengthNr.getSsSinr());
                    mPV_ss_sinr.setValue(cellSignalStrengthNr.getSsSinr());
                }

                if (cellSignalStrengthNr.getSsRsrq() != CellInfo.UNAVAILABLE) {
                    int ssRsrq = cellSignalStrengthNr.getSsRsrq();
                    float ssRsrqf = ssRsrq;
                    // The same sign rule applies to RSRQ outside -20..-3. Example: 12 becomes
                    // -12.0, shown with its decimal because the text comes from the float.
                    if (ssRsrq < -20 || ssRsrq > -3)
                        ssRsrqf = -ssRsrq;
                    nr5gModel.setSS_RSRQ((int) ssRsrqf);
                    mTV_ssrsrq.setText(ssRsrqf + "");
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Values are only applied on API level Q and above. Each field is skipped when it reports
     * CellInfo.UNAVAILABLE.
     */
    private void updateLteSignal(CellSignalStrengthLte cellSignalStrengthLte, boolean update) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (cellSignalStrengthLte.getRsrp() != CellInfo.UNAVAILABLE) {
                    lteModel.setState(signalState);
                    lteModel.setTime(TimeUtil.getCurrentTime());
                    lteModel.setRSRP(cellSignalStrengthLte.getRsrp());
                    lteModel.setUUID(sessionUuid);
                    mPV_rsrp.setValue(cellSignalStrengthLte.getRsrp());
                    float rsrp = cellSignalStrengthLte.getRsrp();
                    PhoneModel.getInstance().setRsrpLte(rsrp);
                    PhoneModel.getInstance().addLteParam(lteModel);
                    // In 5G, code 24 carries the NR RSRP, so the LTE value is posted only
                    // otherwise.
                    if (networkType != 1)
                        MessageUtil.postValue(24, cellSignalStrengthLte.getRsrp());
                }

                if (cellSignalStrengthLte.getRssnr() != CellInfo.UNAVAILABLE) {
                    float sinr = cellSignalStrengthLte.getRssnr();
                    mPV_sinr.setValue(sinr);
                    lteModel.setSINR(sinr);
                }

                if (cellSignalStrengthLte.getRsrq() != CellInfo.UNAVAILABLE) {
                    mTV_rsrq.setText(cellSignalStrengthLte.getRsrq() + "");
                    lteModel.setRSRQ(cellSignalStrengthLte.getRsrq());
                }

                if (cellSignalStrengthLte.getRssi() != CellInfo.UNAVAILABLE) {
                    int rssi = cellSignalStrengthLte.getRssi();
                    // A value outside -113..-51 is rescaled. Example: 20 becomes 2*20-113 = -73.
                    if (rssi < -113 || rssi > -51)
                        rssi = 2 * rssi + (-113);
                    mTV_rssi.setText(rssi + "");
                    lteModel.setRSSI(rssi);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without doing anything if location permission is missing, if initSubscription has
     * not set a manager, or if there is no cell list. The list is copied before use.
     */
    void refreshCellInfo(int source) {
        try {
            TelephonyManager manager = telephonyManager;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (manager == null || manager.getAllCellInfo() == null)
                return;
            final ArrayList<CellInfo> cellInfos = new ArrayList<>(manager.getAllCellInfo());
            if (cellInfos.size() <= 0)
                return;
            updateFromCellInfos(cellInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only registered LTE cells are used, and from API level P only those whose operator matches
     * the selected SIM. The first NR cell fills the NR identity. nrUpdated is set only by a
     * registered NR cell, so later NR cells keep overwriting the identity until a registered one
     * is found.
     */
    private void updateFromCellInfos(List<CellInfo> cellInfos) {
        try {
            boolean nrUpdated = false;
            boolean lteUpdated = false;
            boolean update5G = false;
            boolean updated = false;
            for (CellInfo cellInfo : cellInfos) {
                if (cellInfo instanceof CellInfoLte) {
                    CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                    if (!cellInfoLte.isRegistered())
                        continue;
                    // Only the serving cell of the selected SIM's operator is shown
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || NetUtil.sim.getSimOperator(context, simIndex).equals(cellInfoLte.getCellIdentity().getMobileNetworkOperator())) {
                        CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();
                        // -999999 marks the EARFCN as unknown below API level N. The frequency and
                        // band are then derived from that value.
                        int earfcn = -999999;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            earfcn = cellIdentityLte.getEarfcn();
                        }
                        mTV_earfcnpci.setText(earfcn + "/" + cellIdentityLte.getPci());
                        lteModel.setEARFCN(earfcn);
                        lteModel.setPCI(cellIdentityLte.getPci());

                        double freq = NetUtil.getDownlinkFrequency(earfcn);
                        mTV_freq.setText(freq + "");
                        lteModel.setFREQDL((float) freq);
                        int band = NetUtil.getLteBand(earfcn);
                        mTV_band.setText(band + "");
                        lteModel.setBAND(band);

                        String mcc = null;
                        String mnc = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            mcc = cellIdentityLte.getMccString();
                            mnc = cellIdentityLte.getMncString();
                        }
                        mTV_mccmnc.setText(mcc + "/" + mnc);
                        mTV_nrmccmnc.setText(mcc + "/" + mnc);
                        // A non-numeric MCC or MNC string throws, and the outer catch skips every
                        // cell after this one.
                        lteModel.setMCC(mcc == null ? -999999 : Integer.parseInt(mcc));
                        lteModel.setMNC(mnc == null ? -999999 : Integer.parseInt(mnc));
                        updateLteSignal(cellInfoLte.getCellSignalStrength(), false);
                        if (!skipCellInfo) {
                            // The value parsed from the cell's text replaces the RSSI that
                            // updateLteSignal set just before, both in the model and on screen.
                            int ssRsrp = parseSsRsrp(cellInfoLte.toString());
                            lteModel.setRSSI(ssRsrp);
                            if (ssRsrp != -999999)
                                mTV_rssi.setText(ssRsrp + "");
                            else
                                mTV_rssi.setText("-");
                            lteUpdated = true;
                            updated = true;
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoNr && !nrUpdated) {
                    CellInfoNr cellInfoNr = (CellInfoNr) cellInfo;
                    CellIdentityNr cellIdentityNr = (CellIdentityNr) cellInfoNr.getCellIdentity();

                    mTV_nrarfcnpci.setText(cellIdentityNr.getNrarfcn() + "/" + cellIdentityNr.getPci());
                    double freq = NetUtil.getNrFrequency(cellIdentityNr.getNrarfcn());
                    mTV_nrfreq.setText(NumberFormatter.format(freq, 2));
                    int band = NetUtil.getNrBand(cellIdentityNr.getNrarfcn());
                    mTV_nrBand.setText(band + "");
                    nr5gModel.setARFCN(cellIdentityNr.getNrarfcn());
                    nr5gModel.setPCI(cellIdentityNr.getPci());
                    nr5gModel.setFREQDL(freq);
                    nr5gModel.setBAND(band);
                    if (!skipCellInfo) {
                        update5G = true;
                        updated = true;
                    }
                    if (cellInfoNr.isRegistered()) {
                        updateNr5gSignal((CellSignalStrengthNr) cellInfoNr.getCellSignalStrength());
                        nrUpdated = true;
                    }
                }
            }
            // NR seen together with LTE means NSA, and NR alone means SA. LTE alone means 4G and
            // sets networkType to 0. With neither, networkType is set to 2, the LTE section stays
            // visible and the network text falls back to "-".
            if (!skipCellInfo) {
                if (update5G) {
                    mLL_nr5g.setVisibility(View.VISIBLE);
                    if (lteUpdated) {
                        mTV_currNetwork.setText("5G/NSA");
                        mLL_lte.setVisibility(View.VISIBLE);
                        MessageUtil.postValue(25, 4);
                    } else {
                        mTV_currNetwork.setText("5G/SA");
                        mLL_lte.setVisibility(View.GONE);
                        MessageUtil.postValue(25, 5);
                    }
                } else {
                    PhoneModel.getInstance().setRsrp(-999999);
                    mLL_nr5g.setVisibility(View.GONE);
                    mLL_lte.setVisibility(View.VISIBLE);
                    if (lteUpdated) {
                        mTV_currNetwork.setText("4G");
                        MessageUtil.postValue(25, 3);
                        networkType = 0;
                    } else {
                        PhoneModel.getInstance().setRsrpLte(-999999);
                        networkType = 2;
                    }
                }
                if (!updated)
                    mTV_currNetwork.setText("-");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
