/*
 * Holds one NR cell measurement in the same shape as ParamLteModel. Numeric fields other than
 * State start at -999999 as the not-set marker. The SS signal setters store hundredths and pass
 * that marker through unchanged. PhoneModel reads the getters into fixed-order records.
 */
package com.ellelin.test.module.test.model;

public class ParamNr5gModel {
    private int State = 0;
    /**
     * Unlike the LTE model, the time starts at the marker, so an unset time reads -999999 here but
     * 0 there.
     */
    private long Time = -999999L;

    private int SS_RSRP = -999999;
    private int SS_SINR = -999999;
    private int SS_RSRQ = -999999;
    private int ARFCN = -999999;
    private int PCI = -999999;
    private int FREQDL = -999999;
    private int BAND = -999999;
    private String UUID = "";
    private int FREQUL = -999999;
    private int ARFCNUL = -999999;
    private long CI = -999999L;


    public int getARFCN() {
        return this.ARFCN;
    }

    public int getARFCNUL() {
        return this.ARFCNUL;
    }

    public int getBAND() {
        return this.BAND;
    }

    public long getCI() {
        return this.CI;
    }

    public int getFREQDL() {
        return this.FREQDL;
    }

    public int getFREQUL() {
        return this.FREQUL;
    }

    public int getPCI() {
        return this.PCI;
    }

    public int getSS_RSRP() {
        return this.SS_RSRP;
    }

    public int getSS_RSRQ() {
        return this.SS_RSRQ;
    }

    public int getSS_SINR() {
        return this.SS_SINR;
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
    public void setARFCN(int paramInt) {
        this.ARFCN = paramInt;
    }
    public void setARFCNUL(int paramInt) {
        this.ARFCNUL = paramInt;
    }
    public void setBAND(int paramInt) {
        this.BAND = paramInt;
    }
    public void setCI(long paramLong) {
        this.CI = paramLong;
    }
    public void setFREQDL(double paramDouble) {
        // Takes a double, while setFREQUL takes a float; both scale by 100 and truncate, so
        // 3500.25 becomes 350025.
        this.FREQDL = ((int) (paramDouble * 100.0D));
    }
    public void setFREQUL(float paramFloat) {
        this.FREQUL = ((int) (paramFloat * 100.0f));
    }
    public void setPCI(int paramInt) {
        this.PCI = paramInt;
    }

    public void setSS_RSRP(int paramInt) {
        // -999999 is kept as is, and any other value is multiplied by 100, so -110 becomes -11000.
        if (paramInt != -999999) {
            this.SS_RSRP = (paramInt * 100);
        } else {
            this.SS_RSRP = -999999;
        }
    }
    public void setSS_RSRQ(int paramInt) {
        if (paramInt != -999999) {
            this.SS_RSRQ = (paramInt * 100);
        } else {
            this.SS_RSRQ = -999999;
        }
    }

    public void setSS_SINR(int paramInt) {
        // SINR arrives here as an int, so unlike the LTE float setter no fraction is kept: 15
        // becomes 1500.
        if (paramInt != -999999) {
            this.SS_SINR = (paramInt * 100);
        } else {
            this.SS_SINR = -999999;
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
