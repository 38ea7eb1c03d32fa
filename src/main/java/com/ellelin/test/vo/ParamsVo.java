package com.ellelin.test.vo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One card's serving-cell parameters as ParamsService posts them every second (-888 current card,
 * -889 SIM 1, -890 SIM 2). Unknown numbers hold Integer.MAX_VALUE (Long.MAX_VALUE for the NCI) and
 * are shown as "-".
 */
public class ParamsVo {

    public enum NetWorkType {NSA5G, SA5G, LTE4G, OTHER}

    /**
     * Float and double fields hold it too. As a float it becomes 2147483648, so show() tests >=
     * rather than ==.
     */
    private static final int UNSET = Integer.MAX_VALUE;

    public int mSimIdx;
    public int mNetWorkValue;
    public String mNetWorkName;
    public NetWorkType mCurMode;
    public int mBand;
    public int mArfcn;
    public int mArfcnUl;
    public int mTac;
    public int mPci;
    public long mNCI;
    public String mCellID;
    public double mFreqDl;
    public float mFreqUl;
    public float mRsrp;
    public float mSinr;
    public float mRsrq;
    public float mRsrp4g;
    public float mSinr4g;
    public float mRsrq4g;
    public float mRsrp5g;
    public float mSinr5g;
    public float mRsrq5g;
    public int mRssi;
    public HashMap mSrcMap;
    public ArrayList mNCellLst;

    /**
     * Clears every reading to unknown; mSimIdx, set by the caller, stays.
     */
    public void reset() {
        // Network code 0 and name "-" stand for unknown here, not UNSET.
        mNetWorkValue = 0;
        mNetWorkName = "-";
        mCurMode = NetWorkType.OTHER;
        mBand = UNSET;
        mArfcn = UNSET;
        mArfcnUl = UNSET;
        mTac = UNSET;
        mPci = UNSET;
        // The NCI is a long and has its own marker, which getmNCI checks.
        mNCI = Long.MAX_VALUE;
        mCellID = "-";
        mFreqDl = UNSET;
        mFreqUl = UNSET;
        mRsrp = mSinr = mRsrq = UNSET;
        mRsrp4g = mSinr4g = mRsrq4g = UNSET;
        mRsrp5g = mSinr5g = mRsrq5g = UNSET;
        mRssi = UNSET;
        // After a reset, readers of the map and the neighbour list must cope with null until they
        // are set again.
        mSrcMap = null;
        mNCellLst = null;
    }

    // Neighbour cells of this reading, as the parameter map holds them.
    public void setNCellLst(ArrayList list) {
        // Stored as given, so later changes to the list show through here.
        mNCellLst = list;
    }

    //---------------------------------------- display texts, "-" when unknown
    public int getmBand() {
        // Returned raw, so an unknown band reads Integer.MAX_VALUE, not "-".
        return mBand;
    }

    public String getmArfcn() {
        return show(mArfcn);
    }

    public String getmArfcnUl() {
        return show(mArfcnUl);
    }

    public String getmTac() {
        return show(mTac);
    }

    public String getmPci() {
        return show(mPci);
    }

    public String getmNCI() {
        return mNCI == Long.MAX_VALUE ? "-" : String.valueOf(mNCI);
    }

    public String getmCellID() {
        // Both null and the "-" that reset stores show as "-".
        return mCellID == null ? "-" : mCellID;
    }

    // A frequency of 0 is an ARFCN outside the band tables.
    public String getmFreqDl() {
        // Integer.MAX_VALUE also turns into "-", through show().
        return mFreqDl == 0 ? "-" : show(mFreqDl);
    }

    public String getmFreqUl() {
        return mFreqUl == 0 ? "-" : show(mFreqUl);
    }

    public String getmRsrp() {
        return show(mRsrp);
    }

    public String getmSinr() {
        return show(mSinr);
    }

    public String getmRsrq() {
        return show(mRsrq);
    }

    //---------------------------------------- chart samples: RSRP -150 and SINR/RSRQ 0 when unknown
    public int getmRsrpLineChart() {
        // -150 puts an unknown RSRP at the chart floor. Math.round rounds half up, e.g. -97.5 to
        // -97.
        return mRsrp == UNSET ? -150 : Math.round(mRsrp);
    }

    public int getmSinrLineChart() {
        return mSinr == UNSET ? 0 : Math.round(mSinr);
    }

    public int getmRsrqLineChart() {
        return mRsrq == UNSET ? 0 : Math.round(mRsrq);
    }

    // Integer.MAX_VALUE (and above) is not a reading.
    private static String show(double value) {
        if (value >= UNSET) {
            return "-";
        }
        // Up to three decimals with trailing zeros dropped: 2624.6 stays "2624.6", -97.0 becomes
        // "-97". The separator follows the default locale.
        return new DecimalFormat("0.###").format(value);
    }
}
