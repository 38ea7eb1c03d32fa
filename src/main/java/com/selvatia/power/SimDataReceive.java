/*
 * Watches one SIM slot for cell-info and signal-strength changes and forwards them to a
 * SimCallback, tagged with the slot. The constructor picks a TelephonyManager, starts a thread
 * that reads the network operator into mMccMncStr, and registers a listener: a CellSignalCallback
 * on Android S and later, otherwise this PhoneStateListener. The SIM_CARD_1 instance also runs a
 * polling loop in run, once a second. Each pass reads all cell info, splits it into one or two
 * groups, reports each group as a card, and writes hasDoubleCard back to SimParams. destroy stops
 * the loop and the listeners, and reset starts them again.
 */
package com.selvatia.power;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import common.helper.util.Logger;
import app.sim.api.SimCallback;
import app.sim.api.SimCard;
import app.sim.api.SimParams;
import app.telephony.NetUtil;
import lib.sim.tools.CellOperatorUtil;
import app.sim.signal.NetworkLogWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SimDataReceive extends PhoneStateListener implements Runnable {
    private TelephonyManager mTelephonyManager;
    private SimCallback mCallback;
    private Context mContext;
    private SimCard mSimCard;
    /**
     * Empty until the getSimInfo thread sets it, and left unchanged when permission is missing or
     * the operator string is shorter than 5 characters.
     */
    private String mMccMncStr = "";
    private CellSignalCallback cellSignalCallback;
    /**
     * Written by destroy and reset on the caller's thread and read at the head of the polling loop
     * on its own thread.
     */
    private volatile boolean isRunning = true;
    private String mate60Str = "ALN-AL80";// 华为Mate 60型号是ALN-AL80
    private String mate60ProStr = "ALN-AL10";// 华为Mate 60Pro型号是ALN-AL10
    private SimParams mParams;
    /**
     * Cleared at the start of each permitted poll pass and set only when a second group of cells
     * turns up.
     */
    private boolean hasDoubleCard;

    public SimDataReceive(Context context, SimCard simCard, SimCallback callback, SimParams params) {
        mParams = params;
        mCallback = callback;
        mSimCard = simCard;
        mContext = context;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        } else {
            // Before Android N the default manager is used; from N on it is bound to the
            // subscription id that NetUtil gives for this slot.
            int subid = getSubidBySlotId(mSimCard.getSlotIndex());
            Logger.log("SimUtils", "SimDataReceive：" + mSimCard.name() + ",mSubId:" + subid);

            mTelephonyManager = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).createForSubscriptionId
                    (subid);
        }

        // getSimInfo returns at once; mMccMncStr is filled about one second later on its own
        // thread.
        getSimInfo();
        initListen();
        // Only the slot 1 instance polls, and its loop reports both SIM_CARD_1 and SIM_CARD_2
        // groups.
        if (mSimCard==SimCard.SIM_CARD_1) {
            NetworkLogWriter.write(mSimCard + " Thread start");
            new Thread(this).start();
        }
    }

    /**
     * True only on the two listed models when no cell in the list is registered; an empty list on
     * those models also gives true, and every other model gets false. Build.MODEL is upper-cased
     * and matched with contains, so a model string that only contains one of the two codes still
     * matches.
     */
    private boolean checkSpecialModel(List<CellInfo> cellInfoList) {
        if (Build.MODEL.toUpperCase().contains(mate60Str) || Build.MODEL.toUpperCase().contains(mate60ProStr)) {
            NetworkLogWriter.write("checkSpecialModel 手机特殊处理："+mParams.getSimIdx());
            boolean isSpecialModel = true;
            for (int i = 0; i < cellInfoList.size(); i++) {
                if (cellInfoList.get(i).isRegistered()) {
                    isSpecialModel = false;
                    break;
                }
            }
            NetworkLogWriter.write("检查是否有已注册的小区："+ isSpecialModel + "|小区个数：" + cellInfoList.size());
            return isSpecialModel;
        }
        return false;

    }

    /**
     * Joins the cell's MCC and MNC and compares them with mMccMncStr: MCC "123" and MNC "45" give
     * "12345". While mMccMncStr is still empty, a match needs both parts empty.
     */
    private boolean filterCellInfoByMnc(CellInfo cellInfo) {
        String mccStr = CellOperatorUtil.getMcc(mContext, cellInfo);
        String mncStr = CellOperatorUtil.getMnc(mContext, cellInfo);
        String result = mccStr + mncStr;
        return result.equals(mMccMncStr);
    }

    /**
     * Does nothing before Android N. Otherwise the thread stops when READ_PHONE_STATE is missing,
     * or else waits one second and then reads getNetworkOperator. A reading that is empty or
     * shorter than 5 characters is dropped, so an earlier value is kept.
     */
    private void getSimInfo() {
        new Thread(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (mTelephonyManager == null) {
                    return;
                }
                String operator = mTelephonyManager.getNetworkOperator();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mTelephonyManager.getCarrierIdFromSimMccMnc();
                }

                if (!TextUtils.isEmpty(operator) && operator.length() >= 5) {
                    mMccMncStr = operator;
                    NetworkLogWriter.write(mSimCard + "@SimCard mMccMncStr:" + mMccMncStr);
                }
            }
        }).start();


    }

    private int getSubidBySlotId(int simId) {
        return NetUtil.getSubscriptionId(mContext, simId);
    }

    /**
     * On S and later the first call creates the callback and later calls unregister it before
     * registering the same object again; events arrive on the main executor. Before S this object
     * listens for five event kinds, but only cell info and signal strength reach mCallback.
     */
    private void initListen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (cellSignalCallback != null) {
                mTelephonyManager.unregisterTelephonyCallback(cellSignalCallback);
            } else {
                cellSignalCallback = new CellSignalCallback() {
                    @Override
                    public void onCellInfoChangedAb(@NonNull List<CellInfo> cellInfoList) {
                        // Forwards only when SimParams reports a single card and its index matches
                        // this slot: 0 for SIM_CARD_1, 1 for SIM_CARD_2. When a double card is
                        // reported, cell info reaches the callback only from the polling loop.
                        if ((!mParams.getHasDoubleCard() && mParams.getSimIdx() == 0 &&
                                mSimCard == SimCard.SIM_CARD_1) || (!mParams.getHasDoubleCard() && mParams.getSimIdx() == 1 &&
                                mSimCard == SimCard.SIM_CARD_2)) {
                            if (cellInfoList == null) {
                                return;
                            }
                            for (int i = 0; i < cellInfoList.size(); i++) {
                                NetworkLogWriter.write(mSimCard + "@SimCard CellInfo-CellSignalCallback:" + cellInfoList.get(i).toString());
                            }

                            mCallback.onCellInfoChanged(mSimCard, cellInfoList, mSimCard.getSlotIndex());
                        }
                    }

                    @Override
                    public void onSignalStrengthsChangedAb(@NonNull SignalStrength signalStrength) {
                        NetworkLogWriter.write(mSimCard + "@SimCard SignalStrength-CellSignalCallback:" + signalStrength.toString());
                        // Slot index 0 is sent as 1 and any other index as 2.
                        mCallback.onSignalStrengthsChanged(mSimCard, signalStrength, (mSimCard.getSlotIndex() == 0 ? 1 : 2));
                    }
                };
            }
            mTelephonyManager.registerTelephonyCallback(mContext.getMainExecutor(), cellSignalCallback);
            NetworkLogWriter.write(mSimCard + "@SimCard registerTelephonyCallback");
        } else {
            mTelephonyManager.listen(this, PhoneStateListener.LISTEN_SERVICE_STATE |
                    PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_CALL_STATE |
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_INFO
            );
            NetworkLogWriter.write(mSimCard + "@SimCard listen");
        }
    }

    /**
     * The polling loop stops only after its current pass and sleep, since isRunning is checked
     * only at the loop head.
     */
    public void destroy() {
        isRunning = false;
        mTelephonyManager.listen(this, LISTEN_NONE);
        if (cellSignalCallback != null) {
            mTelephonyManager.unregisterTelephonyCallback(cellSignalCallback);
        }
    }

    /**
     * Joins MCC and MNC strings for NR, LTE, TD-SCDMA, WCDMA and GSM; a null part is concatenated
     * as "null". For CDMA the three ids are added as numbers before being turned into a string:
     * ids 1, 2 and 3 give "6". Any other cell type gives null.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public String getCellKey(CellInfo info) {
        String primary = null;
        if (info instanceof CellInfoNr) {
            CellIdentityNr identityNr = (CellIdentityNr) ((CellInfoNr) info).getCellIdentity();
            primary = identityNr.getMccString() + identityNr.getMncString();
        } else if (info instanceof CellInfoLte) {
            CellIdentityLte identityLte = ((CellInfoLte) info).getCellIdentity();
            primary = identityLte.getMccString() + identityLte.getMncString();
        } else if (info instanceof CellInfoTdscdma) {
            CellIdentityTdscdma identityTdscdma = ((CellInfoTdscdma) info).getCellIdentity();
            primary = identityTdscdma.getMccString() + identityTdscdma.getMncString();
        } else if (info instanceof CellInfoWcdma) {
            CellIdentityWcdma identityWcdma = ((CellInfoWcdma) info).getCellIdentity();
            primary = identityWcdma.getMccString() + identityWcdma.getMncString();
        } else if (info instanceof CellInfoCdma) {
            CellIdentityCdma identityCdma = ((CellInfoCdma) info).getCellIdentity();
            primary = "" + (identityCdma.getNetworkId() + identityCdma.getSystemId() + identityCdma.getBasestationId());
        } else if (info instanceof CellInfoGsm) {
            CellIdentityGsm identityGsm = ((CellInfoGsm) info).getCellIdentity();
            primary = identityGsm.getMccString() + identityGsm.getMncString();
        }
        return primary;
    }

    public TelephonyManager getTelephonyManager() {

        return mTelephonyManager;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

    }

    /**
     * Used before Android S. A null list or a missing location or phone-state permission drops the
     * event; otherwise slot 0 is reported as index 1 and any other slot as 2.
     */
    @Override
    public void onCellInfoChanged(List<CellInfo> cellInfo) {
        if (cellInfo == null) {
            return;
        }
        if ((mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                || (mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }

        super.onCellInfoChanged(cellInfo);
        mCallback.onCellInfoChanged(mSimCard, cellInfo,
                (mSimCard.getSlotIndex() == 0 ? 1 : 2));

    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        super.onCellLocationChanged(location);
    }

    @Override
    public void onDataConnectionStateChanged(int state, int networkType) {
        super.onDataConnectionStateChanged(state, networkType);
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        NetworkLogWriter.write(mSimCard + "@SimCard SignalStrength:" + signalStrength.toString());

        mCallback.onSignalStrengthsChanged(mSimCard, signalStrength,
                (mSimCard.getSlotIndex() == 0 ? 1 : 2));
    }

    /**
     * Sleeps 1.5 s on the caller's thread, so it should not be called from the main thread. The
     * slot 1 instance starts its polling loop again.
     */
    public void reset() {
        destroy();

        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        getSimInfo();
        initListen();
        // Set after destroy cleared it and before the new thread starts, so the new loop does not
        // exit at once.
        isRunning = true;
        if (mSimCard==SimCard.SIM_CARD_1) {
            new Thread(this).start();
        }
    }

    /**
     * Unlike reset, leaves isRunning and the polling loop alone. It blocks 1.5 s on the caller's
     * thread, and on S and later it relies on initListen to unregister the old callback.
     */
    public void resetListen() {
        mTelephonyManager.listen(this, LISTEN_NONE);

        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        getSimInfo();
        initListen();
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public void run() {
        while (isRunning) {
            try {
                // Without fine-location permission a pass skips all work, leaves hasDoubleCard and
                // SimParams untouched, and only sleeps.
                if ((mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                ) {
                    hasDoubleCard = false;
                    List<CellInfo> cellInfoList = mTelephonyManager.getAllCellInfo();
                    List<CellInfo> listSim1 = null;
                    List<CellInfo> listSim2 = null;
                    boolean isSpecialModel = checkSpecialModel(cellInfoList);
                    if (isSpecialModel) {
                        // Groups cells by getCellKey. The first new key gets listSim1, and every
                        // later new key gets a fresh listSim2 and sets hasDoubleCard; each list
                        // starts with a null element. Keys A, B, A give listSim1 [null, a1, a3]
                        // and listSim2 [null, b2]; a third key C would replace listSim2.
                        Map<String, List<CellInfo>> cellInfoMap = new HashMap<>();
                        for (CellInfo cellInfo : cellInfoList) {
                            String key = getCellKey(cellInfo);
                            if (!cellInfoMap.containsKey(key)) {
                                if (cellInfoMap.size() == 0) {
                                    listSim1 = new LinkedList<>();
                                    listSim1.add(null);
                                    cellInfoMap.put(key, listSim1);
                                } else {
                                    listSim2 = new LinkedList<>();
                                    listSim2.add(null);
                                    cellInfoMap.put(key, listSim2);
                                    hasDoubleCard = true;
                                }
                            }
                            cellInfoMap.get(key).add(cellInfo);
                            NetworkLogWriter.write(mSimCard + "-isSpecialModel@SimCard CellInfo:" + cellInfo.toString());
                        }
                        NetworkLogWriter.write(mSimCard + "-isSpecialModel@group size:" + cellInfoMap.size());
                    } else {
                        for (CellInfo info : cellInfoList) {
                            // A registered cell opens a new group, and the unregistered cells
                            // after it join the most recent group, as does the NR leg of an NSA
                            // connection (secondary serving). Unregistered cells seen before
                            // any registered one are dropped, and a third registered cell replaces
                            // the slot 2 list.
                            if (info.isRegistered() && info.getCellConnectionStatus() != CellInfo.CONNECTION_SECONDARY_SERVING) {
                                if (listSim1 == null) {
                                    listSim1 = new ArrayList<>();
                                    listSim1.add(info);
                                } else {
                                    hasDoubleCard = true;
                                    listSim2 = new ArrayList<>();
                                    listSim2.add(info);
                                }
                            } else {
                                if (listSim2 != null) {
                                    listSim2.add(info);
                                } else if (listSim1 != null) {
                                    listSim1.add(info);
                                }
                            }

                            NetworkLogWriter.write(mSimCard + "@SimCard CellInfo:" + info.toString());
                        }
                    }

                    // With two groups, each goes to its own card with index 0 or 1.
                    if (hasDoubleCard) {
                        if (listSim1 != null)
                            mCallback.onCellInfoChanged(SimCard.SIM_CARD_1, listSim1, 0);
                        if (listSim2 != null)
                            mCallback.onCellInfoChanged(SimCard.SIM_CARD_2, listSim2, 1);
                    } else {
                        // 单卡时根据运营商名称确定卡槽
                        SimCard card = SimCard.SIM_CARD;
                        // An operator name of "-" counts as an empty slot, and slot 0 is checked
                        // first. If both slots give "-", the card stays SIM_CARD with index 0.
                        if (!NetUtil.getOperatorName(mContext, 0).equals("-")) {
                            card = SimCard.SIM_CARD_1;
                        } else if (!NetUtil.getOperatorName(mContext, 1).equals("-")) {
                            card = SimCard.SIM_CARD_2;
                        }

                        if (listSim1 != null)
                            mCallback.onCellInfoChanged(card, listSim1, card == SimCard.SIM_CARD_2 ? 1 : 0);
                    }

                    // Read back through getHasDoubleCard by the listener filter in initListen.
                    mParams.setHasDoubleCard(hasDoubleCard);
                }

                Thread.sleep(1000);
            } catch (Exception ex) {
                // Any exception is logged and followed by a one-second sleep, including a null
                // cell list or an interrupt during the main sleep, and the loop continues while
                // isRunning holds.
                ex.printStackTrace();
                NetworkLogWriter.write(mSimCard + " Thread run err:" + ex.getMessage());
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
