/*
 * Gathers per-SIM radio readings into two maps, one per card slot: serving LTE and NR cell
 * identity, channel, band, frequencies, signal levels, neighbour lists and a network label with a
 * numeric type. init registers a SimDataHub callback, two SimDataReceive sources, a
 * data-connection listener and a connectivity receiver; their events end up in updateCellInfo and
 * updateSignalStrength, which write into sim1Info or sim2Info. offlineLastTime keeps, per card,
 * the time the card last looked unregistered, and checkOffline marks that card's map offline once
 * that time is more than 3 s old. The shared fields currentInfo, simIdx and signalUpdated decide
 * which map a cell list lands in and whether the label may change. init must run first because it
 * sets context, and release undoes what init registered.
 */
package sim.monitor;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import common.helper.util.Logger;
import app.sim.api.SimCallback;
import app.sim.api.SimCard;
import app.sim.api.SimIndexListener;
import app.sim.api.SimParams;
import app.telephony.CellIdCalculator;
import app.telephony.NetUtil;
import app.sim.signal.NetworkLogWriter;
import app.sim.signal.SignalConverter;

import com.ellelin.test.R;
import com.selvatia.power.SimDataReceive;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SimParams accessors below expose the active slot index and the dual-card flag to code that
 * holds this instance.
 */
public class SimUtils implements SimParams {

    /**
     * Set only by init; every system-service lookup, permission check and NetUtil call goes
     * through it.
     */
    Context context;
    /**
     * Both receivers are created in init and destroyed in release.
     */
    SimDataReceive sim1Receiver;
    SimDataReceive sim2Receiver;

    /**
     * Set by init from whether the marker file exists; it gates the per-cell and per-signal dumps
     * to Logger.
     */
    private boolean debugLog = false;

    /**
     * Assigned only below Android N, in initSubscriptionTelephony; on N and above it stays null,
     * so getTelephonyManager can return null there.
     */
    private TelephonyManager defaultTelephonyManager;
    /**
     * Per-subscription managers, each created at most once (guarded by its null check) when
     * getSubId yields a positive id for the slot.
     */
    private TelephonyManager subTelephonyManager1;
    private TelephonyManager subTelephonyManager2;
    /**
     * Bound by updateSimIdx to the subscription of the active slot; below Q, updateSignalStrength
     * reads the network type from it instead of from the card the event came for.
     */
    private TelephonyManager simTelephonyManager;

    /**
     * Active slot as reported by NetUtil.sim; 0 selects sim1Info and any other value selects
     * sim2Info in getCurrentInfo.
     */
    private int simIdx = 0;   //卡序
    private boolean hasDoubleCard = false;
    /**
     * Each map is keyed by SimKeys constants plus "IDX", which holds the slot number; every clear
     * in this class re-adds IDX, because several log lines call get("IDX").toString().
     */
    private HashMap sim1Info = new HashMap();
    private HashMap sim2Info = new HashMap();
    /**
     * Target of updateCellInfo and updateLteByMethod; selectSimAndUpdate, onSignalStrengthsChanged
     * and initSimInfo retarget it, so it follows the card of the latest callback rather than the
     * active slot.
     */
    private HashMap currentInfo = sim1Info;
    /**
     * Set true by updateSignalStrength on Q and above; while it is true, updateCellInfo leaves the
     * network label and the offline time alone. updateCellInfo and updateSimIdx reset it to false.
     */
    private boolean signalUpdated = false;
    /**
     * When false, CDMA, WCDMA and GSM entries are skipped in updateCellInfo.
     */
    private boolean include3G = true;

    /**
     * Set true when a callback for the card gets past the skip gate, and overwritten by
     * onSimStateChanged.
     */
    private boolean sim1Exists = false;
    private boolean sim2Exists = false;

    /**
     * While a flag is false, onCellInfoChanged drops that card's cell lists and counts down the
     * matching skip count; when the count reaches 0 the flag turns true again. From the count of
     * 5, five lists are dropped (counts 4, 3, 2, 1, 0) and the sixth is processed. The count is
     * not restored afterwards.
     */
    boolean sim1Allowed = true;
    boolean sim2Allowed = true;

    int sim1SkipCount = 5;
    int sim2SkipCount = 5;

    /**
     * Keeps getInfoMap from queueing more than one delayed permission toast at a time.
     */
    boolean permissionHintPending = false;

    /**
     * Runs on the main looper, so the toast posted by getInfoMap and the MSG_CHECK_OFFLINE message
     * are handled on the UI thread.
     */
    Handler handler = new SimHandler(this, Looper.getMainLooper());

    /**
     * init posts this message 3 s after start-up and release removes it.
     */
    static final int MSG_CHECK_OFFLINE = 0;


    private DataConnectionListener phoneStateListener;
    private SimCallbackImpl cellInfoCallback;

    private TelephonyManager telephonyManager;

    /**
     * Derives the ECI and NR cell identifiers from channel, PCI and the raw cell id.
     */
    private CellIdCalculator cellIdCalculator = new CellIdCalculator();

    /**
     * Indexed by card 0 or 1. A value of 0 means the card was last seen registered; any other
     * value is the time of the most recent unregistered observation, which each new observation
     * overwrites.
     */
    private long[] offlineLastTime = new long[2];
    /**
     * Timestamps of the last LTE or NR reading from the signal-strength path; while either is
     * under 30 s old, readings taken from cell lists do not replace that SINR.
     */
    private long lastNrUpdateTime;
    private long lastLteUpdateTime;

    /**
     * Registered for CONNECTIVITY_ACTION in init and unregistered in release.
     */
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    /**
     * When set, it is told the new slot before simIdx is overwritten, so simIdx still holds the
     * old slot during the call.
     */
    private SimIndexListener simIndexListener;

    /**
     * Set first thing in release; the cell-info and signal-strength callbacks return at once after
     * that.
     */
    private boolean released;


    @Override
    public boolean getHasDoubleCard() {
        return hasDoubleCard;
    }

    @Override
    public int getSimIdx() {
        return simIdx;
    }

    @Override
    public void setHasDoubleCard(boolean hasDoubleCard) {
        this.hasDoubleCard = hasDoubleCard;
    }

