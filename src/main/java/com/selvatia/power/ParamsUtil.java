/*
 * Implements both SimParams and SimCallback and passes itself in both roles to two SimDataReceive
 * instances, one per SIM slot, and to a SimStateReceive. TSInit must run before TSGetParam or
 * TSUninit: it creates both parameter maps and fills each through SimInfoCollector from its slot's
 * TelephonyManager. The callback methods do nothing, and the SimParams getters return fixed
 * values, so the receivers always see one card and index 0.
 */
package com.selvatia.power;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.SignalStrength;

import app.sim.api.SimCallback;
import app.sim.api.SimCard;
import app.sim.api.SimParams;
import lib.sim.tools.SimInfoCollector;

import java.util.HashMap;
import java.util.List;

public class ParamsUtil implements SimParams, SimCallback {
    private HashMap mMapParamSim1;
    private HashMap mMapParamSim2;
    private Context mContext;
    private SimDataReceive simDataReceive_1;
    private SimDataReceive simDataReceive_2;
    private SimStateReceive simStateReceive;

    /**
     * Returns only the slot 1 map; it is null until TSInit runs.
     */
    public HashMap TSGetParam() {
        return mMapParamSim1;
    }

    public void TSInit(Context con) {
        mContext = con;
        mMapParamSim1 = new HashMap();
        mMapParamSim2 = new HashMap();
        simDataReceive_1 = new SimDataReceive(mContext, SimCard.SIM_CARD_1, this, this);
        simDataReceive_2 = new SimDataReceive(mContext, SimCard.SIM_CARD_2, this, this);

        simStateReceive = new SimStateReceive(mContext, this);

        SimInfoCollector.collect(simDataReceive_1.getTelephonyManager(), mMapParamSim1);
        SimInfoCollector.collect(simDataReceive_2.getTelephonyManager(), mMapParamSim2);
    }

    /**
     * Needs TSInit first, or both receiver fields are null; each destroy stops that receiver's
     * listeners and clears the slot 1 polling flag.
     */
    public void TSUninit() {
        simDataReceive_1.destroy();
        simDataReceive_2.destroy();
    }

    @Override
    public void onSimStateChanged(boolean isSim1Exist, boolean isSim2Exist) {

    }

    @Override
    public void onSignalStrengthsChanged(SimCard card, SignalStrength strength, int simIdx) {

    }

    @Override
    public void onCellInfoChanged(SimCard card, List<CellInfo> cellList, int simIdx) {

    }

    public boolean hasSimCard() {
        return true;
    }

    @Override
    public boolean getHasDoubleCard() {
        return false;
    }

    @Override
    public void setHasDoubleCard(boolean hasDoubleCard) {

    }

    @Override
    public int getSimIdx() {
        return 0;
    }

    public HashMap TSGetParam(int simIdx) {

        return null;
    }
}
