/*
 * Holds one LTE cell measurement, whose getters PhoneModel reads into fixed-order records. All
 * numeric fields except State and Time start at -999999, which marks a value that was never set.
 * The signal setters store readings as ints in hundredths and let that marker through unchanged.
 * The frequency setters also scale by 100.
 */
package com.ellelin.test.module.test.model;

public class ParamLteModel {
    private int State = 0;
    /**
     * Starts at 0 rather than at the not-set marker, unlike the measurement fields.
     */
    private long Time = 0L;
    private int RSRP = -999999;
    private int SINR = -999999;
    private int RSRQ = -999999;
    private int RSSI = -999999;
    private int FREQDL = -999999;
    private int MCC = -999999;
    private int MNC = -999999;
    private int EARFCN = -999999;
    private int PCI = -999999;
    private int BAND = -999999;
    /**
     * Empty by default; setUUID stores whatever is passed, null included.
     */
    private String UUID = "";
    private int FREQUL = -999999;
    private int EARFCNUL = -999999;
    private long CI = -999999L;

    public int getBAND() {
        return this.BAND;
    }

    public long getCI() {
        return this.CI;
    }

    public int getEARFCN() {
        return this.EARFCN;
    }

    public int getEARFCNUL() {
        return this.EARFCNUL;
    }

    public int getFREQDL() {
        return this.FREQDL;
    }

    public int getFREQUL() {
        return this.FREQUL;
    }

    public int getMCC() {
        return this.MCC;
    }

    public int getMNC() {
        return this.MNC;
    }

    public int getPCI() {
        return this.PCI;
    }

    public int getRSRP() {
        return this.RSRP;
    }

    public int getRSRQ() {
        return this.RSRQ;
    }

    public int getRSSI() {
        return this.RSSI;
    }

    public int getSINR() {
        return this.SINR;
    }
    public int getState() {
        return this.State;
    }
    public long getTime() {
        return this.Time;
    }
    public String getUUID() {
        return this.UUID;
    }
    public void setBAND(int paramInt) {
        this.BAND = paramInt;
    }
    public void setCI(long paramLong) {
        this.CI = paramLong;
    }
    public void setEARFCN(int paramInt) {
        this.EARFCN = paramInt;
    }
    public void setEARFCNUL(int paramInt) {
        this.EARFCNUL = paramInt;
    }
    public void setFREQDL(float paramFloat) {
        // Scaled to hundredths and truncated toward zero, so 1850.5f is stored as 185050.
        this.FREQDL = ((int) (paramFloat * 100.0f));
    }
    public void setFREQUL(float paramFloat) {
        this.FREQUL = ((int) (paramFloat * 100.0f));
    }
    public void setMCC(int paramInt) {
        this.MCC = paramInt;
    }
    public void setMNC(int paramInt) {
        this.MNC = paramInt;
    }
    public void setPCI(int paramInt) {
        this.PCI = paramInt;
    }

    public void setRSRP(int paramInt) {
        // The check keeps -999999 intact, because scaling it would give -99999900. Any other value
        // is scaled, so -95 becomes -9500, and inputs beyond ±21474836 overflow int.
        if (paramInt != -999999) {
            this.RSRP = (paramInt * 100);
        } else {
            this.RSRP = -999999;
        }
    }
    public void setRSRQ(int paramInt) {
        if (paramInt != -999999) {
            this.RSRQ = (paramInt * 100);
        } else {
            this.RSRQ = -999999;
        }
    }

    public void setRSSI(int paramInt) {
        if (paramInt != -999999) {
            this.RSSI = (paramInt * 100);
        } else {
            this.RSSI = -999999;
        }
    }

    /**
     * Like the other signal setters, the sentinel passes through unscaled.
     */
    public void setSINR(float paramFloat) {
        // The int literal converts to float exactly, so the marker compares equal. Otherwise 12.5f
        // becomes 1250, and anything finer than a hundredth is cut off toward zero.
        if (paramFloat != -999999) {
            this.SINR = ((int) (paramFloat * 100.0f));
        } else {
            this.SINR = -999999;
        }
    }

    public void setState(int paramInt) {
        this.State = paramInt;
    }

    public void setTime(long paramLong) {
        this.Time = paramLong;
    }

    public void setUUID(String paramString) {
        this.UUID = paramString;
    }
}