    private boolean isNrRecent() {
        // lastNrUpdateTime starts at 0, so this stays false until the signal-strength path has
        // stored an NR SINR; after a store at time t, a cell list at t+10 s counts as recent and
        // one at t+31 s does not.
        return System.currentTimeMillis() - lastNrUpdateTime < 30_000;
    }

    private boolean isLteRecent() {
        return System.currentTimeMillis() - lastLteUpdateTime < 30_000;
    }

    private void initSimInfo() {
        // The operator string is split with the first three characters as MCC and the rest as MNC:
        // "12345" gives "123" and "45". Strings of four characters or fewer are ignored.
        currentInfo = getCurrentInfo();
        String simOperator = NetUtil.sim.getNetworkOperator(context, simIdx);                    //获取卡运营商名称
        Log.e("SimUtils", "networkOperator: " + simOperator);
        if (simOperator != null) {
            try {
                if (simOperator.length() > 4) {
                    String mcc = simOperator.substring(0, 3);
                    String mnc = simOperator.substring(3);
                    currentInfo.put(SimKeys.MCC, mcc);
                    currentInfo.put(SimKeys.MNC, mnc);
                    // The IDX entry this line reads was put by init before this method runs.
                    Logger.log("SimUtils", "getMCCMNC idx: " + currentInfo.get("IDX").toString() + "|mcc:" + mcc + "|mnc:" + mnc);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        Log.e("SimUtils", "mnc-initData");
        // Runs even when the operator lookup fails, so the per-subscription setup below does not
        // depend on it.
        initSubscriptionTelephony();
    }

    private void initSubscriptionTelephony() {
        // getSubId returns -1 on any failure, so the checks below skip a slot whose subscription
        // cannot be resolved.
        int sub1 = getSubId(0);
        int sub2 = getSubId(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (sub1 > 0 && subTelephonyManager1 == null) {
                TelephonyManager base = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                subTelephonyManager1 = base.createForSubscriptionId(sub1);
                // The operator fetch runs on its own thread and fills sim1Info about a second
                // later, after this method has returned.
                fetchSimOperator(0, sim1Info);
                // The cell list needs location permission and may be null, which updateCellInfo
                // skips.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    List<CellInfo> cellInfo = subTelephonyManager1.getAllCellInfo();
                    // SIM_CARD_1 points currentInfo at sim1Info, so this first cell list lands in
                    // slot 0's map.
                    selectSimAndUpdate(SimCard.SIM_CARD_1, cellInfo, 1);
                }
            }
            if (sub2 > 0 && subTelephonyManager2 == null) {
                TelephonyManager base = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                subTelephonyManager2 = base.createForSubscriptionId(sub2);
                fetchSimOperator(1, sim2Info);
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    List<CellInfo> cellInfo2 = subTelephonyManager2.getAllCellInfo();
                    // As for slot 0, but SIM_CARD_2 sends this list into sim2Info.
                    selectSimAndUpdate(SimCard.SIM_CARD_2, cellInfo2, 2);
                }
            }
        } else {
            if (defaultTelephonyManager == null) {
                defaultTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
        }
    }

    /**
     * Notifies the listener only when the slot really changes, then stores the index under moxiala
     * in the map of the new active slot.
     */
    final void refreshSimIdx() {
        int newSimIdx = NetUtil.sim.getSimIdx(context);
        if (newSimIdx != simIdx) {
            SimIndexListener listener = simIndexListener;
            if (listener != null) {
                listener.onSimIdxChanged(newSimIdx);
            }
        }
        simIdx = newSimIdx;
        getCurrentInfo().put(SimKeys.moxiala, simIdx);
    }

    /**
     * Does what refreshSimIdx does, and also rebinds simTelephonyManager to the new active
     * subscription and clears signalUpdated, so the next cell list may set the network label
     * again.
     */
    private void updateSimIdx() {
        try {
            signalUpdated = false;
            int newSimIdx = NetUtil.sim.getSimIdx(context);
            if (newSimIdx != simIdx) {
                SimIndexListener listener = simIndexListener;
                if (listener != null) {
                    listener.onSimIdxChanged(newSimIdx);
                }
            }
            simIdx = newSimIdx;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // If this rebinding throws, simIdx already holds the new slot, the exception is
                // only printed, and simTelephonyManager keeps its previous value.
                simTelephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).createForSubscriptionId(getSubId(simIdx));
            } else {
                simTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
            getCurrentInfo().put(SimKeys.moxiala, simIdx);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("SimUtils", "simIdx: " + simIdx);
    }

    public void release() {
        try {
            // Set before anything is torn down, so callbacks that arrive meanwhile return early.
            released = true;
            // All steps share one try block, so an exception in any step stops the later ones; it
            // is only logged.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            sim1Receiver.destroy();
            sim2Receiver.destroy();
            context.unregisterReceiver(connectivityReceiver);
            SimDataHub.getInstance(context).removeCallback(cellInfoCallback);
            SimDataHub.getInstance(context).release();
            // Removes a still-pending offline check, so the handler does not act after release.
            handler.removeMessages(MSG_CHECK_OFFLINE);
            Log.e("SimUtils", "TSUninit");
        } catch (Exception e) {
            Logger.log("SimUtils", "TSUninit e: " + e);
        }
    }

    final void checkOffline(int cardId) {
        Logger.log("SimUtils", "Constants.NETWORK checkOffline run");
        // The operator is read only for the log line; it does not affect the decision.
        String simOperator = NetUtil.sim.getSimOperator(context, cardId);
        Logger.log("SimUtils", "checkOffline offlineLastTime[" + cardId + "]：" + offlineLastTime[cardId] + "|sim1Operator:" + simOperator);
        if (offlineLastTime[cardId] != 0) {
            long diff = System.currentTimeMillis() - offlineLastTime[cardId];
            Logger.log("SimUtils", "checkOffline offlineLastTime[" + cardId + "]diff：" + diff);
            // Example: a card stamped unregistered at t=10 000 ms and checked at 13 500 ms gives a
            // diff of 3 500, so it is marked offline. A new stamp at 12 000 ms would give 1 500
            // and leave it alone.
            if (diff > 3000) {
                if (cardId == 0) {
                    sim1Info.put(SimKeys.NETWORK, "-");
                    sim1Info.put(SimKeys.NETWORKTYPE, 0);
                    // This flag stays true until setOfflineTime is called with 0 for the card.
                    sim1Info.put(SimKeys.iis5gac_offline, true);   //断网参数，设为true代表断网，false代表不断网
                } else {
                    sim2Info.put(SimKeys.NETWORK, "-");
                    sim2Info.put(SimKeys.NETWORKTYPE, 0);
                    sim2Info.put(SimKeys.iis5gac_offline, true);
                }
            }
        }
    }

    /**
     * The order matters: context is set first because every later call depends on it, and the
     * callback is added to the hub before the SimDataReceive instances that are handed it are
     * built.
     */
    public void init(Context context) {
        this.context = context;
        simIdx = NetUtil.sim.getSimIdx(this.context);
        cellInfoCallback = new SimCallbackImpl();
        phoneStateListener = new DataConnectionListener();
        SimDataHub.getInstance(this.context).addCallback(cellInfoCallback);
        this.telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        // The IDX entries must exist before initSimInfo, because log lines there and in the
        // fetchSimOperator thread call get("IDX").toString().
        sim1Info.put("IDX", 0);
        sim2Info.put("IDX", 1);
        initSimInfo();
        sim1Receiver = new SimDataReceive(this.context, SimCard.SIM_CARD_1, cellInfoCallback, this);
        sim2Receiver = new SimDataReceive(this.context, SimCard.SIM_CARD_2, cellInfoCallback, this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.context.registerReceiver(this.connectivityReceiver, intentFilter);
        // The first offline check is scheduled 3 s after init.
        handler.sendEmptyMessageDelayed(MSG_CHECK_OFFLINE, 3_000);
        // The marker file's presence turns on both local debug dumps and NetworkLogWriter; it is
        // checked only once, here.
        if (new File("/sdcard/wswlog.txt").exists()) {
            Logger.log("SimUtils", "wswlog open");
            debugLog = true;
            NetworkLogWriter.enabled = true;   //开启NETWORK日志(断网日志)
        } else {
            Logger.log("SimUtils", "wswlog close");
            debugLog = false;
            NetworkLogWriter.enabled = false;
        }
    }

    /**
     * Picks the map by cardId, not by currentInfo; a negative cardId is treated as card 0. On Q
     * and above, each LTE or NR entry in the strength list writes its values and marks the card
     * online. A list with neither marks the card unregistered now, for example a list that holds
     * only a WCDMA entry; checkOffline then marks the card offline 3 s later.
     */
    private synchronized void updateSignalStrength(SignalStrength signalStrength, int cardId) {
        if (cardId < 0) {
            cardId = 0;
        }
        try {
            HashMap info = sim1Info;
            if (cardId == SimCard.SIM_CARD_2.getIndex()) {
                info = sim2Info;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                List<CellSignalStrength> signalStrengths;
                // Tells the next updateCellInfo pass to keep the label it would otherwise derive.
                signalUpdated = true;
                boolean isUpdateNetwork = false;
                signalStrengths = signalStrength.getCellSignalStrengths();
                for (int i = 0; i < signalStrengths.size(); i++) {
                    CellSignalStrength signal = signalStrengths.get(i);
                    if (debugLog) {
                        Logger.log("SimUtils", cardId + "@strength: " + signal.toString());
                    }
                    if (signal instanceof CellSignalStrengthLte) {
                        putLteSignalDefault((CellSignalStrengthLte) signal, info);
                        // This timestamp makes putLteSignal skip cell-list SINR for the next 30 s.
                        lastLteUpdateTime = System.currentTimeMillis();
                        NetworkLogWriter.writeLte(info, cardId, false);
                        setOfflineTime(cardId, 0);
                        isUpdateNetwork = true;
                        Logger.log("SimUtils", cardId + "updateSingnalStrength 4G");
                    } else if (signal instanceof CellSignalStrengthNr) {
                        // With fromCellInfo false, the SINR is written whenever it is valid, and
                        // the NR timestamp is refreshed.
                        putNrSignal((CellSignalStrengthNr) signal, info, false);
                        NetworkLogWriter.writeNr(info, cardId, false);
                        setOfflineTime(cardId, 0);
                        isUpdateNetwork = true;
                        Logger.log("SimUtils", cardId + "updateSingnalStrength 5G");
                    } else if (signal instanceof CellSignalStrengthWcdma) {
                        if (include3G) {

                        }
                    } else if (signal instanceof CellSignalStrengthTdscdma) {
                        if (include3G) {

                        }
                    } else if (signal instanceof CellSignalStrengthGsm) {
                        if (include3G) {

                        }
                    }
                }

                if (!isUpdateNetwork) {
                    Logger.log("SimUtils", "Constants.NETWORK - updateSingnalStrength 1");
                    setOfflineTime(cardId, System.currentTimeMillis());
                }
            } else {
                // Below Q the network type comes from the active subscription's manager; only LTE
                // is read, through hidden getters, and every other type marks the card
                // unregistered.
                if (simTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                    updateLteByMethod(signalStrength, cardId);
                } else {
                    Logger.log("SimUtils", "Constants.NETWORK - updateSingnalStrength 2");
                    setOfflineTime(cardId, System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TelephonyManager getTelephonyManager(int cardId) {
        // Below N the default manager is returned for any card; on N and above, cards 0 and 1 get
        // their subscription manager, which is null until initSubscriptionTelephony creates it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return defaultTelephonyManager;
        }
        if (cardId == 0) {
            return subTelephonyManager1;
        }
        if (cardId == 1) {
            return subTelephonyManager2;
        }
        return defaultTelephonyManager;
    }

    public HashMap getCurrentInfo() {
        // simIdx -1 or any other non-zero value selects sim2Info.
        if (simIdx == 0) {
            return sim1Info;
        } else {
            return sim2Info;
        }
    }

    public HashMap getInfoMap(int cardId) {
        // Without fine-location permission, one long toast is posted 10 s later; clearing the
        // pending flag when it fires lets a later call queue another.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!permissionHintPending) {
                permissionHintPending = true;
                handler.postDelayed(() -> {
                    permissionHintPending = false;
                    Toast.makeText(context, R.string.local_permission_hint, Toast.LENGTH_LONG).show();
                }, 10_000);
            }
        }
        String simOperator = NetUtil.getOperatorName(context, cardId);                    //获取卡运营商名称
        // When the operator name contains this fixed marker text, the card's map is wiped down to
        // its IDX entry before it is returned.
        if (simOperator.contains("无服务")) {
            if (cardId == 0) {
                sim1Info.clear();
                sim1Info.put("IDX", 0);
            } else {
                sim2Info.clear();
                sim2Info.put("IDX", 1);
            }
        }
        // Any cardId other than 0 returns sim2Info.
        if (cardId == 0) {
            return sim1Info;
        } else {
            return sim2Info;
        }
    }

    /**
     * Sleeps one second on a new thread, then reads the network operator from the slot's manager
     * and splits it into MCC and MNC for subInfo. It returns quietly without READ_PHONE_STATE,
     * with no manager for the slot, or when the operator string is shorter than 5 characters.
     */
    private void fetchSimOperator(final int cardId, HashMap subInfo) {
        new Thread(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                TelephonyManager tm = getTelephonyManager(cardId);
                if (tm == null) {
                    return;
                }
                String simOperator = tm.getNetworkOperator();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    tm.getCarrierIdFromSimMccMnc();
                }
                // Example: "123456" gives MCC "123" and MNC "456"; "1234" is skipped.
                if (!TextUtils.isEmpty(simOperator) && simOperator.length() >= 5) {
                    String mcc = simOperator.substring(0, 3);
                    String mnc = simOperator.substring(3);
                    Log.e("SimUtils", mcc + "|" + mnc);
                    subInfo.put(SimKeys.MCC, mcc);
                    subInfo.put(SimKeys.MNC, mnc);
                    Logger.log("SimUtils", cardId + " getSimInfo idx: " + subInfo.get("IDX").toString() + "|mcc:" + mcc + "|mnc:" + mnc);
                }
            }
        }).start();
    }

    /**
     * The card-specific values point currentInfo at their own map. The generic SIM_CARD uses the
     * active slot's map and wipes the other slot's map down to IDX, so a single-card update erases
     * the inactive card's readings. The update then uses card.getIndex(); cardIndex is not used
     * here.
     */
    private void selectSimAndUpdate(SimCard card, List<CellInfo> cellInfo, int cardIndex) {
        if (card == SimCard.SIM_CARD_1) {
            currentInfo = sim1Info;
        } else if (card == SimCard.SIM_CARD_2) {
            currentInfo = sim2Info;
        } else if (card == SimCard.SIM_CARD) {
            currentInfo = getCurrentInfo();
            if (simIdx == 0) {
                // getInfoMap is used here for its map, but it can also queue the permission toast
                // and apply its own wipe.
                getInfoMap(1).clear();
                getInfoMap(1).put("IDX", 1);
            } else {
                getInfoMap(0).clear();
                getInfoMap(0).put("IDX", 0);
            }
        }
        updateCellInfo(cellInfo, card.getIndex());
    }

    /**
     * Calls the hidden SubscriptionManager.getSubId(int) through reflection and takes the first
     * entry of the int[] it returns; a null result or any exception gives -1.
     */
    public int getSubId(int slotId) {
        int result;
        SubscriptionManager subscriptionService = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            subscriptionService = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        }
        try {
            Method method = Class.forName(subscriptionService.getClass().getName()).getMethod("getSubId", new Class[]{
                    Integer.TYPE
            });
            Object invoke = method.invoke(subscriptionService, slotId);
            if (invoke == null) {
                return -1;
            }
            result = ((int[]) invoke)[0];
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SimUtils", e.toString());
            return -1;
        }
        return result;
    }

    /**
     * Makes one pass over the cell list. Serving-cell fields go into currentInfo and non-serving
     * LTE and NR cells go into neighbour lists; unless signalUpdated is set, the flags gathered on
     * the way then choose the network label. A null list returns at once and leaves signalUpdated
     * as it is.
     */
    private void updateCellInfo(List<CellInfo> cellInfos, int cardId) {
        if (cellInfos == null) {
            return;
        }
        try {
            if (cardId < 0) {
                cardId = 0;
            }
            List<Map> lteList = new ArrayList();
            List<Map> nrList = new ArrayList();
            List<Map> otherList = new ArrayList();
            boolean isHaveReg = false;

            boolean offline = false;
            boolean isHaveLte = false;
            boolean isHaveNr = false;
            boolean isHaveNrReg = false;
            for (CellInfo cellInfo : cellInfos) {
                if (debugLog) {
                    Logger.log("SimUtils", cardId + "@cellInfo: " + cellInfo.toString());
                }
                // A null entry for the active card sets offline, which makes the next LTE, NR, 2G
                // or 3G entry count as serving even if it is not registered.
                if (cellInfo == null) {
                    if (getSimIdx() == cardId) {
                        Logger.log("SimUtils", cardId + "-特殊机型处理: " + cardId);
                        offline = true;
                    }
                } else {
                    if ((cellInfo instanceof CellInfoLte)) {
                        CellInfoLte lte = (CellInfoLte) cellInfo;

                        // An unregistered LTE cell becomes a neighbour entry; if several LTE cells
                        // are registered, each overwrites the serving fields and the last one
                        // wins.
                        if (!lte.isRegistered() && !offline) {
                            Map lteMap = new HashMap();
                            putLteCellInfo(lte, lteMap);
                            lteList.add(lteMap);
                        } else {
                            CellIdentityLte identity = lte.getCellIdentity();

                            // Below N the EARFCN is unavailable and stays at the Integer.MAX_VALUE
                            // sentinel, so the band and frequency keys get the sentinel too.
                            int earfcn = Integer.MAX_VALUE;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                earfcn = identity.getEarfcn();
                                if (debugLog) {
                                    Logger.log("SimUtils", String.format("========CellInfoLte: Earfcn：%s, TAC:%s, PCI:%s, CI:%s",
                                            identity.getEarfcn(), identity.getTac(), identity.getPci(), identity.getCi()));
                                }
                            } else {
                                if (debugLog) {
                                    Logger.log("SimUtils", String.format("========CellInfoLte: TAC:%s, PCI:%s, CI:%s",
                                            identity.getTac(), identity.getPci(), identity.getCi()));
                                }
                            }
                            currentInfo.put(SimKeys.channel, earfcn);
                            currentInfo.put(SimKeys.TAC, identity.getTac());
                            currentInfo.put(SimKeys.PCI, identity.getPci());
                            // 获取ECI
                            if (identity.getCi() != Integer.MAX_VALUE) {
                                currentInfo.put(SimKeys.ECI, cellIdCalculator.lteCellId(earfcn, identity.getPci(), identity.getCi()));
                                // The local cell id is the low 8 bits of CI: CI 25637 (100·256+37)
                                // gives 37.
                                currentInfo.put(SimKeys.localCellId, identity.getCi() & 0xFF);
                            } else {
                                currentInfo.put(SimKeys.ECI, Integer.MAX_VALUE);
                                currentInfo.put(SimKeys.localCellId, Integer.MAX_VALUE);
                            }

                            if (earfcn != Integer.MAX_VALUE) {
                                // The uplink channel and frequency depend on the band derived from
                                // the downlink EARFCN, so these four lookups must run in this
                                // order.
                                double freq = NetUtil.getDownlinkFrequency(earfcn);
                                int lbandValue = NetUtil.getLteBand(earfcn);
                                int ulEarfcn = NetUtil.getLteEarfcnUl(lbandValue, earfcn);
                                double ulFreq = NetUtil.getLteUlFrequency(lbandValue, ulEarfcn, (float) freq);
                                currentInfo.put(SimKeys.ANB, freq);
                                currentInfo.put(SimKeys.band, lbandValue);
                                currentInfo.put(SimKeys.earfcnUl, ulEarfcn);
                                currentInfo.put(SimKeys.AB, ulFreq);
                            } else {
                                currentInfo.put(SimKeys.ANB, Integer.MAX_VALUE);
                                currentInfo.put(SimKeys.band, Integer.MAX_VALUE);
                                currentInfo.put(SimKeys.earfcnUl, Integer.MAX_VALUE);
                                currentInfo.put(SimKeys.AB, Integer.MAX_VALUE);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                String mcc = identity.getMccString();
                                String mnc = identity.getMncString();
                                currentInfo.put(SimKeys.MCC, mcc);
                                currentInfo.put(SimKeys.MNC, mnc);
                                Logger.log("SimUtils", cardId + "updateCellInfo 1 idx: " + currentInfo.get("IDX").toString() + "|mcc:" + mcc + "|mnc:" + mnc);
                            }
                            CellSignalStrengthLte signal = lte.getCellSignalStrength();
                            // With forCellInfo true, a zero SINR is ignored and a recent
                            // signal-strength SINR is kept.
                            putLteSignal(signal, currentInfo, true);
                            NetworkLogWriter.writeLte(currentInfo, cardId, true);  //断网

                            // The LTE flags are raised only while no strength update is pending,
                            // so after such an update this pass cannot set the 4G or 5G label.
                            if (!signalUpdated) {
                                int rssi = parseRssi(lte.toString());
                                currentInfo.put(SimKeys.RSSI, rssi);
                                isHaveLte = true;
                                isHaveReg = true;
                            }
                            // Once a serving LTE cell has been handled, a forced-serving state
                            // left by an earlier null entry ends.
                            offline = false;
                        }
                    } else if ((cellInfo instanceof CellInfoCdma)) {
                        if (!include3G) {
                            continue;
                        }
                        // 2G and 3G set the label right away and count as registered, but a later
                        // LTE or NR decision below replaces the label.
                        if (cellInfo.isRegistered() || offline) {
                            currentInfo.put(SimKeys.NETWORK, "2G");
                            currentInfo.put(SimKeys.NETWORKTYPE, 1);
                            offline = false;
                            isHaveReg = true;
                        }
                    } else if ((cellInfo instanceof CellInfoWcdma)) {
                        if (!include3G) {
                            continue;
                        }
                        if (cellInfo.isRegistered() || offline) {
                            currentInfo.put(SimKeys.NETWORK, "3G");
                            currentInfo.put(SimKeys.NETWORKTYPE, 2);
                            offline = false;
                            isHaveReg = true;
                        }
                    } else if ((cellInfo instanceof CellInfoGsm)) {
                        if (!include3G) {
                            continue;
                        }
                        if (cellInfo.isRegistered() || offline) {
                            currentInfo.put(SimKeys.NETWORK, "2G");
                            currentInfo.put(SimKeys.NETWORKTYPE, 1);
                            offline = false;
                            isHaveReg = true;
                        }
                    }

                    // Below Q there is no NR cell type, so the rest of the loop is skipped.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        continue;
                    }

                    if ((cellInfo instanceof CellInfoNr)) {
                        CellInfoNr nr = (CellInfoNr) cellInfo;

                        // After a serving NR cell has been found, every later NR cell goes only to
                        // the neighbour list.
                        if (isHaveNrReg) {
                            Map nrMap = new HashMap();
                            putNrCellInfo(nr, nrMap, cardId);
                            nrList.add(nrMap);
                        } else {
                            // Until then, each NR cell's identity is written into currentInfo
                            // before its registration is checked, so an unregistered NR cell can
                            // leave its channel and ids there while also being listed as a
                            // neighbour.
                            CellIdentityNr id = (CellIdentityNr) nr.getCellIdentity();
                            int nrarfcn = id.getNrarfcn();
                            if (debugLog) {
                                Logger.log("SimUtils", String.format("========CellIdentityNr: Nrarfcn:%s, TAC:%s, PCI:%s, NCI:%s", id.getNrarfcn(), id.getTac(), id.getPci(), id.getNci()));
                            }
                            currentInfo.put(SimKeys.Tac5G, id.getTac());
                            currentInfo.put(SimKeys.nrarfcn, nrarfcn);
                            currentInfo.put(SimKeys.PCI5g, cellIdCalculator.fromNrarfcn(nrarfcn));
                            currentInfo.put(SimKeys.nrPci, id.getPci());
                            if (id.getNci() != Integer.MAX_VALUE) {
                                currentInfo.put(SimKeys.ECI5g, cellIdCalculator.nrCellId(nrarfcn, id.getPci(), id.getNci()));
                                // CellID keeps the low 12 bits of NCI: NCI 8195 (2·4096+3) gives
                                // 3.
                                currentInfo.put(SimKeys.CellID, id.getNci() & 0xFFF);
                            } else {
                                currentInfo.put(SimKeys.ECI5g, Integer.MAX_VALUE);
                                currentInfo.put(SimKeys.CellID, Integer.MAX_VALUE);
                            }
                            if (nrarfcn != Integer.MAX_VALUE) {
                                double freq5G = NetUtil.getNrFrequency(nrarfcn);  //actual_frequency
                                int band5G = NetUtil.getNrBand(nrarfcn);    //band5G
                                int nrarfcnUl = NetUtil.getNrArfcnUl(band5G, nrarfcn);  //channel_offset
                                currentInfo.put(SimKeys.AB5G, freq5G);
                                currentInfo.put(SimKeys.Band5G, band5G);
                                // A zero uplink channel is stored as the unknown sentinel, and
                                // no uplink frequency is derived from it.
                                if (nrarfcnUl != 0) {
                                    currentInfo.put(SimKeys.nrarfcnUl, nrarfcnUl);
                                    currentInfo.put(SimKeys.nrFreqUl, NetUtil.getNrUlFrequency(nrarfcnUl));
                                } else {
                                    currentInfo.put(SimKeys.nrarfcnUl, Integer.MAX_VALUE);
                                    currentInfo.put(SimKeys.nrFreqUl, Integer.MAX_VALUE);
                                }
                            } else {
                                currentInfo.put(SimKeys.AB5G, Integer.MAX_VALUE);
                                currentInfo.put(SimKeys.Band5G, Integer.MAX_VALUE);
                                currentInfo.put(SimKeys.nrarfcnUl, Integer.MAX_VALUE);
                                currentInfo.put(SimKeys.nrFreqUl, Integer.MAX_VALUE);
                            }
                            // isHaveNr is raised for any NR cell reached here, registered or not;
                            // only the branch below sets isHaveNrReg.
                            if (!signalUpdated) {
                                isHaveReg = true;
                                isHaveNr = true;
                            }
                            if (!nr.isRegistered() && !offline) {
                                Map nrMap = new HashMap();
                                putNrCellInfo(nr, nrMap, cardId);
                                nrList.add(nrMap);
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    String mcc = id.getMccString();
                                    String mnc = id.getMncString();
                                    currentInfo.put(SimKeys.MCC, mcc);
                                    currentInfo.put(SimKeys.MNC, mnc);
                                    Logger.log("SimUtils", cardId + "updateCellInfo 2 idx: " + currentInfo.get("IDX").toString() + "|mcc:" + mcc + "|mnc:" + mnc);
                                }
                                putNrSignal((CellSignalStrengthNr) nr.getCellSignalStrength(), currentInfo, true);
                                isHaveNrReg = true;
                                offline = false;
                            }
                        }
                    }
                }
            }

