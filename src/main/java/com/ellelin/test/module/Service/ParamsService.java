/*
 * Runs as a background Android service whose worker thread reads cell readings from SimUtils about
 * once a second and turns each reading into ParamsVo snapshots and per-cell models. Each pass of
 * refreshSimParams fills one snapshot for the SIM index SimUtils reports and one each for slots 0
 * and 1, posting each on EventBus; the reported SIM's map also goes through handleSimData, which
 * feeds the NR and LTE parsers, PhoneModel and MessageUtil. While the static isTesting flag is
 * set, the same thread counts seconds per network type and writes them as a TimeModel row through
 * LogDBHelper when testing stops or the service ends. onCreate must build the snapshots and
 * SimUtils before the loop starts, and onDestroy stops the loop through the running flag.
 */
package com.ellelin.test.module.Service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import common.helper.util.Logger;
import sim.monitor.ParamKeys;
import sim.monitor.SimUtils;
import app.telephony.NetUtil;

import com.ellelin.test.PermissionChecker;
import com.ellelin.test.base.sqlite.LogDBHelper;
import com.ellelin.test.module.MainActivity;
import com.ellelin.test.module.test.model.ParamLteModel;
import com.ellelin.test.module.test.model.ParamNr5gModel;
import com.ellelin.test.module.test.model.PhoneModel;
import com.ellelin.test.module.test.model.TimeModel;
import com.ellelin.test.util.MessageUtil;
import com.ellelin.test.util.TimeUtil;
import com.ellelin.test.vo.ParamsVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class ParamsService extends Service {

    private static final String TAG = ParamsService.class.getSimpleName();
    private static final String FOREGROUND_ACTION = ParamsService.class.getName() + ".foreground";
    /**
     * Cleared by onDestroy on the main thread and read by the worker loop between passes; volatile
     * so the loop sees the change on its next check.
     */
    private volatile boolean running;

    /**
     * Set outside this class; the loop reads it each pass to decide whether seconds are counted,
     * and every parser stamps its models with state 1 or 0 from it.
     */
    public static volatile boolean isTesting = false;
    /**
     * Fallback index written into mParams when the SIM that SimUtils reports gives no reading.
     */
    public static int simIdx = 0;

    /**
     * Snapshot for the SIM that SimUtils reports as current; the loop's per-mode counting reads
     * its mCurMode.
     */
    private ParamsVo mParams;
    /**
     * Per-slot snapshots; mSimIdx is -1 on a pass where that slot gave no reading.
     */
    private ParamsVo sim0Params;
    private ParamsVo sim1Params;

    private SimUtils simManager = null;

    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String date = dateFormat.format(new Date());
    private final TimeModel timeModel = new TimeModel();
    /**
     * Seconds counted while testing: nr5gTime for NSA or SA, lteTime for 4G, totalTime for every
     * counted pass whatever the mode; saveTimeRecord resets all three.
     */
    private int nr5gTime = 0;
    private int lteTime = 0;
    private int totalTime = 0;
    /**
     * Counts passes that got past the pause and permission check, not wall-clock seconds.
     */
    private int spareCount = 0;

    /**
     * Replaced by handleSimData on each pass, so the serving and neighbour models parsed in one
     * pass share one value.
     */
    private String uuid = "";
    /**
     * Single models reused across passes: a field absent from a later map keeps the value set on
     * an earlier pass.
     */
    private final ParamNr5gModel nr5gModel = new ParamNr5gModel();
    private final ParamLteModel lteModel = new ParamLteModel();
    private Notification notification = null;

    // Polls the SIM parameters once a second and counts the seconds spent per network type while testing
    private final Runnable loopTask = () -> {
        // True once a testing pass has been counted; it lets the loop save exactly once when
        // isTesting changes from set to cleared.
        boolean hadTask = false;
        while (running) {
            try {
                // Sleeping first puts the first poll about a second after start; an interrupt is
                // only printed and the loop goes on.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // While paused or without phone-state permission nothing is polled or counted and
            // spareCount does not advance, so those seconds are left out of any test record.
            if (MainActivity.isPaused || !PermissionChecker.getInstance().hasPhoneStatePermission())
                continue;
            // About every 600 polls the test tab gets message 28 (the cell-parameter report).
            if (++spareCount > 600) {
                MessageUtil.sendHomeMessage(28, null);
                spareCount = 0;
            }
            try {
                // A failure here is printed and the counting below still runs on whatever mParams
                // holds.
                refreshSimParams();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Each counted pass adds one to totalTime and at most one mode counter: 10 passes
                // on NSA, 5 on 4G and 3 on any other mode give nr5gTime 10, lteTime 5 and
                // totalTime 18.
                if (isTesting) {
                    if (mParams.mCurMode == ParamsVo.NetWorkType.NSA5G || mParams.mCurMode == ParamsVo.NetWorkType.SA5G)
                        nr5gTime++;
                    else if (mParams.mCurMode == ParamsVo.NetWorkType.LTE4G)
                        lteTime++;
                    totalTime++;
                    hadTask = true;
                } else if (hadTask) {
                    if (totalTime > 0) {
                        saveTimeRecord();
                    }
                    hadTask = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A test still running when the service stops keeps the seconds counted so far.
        if (hadTask && totalTime > 0)
            saveTimeRecord();
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Each instance has its own flag, so a service recreated within a second leaves the old
        // loop to stop on its own.
        running = true;
        // The thread is started last, so if any step here throws the loop never runs and the error
        // is only logged.
        try {
            mParams = new ParamsVo();
            mParams.reset();

            sim0Params = new ParamsVo();
            sim0Params.reset();

            sim1Params = new ParamsVo();
            sim1Params.reset();
            // SimUtils must be initialised before the loop starts, since refreshSimParams calls it
            // on the first pass.
            simManager = new SimUtils();
            simManager.init(this);
            // The loop runs on a plain thread; the counters and mParams are written only there.
            new Thread(loopTask).start();
        } catch (Exception e) {
            Logger.log(TAG, "onCreate e:" + e);
        }
        Log.i(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loop sees this on its next pass, up to about one second later, and then saves a test
        // in progress.
        running = false;
        // release can run while the loop is still inside a poll, because running is only read
        // between passes.
        simManager.release();
        Log.i(TAG, "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        // A bare Binder with no methods: binding keeps the service alive but exposes nothing to
        // the client.
        return new Binder();
    }

    /**
     * Called only from the loop thread, so the counters and the single reused timeModel are
     * touched by one thread within this class.
     */
    private void saveTimeRecord() {
        {
            // The record carries the date it is saved on.
            date = dateFormat.format(new Date());
            timeModel.setNr5gTime(nr5gTime);
            timeModel.setLteTime(lteTime);
            timeModel.setTotalTime(totalTime);
            timeModel.setDate(date);
            // The save time is TimeUtil.getCurrentTime() divided by 1000 and narrowed to int.
            timeModel.setTimeSec((int) (TimeUtil.getCurrentTime() / 1000));
            LogDBHelper.getInstance(ParamsService.this).insert(timeModel);
            // The counters restart only after the insert, so the next record begins from zero.
            nr5gTime = 0;
            lteTime = 0;
            totalTime = 0;
        }
    }

    /**
     * Builds the three snapshots in a fixed order and posts each with its own event code. The
     * reported slot's map is fetched and parsed again for its slot snapshot. An exception from
     * parsing or handleSimData leaves the method before the first post, so that pass sends no
     * events.
     */
    private void refreshSimParams() {
        int lastIdx = simManager.getSimIdx();
        HashMap infoMap = simManager.getInfoMap(lastIdx);
        // Every map holds its "IDX" entry; one holding nothing else has no reading.
        if (infoMap.size() > 1) {
            parseSimParams(infoMap, mParams);
            // Set after parsing so the index from SimUtils wins over any SIM_IDX entry in the map.
            mParams.mSimIdx = lastIdx;
            handleSimData(infoMap);
        } else {
            mParams.mSimIdx = simIdx;
            mParams.reset();
        }

        // The same ParamsVo object goes into a new ServiceEvent on every pass.
        EventBus.getDefault().post(new ServiceEvent(-888, mParams));

        HashMap sim0InfoMap = simManager.getInfoMap(0);
        if (sim0InfoMap.size() > 1) {
            parseSimParams(sim0InfoMap, sim0Params);
            sim0Params.mSimIdx = 0;
        } else {
            sim0Params.mSimIdx = -1;
            sim0Params.reset();
        }
        EventBus.getDefault().post(new ServiceEvent(-889, sim0Params));

        HashMap sim1InfoMap = simManager.getInfoMap(1);
        if (sim1InfoMap.size() > 1) {
            parseSimParams(sim1InfoMap, sim1Params);
            sim1Params.mSimIdx = 1;
        } else {
            sim1Params.mSimIdx = -1;
            sim1Params.reset();
        }
        EventBus.getDefault().post(new ServiceEvent(-890, sim1Params));

    }

    /**
     * Only a map with a network name resets and refills params; without one params keeps every
     * value from the last pass that filled it. Number parse errors propagate to the caller.
     */
    private void parseSimParams(HashMap hashMap, ParamsVo params) {
        if (hashMap.containsKey(ParamKeys.NETWORK_NAME)) {
            params.reset();
            String networkStr = Objects.requireNonNull(hashMap.get(ParamKeys.NETWORK_NAME)).toString();
            params.mNetWorkName = networkStr;

            if (hashMap.containsKey(ParamKeys.SIM_IDX))
                params.mSimIdx = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.SIM_IDX)).toString());

            if (hashMap.containsKey(ParamKeys.NETWORK_VALUE))
                params.mNetWorkValue = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.NETWORK_VALUE)).toString());

            fillParamsByNetwork(hashMap, networkStr, params
            );
        }
    }

    /**
     * Chooses by exact network name: "5G/NSA" and "5G/SA" read NR keys, "4G" reads LTE keys, and
     * any other name only sets mode OTHER. mSrcMap holds the map object itself.
     */
    private void fillParamsByNetwork(HashMap hashMap, String networkStr, ParamsVo params
    ) {
        params.mSrcMap = hashMap;
        if (networkStr.equals("5G/NSA") || networkStr.equals("5G/SA")) {
            params.mCurMode = networkStr.equals("5G/NSA") ? ParamsVo.NetWorkType.NSA5G : ParamsVo.NetWorkType.SA5G;
            // Band must be read before ARFCN: the uplink ARFCN is derived only when mBand is
            // neither Integer.MAX_VALUE nor 0, so reading it later would leave mArfcnUl unset.
            if (hashMap.containsKey(ParamKeys.NR_BAND))
                params.mBand = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.NR_BAND)).toString());

            if (hashMap.containsKey(ParamKeys.NR_ARFCN)) {
                params.mArfcn = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.NR_ARFCN)).toString());
                if (params.mBand != Integer.MAX_VALUE && params.mBand != 0)
                    params.mArfcnUl = NetUtil.getNrArfcnUl(params.mBand, params.mArfcn);
            }
            if(hashMap.containsKey(ParamKeys.NR_TAC))
            {
                params.mTac = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.NR_TAC)).toString());
            }

            if (hashMap.containsKey(ParamKeys.NR_PCI))
                params.mPci = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.NR_PCI)).toString());

            if (hashMap.containsKey(ParamKeys.NR_CI)) {
                long nci = Long.parseLong(hashMap.get(ParamKeys.NR_CI).toString());
                if (nci != Long.MAX_VALUE) {
                    params.mNCI = nci;
                    // Cell ID is the NCI shifted right 12 bits, a dash, then the low 12 bits:
                    // NCI 0x12345678 gives "74565-1656".
                    params.mCellID = String.format("%s-%s", (int) (nci >> 12), (int) (nci & 0xFFF));
                }
            }
            // The uplink frequency needs mArfcnUl from the ARFCN step above; without it only the
            // downlink is stored.
            if (hashMap.containsKey(ParamKeys.NR_FREQ_DL)) {
                params.mFreqDl = (Double.parseDouble(Objects.requireNonNull(hashMap.get(ParamKeys.NR_FREQ_DL)).toString()));
                if (params.mArfcnUl != Integer.MAX_VALUE && params.mArfcnUl != 0)
                    params.mFreqUl = (float) NetUtil.getNrFrequency(params.mArfcnUl);
            }
            // Readings outside -150 to -30 inclusive are dropped and the field keeps its reset
            // value: -151 and -29.5 are ignored, -150 is kept. RSRQ below has no range check.
            if (hashMap.containsKey(ParamKeys.NR_SS_RSRP)) {
                float rsrp = Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.NR_SS_RSRP)).toString());
                if (!(rsrp < -150 || rsrp > -30)) {
                    params.mRsrp = rsrp;
                    params.mRsrp5g = rsrp;
                }
            }
            // SINR is kept only within -50 to 50 inclusive.
            if (hashMap.containsKey(ParamKeys.NR_SS_SINR)) {
                float sinr = Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.NR_SS_SINR)).toString());
                if (!(sinr < -50 || sinr > 50)) {
                    params.mSinr = sinr;
                    params.mSinr5g = sinr;
                }
            }
            if (hashMap.containsKey(ParamKeys.NR_SS_RSRQ)) {
                params.mRsrq = Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.NR_SS_RSRQ)).toString());
                params.mRsrq5g = Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.NR_SS_RSRQ)).toString());
            }
            // The neighbour list is handed over as the map's own list object.
            if (hashMap.containsKey(ParamKeys.NR_NEIGHBORS)) {
                params.setNCellLst((ArrayList) hashMap.get(ParamKeys.NR_NEIGHBORS));
            }
            // On NSA the LTE anchor readings fill only the 4g fields, so mRsrp, mSinr and mRsrq
            // keep the NR values set above.
            if (ParamsVo.NetWorkType.NSA5G == params.mCurMode) {
                if (hashMap.containsKey(ParamKeys.LTE_RSRP)) {
                    float rsrp = Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_RSRP)).toString());
                    if (!(rsrp < -150 || rsrp > -30)) {
                        params.mRsrp4g = rsrp;
                    }
                }
                if (hashMap.containsKey(ParamKeys.LTE_SINR)) {
                    float sinr = Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_SINR)).toString());
                    if (!(sinr < -50 || sinr > 50)) {
                        params.mSinr4g = sinr;
                    }
                }
                if (hashMap.containsKey(ParamKeys.LTE_RSRQ)) {
                    params.mRsrq4g = Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_RSRQ)).toString());
                }
                if (hashMap.containsKey(ParamKeys.LTE_RSSI)) {
                    params.mRssi = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_RSSI)).toString());
                }
            }
        } else if (networkStr.equals("4G")) {
            params.mCurMode = ParamsVo.NetWorkType.LTE4G;
            if (hashMap.containsKey(ParamKeys.LTE_BAND))
                params.mBand = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_BAND)).toString());
            if (hashMap.containsKey(ParamKeys.LTE_EARFCN)) {
                params.mArfcn = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_EARFCN)).toString());
                if (params.mBand != Integer.MAX_VALUE && params.mBand != 0)
                    params.mArfcnUl = NetUtil.getLteEarfcnUl(params.mBand, params.mArfcn);
            }
            if (hashMap.containsKey(ParamKeys.LTE_TAC))
                params.mTac = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_TAC)).toString());

            if (hashMap.containsKey(ParamKeys.LTE_PCI))
                params.mPci = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_PCI)).toString());

            // Parsing through double also accepts a value like "1715004.0"; the int cast turns
            // anything at or above 2^31 into Integer.MAX_VALUE, which the check below skips.
            if (hashMap.containsKey(ParamKeys.LTE_CI) && hashMap.get(ParamKeys.LTE_CI) != null) {
                int ci = (int) Double.parseDouble(hashMap.get(ParamKeys.LTE_CI).toString());
                if (ci != Integer.MAX_VALUE) {
                    params.mNCI = ci;
                    // Split at bit 8 instead of 12: ci 1715004 (0x1A2B3C) gives "6699-60".
                    params.mCellID = String.format("%s-%s", ci >> 8, ci & 0xFF);
                }
            }
            if (hashMap.containsKey(ParamKeys.LTE_FREQ_DL)) {
                params.mFreqDl = (Double.parseDouble(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_FREQ_DL)).toString()));
                // Unlike NR, the LTE uplink frequency takes band, uplink EARFCN and the downlink
                // frequency together.
                if (params.mArfcnUl != Integer.MAX_VALUE && params.mArfcnUl != 0)
                    params.mFreqUl = NetUtil.getLteUlFrequency(params.mBand, params.mArfcnUl, (float) params.mFreqDl);
            }
            if (hashMap.containsKey(ParamKeys.LTE_RSRP)) {
                float rsrp = Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_RSRP)).toString());
                if (!(rsrp < -150 || rsrp > -30)) {
                    params.mRsrp = rsrp;
                    params.mRsrp4g = rsrp;
                }
            }
            if (hashMap.containsKey(ParamKeys.LTE_SINR)) {
                float sinr = Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_SINR)).toString());
                if (!(sinr < -50 || sinr > 50)) {
                    params.mSinr = sinr;
                    params.mSinr4g = sinr;
                }
            }
            if (hashMap.containsKey(ParamKeys.LTE_RSRQ)) {
                params.mRsrq = Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_RSRQ)).toString());
                params.mRsrq4g = Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_RSRQ)).toString());
            }
            if (hashMap.containsKey(ParamKeys.LTE_RSSI)) {
                params.mRssi = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_RSSI)).toString());
            }
            if (hashMap.containsKey(ParamKeys.LTE_NEIGHBORS)) {
                params.setNCellLst((ArrayList) hashMap.get(ParamKeys.LTE_NEIGHBORS));
            }

        } else {
            params.mCurMode = ParamsVo.NetWorkType.OTHER;
        }
    }


    /**
     * Fills the shared nr5gModel from the serving NR cell. Any parse failure ends the whole method
     * through the outer catch, so keys after the failing one are skipped for that pass.
     */
    private void parseNr5gParams(HashMap hashMap) {
        try {
            if (hashMap.containsKey(ParamKeys.NR_SS_SINR)) {//SS-SINR
                int sinr = (int) Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.NR_SS_SINR)).toString());
                nr5gModel.setSS_SINR(sinr);
            }
            int ul = 0;
            if (hashMap.containsKey(ParamKeys.NR_ARFCN)) {//ARFCN
                int arfcn = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.NR_ARFCN)).toString());
                // An ARFCN entry without a PCI throws NullPointerException here, which skips
                // everything after it in this method.
                int pci = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.NR_PCI)).toString());
                nr5gModel.setARFCN(arfcn);
                nr5gModel.setPCI(pci);
                // The uplink ARFCN has its own try, so a missing or bad band leaves ul at 0
                // without losing the rest of the parse.
                try {
                    ul = NetUtil.getNrArfcnUl((Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.NR_BAND)).toString()))
                            , arfcn);
                    nr5gModel.setARFCNUL(ul);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MessageUtil.postText(34, arfcn + "-" + pci);
            }

            if (hashMap.containsKey(ParamKeys.MCC)) {
            }
            if (hashMap.containsKey(ParamKeys.NR_FREQ_DL)) {//FreqDown
                float freqDown = Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.NR_FREQ_DL)).toString());
                nr5gModel.setFREQDL(freqDown);
                // ul is still 0 when the ARFCN or band step failed, and then FREQUL keeps its
                // earlier value.
                if (ul != 0) {
                    float freqUp = (float) NetUtil.getNrFrequency(ul);
                    nr5gModel.setFREQUL(freqUp);
                }
            }
            if (hashMap.containsKey(ParamKeys.NR_BAND)) {//BAND
                int band = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.NR_BAND)).toString());
                nr5gModel.setBAND(band);
            }
            if (hashMap.containsKey(ParamKeys.NR_SS_RSRQ)) {//SS-RSRQ
                float rsrq = Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.NR_SS_RSRQ)).toString());
                nr5gModel.setSS_RSRQ((int) rsrq);
            }
            if (hashMap.containsKey(ParamKeys.NR_CI)) {//CI
                long ci = Long.parseLong(hashMap.get(ParamKeys.NR_CI).toString());
                nr5gModel.setCI(ci);
            }
            if (hashMap.containsKey(ParamKeys.NR_SS_RSRP))//SS-RSRP
            {
                // SS-RSRP acts as the trigger: only a map carrying it stamps state, time and uuid
                // and hands the model to PhoneModel and the test tab.
                int rsrp = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.NR_SS_RSRP)).toString());
                nr5gModel.setSS_RSRP(rsrp);
                nr5gModel.setState(isTesting ? 1 : 0);
                nr5gModel.setTime(TimeUtil.getCurrentTime());
                nr5gModel.setUUID(uuid);
                PhoneModel.getInstance().setRsrp(rsrp);
                PhoneModel.getInstance().addNr5gParam(nr5gModel);
                MessageUtil.postValue(24, rsrp);
            }

            if (hashMap.containsKey(ParamKeys.NR_TAC))//TAC
            {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // update: the LTE cell is the serving one (4G) and goes to the test tab; on NSA the NR cell does
    private void parseLteParams(HashMap hashMap, boolean update) {
        // Mirrors parseNr5gParams for LTE keys and also reads MCC and MNC. With update false the
        // EARFCN-PCI text and RSRP value are not posted, but the model still reaches PhoneModel.
        try {
            if (hashMap.containsKey(ParamKeys.LTE_SINR)) {//SINR
                float sinr = Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_SINR)).toString());
                lteModel.setSINR(sinr);
            }
            if (hashMap.containsKey(ParamKeys.MCC)) {//MCC
                int mcc = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.MCC)).toString());
                // An MCC entry without an MNC throws NullPointerException and ends the parse for
                // this pass.
                int mnc = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.MNC)).toString());
                lteModel.setMCC(mcc);
                lteModel.setMNC(mnc);
            }
            int ul = 0;
            if (hashMap.containsKey(ParamKeys.LTE_EARFCN)) {//EARFCN
                int earfcn = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_EARFCN)).toString());
                int pci = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_PCI)).toString());
                lteModel.setEARFCN(earfcn);
                lteModel.setPCI(pci);
                try {
                    ul = NetUtil.getLteEarfcnUl((Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_BAND)).toString())), earfcn);
                    lteModel.setEARFCNUL(ul);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (update)
                    MessageUtil.postText(34, earfcn + "-" + pci);
            }

            if (hashMap.containsKey(ParamKeys.LTE_FREQ_DL)) {//FreqDown
                float freqDown = Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_FREQ_DL)).toString());
                // ul is 0 when the EARFCN step or its band lookup failed, and then only the
                // downlink frequency is stored.
                if (ul != 0) {
                    float freqUp = NetUtil.getLteUlFrequency((Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_BAND)).toString()))
                            , ul, freqDown);
                    lteModel.setFREQUL(freqUp);
                }
                lteModel.setFREQDL(freqDown);
            }
            if (hashMap.containsKey(ParamKeys.LTE_BAND)) {//BAND
                int band = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_BAND)).toString());
                lteModel.setBAND(band);
            }
            if (hashMap.containsKey(ParamKeys.LTE_RSRQ)) {//RSRQ
                int rsrq = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_RSRQ)).toString());
                lteModel.setRSRQ(rsrq);
            }
            if (hashMap.containsKey(ParamKeys.LTE_RSSI)) {//RSSI
                int rssi = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_RSSI)).toString());
                lteModel.setRSSI(rssi);
            }
            if (hashMap.containsKey(ParamKeys.LTE_CI)) {//CI
                long ci = Long.parseLong(hashMap.get(ParamKeys.LTE_CI).toString());
                lteModel.setCI(ci);
            }
            if (hashMap.containsKey(ParamKeys.LTE_RSRP)) {//RSRP
                // As with NR, RSRP is the trigger that stamps the model and passes it to
                // PhoneModel.
                int rsrp = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_RSRP)).toString());
                lteModel.setRSRP(rsrp);
                lteModel.setState(isTesting ? 1 : 0);
                lteModel.setTime(TimeUtil.getCurrentTime());
                lteModel.setUUID(uuid);
                PhoneModel.getInstance().setRsrpLte(rsrp);
                PhoneModel.getInstance().addLteParam(lteModel);
                if (update)
                    MessageUtil.postValue(24, rsrp);
            }
            if (hashMap.containsKey(ParamKeys.LTE_TAC))//TAC
            {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a fresh model per neighbour map and keeps only those with an RSRP. One bad entry
     * throws out of the loop, so no list is added on that pass; empty input or no RSRP entries
     * also adds nothing.
     */
    private void parseLteNeighbors(ArrayList<HashMap> list) {
        try {
            ArrayList<ParamLteModel> lteModelList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                HashMap hashMap = list.get(i);
                ParamLteModel neighborModel = new ParamLteModel();
                if (hashMap.containsKey(ParamKeys.LTE_SINR)) {//SINR
                    float sinr = Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_SINR)).toString());
                    neighborModel.setSINR(sinr);
                }
                if (hashMap.containsKey(ParamKeys.MCC)) {//MCC
                    int mcc = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.MCC)).toString());
                    int mnc = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.MNC)).toString());
                    neighborModel.setMCC(mcc);
                    neighborModel.setMNC(mnc);
                }
                if (hashMap.containsKey(ParamKeys.LTE_EARFCN)) {//EARFCN
                    int earfcn = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_EARFCN)).toString());
                    int pci = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_PCI)).toString());
                    neighborModel.setEARFCN(earfcn);
                    neighborModel.setPCI(pci);
                }

                if (hashMap.containsKey(ParamKeys.LTE_FREQ_DL)) {//FreqDown
                    float freqDown = Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_FREQ_DL)).toString());
                    neighborModel.setFREQDL(freqDown);
                }
                if (hashMap.containsKey(ParamKeys.LTE_BAND)) {//BAND
                    int band = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_BAND)).toString());
                    neighborModel.setBAND(band);
                }
                if (hashMap.containsKey(ParamKeys.LTE_RSRQ)) {//RSRQ
                    int rsrq = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_RSRQ)).toString());
                    neighborModel.setRSRQ(rsrq);
                }
                if (hashMap.containsKey(ParamKeys.LTE_RSSI)) {//RSSI
                    int rssi = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_RSSI)).toString());
                    neighborModel.setRSSI(rssi);
                }
                if (hashMap.containsKey(ParamKeys.LTE_CI)) {//CI
                    long ci = Long.parseLong(hashMap.get(ParamKeys.LTE_CI).toString());
                    neighborModel.setCI(ci);
                }
                if (hashMap.containsKey(ParamKeys.LTE_RSRP)) {//RSRP
                    int rsrp = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.LTE_RSRP)).toString());
                    neighborModel.setRSRP(rsrp);
                    neighborModel.setState(isTesting ? 1 : 0);
                    neighborModel.setUUID(uuid);
                    neighborModel.setTime(TimeUtil.getCurrentTime());
                    lteModelList.add(neighborModel);
                }
            }
            if (lteModelList.size() > 0) {
                PhoneModel.getInstance().addLteParamNeighbor(lteModelList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Same pattern for NR neighbours; no uplink ARFCN or frequency is derived for them.
     */
    private void parseNr5gNeighbors(ArrayList<HashMap> list) {
        try {
            ArrayList<ParamNr5gModel> nr5gList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                HashMap hashMap = list.get(i);
                ParamNr5gModel neighborModel = new ParamNr5gModel();
                if (hashMap.containsKey(ParamKeys.NR_SS_SINR)) {//SS-SINR
                    int sinr = (int) Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.NR_SS_SINR)).toString());
                    neighborModel.setSS_SINR(sinr);
                }
                if (hashMap.containsKey(ParamKeys.NR_ARFCN)) {//ARFCN
                    int arfcn = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.NR_ARFCN)).toString());
                    int pci = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.NR_PCI)).toString());
                    neighborModel.setARFCN(arfcn);
                    neighborModel.setPCI(pci);
                }

                if (hashMap.containsKey(ParamKeys.NR_FREQ_DL)) {//FreqDown
                    float freqDown = Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.NR_FREQ_DL)).toString());

                    neighborModel.setFREQDL(freqDown);
                }
                if (hashMap.containsKey(ParamKeys.NR_BAND)) {//BAND
                    int band = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.NR_BAND)).toString());
                    neighborModel.setBAND(band);
                }
                if (hashMap.containsKey(ParamKeys.NR_SS_RSRQ)) {//SS-RSRQ
                    float rsrq = Float.parseFloat(Objects.requireNonNull(hashMap.get(ParamKeys.NR_SS_RSRQ)).toString());
                    neighborModel.setSS_RSRQ((int) rsrq);
                }
                if (hashMap.containsKey(ParamKeys.NR_CI)) {//CI
                    long ci = Long.parseLong(hashMap.get(ParamKeys.NR_CI).toString());
                    neighborModel.setCI(ci);
                }
                if (hashMap.containsKey(ParamKeys.NR_SS_RSRP))//SS-RSRP
                {
                    int rsrp = Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.NR_SS_RSRP)).toString());
                    neighborModel.setSS_RSRP(rsrp);
                    neighborModel.setState(isTesting ? 1 : 0);
                    neighborModel.setUUID(uuid);
                    neighborModel.setTime(TimeUtil.getCurrentTime());
                    nr5gList.add(neighborModel);
                }
            }
            if (nr5gList.size() > 0) {
                PhoneModel.getInstance().addNr5gParamNeighbor(nr5gList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called only for the reported SIM's map, after parseSimParams has filled mParams. A missing
     * or bad NETWORK_CODE is not caught here and ends refreshSimParams for that pass before any
     * event is posted.
     */
    private void handleSimData(HashMap hashMap) {
        // A fresh uuid each pass groups the serving and neighbour models parsed from this one map.
        uuid = UUID.randomUUID().toString();
        if (hashMap.containsKey(ParamKeys.NETWORK_NAME)) {
            String networkType = Objects.requireNonNull(hashMap.get(ParamKeys.NETWORK_NAME)).toString();
            MessageUtil.postValue(25, Integer.parseInt(Objects.requireNonNull(hashMap.get(ParamKeys.NETWORK_CODE)).toString()));

            // NSA carries both NR and its LTE anchor, so both parsers run; the test tab gets the
            // network code, then the NR cell and RSRP (the anchor's must not overwrite them).
            if (networkType.equals("5G/NSA")) {
                parseNr5gParams(hashMap);
                parseLteParams(hashMap, false);
                MessageUtil.postValue(25, 4);
            } else if (networkType.equals("5G/SA")) {
                parseNr5gParams(hashMap);
                MessageUtil.postValue(25, 5);
            } else if (networkType.equals("4G")) {
                // On 4G the NR RSRP in PhoneModel is set to -999999, and on any name other than
                // the three handled here the LTE RSRP is; on NSA and SA neither is touched.
                PhoneModel.getInstance().setRsrp(-999999);
                parseLteParams(hashMap, true);
                MessageUtil.postValue(25, 3);
            } else {
                PhoneModel.getInstance().setRsrpLte(-999999);
            }
        }

        // Neighbour lists are parsed whether or not the map had a network name.
        if (hashMap.containsKey(ParamKeys.LTE_NEIGHBORS)) {
            parseLteNeighbors((ArrayList<HashMap>) hashMap.get(ParamKeys.LTE_NEIGHBORS));
        }
        if (hashMap.containsKey(ParamKeys.NR_NEIGHBORS)) {
            parseNr5gNeighbors((ArrayList<HashMap>) hashMap.get(ParamKeys.NR_NEIGHBORS));
        }
    }


}