            Logger.log("SimUtils", "Constants.NETWORK - mIsupdateSingnalStrength:" + signalUpdated + ",isHaveNr5g:" + isHaveNr + ",isHaveNrReg:" + isHaveNrReg);
            if (!signalUpdated) {

                // The label needs both an NR cell and a serving NR cell. Example: a registered LTE
                // plus a registered NR gives "5G/NSA" with type 4; a registered NR alone gives
                // "5G/SA" with type 5; a registered LTE alone gives "4G" with type 3.
                if (isHaveNr && isHaveNrReg) {
                    if (isHaveLte) {
                        currentInfo.put(SimKeys.NETWORK, "5G/NSA");
                        currentInfo.put(SimKeys.NETWORKTYPE, 4);
                        setOfflineTime(cardId, 0);

                        Logger.log("SimUtils", cardId + "updateCellInfo 5G/NSA");
                    } else {
                        currentInfo.put(SimKeys.NETWORK, "5G/SA");
                        currentInfo.put(SimKeys.NETWORKTYPE, 5);
                        setOfflineTime(cardId, 0);

                        Logger.log("SimUtils", cardId + "updateCellInfo 5G/SA");
                    }
                } else if (isHaveLte) {
                    currentInfo.put(SimKeys.NETWORK, "4G");
                    currentInfo.put(SimKeys.NETWORKTYPE, 3);
                    setOfflineTime(cardId, 0);

                    Logger.log("SimUtils", cardId + "updateCellInfo 4G");
                }

                // Example: a list holding only an unregistered LTE cell leaves isHaveReg false, so
                // the card is stamped unregistered and checkOffline may mark it 3 s later.
                if (!isHaveReg) {
                    Logger.log("SimUtils", "Constants.NETWORK - updateCellInfo");
                    setOfflineTime(cardId, System.currentTimeMillis());
                }
            }
            // Cleared here, so only the first cell list after a strength update is kept from
            // setting the label.
            signalUpdated = false;

            // The neighbour lists are replaced on every pass, so cells no longer reported drop
            // out.
            currentInfo.put(SimKeys.LTEList, lteList);
            currentInfo.put(SimKeys.NrList, nrList);
            currentInfo.put(SimKeys.OtherList, otherList);

            // A map already labelled "-" goes through clearSimInfo, which writes the offline label
            // again and logs the calling stack.
            if (currentInfo.containsKey(SimKeys.NETWORK) && currentInfo.get(SimKeys.NETWORK).toString().equals("-")) {
                clearSimInfo(currentInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike putNrSignalDefault, missing readings leave the previous map values in place. RSRP of
     * MAX_VALUE or -44 is skipped, and an RSRP outside -140..-44 is negated, so 100 is stored as
     * -100. An RSRQ outside -20..-3 is negated, so 11 is stored as -11.
     */
    private void putNrSignal(CellSignalStrengthNr signal, Map info, boolean fromCellInfo) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (signal.getSsRsrp() == Integer.MAX_VALUE || signal.getSsRsrp() == -44) {
                } else {
                    int value = signal.getSsRsrp();
                    if (value < -140 || value > -44) {
                        value = -value;
                    }
                    info.put(SimKeys.RSRP5G, value);
                }

                int sinr = SignalConverter.convert(signal.getSsSinr());
                if (sinr != Integer.MAX_VALUE && sinr < 40) {
                    // A cell-list SINR is written only if no signal-strength NR SINR arrived in
                    // the last 30 s, and only the signal-strength path refreshes that timestamp.
                    if (!fromCellInfo || !isNrRecent()) {
                        info.put(SimKeys.SINR5G, sinr);
                    }
                    if (!fromCellInfo) {
                        lastNrUpdateTime = System.currentTimeMillis();
                    }
                }

                if (signal.getSsRsrq() == Integer.MAX_VALUE) {
                } else {
                    int value = signal.getSsRsrq();
                    if (value < -20 || value > -3) {
                        value = -value;
                    }
                    info.put(SimKeys.Rsrq5g, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RSRP and RSRQ are copied when present. SINR is skipped when it is missing, when it is 0 on
     * the cell-list path, or when an LTE strength update came within 30 s.
     */
    private void putLteSignal(CellSignalStrengthLte signal, Map info, boolean forCellInfo) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (signal.getRsrp() != Integer.MAX_VALUE) {
                    info.put(SimKeys.rsrp, signal.getRsrp());
                }

                int sinr = SignalConverter.convert(signal.getRssnr());
                if (sinr != Integer.MAX_VALUE && (!forCellInfo || sinr != 0)) {
                    if (!isLteRecent()) {
                        info.put(SimKeys.ssinr, sinr);
                        Log.e("XXCC", "-------------------------" + "小區" + " 4G SINR:" + sinr);
                    }
                }

                if (signal.getRsrq() != Integer.MAX_VALUE) {
                    info.put(SimKeys.RSRQ, signal.getRsrq());     //RSRQ
                }

                if (signal.getRssi() != Integer.MAX_VALUE) {
                    int rssiValue = signal.getRssi();
                    // A reading outside -113..-51 is treated as an ASU-style level and converted
                    // with 2·v−113: 20 becomes -73.
                    if (rssiValue < -113 || rssiValue > -51) {
                        rssiValue = 2 * rssiValue - 113;
                    }
                    info.put(SimKeys.RSSI, rssiValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same conversions as putLteSignal, but missing RSRP, RSSNR and RSSI are stored as
     * Integer.MAX_VALUE, so neighbour maps and the strength path replace stale values. RSRQ is
     * copied without a check.
     */
    private void putLteSignalDefault(CellSignalStrengthLte signal, Map info) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (signal.getRsrp() != Integer.MAX_VALUE) {
                    info.put(SimKeys.rsrp, signal.getRsrp());
                } else {
                    info.put(SimKeys.rsrp, Integer.MAX_VALUE);
                }

                if (signal.getRssnr() != Integer.MAX_VALUE) {
                    // A present RSSNR whose converted value is MAX_VALUE writes nothing, so the
                    // old SINR stays.
                    int sinr = SignalConverter.convert(signal.getRssnr());
                    if (sinr != Integer.MAX_VALUE) {
                        info.put(SimKeys.ssinr, sinr);
                    }   //SINR
                } else {
                    info.put(SimKeys.ssinr, Integer.MAX_VALUE);   //SINR
                }

                info.put(SimKeys.RSRQ, signal.getRsrq());     //RSRQ
                if (signal.getRssi() != Integer.MAX_VALUE) {
                    int rssiValue = signal.getRssi();
                    if (rssiValue < -113 || rssiValue > -51) {
                        rssiValue = 2 * rssiValue - 113;
                    }
                    info.put(SimKeys.RSSI, rssiValue);
                } else {
                    info.put(SimKeys.RSSI, Integer.MAX_VALUE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads hidden SignalStrength getters by reflection and writes them into currentInfo rather
     * than by cardId. SINR is the raw value times 0.1 and is stored as a Float, for example 135
     * becomes 13.5, while other paths store an int. Values written before a failing call stay in
     * the map.
     */
    private void updateLteByMethod(SignalStrength signal, int cardId) {
        try {
            float rsrp = ((Integer) signal.getClass().getMethod("getLteRsrp", new Class[0]).invoke(signal, new Object[0])).intValue();
            currentInfo.put(SimKeys.rsrp, (int) rsrp);
            float snr = ((Integer) signal.getClass().getMethod("getLteRssnr", new Class[0]).invoke(signal, new Object[0])).intValue() * 0.1f;
            currentInfo.put(SimKeys.ssinr, snr);
            int rsrq = ((Integer) signal.getClass().getMethod("getLteRsrq", new Class[0]).invoke(signal, new Object[0])).intValue();
            currentInfo.put(SimKeys.RSRQ, rsrq);

            currentInfo.put(SimKeys.NETWORK, "4G");
            currentInfo.put(SimKeys.NETWORKTYPE, 3);
            setOfflineTime(cardId, 0);

            Logger.log("SimUtils", "updateLteByMethod 4G");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a neighbour entry: channel, PCI, frequency and band (or the sentinel when the channel
     * is unknown), then the signal readings with sentinels for missing values.
     */
    private void putNrCellInfo(CellInfoNr nr, Map cellInfo, int cardId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            CellIdentityNr nrIdentity = (CellIdentityNr) nr.getCellIdentity();
            int nrarfcn = nrIdentity.getNrarfcn();
            cellInfo.put(SimKeys.nrarfcn, nrarfcn);
            cellInfo.put(SimKeys.nrPci, nrIdentity.getPci());
            if (nrIdentity.getNrarfcn() != Integer.MAX_VALUE) {
                double freq5G = NetUtil.getNrFrequency(nrarfcn);  //actual_frequency
                int band5G = NetUtil.getNrBand(nrarfcn);    //band5G
                cellInfo.put(SimKeys.AB5G, freq5G);
                cellInfo.put(SimKeys.Band5G, band5G);
            } else {
                cellInfo.put(SimKeys.AB5G, Integer.MAX_VALUE);
                cellInfo.put(SimKeys.Band5G, Integer.MAX_VALUE);
            }

            CellSignalStrengthNr signal = (CellSignalStrengthNr) nr.getCellSignalStrength();
            putNrSignalDefault(signal, cellInfo);
        }
    }

    /**
     * SINR of 40 or more, including the MAX_VALUE sentinel itself, is stored as MAX_VALUE.
     */
    private void putNrSignalDefault(CellSignalStrengthNr signal, Map info) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (signal.getSsRsrp() == Integer.MAX_VALUE || signal.getSsRsrp() == -44) {
                    info.put(SimKeys.RSRP5G, Integer.MAX_VALUE);
                } else {
                    int value = signal.getSsRsrp();
                    if (value < -140 || value > -44) {
                        value = -value;
                    }
                    info.put(SimKeys.RSRP5G, value);
                }

                int sinr = SignalConverter.convert(signal.getSsSinr());
                if (sinr < 40) {
                    info.put(SimKeys.SINR5G, sinr);
                } else {
                    info.put(SimKeys.SINR5G, Integer.MAX_VALUE);
                }

                if (signal.getSsRsrq() == Integer.MAX_VALUE) {
                    info.put(SimKeys.Rsrq5g, Integer.MAX_VALUE);
                } else {
                    int value = signal.getSsRsrq();
                    if (value < -20 || value > -3) {
                        value = -value;
                    }
                    info.put(SimKeys.Rsrq5g, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The RSSI parsed from the text is written first; on Q and above putLteSignalDefault then
     * overwrites it with getRssi or the sentinel, so the parsed value survives only below Q.
     */
    private void putLteCellInfo(CellInfoLte lte, Map info) {
        CellIdentityLte identity = lte.getCellIdentity();
        int earfcn = Integer.MAX_VALUE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            earfcn = identity.getEarfcn();
        }
        info.put(SimKeys.channel, earfcn);
        info.put(SimKeys.PCI, identity.getPci());
        int rssi = parseRssi(lte.toString());
        info.put(SimKeys.RSSI, rssi);
        if (earfcn != Integer.MAX_VALUE) {
            double freq = NetUtil.getDownlinkFrequency(earfcn);
            int lbandValue = NetUtil.getLteBand(earfcn);
            info.put(SimKeys.ANB, freq);
            info.put(SimKeys.band, lbandValue);
        } else {
            info.put(SimKeys.ANB, Integer.MAX_VALUE);
            info.put(SimKeys.band, Integer.MAX_VALUE);
        }

        CellSignalStrengthLte signal = lte.getCellSignalStrength();
        putLteSignalDefault(signal, info);

    }

    // Reads the "ss" token of the cell info text and converts it to dBm.
    private int parseRssi(String info) {
        String[] split = info.split(" ");
        int intRssi = Integer.MAX_VALUE;
        int length = split.length;
        int i = 0;
        while (i < length) {
            String str = split[i];
            if (!str.trim().startsWith("ss")) {
                i++;
            } else {
                // substring(3) drops "ss" and the one separator after it: "ss=20" gives 20, then
                // 2·20−113 = -73. A token whose rest is not a number throws NumberFormatException
                // to the caller; updateCellInfo catches it. With no "ss" token the result is
                // MAX_VALUE.
                long value = Long.parseLong(str.trim().substring(3));
                if (value != Integer.MAX_VALUE) {
                    intRssi = ((int) (2 * value)) - 113;
                }
                return intRssi;
            }
        }
        return intRssi;
    }

    /**
     * Marks a map as offline by label and type only; the other readings stay. The stack trace in
     * the log shows which path made the call.
     */
    private void clearSimInfo(Map info) {
        Logger.log("SimUtils", "Constants.NETWORK - clearSimInfo：" + Log.getStackTraceString(new Throwable()));
        info.put(SimKeys.NETWORK, "-");              //网络制
        info.put(SimKeys.NETWORKTYPE, 0);
    }

    /**
     * Passing 0 marks the card online and clears its offline flag. Any other time only records the
     * stamp, and the flag is left for checkOffline to set. cardId 0 selects sim1Info and any other
     * value selects sim2Info.
     */
    private void setOfflineTime(int cardId, long time) {
        offlineLastTime[cardId] = time;
        if (cardId == 0) {
            if (time == 0) {
                sim1Info.put(SimKeys.iis5gac_offline, false);
            }
        } else {
            if (time == 0) {
                sim2Info.put(SimKeys.iis5gac_offline, false);
            }
        }
    }

    /**
     * Registered in init for data-connection state only.
     */
    private class DataConnectionListener extends PhoneStateListener {

        @Override
        public void onCellLocationChanged(CellLocation location) {
            super.onCellLocationChanged(location);
        }

        @Override
        public void onDataConnectionStateChanged(int state) {
            super.onDataConnectionStateChanged(state);
            Log.e("SimUtils", "onDataConnectionStateChanged: " + state);
            // Any state of 0 or more makes this instance read the active slot again and rebind
            // simTelephonyManager.
            if (state >= 0) {
                updateSimIdx();
            }
        }
    }

    private class SimCallbackImpl implements SimCallback {

        @Override
        public synchronized void onCellInfoChanged(SimCard card, List<CellInfo> cellInfo, int cardIndex) {
            if(released) return;
            if (card == SimCard.SIM_CARD_1 || (card == SimCard.SIM_CARD && simIdx == 0)) {
                if (!sim1Allowed) {
                    sim1SkipCount--;
                    if (sim1SkipCount <= 0) {
                        sim1Allowed = true;
                    }
                    return;
                }
                sim1Exists = true;
            } else if (card == SimCard.SIM_CARD_2 || (card == SimCard.SIM_CARD && simIdx == 1)) {
                if (!sim2Allowed) {
                    sim2SkipCount--;
                    if (sim2SkipCount <= 0) {
                        sim2Allowed = true;
                    }
                    return;
                }
                sim2Exists = true;
            }
            selectSimAndUpdate(card, cellInfo, cardIndex);
        }

        @Override
        public synchronized void onSignalStrengthsChanged(SimCard card, SignalStrength strength, int cardIndex) {
            if(released) return;
            if (card == SimCard.SIM_CARD_1) {
                if (!sim1Allowed) {
                    sim1SkipCount--;
                    if (sim1SkipCount <= 0) {
                        sim1Allowed = true;
                    }
                }
                sim1Exists = true;
                currentInfo = sim1Info;
            } else if (card == SimCard.SIM_CARD_2) {
                if (!sim2Allowed) {
                    sim2SkipCount--;
                    if (sim2SkipCount <= 0) {
                        sim2Allowed = true;
                    }
                }
                sim2Exists = true;
                currentInfo = sim2Info;
            }
            updateSignalStrength(strength, card.getIndex());
        }

        @Override
        public synchronized void onSimStateChanged(boolean isSim1Exist, boolean isSim2Exist) {
            Log.e("SimUtils", "isSim1Exist: " + isSim1Exist);
            Log.e("SimUtils", "isSim2Exist: " + isSim2Exist);
            sim1Exists = isSim1Exist;
            sim2Exists = isSim2Exist;
            updateSimIdx();
            if (!isSim1Exist) {
                clearSimInfo(sim1Info);
            }
            if (!isSim2Exist) {
                clearSimInfo(sim2Info);
            }
            if (isSim1Exist || isSim2Exist) {
                Log.e("EASY_TEST_CBN", "reset sim");
            }
        }
    }
}
